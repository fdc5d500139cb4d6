// Stand-in for Bukkit's Enchantment: the one enchantment that this project puts on items.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment ARROW_DAMAGE = new Enchantment();
}
