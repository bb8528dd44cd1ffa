/*
 * Keeps the in-memory list of click-block configs, which load fills from ServerDataStore under
 * "block-farming"/"click_blocks". Each successful add, replace or remove saves a copy of the list
 * back, and lookups scan it in order, returning the first match or null.
 */
package fr.torrovio.blockfarming.utils;

import fr.torrovio.store.ServerDataStore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2248;

/**
 * Source de récupération et enregistrement des données des blocs maintenables.
 */
public class FarmingClickManager
{
	private static List<FarmingClickBlock> blocks = new ArrayList<>();

	public static void load()
	{
		// Replaces the list object, so a list obtained earlier from getAll keeps its old contents.
		blocks = ServerDataStore.getList("block-farming", "click_blocks", ServerDataRegister.DATA_CLICK_BLOCKS);
	}

	public static List<FarmingClickBlock> getAll()
	{
		return blocks;
	}

	public static void add(FarmingClickBlock fb)
	{
		blocks.add(fb);
		save();
	}

	public static void replace(FarmingClickBlock fb)
	{
		for (int i = 0; i < blocks.size(); i++)
		{
			// The first config with the same id is overwritten; with no match the config is
			// appended.
			if (blocks.get(i).getId() == fb.getId())
			{
				blocks.set(i, fb);
				save();
				return;
			}
		}

		blocks.add(fb);
		save();
	}

	public static boolean remove(FarmingClickBlock fb)
	{
		// FarmingClickBlock defines no equals, so only the same instance is removed, not another
		// object with an equal id.
		boolean removed = blocks.remove(fb);

		if (removed)
			save();

		return removed;
	}

	public static void save()
	{
		ServerDataStore.setData("block-farming", "click_blocks", ServerDataRegister.DATA_CLICK_BLOCKS, new ArrayList<>(blocks));
	}

	public static FarmingClickBlock getByTargetBlock(class_2248 block)
	{
		for (FarmingClickBlock fb : blocks)
		{
			// Compares by identity, so when two configs share a target block the earlier one wins.
			if (fb.getTargetBlock() == block)
				return fb;
		}

		return null;
	}

	public static FarmingClickBlock getById(int id)
	{
		for (FarmingClickBlock fb : blocks)
		{
			if (fb.getId() == id)
				return fb;
		}

		return null;
	}

	public static int nextId()
	{
		// An empty list gives 0; ids 0 and 3 give 4, so gaps in the ids are never reused.
		int max = -1;

		for (FarmingClickBlock fb : blocks)
		{
			if (fb.getId() > max)
				max = fb.getId();
		}

		return max + 1;
	}
}
