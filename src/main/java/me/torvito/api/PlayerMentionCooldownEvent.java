/*
 * Bukkit event that carries, beside its own player, one player reported as having a cooldown and
 * one reported as mentioned, plus a cancel flag that listeners can set. One static handler list
 * backs both getHandlers and the static getHandlerList that Bukkit's event system looks up.
 */
package me.torvito.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerMentionCooldownEvent extends PlayerEvent implements Cancellable {

    public final Player cooldown, mentioned;
    public static final HandlerList handlerList = new HandlerList();
    public boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public final Player getPlayerMentioned() {
        return mentioned;
    }

    public final Player getPlayerWithCooldown() {
        return cooldown;
    }

    public PlayerMentionCooldownEvent(Player who, Player player_cooldown, Player player_mentioned) {
        // The event is marked asynchronous only when it is built off the server's main thread,
        // because Bukkit rejects a synchronous event fired from another thread.
        super(who, !Bukkit.isPrimaryThread());
        cooldown = player_cooldown;
        mentioned = player_mentioned;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }
}
