// Stand-in for Bukkit's ItemMeta: an item's display name, lore lines and hidden tooltip parts.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public void setDisplayName(String name) {
        displayName = name;
    }

    /**
     * A null list throws NullPointerException in this stub, while Bukkit's server clears the lore
     * when given null.
     */
    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... flags) {
        this.flags.addAll(Arrays.asList(flags));
    }

    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null || lore.isEmpty() ? "" : " " + lore);
    }
}
