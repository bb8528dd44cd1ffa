// Stand-in for Minecraft's Entity (class_1297): a position in a world.
package net.minecraft;

public abstract class class_1297 {
    protected final class_1937 world;
    protected final double x, y, z;

    protected class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
