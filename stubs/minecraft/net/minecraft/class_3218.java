// Stand-in for Minecraft's ServerWorld (class_3218): particles are printed, since there is no
// renderer.
package net.minecraft;

import java.util.HashMap;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key) {
        super(key, new HashMap<>(), false);
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        System.out.println("Particle " + class_7923.field_41180.method_10221(particle.method_10295()) + " x" + count
                + " at " + x + " " + y + " " + z);
        // This returns count, where the game returns the number of players the particles were sent
        // to.
        return count;
    }
}
