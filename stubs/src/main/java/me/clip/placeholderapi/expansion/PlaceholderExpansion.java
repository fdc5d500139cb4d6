// Stand-in for PlaceholderAPI's PlaceholderExpansion: a plugin's own placeholders, registered with PlaceholderAPI.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The name of the plugin that the expansion belongs to. */
    public abstract String getPlugin();

    public abstract String onPlaceholderRequest(Player player, String params);

    public boolean register() {
        return PlaceholderAPI.register(this);
    }
}
