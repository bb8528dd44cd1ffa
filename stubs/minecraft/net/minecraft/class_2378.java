// Stand-in for Minecraft's Registry (class_2378): entries by id, in registration order.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final List<T> entries = new ArrayList<>();

    <V extends T> V register(String path, V value) {
        class_2960 id = new class_2960("minecraft", path);
        byId.put(id, value);
        ids.put(value, id);
        entries.add(value);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        // Unknown ids give null; the game's block and item registries give air.
        return byId.get(id);
    }

    public int getRawId(T value) {
        return entries.indexOf(value);
    }
}
