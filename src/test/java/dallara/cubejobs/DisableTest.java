/*
 * Checks what disabling the plugin does: a mined coal ore that shows stone comes back, the
 * player's xp reaches the database, and placeholders stop resolving.
 */
package dallara.cubejobs;

import static org.junit.Assert.assertEquals;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.Test;

public class DisableTest extends ServerTest {
    @Test
    public void disableSavesXpRestoresBlocksAndUnhooks() {
        Player p = server.join("Leaver");
        Block coal = block(15, 15, 16, 0);
        server.breakBlock(p, coal);
        assertEquals(1, coal.getTypeId());

        server.stop();
        assertEquals(16, coal.getTypeId());
        assertEquals(10, sql.getXp("Leaver"), 0);
        // With the expansion dropped, the placeholder text comes back unchanged.
        assertEquals("%cubejobs_xp_lvl%", PlaceholderAPI.setPlaceholders(p, "%cubejobs_xp_lvl%"));
    }
}
