// Stand-in for a player on the server: a name, a position, sneaking, operator rights, a main hand and an open
// inventory. What the player is sent is printed, one line each, led by the player's name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public Location location;
    public boolean sneaking;
    /** An operator has every permission. */
    public boolean op;
    public Inventory open;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void sendMessage(String message) {
        for (String line : message.split("\n")) send("чат: " + line);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        send("титр: " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        send("звук: " + sound + " " + volume + " " + pitch);
    }

    /** An inventory already open is closed first. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        send("меню открыто: " + inventory.getTitle());
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) send("  слот " + i + ": " + inventory.getItem(i));
        }
    }

    /** Closes the open inventory, if any, and tells the plugins with an InventoryCloseEvent. */
    public void closeInventory() {
        if (open == null) return;
        open = null;
        send("меню закрыто");
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    private void send(String line) {
        Bukkit.getServer().print(name + " " + line);
    }
}
