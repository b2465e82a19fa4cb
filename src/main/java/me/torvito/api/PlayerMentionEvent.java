/*
 * Bukkit event for one player mentioning another, with a cancel flag that listeners can set. The
 * constructor's first argument becomes getPlayer(), the second is returned by getPlayerWhoMentions
 * and the third by getPlayerMentioned. A shared static handler list serves both handler accessors.
 */
package me.torvito.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerMentionEvent extends PlayerEvent implements Cancellable {

    public final Player who_play, mentioned;
    public static final HandlerList handlerList = new HandlerList();
    public boolean cancelled;

    public final Player getPlayerMentioned() {
        return mentioned;
    }

    public PlayerMentionEvent(Player who_mentions, Player who_play, Player player_mentioned) {
        // Marked asynchronous whenever it is constructed off the main thread, so it can be fired
        // from async code.
        super(who_mentions, !Bukkit.isPrimaryThread());
        this.who_play = who_play;
        mentioned = player_mentioned;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns the second constructor argument, which need not be the same player as getPlayer().
     */
    public final Player getPlayerWhoMentions() {
        return who_play;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
