// Stand-in for Bukkit's static facade: it hands each call on to the running stand-in server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(server.players.values());
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    /**
     * The holder is ignored in this stub, unlike Bukkit, where it becomes the inventory's holder.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
