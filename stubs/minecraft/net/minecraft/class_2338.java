// Stand-in for Minecraft's BlockPos (class_2338); always immutable here.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public class_2338 method_10062() {
        return this;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    @Override
    public String toString() {
        // The game's BlockPos prints as BlockPos{x=1, y=2, z=3} instead.
        return x + " " + y + " " + z;
    }
}
