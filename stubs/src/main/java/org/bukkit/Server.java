// Stand-in for the Minecraft 1.12 server: worlds, online players, plugins, scheduler and services.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final File folder;
    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final ServicesManager servicesManager = new ServicesManager();
    public final ConsoleCommandSender console = new ConsoleCommandSender();
    /** Every line the server printed, in order; with echo on it also goes to standard output. */
    public final List<String> log = new ArrayList<>();
    public boolean echo;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
        worlds.put("world", new World("world"));
        // An economy plugin registers its provider with Vault; this one keeps balances by player name.
        final Map<String, Double> balances = new HashMap<>();
        servicesManager.register(Economy.class, new Economy() {
            public double getBalance(OfflinePlayer p) {
                return balances.containsKey(p.getName()) ? balances.get(p.getName()) : 0;
            }
            public void withdrawPlayer(OfflinePlayer p, double amount) {
                depositPlayer(p, -amount);
            }
            public void depositPlayer(OfflinePlayer p, double amount) {
                balances.put(p.getName(), getBalance(p) + amount);
            }
        });
        pluginManager.builtIn("Vault");
        pluginManager.builtIn("PlaceholderAPI");
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** Loads and enables each jar in plugins/, as a server does when it starts. */
    public void start() {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) return;
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                load(jar);
            } catch (Exception e) {
                print("Не удалось загрузить " + jar + ": " + e);
            }
        }
    }

    /** Loads a plugin jar (or classes folder) with its data folder under plugins/, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        return pluginManager.load(jar, new File(folder, "plugins"));
    }

    public void stop() {
        pluginManager.disable();
    }

    public Player join(String name) {
        Player p = new Player(name, new Location(worlds.get("world"), 0, 64, 0));
        players.put(name, p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p) {
        p.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(p));
        players.remove(p.getName());
    }

    /** Fires a BlockBreakEvent; unless a plugin cancels it, the block becomes air. */
    public BlockBreakEvent breakBlock(Player p, Block b) {
        BlockBreakEvent e = new BlockBreakEvent(b, p);
        pluginManager.callEvent(e);
        if (!e.isCancelled()) b.setTypeId(0);
        print(p.getName() + (e.isCancelled() ? " не сломал блок: событие отменено" : " сломал блок"));
        return e;
    }

    /**
     * A click on a slot of the open view: the menu's slots come first, then the player's 27 storage slots
     * (inventory slots 9 to 35) and the 9 hotbar slots (inventory slots 0 to 8).
     */
    public InventoryClickEvent click(Player p, int slot) {
        if (p.open == null) throw new IllegalStateException(p.getName() + ": меню не открыто");
        int size = p.open.getSize();
        if (slot < 0 || slot >= size + 36) throw new IllegalStateException("Нет слота " + slot);
        int own = slot - size;
        InventoryClickEvent e = new InventoryClickEvent(p, slot, own < 0 ? slot : own < 27 ? own + 9 : own - 27);
        pluginManager.callEvent(e);
        print(p.getName() + " нажал слот " + slot + (e.isCancelled() ? ": нажатие отменено" : ""));
        return e;
    }

    public void print(String line) {
        log.add(line);
        if (echo) System.out.println(line);
    }
}
