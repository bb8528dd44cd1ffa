/*
 * Holds one click-harvest config: the target block, transition blocks, a loot table with a
 * quantity and chance per entry, allowed items, the step time, the hold time, a particle, cooldown
 * and countdown texts, where the cooldown message appears, and a click counter.
 * ClickInteractionManager reads it on each interaction and tick, and counts clicks through
 * incrementClick. toJson writes blocks and items by registry id, using arrays for lists and
 * objects for loot. fromJson rebuilds every field and gives missing keys defaults. The prefix and
 * location getters substitute defaults for null, so callers never receive null from them.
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

public class FarmingClickBlock implements IJsonSerializable
{
	/** Clé de traduction du préfixe du compteur de maintien par défaut. */
	public static final String DEFAULT_COUNTDOWN_PREFIX = "message.blockclickfarm.default_prefix";

	/**
	 * Immutable loot line: quantity is the stack size of the drop, and chance is compared with a
	 * random float in [0, 1), so 0.5 drops about half the time.
	 */
	public static class LootEntry
	{
		private final class_1792 item;
		private final int quantity;
		private final float chance;

		public LootEntry(class_1792 item, int quantity, float chance)
		{
			this.item = item;
			this.quantity = quantity;
			this.chance = chance;
		}

		public class_1792 getItem()
		{
			return item;
		}

		public int getQuantity()
		{
			return quantity;
		}

		public float getChance()
		{
			return chance;
		}
	}

	/**
	 * ClickInteractionManager stores this id in a hold and looks the config up again with
	 * FarmingClickManager.getById; loading without an id gives -1.
	 */
	private int id;
	private class_2248 targetBlock;
	private List<class_2248> transitionBlocks;
	private List<LootEntry> loot;
	private List<class_1792> itemsToClick;
	/**
	 * Passed to regeneration as the time per step.
	 */
	private int timeByStep;
	/**
	 * Hold time in ticks; zero or less makes an interaction complete at once, and 40 means 40 tick
	 * passes, shown as a 2-second countdown.
	 */
	private int timeToClick;
	private class_2396<?> particle;
	/**
	 * May be null; a null message is left out of the JSON.
	 */
	private String cooldownMessage;
	// Préfixe affiché devant le compte à rebours pendant le maintien.
	private String countdownPrefix;
	// Emplacement d'affichage du cooldownMessage.
	private CooldownMessageLocation cooldownMessageLocation;
	/**
	 * Counts completed harvests; it is stored in the JSON but changed only in memory.
	 */
	private int totalPlayerClick;

	/**
	 * Leaves the lists null, so fromJson must fill them before use.
	 */
	public FarmingClickBlock()
	{
	}

	public FarmingClickBlock(int id, class_2248 targetBlock)
	{
		this.id = id;
		this.targetBlock = targetBlock;
		this.transitionBlocks = new ArrayList<>();
		this.loot = new ArrayList<>();
		this.itemsToClick = new ArrayList<>();
		this.timeByStep = 0;
		this.timeToClick = 0;
		this.particle = null;
		this.cooldownMessage = null;
		// Defaults give the stock countdown key and the action bar for cooldown messages.
		this.countdownPrefix = DEFAULT_COUNTDOWN_PREFIX;
		this.cooldownMessageLocation = CooldownMessageLocation.OVERLAY;
		this.totalPlayerClick = 0;
	}

	@Override
	public JsonObject toJson()
	{
		JsonObject json = new JsonObject();
		json.addProperty("id", id);
		json.addProperty("targetBlockName", class_7923.field_41175.method_10221(targetBlock).toString());
		json.addProperty("timeByStep", timeByStep);
		json.addProperty("timeToClick", timeToClick);
		json.addProperty("totalPlayerClick", totalPlayerClick);

		if (particle != null)
			json.addProperty("particle", class_7923.field_41180.method_10221(particle).toString());

		JsonArray items = new JsonArray();

		for (class_1792 item : itemsToClick)
			items.add(class_7923.field_41178.method_10221(item).toString());

		json.add("itemsToClick", items);

		if (cooldownMessage != null)
			json.addProperty("cooldownMessage", cooldownMessage);

		// A null prefix or location is written as its default, so saved data always carries both
		// keys.
		json.addProperty("countdownPrefix", countdownPrefix != null ? countdownPrefix : DEFAULT_COUNTDOWN_PREFIX);
		// The location is stored by its id, for example "overlay".
		json.addProperty("cooldownMessageLocation", (cooldownMessageLocation != null ? cooldownMessageLocation : CooldownMessageLocation.OVERLAY).getId());

		JsonArray transitions = new JsonArray();

		for (class_2248 b : transitionBlocks)
			transitions.add(class_7923.field_41175.method_10221(b).toString());

		json.add("transitionBlocks", transitions);

		JsonArray lootArray = new JsonArray();

		for (LootEntry le : loot)
		{
			JsonObject o = new JsonObject();
			o.addProperty("item", class_7923.field_41178.method_10221(le.getItem()).toString());
			o.addProperty("quantity", le.getQuantity());
			o.addProperty("chance", le.getChance());
			lootArray.add(o);
		}

		json.add("loot", lootArray);
		return json;
	}

	@Override
	public void fromJson(JsonObject json)
	{
		// New lists are created first, so loading never appends to old entries.
		transitionBlocks = new ArrayList<>();
		loot = new ArrayList<>();
		itemsToClick = new ArrayList<>();
		id = json.has("id") ? json.get("id").getAsInt() : -1;
		timeByStep = json.has("timeByStep") ? json.get("timeByStep").getAsInt() : 0;
		// A missing hold time becomes 0, which makes the block instant.
		timeToClick = json.has("timeToClick") ? json.get("timeToClick").getAsInt() : 0;
		totalPlayerClick = json.has("totalPlayerClick") ? json.get("totalPlayerClick").getAsInt() : 0;
		targetBlock = json.has("targetBlockName") ? class_7923.field_41175.method_10223(class_2960.method_12829(json.get("targetBlockName").getAsString())) : null;
		particle = json.has("particle") ? class_7923.field_41180.method_10223(class_2960.method_12829(json.get("particle").getAsString())) : null;

		// Rétrocompatibilité : "itemsToClick" (tableau) ou "itemToClick" (singulier) pour anciennes sauvegardes
		if (json.has("itemsToClick"))
		{
			JsonArray items = json.getAsJsonArray("itemsToClick");

			for (int i = 0; i < items.size(); i++)
			{
				class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(items.get(i).getAsString()));

				if (item != null)
					itemsToClick.add(item);
			}
		}
		else if (json.has("itemToClick"))
		{
			class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(json.get("itemToClick").getAsString()));

			if (item != null)
				itemsToClick.add(item);
		}

		cooldownMessage = json.has("cooldownMessage") ? json.get("cooldownMessage").getAsString() : null;
		// A missing prefix falls back to the default key.
		countdownPrefix = json.has("countdownPrefix") ? json.get("countdownPrefix").getAsString() : DEFAULT_COUNTDOWN_PREFIX;
		// An unknown location id becomes OVERLAY through fromId.
		cooldownMessageLocation = json.has("cooldownMessageLocation")
				? CooldownMessageLocation.fromId(json.get("cooldownMessageLocation").getAsString())
				: CooldownMessageLocation.OVERLAY;

		if (json.has("transitionBlocks"))
		{
			JsonArray transitions = json.getAsJsonArray("transitionBlocks");

			for (int i = 0; i < transitions.size(); i++)
			{
				class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(transitions.get(i).getAsString()));

				if (block != null)
					transitionBlocks.add(block);
			}
		}

		if (json.has("loot"))
		{
			JsonArray lootArray = json.getAsJsonArray("loot");

			for (int i = 0; i < lootArray.size(); i++)
			{
				// Each loot element must be an object with an item key; quantity defaults to 1,
				// and chance defaults to 1, which makes the drop certain.
				JsonObject o = lootArray.get(i).getAsJsonObject();
				class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(o.get("item").getAsString()));
				int quantity = o.has("quantity") ? o.get("quantity").getAsInt() : 1;
				float chance = o.has("chance") ? o.get("chance").getAsFloat() : 1f;

				// Entries whose item does not resolve are dropped from the table.
				if (item != null)
					loot.add(new LootEntry(item, quantity, chance));
			}
		}
	}

	public void incrementClick()
	{
		totalPlayerClick++;
	}

	public void addItemToClick(class_1792 item)
	{
		itemsToClick.add(item);
	}

	/**
	 * Supprime un item de la liste des items autorisés.
	 * Retourne true si l'item était présent et a été supprimé.
	 */
	public boolean removeItemToClick(class_1792 item)
	{
		// Compares by identity and removes every copy; returns true if at least one was removed.
		return itemsToClick.removeIf(i -> i == item);
	}

	public void setTimeByStep(int timeByStep)
	{
		this.timeByStep = timeByStep;
	}

	public void setTimeToClick(int timeToClick)
	{
		this.timeToClick = timeToClick;
	}

	public void setParticle(class_2396<?> particle)
	{
		this.particle = particle;
	}

	public void setCooldownMessage(String cooldownMessage)
	{
		this.cooldownMessage = cooldownMessage;
	}

	public void setCountdownPrefix(String countdownPrefix)
	{
		this.countdownPrefix = countdownPrefix;
	}

	public void setCooldownMessageLocation(CooldownMessageLocation cooldownMessageLocation)
	{
		this.cooldownMessageLocation = cooldownMessageLocation;
	}

	public FarmingClickBlock addBlockToTransition(class_2248 block)
	{
		transitionBlocks.add(block);
		return this;
	}

	public boolean removeTransitionBlock(int index)
	{
		if (index < 0 || index >= transitionBlocks.size())
			return false;

		transitionBlocks.remove(index);
		return true;
	}

	/**
	 * Quantity and chance are stored as given, without checks; returns this for chaining.
	 */
	public FarmingClickBlock addLoot(class_1792 item, int quantity, float chance)
	{
		loot.add(new LootEntry(item, quantity, chance));
		return this;
	}

	public boolean removeLoot(class_1792 item)
	{
		// Removes every entry for that item, whatever its quantity or chance.
		return loot.removeIf(le -> le.getItem() == item);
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

	public List<LootEntry> getLoot()
	{
		// Live list, so changes made through it change the config.
		return loot;
	}

	public List<class_1792> getItemsToClick()
	{
		return itemsToClick;
	}

	public int getTimeByStep()
	{
		return timeByStep;
	}

	public int getTimeToClick()
	{
		return timeToClick;
	}

	public class_2396<?> getParticle()
	{
		return particle;
	}

	public String getCooldownMessage()
	{
		return cooldownMessage;
	}

	/**
	 * Retourne la clé du préfixe du compteur de maintien, ou la clé par défaut
	 * si null.
	 */
	public String getCountdownPrefix()
	{
		return countdownPrefix != null ? countdownPrefix : DEFAULT_COUNTDOWN_PREFIX;
	}

	public CooldownMessageLocation getCooldownMessageLocation()
	{
		return cooldownMessageLocation != null ? cooldownMessageLocation : CooldownMessageLocation.OVERLAY;
	}
}
