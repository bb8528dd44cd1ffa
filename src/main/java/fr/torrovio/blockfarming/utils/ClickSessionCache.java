/*
 * Stores at most one FarmingClickBlock per player UUID in a plain HashMap: set replaces any
 * earlier entry, clear removes it, and get returns null when nothing is stored.
 */
package fr.torrovio.blockfarming.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClickSessionCache
{
	private static final Map<UUID, FarmingClickBlock> cache = new HashMap<>();

	public static void set(UUID player, FarmingClickBlock fb)
	{
		cache.put(player, fb);
	}

	public static FarmingClickBlock get(UUID player)
	{
		return cache.get(player);
	}

	public static void clear(UUID player)
	{
		cache.remove(player);
	}
}
