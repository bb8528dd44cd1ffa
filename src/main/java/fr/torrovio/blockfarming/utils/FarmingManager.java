/*
 * Keeps the server's FarmingBlock entries in one static list, loaded from ServerDataStore under
 * namespace block-farming and key blocks. Each change (add, replace, a successful remove) first
 * writes a copy back through save, then sends a copy to every connected player, so storage and
 * clients follow each edit. Lookups scan the list and return the first match.
 */
package fr.torrovio.blockfarming.utils;

import fr.torrovio.blockfarming.BlockFarming;
import fr.torrovio.blockfarming.network.SyncFarmingBlocksS2CPayload;
import fr.torrovio.store.ServerDataStore;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Gestionnaire centralisé des FarmingBlocks.
 * La liste est chargée depuis ServerDataStore et y est sauvegardée à chaque
 * modification ; elle est synchronisée aux joueurs via
 * {@link SyncFarmingBlocksS2CPayload}.
 */
public class FarmingManager {

    /**
     * Replaced wholesale by load; getAll returns this same list, so edits made through it skip
     * save and broadcast.
     */
    private static List<FarmingBlock> blocks = new ArrayList<>();

    public static void load() {
        blocks = ServerDataStore.getList("block-farming", "blocks", ServerDataRegister.DATA_BLOCKS);
        broadcast();
    }

    public static List<FarmingBlock> getAll() {
        return blocks;
    }

    public static void add(FarmingBlock fb) {
        blocks.add(fb);
        save();
        broadcast();
    }

    public static void replace(FarmingBlock fb) {
        for (int i = 0; i < blocks.size(); i++) {
            // Ids are compared as ints and only the first matching entry is replaced; with no
            // match the block is appended, so replace also acts as add.
            if (blocks.get(i).getId() == fb.getId()) {
                blocks.set(i, fb);
                save();
                broadcast();
                return;
            }
        }
        blocks.add(fb);
        save();
        broadcast();
    }

    public static boolean remove(FarmingBlock fb) {
        // List.remove(Object) matches through FarmingBlock's equals; when nothing matches, nothing
        // is saved or sent.
        boolean removed = blocks.remove(fb);
        if (removed) {
            save();
            broadcast();
        }
        return removed;
    }

    public static void save() {
        ServerDataStore.setData("block-farming", "blocks", ServerDataRegister.DATA_BLOCKS, new ArrayList<>(blocks));
    }

    public static FarmingBlock getByTargetBlock(class_2248 block) {
        for (FarmingBlock fb : blocks) {
            if (fb.getTargetBlock() == block) {
                return fb;
            }
        }
        return null;
    }

    public static FarmingBlock getById(int id) {
        for (FarmingBlock fb : blocks) {
            if (fb.getId() == id) {
                return fb;
            }
        }
        return null;
    }

    public static int nextId() {
        // Starting at -1 makes an empty list yield 0; with ids 0, 3 and 5 the result is 6, so gaps
        // are never reused.
        int max = -1;
        for (FarmingBlock fb : blocks) {
            if (fb.getId() > max) {
                max = fb.getId();
            }
        }
        return max + 1;
    }

    private static void broadcast() {
        MinecraftServer server = BlockFarming.SERVER;
        // Without a server reference nothing is sent, while the list and any save already done
        // stay as they are.
        if (server == null) {
            return;
        }
        SyncFarmingBlocksS2CPayload payload = new SyncFarmingBlocksS2CPayload(new ArrayList<>(blocks));
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, payload);
        }
    }
}
