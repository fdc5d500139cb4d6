// Stand-in server console: starts the stand-in server in a folder (the first argument, else the current one),
// loads the jars in its plugins/ and plays them from standard input, one action a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A line read as "stop" ends the loop and stops the server, as does the end of input. Each other
 * line is split on runs of spaces and picked by its first word. An unknown player or world raises
 * IllegalStateException, whose message is printed, while any other runtime error, such as a
 * missing argument or an unparsable number, prints the usage text. "tick n" sleeps 50 ms before
 * each of n scheduler ticks. "money" with an amount deposits the difference from the current
 * balance, so a balance of 30 set to 100 deposits 70.
 */
public class Console {
    private static final String USAGE = "Действия: setblock <мир> <x> <y> <z> <id>[:<data>] | getblock <мир> <x> <y> <z>"
            + " | join|quit|op|close <игрок> | tp <игрок> <мир> <x> <y> <z> | sneak <игрок> on|off | hold <игрок> <id>"
            + " | break <игрок> <мир> <x> <y> <z> | cmd <игрок> <команда> | click <игрок> <слот> | tick <n>"
            + " | papi <игрок> <текст> | money <игрок> [<сумма>] | stop";

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        server.echo = true;
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().isEmpty()) continue;
            try {
                run(server, line.trim());
            } catch (IllegalStateException e) {
                server.print(e.getMessage());
            } catch (RuntimeException e) {
                server.print(USAGE);
            }
        }
        server.stop();
    }

    private static void run(Server server, String line) throws InterruptedException {
        String[] w = line.split(" +");
        switch (w[0]) {
            case "setblock":
                String[] type = w[5].split(":");
                Block b = location(server, w, 1).getBlock();
                b.setTypeId(Integer.parseInt(type[0]));
                b.setData(type.length > 1 ? Byte.parseByte(type[1]) : 0);
                break;
            case "getblock":
                Block got = location(server, w, 1).getBlock();
                server.print(got.getTypeId() + ":" + got.getData());
                break;
            case "join":
                server.join(w[1]);
                break;
            case "quit":
                server.quit(player(server, w[1]));
                break;
            case "op":
                player(server, w[1]).op = true;
                break;
            case "tp":
                player(server, w[1]).location = location(server, w, 2);
                break;
            case "sneak":
                if (!w[2].matches("on|off")) throw new IllegalArgumentException();
                player(server, w[1]).sneaking = w[2].equals("on");
                break;
            case "hold":
                player(server, w[1]).getInventory().setItemInMainHand(new ItemStack(Integer.parseInt(w[2]), 1, (short) 0, null));
                break;
            case "break":
                server.breakBlock(player(server, w[1]), location(server, w, 2).getBlock());
                break;
            case "cmd":
                if (!server.pluginManager.dispatch(player(server, w[1]), line.split(" +", 3)[2])) server.print("Неизвестная команда");
                break;
            case "click":
                server.click(player(server, w[1]), Integer.parseInt(w[2]));
                break;
            case "close":
                player(server, w[1]).closeInventory();
                break;
            case "tick":
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    Thread.sleep(50);
                    server.scheduler.tick();
                }
                break;
            case "papi":
                server.print(PlaceholderAPI.setPlaceholders(player(server, w[1]), line.split(" +", 3)[2]));
                break;
            case "money":
                Economy economy = server.servicesManager.getRegistration(Economy.class).getProvider();
                OfflinePlayer p = () -> w[1];
                if (w.length > 2) economy.depositPlayer(p, Double.parseDouble(w[2]) - economy.getBalance(p));
                server.print(w[1] + ": " + economy.getBalance(p));
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private static Player player(Server server, String name) {
        Player p = server.players.get(name);
        if (p == null) throw new IllegalStateException("Игрок " + name + " не в игре");
        return p;
    }

    private static Location location(Server server, String[] w, int at) {
        World world = server.worlds.get(w[at]);
        if (world == null) throw new IllegalStateException("Нет мира " + w[at]);
        return new Location(world, Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]), Double.parseDouble(w[at + 3]));
    }
}
