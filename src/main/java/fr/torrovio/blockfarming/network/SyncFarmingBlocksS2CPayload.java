/*
 * Carries the server's farming block configs to the client as a single custom payload. CODEC
 * forwards to write and read, which frame the list as a var-int count followed by each block's
 * fields. writeFarmingBlock and readFarmingBlock must keep the same field order: id, target,
 * transitions, optional drop, tool items, step time, optional particle. Blocks, items and particle
 * types travel as registry identifiers and are looked up again on receipt. Each optional value is
 * preceded by a boolean presence flag.
 */
package fr.torrovio.blockfarming.network;

import fr.torrovio.blockfarming.utils.FarmingBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2396;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncFarmingBlocksS2CPayload(List<FarmingBlock> blocks) implements class_8710 {

    /**
     * This is the channel identifier; both sides have to register the payload under the same
     * value.
     */
    public static final class_8710.class_9154<SyncFarmingBlocksS2CPayload> ID =
            new class_8710.class_9154<>(new class_2960("block-farming", "sync_farming_blocks"));

    /**
     * The encoder comes first and the decoder second; both only forward to the static helpers.
     */
    public static final class_9139<class_9129, SyncFarmingBlocksS2CPayload> CODEC =
            class_9139.method_56438(
                    (val, buf) -> write(val, buf),
                    buf -> read(buf)
            );

    private static void write(SyncFarmingBlocksS2CPayload payload, class_9129 buf) {
        // The count goes first so that read can presize the list and loop exactly n times; an
        // empty list writes only 0.
        buf.method_10804(payload.blocks.size());
        for (FarmingBlock fb : payload.blocks) writeFarmingBlock(buf, fb);
    }

    private static SyncFarmingBlocksS2CPayload read(class_9129 buf) {
        int n = buf.method_10816();
        List<FarmingBlock> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(readFarmingBlock(buf));
        return new SyncFarmingBlocksS2CPayload(out);
    }

    private static void writeFarmingBlock(class_2540 buf, FarmingBlock fb) {
        buf.method_10804(fb.getId());
        buf.method_10812(class_7923.field_41175.method_10221(fb.getTargetBlock()));
        List<class_2248> trans = fb.getTransitionBlocks();
        buf.method_10804(trans.size());
        // Transition blocks keep their list order, so the steps come out in the same sequence on
        // the client.
        for (class_2248 b : trans) buf.method_10812(class_7923.field_41175.method_10221(b));
        writeOptionalItem(buf, fb.getDropItem());
        List<class_1792> items = fb.getItemsToBreak();
        buf.method_10804(items.size());
        for (class_1792 item : items) buf.method_10812(class_7923.field_41178.method_10221(item));
        // The step time is sent as a var-int, so a negative value would take the full five bytes.
        buf.method_10804(fb.getTimeByStep());
        writeOptionalParticle(buf, fb.getParticle());
    }

    private static FarmingBlock readFarmingBlock(class_2540 buf) {
        int id = buf.method_10816();
        class_2248 target = class_7923.field_41175.method_10223(buf.method_10810());
        FarmingBlock fb = new FarmingBlock(id, target);
        int tn = buf.method_10816();
        for (int i = 0; i < tn; i++)
            fb.addBlockToTransition(class_7923.field_41175.method_10223(buf.method_10810()));
        class_1792 drop = readOptionalItem(buf);
        // Setters run only for values that are present; otherwise FarmingBlock keeps its
        // constructor defaults.
        if (drop != null) fb.setDropItem(drop);
        int in = buf.method_10816();
        for (int i = 0; i < in; i++)
            fb.addItemToBreak(class_7923.field_41178.method_10223(buf.method_10810()));
        // Reading has to mirror writing exactly; swapping any field on one side misreads every
        // field after it.
        fb.setTimeByStep(buf.method_10816());
        class_2396<?> particle = readOptionalParticle(buf);
        if (particle != null) fb.setParticle(particle);
        return fb;
    }

    private static void writeOptionalItem(class_2540 buf, class_1792 item) {
        // A lone false flag marks absence; true is followed by the item's identifier.
        if (item == null) { buf.method_52964(false); return; }
        buf.method_52964(true);
        buf.method_10812(class_7923.field_41178.method_10221(item));
    }

    private static class_1792 readOptionalItem(class_2540 buf) {
        // readBoolean consumes the flag written by method_52964 before the identifier.
        if (!buf.readBoolean()) return null;
        return class_7923.field_41178.method_10223(buf.method_10810());
    }

    private static void writeOptionalParticle(class_2540 buf, class_2396<?> particle) {
        if (particle == null) { buf.method_52964(false); return; }
        buf.method_52964(true);
        buf.method_10812(class_7923.field_41180.method_10221(particle));
    }

    private static class_2396<?> readOptionalParticle(class_2540 buf) {
        if (!buf.readBoolean()) return null;
        return class_7923.field_41180.method_10223(buf.method_10810());
    }

    /**
     * Returns ID so that the networking layer can route this payload to its handler.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
