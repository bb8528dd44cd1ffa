// Stand-in for Minecraft's Item (class_1792); its translation key comes from its registry id.
package net.minecraft;

public class class_1792 {
    private final String kind;

    public class_1792(String kind) {
        this.kind = kind;
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return kind + "." + id.namespace() + "." + id.path();
    }
}
