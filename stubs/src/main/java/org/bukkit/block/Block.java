// Stand-in for Bukkit's Block: one position of a world, read and written through the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return world.get(x, y, z)[0];
    }

    public byte getData() {
        return (byte) world.get(x, y, z)[1];
    }

    /** A new type starts with data 0. */
    public void setTypeId(int id) {
        world.set(x, y, z, id, 0);
    }

    public void setData(byte data) {
        world.set(x, y, z, getTypeId(), data);
    }

    public Material getType() {
        return Material.byId(getTypeId());
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }
}
