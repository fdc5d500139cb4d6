// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the open menu or of their own inventory below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {
    private final Player who;
    private final int rawSlot;
    private final int slot;
    private boolean cancelled;

    /** rawSlot counts the menu's slots first, then the player's; slot counts within the inventory clicked. */
    public InventoryClickEvent(Player who, int rawSlot, int slot) {
        this.who = who;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return who;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
