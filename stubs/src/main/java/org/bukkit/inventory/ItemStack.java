// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private String displayName;

    public ItemStack(Material type) {
        this.type = type;
    }

    /** A copy of the item's meta: changes to it count once they are set back with setItemMeta. */
    public ItemMeta getItemMeta() {
        String[] name = {displayName};
        return new ItemMeta() {
            @Override
            public String getDisplayName() {
                return name[0];
            }

            @Override
            public void setDisplayName(String displayName) {
                name[0] = displayName;
            }
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        return true;
    }

    @Override
    public String toString() {
        // Bukkit's prints ItemStack{TYPE x AMOUNT, META}; this shows the type and any display name
        // only.
        return type + (displayName == null ? "" : " \"" + displayName + "\"");
    }
}
