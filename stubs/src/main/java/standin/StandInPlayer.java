// Stand-in of a Minecraft server (a host program, not rebuilt): the host's part that the plug-in runs on, and no more.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.MetadataValue;

/** An online player: whatever the player is shown is printed on the server's output with the player's name. */
final class StandInPlayer implements Player {
    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private final Set<String> permissions;

    StandInPlayer(String name, boolean op, Set<String> permissions) {
        this.name = name;
        // The UUID an offline-mode server gives this name; an online-mode server uses the
        // account's UUID.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.permissions = permissions;
    }

    private void show(String what) {
        System.out.println("[" + name + "] " + what);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op here holds every permission, while on a real server an op still lacks permissions
        // whose default is false.
        return op || permissions.contains(permission);
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        show("title: " + title + " | subtitle: " + subtitle);
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound + " volume " + volume + " pitch " + pitch);
    }

    /** No other plug-in runs here to set metadata, so a player has none. */
    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>();
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        show("opens " + inventory);
        return new InventoryView() {
        };
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                show(BaseComponent.toLegacyText(components));
            }

            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                show((position == ChatMessageType.ACTION_BAR ? "action bar: " : "") + BaseComponent.toLegacyText(components));
            }
        };
    }
}
