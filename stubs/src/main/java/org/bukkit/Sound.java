// Stand-in for Bukkit's Sound: the 1.12 sound names that this project's config.yml uses.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, BLOCK_NOTE_BASS,
    BLOCK_CHEST_OPEN
}
