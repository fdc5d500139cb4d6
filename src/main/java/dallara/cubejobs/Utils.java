/*
 * Shared static helpers for a Bukkit plugin: they build items and menus, resolve chat, title and
 * sound texts from the config, and manage a per-player backpack of collected items together with
 * experience and levels. Backpack contents come from sql.getBackpack as an array of
 * "id:data:amount" strings, one per slot in order; addToBackpack grows them, openBackpack and
 * openNPC render them, and sellItems prices the matching entries and writes the rest back. Levels
 * come from the keys under jobs.lvl in config order, each with a needxp cost that is consumed in
 * turn, and getLvL, getXp, getXpDrob and getXpBar all repeat that walk. Player xp lives in the
 * shared Main.xp map keyed by player name, and Main.menu receives a tag for each menu opened here.
 * Texts use & colour codes turned into § codes, and titles are five fields separated by "|".
 */
package dallara.cubejobs;

import static java.lang.Math.abs;
import static java.lang.Math.log10;
import static java.lang.Math.max;
import static java.lang.Math.min;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {
    /**
     * Each shorter overload delegates to the six-argument version; omitted arguments default to
     * data 0, amount 1, no name, no lore and no enchantment.
     */
    public static ItemStack createItem(int id){
        return createItem(id,0,1,null,null,false);
    }
    public static ItemStack createItem(int id, int data){
        return createItem(id,data,1,null,null,false);
    }
    public static ItemStack createItem(int id, int data, String name){
        return createItem(id,data,1,name,null,false);
    }
    public static ItemStack createItem(int id, int data, String name,List<String> lore){
        return createItem(id,data,1,name,lore,false);
    }
    public static ItemStack createItem(int id, int data, String name,List<String> lore,boolean ench){
        return createItem(id,data,1,name,lore,ench);
    }
    public static ItemStack createItem(int id, int data,int amount){
        return createItem(id,data,amount,null,null,false);
    }
    public static ItemStack createItem(int id, int data, int amount, String name){
        return createItem(id,data,amount,name,null,false);
    }
    public static ItemStack createItem(int id, int data,int amount, String name,List<String> lore){
        return createItem(id,data,amount,name,lore,false);
    }
    /**
     * Uses the legacy numeric id and data byte constructor with damage 0. The tooltip-hiding flags
     * are added only when both a name and a lore are given, so a plain item keeps its normal
     * tooltip.
     */
    public static ItemStack createItem(int id, int data, int amount, String name,List<String> lore, boolean ench){
        ItemStack is = new ItemStack(id, amount, (short)0, (byte) data);
        ItemMeta im = is.getItemMeta();
        if(name != null) im.setDisplayName(name);
        if(lore != null) im.setLore(lore);
        if(lore != null && name != null){
            im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            im.addItemFlags(ItemFlag.HIDE_DESTROYS);
            im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            im.addItemFlags(ItemFlag.HIDE_PLACED_ON);
            im.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
            im.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        }
        // The meta copy taken above holds no enchantment, so it is written back before the
        // enchantment is added; setting it afterwards would replace the enchanted meta.
        is.setItemMeta(im);
        if(ench) is.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE,1);
        return is;
    }
    public static String msg(String url){
        return msg(url, null);
    }
    /**
     * s holds placeholder and value pairs at even and odd indices, each pair replaced in turn, and
     * pairs with a null half are skipped. A missing or empty config entry becomes an error text
     * naming the key and listing every pair, so a gap in config.yml shows up in game instead of as
     * a blank. Example: "&aLevel %newlvl%" with {"%newlvl%","3"} gives "§aLevel 3". The final swap
     * also turns any & inside the substituted values into §.
     */
    public static String msg(String url,String[] s){
        String ss = Main.config.getString(url,"");
        if(ss.equals("")){
            ss = "&c&l[!] &cНе найдено сообщение: &e"+url+"&c в файле config.yml";
            if(s != null)
                for(int i = 0; i<s.length; i+=2){
                    ss += "\n&c&l[!] &cПлейсхолдер: §f"+s[i]+"§c заменил бы на §f"+s[i+1];
                }
        }else
            if(s != null)
            for(int i = 0; i<s.length; i+=2){
                if(s[i]!= null && s[i+1]!=null)
                    ss = ss.replace(s[i],s[i+1]);
            }
        return ss.replace("&","§");
    }
    public static void logConsole(String log)
    {
        // Prefixes the plugin name in grey and yellow brackets before sending to the console.
        Bukkit.getConsoleSender().sendMessage(formatColor("&7[&e" + Main.plugin.getName() + "&7] &r" + log));
    }

    private static String formatColor(String text) {
        return text.replace("&","§");
    }

    /**
     * Per axis, loc must be no farther from the box centre than loc1 is, so the bounds are
     * inclusive. With x 0 and 11 the centre is 5.5: x 11 is inside, x 12 (distance 6.5) is outside.
     */
    public static boolean inArea(Location loc1, Location loc2,Location loc) {
        // The centre can fall on a half block, and loc1 and loc2 may come in either order, because
        // only distances from the centre are compared; both corners are equally far from it.
        double centerX = (loc1.getBlockX()+loc2.getBlockX())/2.0;
        if (abs(centerX-loc1.getBlockX()) < abs(centerX-loc.getBlockX()))
            return false;

        double centerY = (loc1.getBlockY()+loc2.getBlockY())/2.0;
        if (abs(centerY-loc1.getBlockY()) < abs(centerY-loc.getBlockY()))
            return false;

        double centerZ = (loc1.getBlockZ()+loc2.getBlockZ())/2.0;
        if (abs(centerZ-loc1.getBlockZ()) < abs(centerZ-loc.getBlockZ()))
            return false;

        return true;
    }

    /**
     * Returns true when one unit was stored and the reward given, false when the backpack is full.
     * The backpack level from sql.getPlayer(...).getValue() selects slots and maxamount, and the
     * block's config gives the reward xp and the item as "id" or "id:data".
     */
    public static boolean addToBackpack(Player p,String type,String block) {
        int backpack = sql.getPlayer(p.getName()).getValue();
        double xp = Main.xp.get(p.getName());
        double reward_xp = Main.config.getDouble("jobs.points."+type+".blocks."+block+".xp");
        String[] itemdata = Main.config.getString("jobs.points."+type+".blocks."+block+".item").split(":");

        int slots = Main.config.getInt("jobs.backpack."+backpack+".slots");
        int maxamount = Main.config.getInt("jobs.backpack."+backpack+".maxamount");

        // Levels before and after adding the reward are both taken now, so reward can tell whether
        // this block crosses a level threshold.
        int lvl = getLvL(p,xp);
        int newlvl = getLvL(p,(xp+reward_xp));


        String[] inv = sql.getBackpack(p.getName());
        // slot counts the stored entries scanned. Example: slots 3, maxamount 64, entries "4:0:64"
        // and "12:0:10", item "4": the first entry is full so slot becomes 1, the second differs
        // so slot becomes 2, index 2 is past the array so slot stays 2, which equals inv.length
        // and is below 3, so "4:0:1" is inserted.
        int slot = 0;
        for(int i=0;i<slots;i++){
            if(inv.length>i){
                String[] item = inv[i].split(":");
                if(item[0].equals(itemdata[0])){
                    // When the config names a data value, an entry with the same id but other data
                    // is passed over; when it names only an id, any data value matches.
                    if(itemdata.length == 2 && !item[1].equals(itemdata[1])){
                        slot = i+1;
                        continue;
                    }else{
                        int amount = Integer.parseInt(item[2]);
                        if(amount<maxamount){
                            sql.updateItem(p.getName(),i,Integer.parseInt(item[0]),Integer.parseInt(item[1]),amount+1);
                            reward(p,xp,reward_xp,newlvl,lvl,type,block);
                            return true;
                        }
                    }
                }
                slot = i+1;
            }

        }
        // If more entries are stored than slots allows, slot stops at slots and no new entry is
        // inserted.
        if(slot==inv.length && slot < slots){
            int data = 0;
            if(itemdata.length == 2)
                data = Integer.parseInt(itemdata[1]);
            sql.insertItem(p.getName(),Integer.parseInt(itemdata[0]),data,1);
            reward(p,xp,reward_xp,newlvl,lvl,type,block);
            return true;
        }else{
            p.sendMessage(msg("messages.backpack.full.chat"));
            playSound(p,"messages.backpack.full.sound");
            // The title text splits into title, subtitle and three integers for fade-in, stay and
            // fade-out. The "|" is first swapped for "/%/" because split takes a regex, and a bare
            // | would split between every character.
            String[] title = msg("messages.backpack.full.title").replace("|","/%/").split("/%/");
            p.sendTitle(title[0],title[1],Integer.parseInt(title[2]),Integer.parseInt(title[3]),Integer.parseInt(title[4]));
        }
        return false;
    }

    /**
     * Stores the new xp total first, then shows either the level-up title, sound and chat, with
     * %boost% for the new level, or the plain xp-gain title with %xp%.
     */
    private static void reward(Player p, double xp, double reward_xp, int newlvl, int lvl,String type,String block) {
        Main.xp.put(p.getName(),xp+reward_xp);
        if(newlvl>lvl){
            String[] title = msg("messages.xp.newlvl.title",
                    new String[]{"%newlvl%",newlvl+""}
            ).replace("|","/%/").split("/%/");
            p.sendTitle(title[0],title[1],Integer.parseInt(title[2]),Integer.parseInt(title[3]),Integer.parseInt(title[4]));
            playSound(p,"messages.xp.newlvl.sound");
            p.sendMessage(msg("messages.xp.newlvl.chat",
                    new String[]{
                            "%newlvl%",newlvl+"",
                            "%boost%",getBoost(p,newlvl)+""
                    }
            ));
        }else {
            String[] title = msg("messages.xp.add.title",
                    new String[]{"%xp%",reward_xp + ""}
            ).replace("|","/%/").split("/%/");
            p.sendTitle(title[0], title[1], Integer.parseInt(title[2]), Integer.parseInt(title[3]), Integer.parseInt(title[4]));
            playSound(p,"messages.xp.add.sound");
        }
    }

    public static void addMoney(Player p, double d) {
        Main.economy.depositPlayer(p, d);
    }

    /**
     * The config value must be "NAME:volume:pitch", where NAME is a Sound enum constant; otherwise
     * valueOf or the float parsing throws.
     */
    public static void playSound(Player p, String url) {
        String[] sound = Main.config.getString(url).split(":");
        p.playSound(p.getLocation(), Sound.valueOf(sound[0]),Float.parseFloat(sound[1]), Float.parseFloat(sound[2]));
    }

    /**
     * Adds each level's needxp to a running sum and counts the thresholds reached. Example: needxp
     * 100, 200, 300 and xp 250: the sum 100 is reached, the sum 300 is not, so the result is 1.
     */
    public static int getLvL(Player p,double xp){
        int sum = 0;
        int i = 0;
        for(String lvl: Main.config.getConfigurationSection("jobs.lvl").getKeys(false)){
            sum+=Main.config.getInt("jobs.lvl."+lvl+".needxp");
            if(!(xp>=sum)) break;
            i++;
        }
        return i;
    }

    /**
     * The computed level number is used as the key under jobs.lvl, so level 1 reads
     * jobs.lvl.1.boost. Java picks the overload from the static type: a double argument is treated
     * as xp, an int as a level.
     */
    public static double getBoost(Player p,double xp){
       return Main.config.getDouble("jobs.lvl."+getLvL(p,xp)+".boost");
    }
    public static double getBoost(Player p,int lvl){
        return Main.config.getDouble("jobs.lvl."+lvl+".boost");
    }


    /**
     * Subtracts each full level cost in turn and returns what is left toward the next one; with
     * the costs above, 250 gives 150.
     */
    public static double getXp(double xp){
        for(String lvl: Main.config.getConfigurationSection("jobs.lvl").getKeys(false)){
            double amount = Main.config.getDouble("jobs.lvl."+lvl+".needxp");
            if(!(xp>=amount)) break;
            xp-=amount;
        }
        return xp;
    }
    /**
     * Returns "progress/needed" truncated to integers, such as "150/200"; needxp stays -1 once
     * every level is passed, and then only the leftover xp is returned.
     */
    public static String getXpDrob(double xp){
        double needxp = -1;
        for(String lvl: Main.config.getConfigurationSection("jobs.lvl").getKeys(false)) {
            double amount = Main.config.getDouble("jobs.lvl." + lvl + ".needxp");
            if(!(xp>=amount)){
                needxp = amount;
                break;
            }
            xp-=amount;
        }
        if(needxp!=-1)
            return (int)xp+"/"+(int)needxp;
        return (int)xp+"";
    }
    /**
     * lvl1 ends as the last key fully passed, empty if none, and lvl2 as the key being worked
     * toward. When every level is passed, the max-level message is returned instead of a bar.
     */
    public static String getXpBar(double xp,String colorLvL,String colorBar,String barSymbols){
        double needxp = -1;
        String lvl1 = "";
        String lvl2 = "";
        for(String lvl: Main.config.getConfigurationSection("jobs.lvl").getKeys(false)) {
            double amount = Main.config.getDouble("jobs.lvl." + lvl + ".needxp");
            if(!(xp >= amount)){
                lvl2 = lvl;
                needxp = amount;
                break;
            }
            xp-=amount;
            lvl1 = lvl;
        }
        if(needxp!=-1){
            // Number of bar symbols in the bar colour. 50 of 200 xp with 10 symbols gives 2.5,
            // truncated to 2. The remainder is painted grey.
            int t = (int)(xp/needxp*barSymbols.length());
            // xp is below needxp here, so for non-negative xp t stays below the symbol count and
            // both substrings are in range.
            String bar = barSymbols.substring(0,t)+"&7"+barSymbols.substring( t,barSymbols.length());
            return formatColor(colorLvL+lvl1+" &7["+ colorBar + bar +"] "+ colorLvL +lvl2);
        }else
            return msg("messages.xp.maxlvl");
    }

    /**
     * Takes the lowest and highest money over the point's blocks, scales both by the boost and
     * floors to one decimal: money 2.37 with boost 1.5 gives 3.555, then floor(35.55)/10 = 3.5.
     */
    public static String getIncome(Player p, String point,double xp) {
        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double money;
        double boost = getBoost(p,xp);
        for(String block : Main.config.getConfigurationSection("jobs.points."+point+".blocks").getKeys(false)) {
            money = Main.config.getDouble("jobs.points."+point+".blocks."+block+".money");
            min = min(min,money);
            max = max(max,money);
        }
        return msg("messages.income",new String[]{"%min%",(Math.floor(min*boost*10)/10.0)+"","%max%",(Math.floor(max*boost*10)/10.0)+""});
    }

    /**
     * Inserts a comma every three digits and drops any fraction. Example 1234567: length 7, groups
     * 2; the first pass gives "1234,567", and the second cuts at index 1 and ends at 8 because the
     * string has grown by one comma, giving "1,234,567". For 0, log10 is negative infinity, groups
     * comes out negative and no comma is added.
     */
    public static String format(double number) {
        int length = (int) log10(abs(number)) + 1;
        int groups = (length - 1) / 3;
        String str = (long) abs(number) + "";
        for(int i=0; i<groups; i++) {
            str = str.substring( 0,length-3*(i+1)) + "," + str.substring( length-3*(i+1), length+i);
        }
        return ((number<0) ? "-" : "") + str;
    }

    /**
     * Builds a 5-row framed menu with an info item at slot 20, a sell item at 22 showing the value
     * of matching backpack entries, and at 24 either the next backpack upgrade or the last-level
     * text.
     */
    public static void openNPC(Player p, String point) {
        Inventory inv = createInv(msg("messages.menu.trade.title",new String[]{"%point%", Main.config.getString("jobs.points."+point+".name")}),5);
        setFrame(inv,160,15);

        double boost = getBoost(p, Main.xp.get(p.getName()));
        inv.setItem(20,setLore(createItem(339),msg("messages.menu.trade."+point+".info",new String[] {"%boost%",
                (Math.floor(boost*10)/10.0)+""})));


        int size;
        int k;

        double cost = 0;
        // The list is a mutable copy, and each block removes what it matches, so an entry is
        // priced once even if several blocks would match it. Nothing is written back from this
        // menu.
        List<String> items = new ArrayList<>(Arrays.asList(sql.getBackpack(p.getName())));
        for(String block : Main.config.getConfigurationSection("jobs.points."+point+".blocks").getKeys(false)){
            String[] itemdata = Main.config.getString("jobs.points."+point+".blocks."+block+".item").split(":");
            k = 0;
            size = items.size();
            // k counts removals in this pass, so i-k is the current index of the i-th original
            // entry. Example: [A,B,C] with A and B matching: i=0 removes index 0, i=1 reads index
            // 0 which is now B and removes it, i=2 reads index 0, which is C.
            for(int i = 0;i<size;i++){
               String[] item = items.get(i-k).split(":");
                if(item[0].equals(itemdata[0])){
                    if(itemdata.length == 2){
                        if(!item[1].equals(itemdata[1])){
                            continue;
                        }
                    }
                    cost += Main.config.getDouble("jobs.points."+point+".blocks."+block+".money")*Integer.parseInt(item[2]);
                    items.remove(i-k);
                    k++;
                }
            }
        }
            inv.setItem(22,setLore(createItem(175),msg("messages.menu.trade."+point+".sell",
                    new String[]{
                            "%cost%",(Math.floor(cost*10)/10.0)+"",
                            "%boost%",(Math.floor(boost*10)/10.0)+"",
                            "%sell%",(Math.floor((cost*boost)*10)/10.0)+""
                    })));


        int backpack = sql.getPlayer(p.getName()).getValue();

        // The upgrade offer appears only when the config defines the next backpack level.
        if(Main.config.contains("jobs.backpack."+(backpack+1))){
            inv.setItem(24,setLore(createItem(54),msg("messages.menu.trade."+point+".backpack",
                    new String[]{
                            "%lvl%",backpack+"",
                            "%lvlnext%",(backpack+1)+"",
                            "%maxamount%",Main.config.getString("jobs.backpack."+(backpack+1)+".maxamount"),
                            "%slots%",Main.config.getString("jobs.backpack."+(backpack+1)+".slots"),
                            "%cost%",Main.config.getString("jobs.backpack."+(backpack+1)+".cost")
                    })));
        }
        else
            inv.setItem(24,setLore(createItem(54),msg("messages.menu.trade."+point+".backpacklast",
                new String[]{
                        "%lvl%",backpack+""
                })));
        p.openInventory(inv);
        Main.menu.put(p.getName(),"npc_"+point);
    }
    /**
     * Shows the backpack in a 6-row framed menu; its 28 inner positions form 4 rows of 7.
     * Positions below slots show stored items or stay empty, and the rest show the buy pane.
     */
    public static void openBackpack(Player p) {
        int backpack = sql.getPlayer(p.getName()).getValue();
        Inventory inv = createInv(msg("messages.menu.backpack.title",new String[]{"%lvl%",backpack+""}),6);
        setFrame(inv,160,15);

        String[] items = sql.getBackpack(p.getName());

        int slots = Main.config.getInt("jobs.backpack."+backpack+".slots");
        int maxamount = Main.config.getInt("jobs.backpack."+backpack+".maxamount");
        int amount;

        ItemStack buy = createItem(160,7,formatColor("&cПлатный слот"));
        String[] item;
        for(int i=0;i<28;i++){
            // The skip of 2 per row passes the right and left frame columns: i 0 to 6 map to 10 to
            // 16, i 7 maps to 19, and i 13 maps to 25.
            int slot = 10+i+((i/7)*2);
            if(i<slots){
                if( i<items.length) {
                    item = items[i].split(":");
                    amount = Integer.parseInt(item[2]);

                    // The empty name together with a lore hides the tooltip lines, and an entry at
                    // maxamount gets the full lore and the enchantment glint.
                    inv.setItem(slot,createItem(
                            Integer.parseInt(item[0]),
                            Integer.parseInt(item[1]),
                            amount,
                            "",
                            amount==maxamount ? Arrays.asList(msg("messages.menu.backpack.full",new String[]{"%amount%",amount+"","%maxamount%",maxamount+""}).split("\n")):
                                    Arrays.asList(msg("messages.menu.backpack.notfull",new String[]{"%amount%",amount+"","%maxamount%",maxamount+""}).split("\n")),
                            amount==maxamount)
                    );
                }
            }else{
                inv.setItem(slot,setLore(buy,msg("messages.menu.backpack.buy")));
            }
        }

        // The info item takes slot 4, inside the top frame row.
        inv.setItem(4,setLore(createItem(395,0,"&f",null,true),msg("messages.menu.backpack.info",new String[]{"%lvl%", backpack+"","%slots%",slots+"","%maxamount%",maxamount+""})));
        p.openInventory(inv);
        Main.menu.put(p.getName(),"backpack");
    }

    /**
     * The first line of msg becomes the display name and the other lines the lore; the given item
     * itself is changed and returned.
     */
    private static ItemStack setLore(ItemStack item, String msg) {
        List<String> lore = new ArrayList<>(Arrays.asList(msg.split("\n")));
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(lore.get(0));
        lore.remove(0);
        im.setLore(lore);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Columns 0 and 8 (i%8==0) are filled on every row, the other columns only on the first and
     * last rows, leaving the inner area free. For 5 rows the side columns cover slots 0, 9 to 36
     * and 8, 17 to 44.
     */
    private static void setFrame(Inventory inv,int id,int data) {
        ItemStack frame = createItem(id, data, formatColor("&f"));
            for (int i = 0; i < 9; i++) {
                if(i%8==0){
                    for(int j = 0; j< inv.getSize()/9;j++){
                        inv.setItem(i+(j*9),frame);
                    }
                }else{
                    inv.setItem(i, frame);
                    inv.setItem(i + inv.getSize() - 9, frame);
                }
            }
    }

    /**
     * The inventory has no holder and 9 slots per row.
     */
    private static Inventory createInv(String title,int rows) {
        return Bukkit.createInventory(null,9*rows,title);
    }


    /**
     * Matches and prices entries exactly as openNPC does, but persists the result. A zero total,
     * which includes matching entries whose money is 0, changes nothing and only plays a sound and
     * sends the zerocost chat message.
     */
    public static void sellItems(Player p, String point) {
        double boost = getBoost(p, Main.xp.get(p.getName()));

        int size;
        int k;

        double cost = 0;
        List<String> items = new ArrayList<>(Arrays.asList(sql.getBackpack(p.getName())));
        for(String block : Main.config.getConfigurationSection("jobs.points."+point+".blocks").getKeys(false)){
            String[] itemdata = Main.config.getString("jobs.points."+point+".blocks."+block+".item").split(":");
            k = 0;
            size = items.size();
            for(int i = 0;i<size;i++){
                String[] item = items.get(i-k).split(":");
                if(item[0].equals(itemdata[0])){
                    if(itemdata.length == 2){
                        if(!item[1].equals(itemdata[1])){
                            continue;
                        }
                    }
                    cost += Main.config.getDouble("jobs.points."+point+".blocks."+block+".money")*Integer.parseInt(item[2]);
                    items.remove(i-k);
                    k++;
                }
            }
        }
        if(cost==0){
            playSound(p,"messages.notmoney.sound");
            p.sendMessage(msg("messages.zerocost.chat"));
        }else{
            // Only the unmatched entries are saved, then cost times boost is paid out.
            sql.updateBackpack(p,items);
            addMoney(p,cost*boost);
            String[] title = msg("messages.sell.title").replace("|","/%/").split("/%/");
            p.sendTitle(title[0],title[1],Integer.parseInt(title[2]),Integer.parseInt(title[3]),Integer.parseInt(title[4]));
            playSound(p,"messages.sell.sound");
            p.sendMessage(msg("messages.sell.chat",new String[]{"%sell%",(Math.floor((cost*boost)*10)/10.0)+""}));
            p.closeInventory();
        }
    }

    /**
     * The target is the current backpack level plus one. The shortfall is shown truncated: cost
     * 500 with balance 320.7 gives 179. Money is withdrawn before sql.upgradeBackpack records the
     * new level.
     */
    public static void upgradeBackpack(Player p,String point) {
        int backpack = sql.getPlayer(p.getName()).getValue()+1;

        if(Main.config.contains("jobs.backpack."+backpack)){
           double cost = Main.config.getDouble("jobs.backpack."+backpack+".cost");
           double balance = Main.economy.getBalance(p);
            p.closeInventory();
            if(balance<cost){
                playSound(p,"messages.notmoney.sound");
                p.sendMessage(msg("messages.notmoney.chat",new String[]{"%money%",(int)(cost-balance)+""}));
            }else{
                Main.economy.withdrawPlayer(p,cost);
                sql.upgradeBackpack(p, backpack);
                    String[] title = msg("messages.buybackpack.title",new String[]{"%lvl%",backpack+""}).replace("|", "/%/").split("/%/");
                    p.sendTitle(title[0], title[1], Integer.parseInt(title[2]), Integer.parseInt(title[3]), Integer.parseInt(title[4]));
                    playSound(p, "messages.buybackpack.sound");
                    p.sendMessage(msg("messages.buybackpack.chat", new String[]{"%lvl%", backpack+""}));
            }
        }else{
            playSound(p,"messages.backpacklast.sound");
            p.sendMessage(msg("messages.backpacklast.chat"));
        }
    }
}
