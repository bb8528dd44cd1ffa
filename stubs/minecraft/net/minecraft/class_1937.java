// Stand-in for Minecraft's World (class_1937): a block state per position, spawned entities and
// world events (printed, since there is no renderer). A client world shares the server's blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class class_1937 {
    public final boolean field_9236;
    public final class_5819 field_9229 = new class_5819();
    public final List<class_1297> entities = new ArrayList<>();
    protected final Map<class_2338, class_2680> blocks;
    private final class_5321<class_1937> key;

    public class_1937(class_5321<class_1937> key, Map<class_2338, class_2680> blocks, boolean isClient) {
        this.key = key;
        this.blocks = blocks;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public Map<class_2338, class_2680> getBlocks() {
        return blocks;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_7923.AIR.method_9564());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos.method_10062(), state);
        // This is always true here; Minecraft returns false when nothing changed or the position
        // is invalid.
        return true;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        System.out.println(entity);
        return true;
    }

    public void method_20290(int eventId, class_2338 pos, int data) {
        System.out.println("World event " + eventId + " at " + pos + " (data " + data + ")");
    }
}
