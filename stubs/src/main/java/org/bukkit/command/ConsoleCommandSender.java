// Stand-in for the server console as a command sender: what it is sent is printed.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) {
        Bukkit.getServer().print("[консоль] " + message);
    }
}
