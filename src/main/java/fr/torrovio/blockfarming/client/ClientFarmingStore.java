/*
 * Keeps the client's latest synced farming blocks as one unmodifiable list, which set replaces
 * whole.
 */
package fr.torrovio.blockfarming.client;

import fr.torrovio.blockfarming.utils.FarmingBlock;

import java.util.List;

import net.minecraft.class_2248;

public class ClientFarmingStore {
    private static volatile List<FarmingBlock> blocks = List.of();

    public static void set(List<FarmingBlock> newBlocks) {
        blocks = List.copyOf(newBlocks);
    }

    public static List<FarmingBlock> getAll() {
        return blocks;
    }

    /**
     * Linear scan by reference equality; returns the first match, or null when there is none.
     */
    public static FarmingBlock getByTargetBlock(class_2248 block) {
        for (FarmingBlock fb : blocks) {
            if (fb.getTargetBlock() == block) return fb;
        }
        return null;
    }
}
