/*
 * Holds at most one FarmingBlock per player UUID in a static map: set overwrites the previous one,
 * get returns null when none is held.
 */
package fr.torrovio.blockfarming.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SessionCache {

    private static final Map<UUID, FarmingBlock> cache = new HashMap<>();

    public static void set(UUID player, FarmingBlock fb) {
        cache.put(player, fb);
    }

    public static FarmingBlock get(UUID player) {
        return cache.get(player);
    }

    public static void clear(UUID player) {
        cache.remove(player);
    }
}
