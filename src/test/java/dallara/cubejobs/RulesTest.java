/*
 * Checks the plugin's rules on their own: Utils' box test for areas, level and progress text from
 * xp, message lookup with token replacement, the backpack write in sql, and wool whose data is not
 * 14 still being collected in the wool area.
 */
package dallara.cubejobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends ServerTest {
    @Test
    public void areaBoundsAreInclusive() {
        Location a = at(0, 0, 0);
        Location b = at(10, 10, 10);
        assertTrue(Utils.inArea(a, b, at(0, 0, 0)));
        assertTrue(Utils.inArea(a, b, at(10, 10, 10)));
        assertFalse(Utils.inArea(a, b, at(11, 5, 5)));
        assertFalse(Utils.inArea(a, b, at(5, -1, 5)));
        assertFalse(Utils.inArea(a, b, at(5, 5, 11)));
        // Both corners are included: a box up to 11 contains 11.
        assertTrue(Utils.inArea(at(0, 0, 0), at(11, 11, 11), at(11, 11, 11)));
        // With the corners given high first, x -1 is still outside.
        assertFalse(Utils.inArea(at(11, 11, 11), at(0, 0, 0), at(-1, 5, 5)));
    }

    @Test
    public void levelsChangeAtTheirXp() {
        // Level 2 begins at exactly 20 xp; 19.9 is level 1, and its progress shows as 19/20 with
        // the fraction dropped.
        assertEquals(1, Utils.getLvL(null, 19.9));
        assertEquals("19/20", Utils.getXpDrob(19.9));
        assertEquals(2, Utils.getLvL(null, 20));
        assertEquals("0/50", Utils.getXpDrob(20));
        // 170 is level 4, where the progress text is only 0.
        assertEquals(4, Utils.getLvL(null, 170));
        assertEquals("0", Utils.getXpDrob(170));
    }

    @Test
    public void msgReplacesTokensOrNamesTheMissingMessage() {
        // %sell% becomes &5, which is then converted like the rest to §5.
        assertEquals("§aВы продали добычу за §6§5", Utils.msg("messages.sell.chat", new String[]{"%sell%", "&5"}));
        // A missing path gives a two-line notice naming the path and the token with its
        // replacement.
        assertEquals("§c§l[!] §cНе найдено сообщение: §emessages.none§c в файле config.yml\n"
                + "§c§l[!] §cПлейсхолдер: §f%a%§c заменил бы на §fb", Utils.msg("messages.none", new String[]{"%a%", "b"}));
    }

    @Test
    public void updateBackpackKeepsExactlyTheList() {
        Player p = server.join("Packer");
        for (int id = 1; id < 4; id++) sql.insertItem("Packer", id, 0, 1);
        // Item 2 is dropped and the order follows the list, 3 before 1.
        sql.updateBackpack(p, asList("3:0:1", "1:0:1"));
        assertEquals(asList("3:0:1", "1:0:1"), backpack(p));
        sql.updateItem("Packer", 1, 1, 0, 2);
        assertEquals(asList("3:0:1", "1:0:2"), backpack(p));
        // An empty list empties the backpack.
        sql.updateBackpack(p, Collections.<String>emptyList());
        assertEquals(0, backpack(p).size());
    }

    @Test
    public void dataMismatchGoesOnToTheNextEntry() {
        Player p = server.join("Dyer");
        Block blue = block(33, 10, 35, 11);
        assertTrue(server.breakBlock(p, blue).isCancelled());
        // The wool is stored with its own data 11, and the block's data drops to 0, as with the
        // data-14 wool.
        assertEquals(asList("35:11:1"), backpack(p));
        assertEquals(0, blue.getData());
    }
}
