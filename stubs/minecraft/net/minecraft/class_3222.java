// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player with its interaction manager.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3225 interactionManager;

    public class_3222(class_3218 world, UUID uuid) {
        super(uuid);
        interactionManager = new class_3225(this, world);
    }
}
