/*
 * Holds one block-farming config: the target block, an ordered list of transition blocks, one drop
 * item, the allowed tools, the time per step, an optional particle and a mining counter. toJson
 * writes blocks and items by registry id; transition blocks become numbered properties plus a
 * count, while tools form a JSON array. fromJson rebuilds every field from such an object, gives
 * missing fields defaults and also reads the older single itemToBreak key. Getters hand out the
 * live lists, so changes made through them change the config itself.
 */
package fr.torrovio.blockfarming.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.torrovio.api.IJsonSerializable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class FarmingBlock implements IJsonSerializable
{
	private int id;
	private class_2248 targetBlock;
	private List<class_2248> transitionBlocks;
	private class_1792 dropItem;
	private List<class_1792> itemsToBreak;
	private int timeByStep;
	private class_2396<?> particle;
	private int totalPlayerMine;

	/**
	 * Leaves both lists null, so fromJson must run before any list method or toJson.
	 */
	public FarmingBlock()
	{

	}

	public FarmingBlock(int id, class_2248 targetBlock)
	{
		this.id = id;
		this.targetBlock = targetBlock;
		this.transitionBlocks = new ArrayList<>();
		this.itemsToBreak = new ArrayList<>();
		this.dropItem = null;
		this.timeByStep = 0;
		this.totalPlayerMine = 0;
		this.particle = null;
	}

	@Override
	public JsonObject toJson()
	{
		JsonObject json = new JsonObject();

		json.addProperty("id", id);
		json.addProperty("targetBlockName", class_7923.field_41175.method_10221(targetBlock).toString());
		// The count tells fromJson how many numbered keys to read; two blocks give
		// transitionBlocksSize 2, transitionBlock0 and transitionBlock1.
		json.addProperty("transitionBlocksSize", transitionBlocks.size());

		for (int i = 0; i < transitionBlocks.size(); i++)
		{
			json.addProperty("transitionBlock" + i, class_7923.field_41175.method_10221(transitionBlocks.get(i)).toString());
		}

		json.addProperty("dropItem", class_7923.field_41178.method_10221(dropItem).toString());

		JsonArray items = new JsonArray();

		for (class_1792 item : itemsToBreak)
			items.add(class_7923.field_41178.method_10221(item).toString());

		json.add("itemsToBreak", items);


		json.addProperty("timeByStep", timeByStep);
		json.addProperty("totalPlayerMine", totalPlayerMine);

		// With no particle the key is omitted, and fromJson then restores null.
		if (particle != null)
			json.addProperty("particle", class_7923.field_41180.method_10221(particle).toString());

		return json;
	}

	@Override
	public void fromJson(JsonObject jsonObject)
	{
		// New lists are created first, so loading into an existing object never appends to its old
		// entries.
		transitionBlocks = new ArrayList<>();
		itemsToBreak = new ArrayList<>();

		// A missing id becomes -1.
		id = jsonObject.has("id") ? jsonObject.get("id").getAsInt() : -1;
		timeByStep = jsonObject.has("timeByStep") ? jsonObject.get("timeByStep").getAsInt(): 0;
		targetBlock = jsonObject.has("targetBlockName") ? class_7923.field_41175.method_10223(class_2960.method_12829(jsonObject.get("targetBlockName").getAsString())) : null;
		dropItem = jsonObject.has("dropItem") ? class_7923.field_41178.method_10223(class_2960.method_12829(jsonObject.get("dropItem").getAsString())) : null;

		// Rétrocompatibilité : itemsToBreak (tableau) ou itemToBreak (singulier) pour anciennes sauvegardes
		if (jsonObject.has("itemsToBreak"))
		{
			JsonArray items = jsonObject.getAsJsonArray("itemsToBreak");

			for (int i = 0; i < items.size(); i++)
			{
				class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(items.get(i).getAsString()));

				// Entries that resolve to null are skipped, so the list can be shorter than the
				// JSON array.
				if (item != null)
					itemsToBreak.add(item);
			}
		}
		else if (jsonObject.has("itemToBreak"))
		{
			class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(jsonObject.get("itemToBreak").getAsString()));

			if (item != null)
				itemsToBreak.add(item);
		}

		particle = jsonObject.has("particle") ? class_7923.field_41180.method_10223(class_2960.method_12829(jsonObject.get("particle").getAsString())) : null;

		totalPlayerMine = jsonObject.has("totalPlayerMine") ? jsonObject.get("totalPlayerMine").getAsInt() : 0;
		// Without a count no transition blocks are read, even if numbered keys are present.
		int transitionBlocksSize = jsonObject.has("transitionBlocksSize") ? jsonObject.get("transitionBlocksSize").getAsInt() : 0;

		for (int i = 0; i < transitionBlocksSize; i++)
		{
			// A missing numbered key or an unresolved id skips that step, so the steps after it
			// move up one place.
			class_2248 block = jsonObject.has("transitionBlock" + i) ? class_7923.field_41175.method_10223(class_2960.method_12829(jsonObject.get("transitionBlock" + i).getAsString())) : null;

			if (block != null)
			{
				addBlockToTransition(block);
			}
		}
	}

	public void incrementBreak()
	{
		// Changes the counter in memory only.
		totalPlayerMine++;
	}

	public void setDropItem(class_1792 dropItem)
	{
		this.dropItem = dropItem;
	}

	public void addItemToBreak(class_1792 item)
	{
		itemsToBreak.add(item);
	}

	/**
	 * Supprime un item de la liste des items autorisés.
	 * Retourne true si l'item était présent et a été supprimé.
	 */
	public boolean removeItemToBreak(class_1792 item)
	{
		// Compares by identity and removes every copy of the item; returns true if at least one
		// was removed.
		return itemsToBreak.removeIf(i -> i == item);
	}

	public void setParticle(class_2396<?> particle)
	{
		this.particle = particle;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public FarmingBlock addBlockToTransition(class_2248 block)
	{
		transitionBlocks.add(block);
		return this;
	}

	public boolean removeTransitionBlock(int index)
	{
		// An out-of-range index leaves the list unchanged and returns false.
		if (index < 0 || index >= transitionBlocks.size())
			return false;

		transitionBlocks.remove(index);
		return true;
	}

	public void setTimeByStep(int timeByStep)
	{
		this.timeByStep = timeByStep;
	}

	public int getId()
	{
		return id;
	}

	public class_2248 getTargetBlock()
	{
		return targetBlock;
	}

	public List<class_2248> getTransitionBlocks()
	{
		return transitionBlocks;
	}

	public class_1792 getDropItem()
	{
		return dropItem;
	}

	public List<class_1792> getItemsToBreak()
	{
		return itemsToBreak;
	}

	public int getTimeByStep()
	{
		return timeByStep;
	}

	public class_2396<?> getParticle()
	{
		return particle;
	}
}
