// Stand-in for Minecraft's PlayerEntity (class_1657): uuid, main hand, messages printed as text.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private final UUID uuid;
    private class_1799 mainHand = class_1799.field_8037;

    public class_1657(UUID uuid) {
        this.uuid = uuid;
    }

    /** Breaking is restricted in adventure and spectator only, as the game has it. */
    public boolean method_21701(class_1937 world, class_2338 pos, class_1934 gameMode) {
        // Here adventure always restricts; Minecraft lets a held item whose can-break list matches
        // lift that.
        return gameMode == class_1934.field_9216 || gameMode == class_1934.field_9219;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public void setMainHandStack(class_1799 stack) {
        mainHand = stack;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[Action bar] " : "[Chat] ") + message.getString());
    }

    public UUID method_5667() {
        return uuid;
    }
}
