// Stand-in for Bukkit's Material: the 1.12 blocks and items that this project's config and menus use, by legacy id.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17),
    WOOL(35), CHEST(54), DIAMOND_ORE(56), STAINED_GLASS_PANE(160), DOUBLE_PLANT(175), COAL(263), PAPER(339),
    EMPTY_MAP(395);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The material of a legacy id, or null where this stand-in does not know the id. */
    public static Material byId(int id) {
        for (Material m : values()) if (m.id == id) return m;
        return null;
    }
}
