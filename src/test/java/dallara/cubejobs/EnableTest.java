/*
 * Starts a server in a fresh folder, lets a player join, then loads the plugin and checks what
 * enabling leaves behind: the default config copied, a SQLite row for that player, Vault's
 * economy, the xp map and a working placeholder.
 */
package dallara.cubejobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Test;

public class EnableTest {
    @Test
    public void enableWritesConfigOpensDatabaseAndHooksIn() throws Exception {
        File folder = Files.createTempDirectory("cubejobs").toFile();
        Server server = new Server(folder);
        // The join event fires with no plugin listening, so the row and xp entry checked below can
        // only come from enabling.
        Player online = server.join("Online");
        server.load(new File("target/classes"));

        Path config = new File(folder, "plugins/CubeJobs/config.yml").toPath();
        // Compared byte for byte, so re-saving the config through YAML would fail here.
        assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(config));
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "plugins/CubeJobs/jobs.db"));
             ResultSet r = c.createStatement().executeQuery("SELECT player, xp, backpack FROM jobs")) {
            assertTrue(r.next());
            assertEquals("Online", r.getString(1));
            assertEquals(0, r.getDouble(2), 0);
            // Backpack 1 is the starting level, the same value the upgrade test later raises to 2.
            assertEquals(1, r.getInt(3));
        }
        // assertSame: the plugin must hold the very provider the server registered.
        assertSame(server.servicesManager.getRegistration(Economy.class).getProvider(), Main.economy);
        assertEquals(0, Main.xp.get("Online"), 0);
        assertEquals("1", PlaceholderAPI.setPlaceholders(online, "%cubejobs_xp_lvl%"));

        // After a restart a config.yml that is already there stays as it is.
        server.stop();
        Files.write(config, "# свой\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
        byte[] own = Files.readAllBytes(config);
        // A new Server makes itself Bukkit's server and reuses the same folder.
        new Server(folder).load(new File("target/classes"));
        assertArrayEquals(own, Files.readAllBytes(config));
    }
}
