// Stand-in for Bukkit's ItemStack in 1.12: a legacy type id, a data value, an amount, its meta and enchantments.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final int type;
    private final int amount;
    private final short data;
    private ItemMeta meta = new ItemMeta();
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    /** A data value that is given takes the place of the damage. */
    public ItemStack(int type, int amount, short damage, Byte data) {
        this.type = type;
        this.amount = amount;
        this.data = data == null ? damage : data;
    }

    public Material getType() {
        return Material.byId(type);
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** id:data, the amount, the name and lore, and a star when enchanted. */
    public String toString() {
        return type + ":" + data + " x" + amount + meta + (enchantments.isEmpty() ? "" : " *");
    }
}
