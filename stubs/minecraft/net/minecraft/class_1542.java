// Stand-in for Minecraft's ItemEntity (class_1542): a dropped stack; printed when spawned.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    /**
     * The world is ignored and no starting motion is set. The game gives a new item entity a small
     * random motion.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(x, y, z);
        this.stack = stack;
    }

    public void method_6988() {
        pickupDelay = 10;
    }

    @Override
    public String toString() {
        return "Dropped " + stack.getCount() + " " + class_2561.method_43471(stack.method_7909().method_7876()).getString()
                + " at " + x + " " + y + " " + z + " (pickup delay " + pickupDelay + ")";
    }
}
