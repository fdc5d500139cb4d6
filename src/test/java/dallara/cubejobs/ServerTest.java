package dallara.cubejobs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The stand-in server with the plugin loaded from target/classes, as a server loads its jar, in a temporary
 * folder. The default config's mine area spans x and z 10..20, the wool area x 30..40 and z 10..20.
 */
public abstract class ServerTest {
    static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server(Files.createTempDirectory("cubejobs").toFile());
        server.load(new File("target/classes"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static Location at(int x, int y, int z) {
        return new Location(Bukkit.getWorld("world"), x, y, z);
    }

    static Block block(int x, int z, int id, int data) {
        Block b = at(x, 64, z).getBlock();
        b.setTypeId(id);
        b.setData((byte) data);
        return b;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.scheduler.tick();
    }

    static void command(Player p, String line) {
        server.pluginManager.dispatch(p, line);
    }

    static List<String> backpack(Player p) {
        return Arrays.asList(sql.getBackpack(p.getName()));
    }

    static String papi(Player p, String text) {
        return PlaceholderAPI.setPlaceholders(p, text);
    }

    /** Everything the player was sent, a line each. */
    static String said(Player p) {
        StringBuilder out = new StringBuilder();
        for (String line : server.log) if (line.startsWith(p.getName() + " ")) out.append(line).append('\n');
        return out.toString();
    }
}
