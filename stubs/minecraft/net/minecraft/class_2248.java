// Stand-in for Minecraft's Block (class_2248): one state per block; keys and raw ids come from
// the block registry.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.namespace() + "." + id.path();
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public static int method_9507(class_2680 state) {
        return class_7923.field_41175.getRawId(state.method_26204());
    }
}
