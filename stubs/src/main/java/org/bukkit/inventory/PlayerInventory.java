// Stand-in for Bukkit's PlayerInventory: the item in the player's main hand.
package org.bukkit.inventory;

public class PlayerInventory {
    private ItemStack mainHand;

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }
}
