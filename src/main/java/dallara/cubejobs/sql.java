/*
 * Keeps players' job data in SQLite. A shared `jobs` table holds one row per player with xp and
 * backpack level, and each player also gets a separate item table named after them. getInstance
 * must run before any static method, because its private constructor opens the single static
 * connection and creates `jobs`. checkCreateTable sets up a new player's row and item table, and
 * items are stored as "id:data:amount" strings. SQL errors are printed and swallowed, and the
 * getters return null when one occurs.
 */
package dallara.cubejobs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.entity.Player;
import org.sqlite.JDBC;

public class sql {
    private static sql instance = null;
    private static Connection connection;
    /**
     * Synchronized so that concurrent first calls build only one instance; every later call
     * returns that same instance.
     */
    public static synchronized sql getInstance() throws SQLException {
        if (instance == null) {
            instance = new sql();
        }
        return instance;
    }
    private sql() throws SQLException {
        DriverManager.registerDriver(new JDBC());
        // The placeholder "%plugin%" in the configured "sql" value becomes the plugin data
        // folder's absolute path, so the database location can be given relative to that folder.
        connection = DriverManager.getConnection("jdbc:sqlite://" +
                Main.config.getString("sql").replace("%plugin%", Main.plugin.getDataFolder().getAbsolutePath()));
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS `jobs`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`player` text(16) NOT NULL,`xp` DOUBLE,`backpack` INTEGER)");
        }
    }
    private static String table(String player) {
        // Backticks are doubled so the whole name stays one quoted identifier; for example, player
        // a`b gives `table_a``b`.
        return "`table_" + player.replace("`", "``") + "`";
    }
    // A missing item table makes the query fail; the player's row and table are created then.
    public static void checkCreateTable(String player) {
        try (Statement statement = connection.createStatement()){
            // A table that exists but has no rows also ends the method without changes, because
            // only an SQLException reaches the creation steps.
            if (statement.executeQuery("SELECT * FROM " + table(player)).next()) return;
        }catch (SQLException e) {
            try (PreparedStatement ps = connection.prepareStatement("INSERT INTO jobs(`player`, `xp`, `backpack`) VALUES(?,?,?)")) {
                ps.setObject(1,player);
                // A new player starts with xp 0 and backpack level 1.
                ps.setObject(2,0);
                ps.setObject(3,1);
                ps.execute();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // The table is still created if the insert failed, because each step catches its own
            // exception.
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE IF NOT EXISTS " + table(player) + "(" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "`item` text(16))");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
                Utils.logConsole("&fТаблица работ для игрока &e"
                        + player + "&f успешно создана!");
        }
    }
    public static Double getXp(String player) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT xp FROM jobs WHERE `player` = ?")){
            statement.setObject(1, player);
            ResultSet resultSet = statement.executeQuery();
            // An unknown player yields 0, and null means an SQL error occurred.
            if (resultSet.next()) return resultSet.getDouble("xp");
            return 0D;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    public static String[] getBackpack(String player) {
        try (Statement statement = connection.createStatement()){
            ResultSet resultSet = statement.executeQuery("SELECT item FROM " + table(player));
            List<String> list = new ArrayList<>();
            while (resultSet.next()) {
                list.add(resultSet.getString("item"));
            }
            // One entry per stored row; a null item is kept as a null entry.
            return list.toArray(new String[list.size()]);
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    public static Pair<Double, Integer> getPlayer(String player) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT xp, backpack FROM jobs WHERE `player` = ?")){
            statement.setObject(1, player);
            ResultSet resultSet = statement.executeQuery();
            // Returns null both for an unknown player and on error, so callers can't tell the two
            // apart.
            if (resultSet.next()) return Pair.of(resultSet.getDouble("xp"), resultSet.getInt("backpack"));
            return null;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    public static void updateItem(String player, int i, int id, int data, int amount) {
        // Slot index i is zero-based and maps to row id i + 1, so slot 0 updates row 1 to, for
        // example, "5:0:64". If no row has that id, nothing changes.
        try (PreparedStatement ps = connection.prepareStatement("UPDATE " + table(player) + " SET `item` = ? WHERE id = ?")) {
            ps.setObject(1, id + ":" + data + ":" + amount);
            ps.setObject(2, i+1);
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    public static void insertItem(String player, int id, int data, int amount) {
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table(player) + "(`item`) VALUES(?)")) {
            ps.setObject(1, id + ":" + data + ":" + amount);
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public static void updateBackpack(Player p, List<String> items) {
        // Dropping and then recreating empties the table. If the drop fails, the IF NOT EXISTS
        // create leaves the old rows, and the new items are appended after them.
        try (PreparedStatement ps = connection.prepareStatement("DROP TABLE " + table(p.getName()))) {
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS " + table(p.getName()) + "(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "`item` text(16))");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // An empty list leaves the player with an empty table.
        if (items.size() <= 0) return;
        String sql = "(?)";
        // Builds one placeholder group per item; for example, 3 items give "(?),(?),(?)", so all
        // rows go in with one statement.
        for (int i = 1; i < items.size(); i++) sql += ",(?)";
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table(p.getName()) +
                " (`item`) VALUES " + sql)) {
            for (int i = 0; i < items.size(); i++) ps.setObject(i + 1, items.get(i));
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public static void setXp(String player, double newxp) {
        // Only changes an existing row; a player without a row stays without one.
        try (PreparedStatement ps = connection.prepareStatement("UPDATE jobs SET `xp` = ? WHERE player = ?")) {
            ps.setObject(1, newxp);
            ps.setObject(2, player);
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    public static void upgradeBackpack(Player p, int backpack) {
        // Stores the given level as is, keyed by the player's name.
        try (PreparedStatement ps = connection.prepareStatement("UPDATE jobs SET `backpack` = ? WHERE player = ?")) {
            ps.setObject(1, backpack);
            ps.setObject(2, p.getName());
            ps.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

}
