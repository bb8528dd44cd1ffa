// Stand-in for Minecraft's Entity (class_1297): a position.
package net.minecraft;

public abstract class class_1297 {
    protected final double x, y, z;

    protected class_1297(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
