// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {
    private final Player who;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player who, int slot) {
        this.who = who;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return who;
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
