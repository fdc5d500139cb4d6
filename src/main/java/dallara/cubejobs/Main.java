/*
 * Runs a job system on cuboid zones read from config. Each zone type lists corner pairs,
 * harvestable blocks with cooldowns, and a background block. A repeating task records which zone
 * type each online player stands in. Player xp is loaded from the database into memory on join and
 * written back on quit and on disable. Breaking a configured block inside a zone puts its item in
 * the player's backpack and swaps the block for the background. A per-tick task restores the block
 * once its cooldown ends. Commands and clicks in tracked inventory menus open the backpack, sell
 * items and upgrade the backpack.
 */
package dallara.cubejobs;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
    /**
     * Set in onEnable from getConfig(); other classes read it statically, so it is null until the
     * plugin is enabled.
     */
    public static FileConfiguration config;
    public static Plugin plugin;

    /**
     * The config is loaded before the database is opened. The repeating tasks and the xp load
     * start only after the database succeeded, so a failed connection leaves no tasks running.
     */
    public void onEnable()
    {
        // The result is ignored; economy stays null when no Economy provider is registered.
        setupEconomy();
        Bukkit.getPluginManager().registerEvents(this, this);
        plugin = this;
        if (!getDataFolder().exists()) getDataFolder().mkdirs();
        // Passing true to saveResource overwrites, but this runs only when config.yml is absent,
        // so an edited config is kept.
        if (!new File(getDataFolder(), "config.yml").exists()) saveResource("config.yml", true);
        config = getConfig();
        try
        {
            sql.getInstance();
        } catch (SQLException e)
        {
            // Without its database the plugin cannot work, so it is disabled.
            e.printStackTrace();
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }
        createPlaceholders();
        checkPoint();
        loadXP();
        checkReplaced();
    }

    /**
     * Runs every tick (period 1). Each entry of replaced is {type id, data byte, restore time in
     * ms}. Once the restore time has passed, the original block is put back and the entry is
     * dropped.
     */
    private void checkReplaced()
    {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
        {
            public void run()
            {
                // Iterating over a copy of the keys lets entries be removed inside the loop
                // without a ConcurrentModificationException.
                List<String> list = new ArrayList<>(replaced.keySet());
                for (String locstr : list)
                {
                    if ((long)replaced.get(locstr)[2]<=new Date().getTime())
                    {
                        // Keys have the form "world,x,y,z", as built in breakBlock.
                        String[] arr = locstr.split(",");
                        Block b =new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]), Integer.parseInt(arr[3])).getBlock();
                        // The stored values are Objects, so they pass through a string to be
                        // parsed back into numbers.
                        b.setTypeId(Integer.parseInt(replaced.get(locstr)[0]+""));
                        b.setData(Byte.parseByte(replaced.get(locstr)[1]+""));
                        replaced.remove(locstr);
                    }
                }
            }
        }, 0, 1);
    }

    /**
     * Join events do not fire for players who are already online when the plugin enables, so their
     * xp is cached here.
     */
    private void loadXP()
    {
        for (Player p : Bukkit.getOnlinePlayers())
        {
            sql.checkCreateTable(p.getName());
            xp.put(p.getName(), sql.getXp(p.getName()));
        }
    }

    /**
     * Runs every 20 ticks. Each position reads "world:x1,y1,z1:x2,y2,z2", for example
     * "mine:0,60,0:10,70,10". A player inside such an area, as judged by Utils.inArea, is mapped
     * to that type. A player inside no area loses their entry.
     */
    private void checkPoint() //WORLD:1ST_POS:2ND_POS
    {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
        {
            public void run()
            {
                for (Player p : Bukkit.getOnlinePlayers())
                {
                    boolean inareas = false;
                    for (String type : config.getConfigurationSection("jobs.points").getKeys(false))
                    {
                        for (String position : config.getStringList("jobs.points." + type + ".positions"))
                        {
                            String[] arr = position.split(":");
                            if (p.getWorld().getName().equals(arr[0]))
                            {
                                String[] pos1 = arr[1].split(",");
                                String[] pos2 = arr[2].split(",");
                                Location loc1 = new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(pos1[0]), Integer.parseInt(pos1[1]), Integer.parseInt(pos1[2]));
                                Location loc2 = new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(pos2[0]), Integer.parseInt(pos2[1]), Integer.parseInt(pos2[2]));
                                if (Utils.inArea(loc1,loc2,p.getLocation().clone()))
                                {
                                    inareas=true;
                                    if(point.containsKey(p.getName()))
                                    {
                                        if (!point.get(p.getName()).equals(type)) point.put(p.getName(),type);
                                        // This break leaves only the positions loop of the current
                                        // type; later types are still checked and can overwrite
                                        // the entry.
                                        break;
                                    }
                                    else
                                    {
                                        point.put(p.getName(),type);
                                    }
                                }
                            }
                        }
                    }
                    if (!inareas&&point.containsKey(p.getName()))
                    {
                        point.remove(p.getName());
                    }
                }
            }
        }, 0, 20);
    }

    /**
     * Pending blocks are restored at once, whatever their restore time, so no background block
     * stays in the world after shutdown. Xp is saved before the maps are lost.
     */
    public void onDisable()
    {
        for (String key : xp.keySet())
        {
            sql.setXp(key, xp.get(key));
        }
        for (String locstr : replaced.keySet())
        {
            String[] arr = locstr.split(",");
            Block b =new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]), Integer.parseInt(arr[3])).getBlock();
            b.setTypeId(Integer.parseInt(replaced.get(locstr)[0]+""));
            b.setData(Byte.parseByte(replaced.get(locstr)[1]+""));
        }
        if (placeholder != null)
        {
            PlaceholderAPI.unregisterPlaceholderHook(Bukkit.getPluginManager().getPlugin(placeholder.getPlugin()));
        }
    }

    /**
     * Stays null when PlaceholderAPI is not enabled; onDisable checks this before unregistering.
     */
    static Placeholder placeholder = null;

    private void createPlaceholders()
    {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            placeholder = new Placeholder();
            placeholder.register();
        }
    }

    /**
     * point maps player name to the key of the zone type they stand in. xp maps player name to xp
     * cached from the database while the player is online.
     */
    public static HashMap<String, String> point = new HashMap<>();
    public static HashMap<String, Double> xp = new HashMap<>();


    public static Economy economy;

    /**
     * Returns true only when a provider was registered and returned an Economy.
     */
    public boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null)
            economy = economyProvider.getProvider();
        return (economy != null);
    }

    @EventHandler
    public void join(PlayerJoinEvent e)
    {
        Player p = e.getPlayer();
        // The player's table is ensured before reading, so getXp has a row to read.
        sql.checkCreateTable(p.getName());
        xp.put(p.getName(), sql.getXp(p.getName()));
    }

    @EventHandler
    public void quit(PlayerQuitEvent e)
    {
        // Cached xp is written to the database before the entry is removed; without this, xp
        // gained in the session would be lost.
        Player p = e.getPlayer();
        if (point.containsKey(p.getName()))
        {
            point.remove(p.getName());
        }
        if (xp.containsKey(p.getName()))
        {
            sql.setXp(p.getName(), xp.get(p.getName()));
            xp.remove(p.getName());
        }
    }


    /**
     * Maps "world,x,y,z" to {original type id, data byte, restore time in ms}. It is only touched
     * from event handlers, the synchronous repeating task and onDisable.
     */
    HashMap<String, Object[]> replaced = new HashMap<>();

    /**
     * LOWEST priority runs before other listeners, so the cancellation here is in place when they
     * see the event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void breakBlock(BlockBreakEvent e)
    {
        Player p = e.getPlayer();
        Block b = e.getBlock();
        Location loc = b.getLocation();
        // A sneaking admin breaking with paper in hand gets the block's material, id and data
        // instead of breaking it. These are the values the config's block entries use.
        if (p.hasPermission("cubejobs.admin")&&p.isSneaking()) {
            ItemStack is = p.getInventory().getItemInMainHand();
            if (is!=null&&is.getType()==Material.PAPER)
            {
                p.sendMessage("MATERAIL = "+b.getType().name());
                p.sendMessage("ID = "+b.getTypeId());
                p.sendMessage("DATA = "+b.getData());
                e.setCancelled(true);
                return;
            }
        }
        // Only the first zone found to contain the block is used. The return below ends the
        // handler even when no configured block matches, so the break then goes ahead normally.
        for (String type : config.getConfigurationSection("jobs.points").getKeys(false))
        {
            for (String position : config.getStringList("jobs.points." + type + ".positions"))
            {
                String[] arr = position.split(":");
                if (loc.getWorld().getName().equals(arr[0]))
                {
                    String[] pos1 = arr[1].split(",");
                    String[] pos2 = arr[2].split(",");
                    Location loc1 = new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(pos1[0]), Integer.parseInt(pos1[1]), Integer.parseInt(pos1[2]));
                    Location loc2 = new Location(Bukkit.getWorld(arr[0]), Integer.parseInt(pos2[0]), Integer.parseInt(pos2[1]), Integer.parseInt(pos2[2]));
                    if (Utils.inArea(loc1,loc2,loc))
                    {
                        for (String block : config.getConfigurationSection("jobs.points." + type + ".blocks").getKeys(false))
                        {
                            // Entries read "id" or "id:data"; with only an id, any data value
                            // matches.
                            String[] datablock = config.getString("jobs.points." + type + ".blocks." + block+".block").split(":");
                            if (b.getTypeId() == Integer.parseInt(datablock[0]))
                            {
                                if (datablock.length==2)
                                    if (!(b.getData()==Byte.parseByte(datablock[1])))
                                    {
                                        // On a data mismatch the next block entry is checked.
                                        continue;
                                    }
                                // The block is swapped for the background and queued for restore
                                // only when its item went into the backpack.
                                if (Utils.addToBackpack(p,type,block))
                                {
                                    String locstr = b.getWorld().getName() + "," + b.getLocation().getBlockX() + "," + b.getLocation().getBlockY() + "," + b.getLocation().getBlockZ();
                                    // Restore time is now plus the cooldown in seconds, for
                                    // example a cooldown of 30 gives now + 30000 ms. The original
                                    // id and data are saved before the block is changed.
                                    replaced.put(locstr, new Object[]{b.getTypeId(), b.getData(), new Date().getTime() + config.getInt("jobs.points." + type + ".blocks." + block + ".cooldown") * 1000});
                                    // The background uses the same "id" or "id:data" form; without
                                    // data the block's data is reset to 0.
                                    String[] back = config.getString("jobs.points." + type + ".background").split(":");
                                    b.setTypeId(Integer.parseInt(back[0]));
                                    if (back.length==2)
                                    {
                                        b.setData(Byte.parseByte(back[1]));
                                    }
                                    else
                                    {
                                        b.setData((byte) 0);
                                    }
                                }
                                // Cancelled whether or not the backpack took the item, so a
                                // configured block inside a zone never drops or breaks the normal
                                // way.
                                e.setCancelled(true);
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * "/cubejobs opennpc <point>" opens the NPC menu for that point; other argument forms do
     * nothing but still count as handled.
     */
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args)
    {
        // Both commands open a menu, which only a player has.
        if (!(s instanceof Player)) return true;
        if (cmd.getName().equalsIgnoreCase("backpack"))
        {
            Utils.openBackpack((Player) s);
            return true;
        }
        else if (cmd.getName().equalsIgnoreCase("cubejobs"))
        {
            if (args.length == 2&&args[0].equals("opennpc"))
            {
                Utils.openNPC((Player) s, args[1]);
            }
            return true;
        }
        // Returning false for an unknown command lets Bukkit show its usage message.
        return false;
    }

    /**
     * Maps player name to the id of the open menu, such as "npc_<point>"; onClose removes it.
     */
    public static HashMap<String, String> menu = new HashMap<>();

    @EventHandler
    public static void onClick(InventoryClickEvent e)
    {
        Player p = (Player) e.getWhoClicked();
        if (menu.containsKey(p.getName()))
        {
            // While a tracked menu is open, every click is cancelled. Slot 22 of the menu sells and
            // slot 24 upgrades the backpack; the raw slot tells them from the player's own slots.
            e.setCancelled(true);
            if (menu.get(p.getName()).contains("npc_"))
            {
                // For example, "npc_mine" gives the point "mine".
                String point = menu.get(p.getName()).replace("npc_","");
                switch (e.getRawSlot())
                {
                    case 22:
                        Utils.sellItems(p, point);
                        break;
                    case 24:
                        Utils.upgradeBackpack(p, point);
                        break;
                }
            }
        }
    }

    /**
     * Removing the entry on close stops later clicks in other inventories from being cancelled.
     */
    @EventHandler
    public static void onClose(InventoryCloseEvent e)
    {
        Player p = (Player) e.getPlayer();
        if (menu.containsKey(p.getName()))
        {
            menu.remove(p.getName());
        }
    }
}
