// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225), the mixins' target: its
// vanilla break makes the block air, its vanilla use does nothing.
package net.minecraft;

public class class_3225 {
    protected final class_3222 field_14008;
    protected class_3218 field_14007;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player, class_3218 world) {
        this.field_14008 = player;
        this.field_14007 = world;
    }

    public class_1934 method_14257() {
        return gameMode;
    }

    public void setGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    public boolean method_14266(class_2338 pos) {
        return field_14007.method_8501(pos, class_7923.AIR.method_9564());
    }

    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult) {
        return class_1269.field_5811;
    }
}
