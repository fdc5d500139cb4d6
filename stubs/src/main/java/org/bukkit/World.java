// Stand-in for a Minecraft world: a type id and a data byte per block position, air (0) where nothing was set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final String name;
    private final Map<String, int[]> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** {type id, data} at a position. */
    public int[] get(int x, int y, int z) {
        int[] block = blocks.get(x + "," + y + "," + z);
        return block == null ? new int[2] : block;
    }

    public void set(int x, int y, int z, int id, int data) {
        if (id == 0) blocks.remove(x + "," + y + "," + z);
        else blocks.put(x + "," + y + "," + z, new int[]{id, data});
    }
}
