/*
 * Drives the plugin through player actions on one class-wide server: joining and quitting,
 * standing in an area, breaking blocks in the mine and wool areas, and opening and clicking the
 * backpack and trader menus. Each test joins a player under its own name and breaks blocks at its
 * own coordinates, so tests sharing the server do not read each other's records. Results are read
 * back from the database, Main's maps, placeholders and the lines the server logged for that
 * player.
 */
package dallara.cubejobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class JobsTest extends ServerTest {
    @Test
    public void joinCreatesRecordAndQuitSavesXp() {
        Player p = server.join("Joiner");
        assertEquals(Pair.of(0.0, 1), sql.getPlayer("Joiner"));
        assertEquals(0, Main.xp.get("Joiner"), 0);
        // Coal ore at x 10, z 10 lies on the mine area's edge and gives 10 xp.
        server.breakBlock(p, block(10, 10, 16, 0));
        server.quit(p);
        // Quitting clears the in-memory entry, so the 10 read on the next join must come from the
        // database.
        assertFalse(Main.xp.containsKey("Joiner"));
        server.join("Joiner");
        assertEquals(10, Main.xp.get("Joiner"), 0);
    }

    @Test
    public void standingInAnAreaSetsThePoint() {
        Player p = server.join("Walker");
        p.location = at(35, 64, 15);
        // The point is only set by scheduled work, so 20 ticks run before it is read.
        tick(20);
        // The name keeps its &f code unconverted.
        assertEquals("wool &fОвчарня", papi(p, "%cubejobs_point% %cubejobs_name%"));
        p.location = at(50, 64, 15);
        tick(20);
        // x 50 lies outside both areas, so both placeholders give empty text.
        assertEquals("", papi(p, "%cubejobs_point%%cubejobs_name%"));
    }

    @Test
    public void jobBlockGoesIntoBackpackWithXp() {
        Player p = server.join("Miner");
        BlockBreakEvent e = null;
        // Only the last event is kept; four coal ores at 10 xp each give 40 xp and, at most 3 per
        // slot, fill the backpack as 3 then 1.
        for (int z = 10; z < 14; z++) e = server.breakBlock(p, block(11, z, 16, 0));
        assertTrue(e.isCancelled());
        // The cancelled break leaves stone (id 1) where the ore was.
        assertEquals(1, e.getBlock().getTypeId());
        assertEquals(asList("263:0:3", "263:0:1"), backpack(p));
        assertEquals(40, Main.xp.get("Miner"), 0);
        // said() joins lines with a newline and each starts with the player's name, so the title
        // and the sound after it match as one substring.
        assertTrue(said(p).contains("титр:   | §a+10.0 опыта (0/20/5)\nMiner звук: ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(said(p).contains("титр: §6Новый уровень! | §eУровень 2 (10/40/10)\nMiner звук: ENTITY_PLAYER_LEVELUP"));
        assertTrue(said(p).contains("чат: §6Вы достигли уровня §e2§6! Множитель цены: §ex1.2"));
    }

    @Test
    public void fullBackpackStoresNothing() {
        Player p = server.join("Hoarder");
        // Six coal ores fill both level-1 slots of 3 each.
        for (int z = 10; z < 16; z++) server.breakBlock(p, block(12, z, 16, 0));
        Block last = block(12, 16, 16, 0);
        // The seventh break is cancelled without turning the ore to stone and adds no xp: 6 × 10 =
        // 60.
        server.breakBlock(p, last);
        assertEquals(16, last.getTypeId());
        assertEquals(asList("263:0:3", "263:0:3"), backpack(p));
        assertEquals(60, Main.xp.get("Hoarder"), 0);
        assertTrue(said(p).endsWith("чат: §cРюкзак полон! Продайте добычу торговцу\nHoarder звук: BLOCK_NOTE_BASS 1.0 0.5\n"
                + "Hoarder титр: §cРюкзак полон | §7Продайте добычу (10/40/10)\nHoarder не сломал блок: событие отменено\n"));
    }

    @Test
    public void replacedBlockComesBackAfterItsCooldown() throws Exception {
        Player p = server.join("Shearer");
        Block wool = block(31, 10, 35, 14);
        server.breakBlock(p, wool);
        tick(1);
        // After one tick the data is no longer the wool's 14, so the replacement is in place.
        assertEquals(0, wool.getData());
        // The sleep lets a second of real time pass before the next tick runs the restore.
        Thread.sleep(1000);
        tick(1);
        assertEquals(35, wool.getTypeId());
        assertEquals(14, wool.getData());
    }

    @Test
    public void otherBlocksBreakNormally() {
        Player p = server.join("Digger");
        // Stone inside the mine area is not a job block there.
        assertFalse(server.breakBlock(p, block(13, 10, 1, 0)).isCancelled());
        // Coal ore at x 50 lies outside both areas.
        assertFalse(server.breakBlock(p, block(50, 10, 16, 0)).isCancelled());
        assertEquals(0, backpack(p).size());
        assertEquals(0, Main.xp.get("Digger"), 0);
    }

    @Test
    public void sneakingAdminWithPaperIsToldTheBlock() {
        Player p = server.join("Admin");
        p.op = true;
        p.sneaking = true;
        // Paper (id 339) in the main hand; with op and sneaking set, the break only reports the
        // block.
        p.getInventory().setItemInMainHand(new ItemStack(339, 1, (short) 0, null));
        Block coal = block(14, 10, 16, 0);
        assertTrue(server.breakBlock(p, coal).isCancelled());
        assertEquals(16, coal.getTypeId());
        assertEquals(0, backpack(p).size());
        assertTrue(said(p).contains("чат: MATERAIL = COAL_ORE\nAdmin чат: ID = 16\nAdmin чат: DATA = 0\n"));
    }

    @Test
    public void backpackCommandShowsTheItems() {
        Player p = server.join("Looker");
        for (int z = 10; z < 14; z++) server.breakBlock(p, block(15, z, 16, 0));
        command(p, "backpack");
        String said = said(p);
        assertTrue(said.contains("меню открыто: §8Рюкзак §7(уровень 1)\n"));
        // Slot 4 describes the level: 2 open slots of up to 3 items each.
        assertTrue(said.contains("слот 4: 395:0 x1 \"§eРюкзак\" [§7Уровень: §f1, §7Слотов: §f2, §7В слоте до: §f3] *\n"));
        // A slot at its limit of 3 is marked as full.
        assertTrue(said.contains("слот 10: 263:0 x3 \"\" [§cЗаполнено, §7Количество: §f3/3] *\n"));
        assertTrue(said.contains("слот 11: 263:0 x1 \"\" [§7Количество: §f1/3]\n"));
        // Slots past the two open ones, such as 12 and 43, show the paid-slot pane.
        assertTrue(said.contains("слот 12: 160:7 x1 \"§cПлатный слот\" [§7Улучшите рюкзак у торговца]\n"));
        assertTrue(said.contains("слот 43: 160:7 x1 \"§cПлатный слот\""));
    }

    @Test
    public void traderMenuShowsPricesAndTheNextBackpack() {
        Player p = server.join("Browser");
        // Two coal ores give 20 xp, which is level 2 and its x1.2 multiplier.
        for (int z = 10; z < 12; z++) server.breakBlock(p, block(16, z, 16, 0));
        command(p, "cubejobs opennpc mine");
        String said = said(p);
        assertTrue(said.contains("меню открыто: §8Торговец: §7Шахта\n"));
        assertTrue(said.contains("слот 20: 339:0 x1 \"§eВаш множитель цены\" [§7Уголь и железо дороже с уровнем: §fx1.2]\n"));
        // Two coal at 2.5 each make 5.0, and 5.0 × 1.2 = 6.0.
        assertTrue(said.contains("слот 22: 175:0 x1 \"§aПродать добычу\" [§7Стоимость: §f5.0, §7Множитель: §fx1.2, §7Вы получите: §a6.0]\n"));
        assertTrue(said.contains("слот 24: 54:0 x1 \"§eУлучшить рюкзак\" [§7Уровень: §f1 §7-> §f2, §7Слотов: §f7, §7В слоте до: §f16, §7Цена: §6100]\n"));
        // Setting level 3 directly makes it the last level, so slot 24 stops offering an upgrade.
        sql.upgradeBackpack(p, 3);
        command(p, "cubejobs opennpc mine");
        assertTrue(said(p).contains("слот 24: 54:0 x1 \"§eРюкзак\" [§7Уровень 3 - последний]\n"));
    }

    @Test
    public void sellingPaysForThePointsItems() {
        Player p = server.join("Seller");
        for (int z = 10; z < 12; z++) server.breakBlock(p, block(17, z, 16, 0));
        server.breakBlock(p, block(32, 10, 35, 14));
        command(p, "cubejobs opennpc mine");
        server.click(p, 45 + 13); // the player's own slot 22, below the 45-slot menu
        // A click in the player's own inventory pays nothing, though its slot number matches the
        // sell slot.
        assertEquals(0, Main.economy.getBalance(p), 0);
        server.click(p, 22);
        assertEquals(2.5 * 2 * 1.2, Main.economy.getBalance(p), 1e-9);
        // Only the mine's coal is sold; the wool from the wool area stays in the backpack.
        assertEquals(asList("35:14:1"), backpack(p));
        assertTrue(said(p).contains("чат: §aВы продали добычу за §66.0\n"));
        command(p, "cubejobs opennpc mine");
        server.click(p, 22);
        // With no mine items left, the sale is refused and the click is still cancelled.
        assertTrue(said(p).endsWith("чат: §cВам нечего продать этому торговцу\nSeller нажал слот 22: нажатие отменено\n"));
    }

    @Test
    public void upgradeTakesItsCostAndRaisesTheLevel() {
        Player p = server.join("Upgrader");
        command(p, "cubejobs opennpc mine");
        server.click(p, 24);
        assertTrue(said(p).contains("чат: §cНе хватает денег: §f100\n"));
        // The pair's value is the backpack level, still 1 without the money.
        assertEquals(1, (int) sql.getPlayer("Upgrader").getValue());

        Main.economy.depositPlayer(p, 150);
        command(p, "cubejobs opennpc mine");
        server.click(p, 24);
        assertEquals(2, (int) sql.getPlayer("Upgrader").getValue());
        // 150 − 100 = 50.
        assertEquals(50, Main.economy.getBalance(p), 0);
        assertTrue(said(p).contains("чат: §aРюкзак улучшен до уровня §f2\n"));

        sql.upgradeBackpack(p, 3);
        command(p, "cubejobs opennpc mine");
        server.click(p, 24);
        // At the last level nothing is withdrawn.
        assertEquals(50, Main.economy.getBalance(p), 0);
        assertTrue(said(p).contains("чат: §cУ вас рюкзак последнего уровня\n"));
    }

    @Test
    public void trackedMenuCancelsClicksUntilClosed() {
        Player p = server.join("Clicker");
        command(p, "backpack");
        assertTrue(server.click(p, 13).isCancelled());
        p.closeInventory();
        // Closing must drop the player from Main.menu, or the later chest click would still come
        // back cancelled.
        assertFalse(Main.menu.containsKey("Clicker"));
        // An inventory the plugin did not open lets the click through.
        p.openInventory(Bukkit.createInventory(null, 9, "сундук"));
        assertFalse(server.click(p, 0).isCancelled());
    }

    @Test
    public void placeholdersShowXpAndIncome() {
        Player p = server.join("Reader");
        // x 15, z 15 lies in the mine area, whose point the income line then uses.
        p.location = at(15, 64, 15);
        tick(20);
        Main.xp.put("Reader", 30.0);
        // 30 xp is level 2, which starts at 20 and spans 50: 30 − 20 = 10, shown as 10 and 10/50.
        assertEquals("10 2 10/50", papi(p, "%cubejobs_xp% %cubejobs_xp_lvl% %cubejobs_xp_drob%"));
        // 10 of 50 is a fifth, so 2 of the 10 bar marks take the filled colour, between levels 2
        // and 3.
        assertEquals("§a2 §7[§e||§7||||||||] §a3", papi(p, "%cubejobs_xp_bar_&a_&e_||||||||||%"));
        assertEquals("§7Доход: §f3.0 - 7.2", papi(p, "%cubejobs_income%"));
        Main.xp.put("Reader", 170.0);
        // 170 xp reaches level 4, where the bar gives way to a text.
        assertEquals("§6Максимальный уровень", papi(p, "%cubejobs_xp_bar_&a_&e_||||||||||%"));
        // Asked directly, the expansion gives empty text for a null player or an unknown
        // parameter, whereas setPlaceholders leaves a null result as written.
        assertEquals("", Main.placeholder.onPlaceholderRequest(null, "xp"));
        assertEquals("", Main.placeholder.onPlaceholderRequest(p, "xp_unknown"));
    }
}
