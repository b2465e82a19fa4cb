/*
 * Builds a new nine-slot inventory titled with the gui.title message and puts one name tag in slot
 * 4, the middle of slots 0 to 8. The tag is named with gui.mentions-off when the player's UUID is
 * in the plug-in's ignore list and gui.mentions-on otherwise; the inventory is then opened for the
 * player and returned.
 */
package me.torvito.bukkit.gui;

import me.torvito.bukkit.mention.MSMain;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** The one-row screen that shows a player whether their mentions are on or off. */
public class MSGUI {
    private final MSMain plugin = MSMain.getPlugin(MSMain.class);

    public Inventory getInventory(Player player) {
        Inventory inventory = Bukkit.createInventory(null, 9, plugin.getFileUtils().getMessage("gui.title"));
        ItemStack status = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = status.getItemMeta();
        meta.setDisplayName(plugin.getFileUtils().getMessage(
                plugin.getIgnoreMention().contains(player.getUniqueId()) ? "gui.mentions-off" : "gui.mentions-on"));
        status.setItemMeta(meta);
        inventory.setItem(4, status);
        player.openInventory(inventory);
        return inventory;
    }
}
