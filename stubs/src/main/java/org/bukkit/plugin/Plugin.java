// Stand-in for Bukkit's Plugin: what other code asks of a loaded plugin.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();
}
