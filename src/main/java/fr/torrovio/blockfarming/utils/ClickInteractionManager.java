/*
 * Tracks, per player, a hold on a configured click block, then turns a hold that lasts long enough
 * into a harvest. handleInteract starts or refreshes a hold keyed by the player's UUID, or
 * completes at once when the config has no hold time. tick must run once per server tick: it
 * advances regeneration, then checks each hold and either drops it, shows the countdown in the
 * action bar, or calls complete. complete drops loot, spawns particles, counts the click and
 * starts regeneration. A hold stays alive only while interactions keep refreshing it within GRACE
 * ticks.
 */
package fr.torrovio.blockfarming.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public class ClickInteractionManager
{
	/**
	 * One entry per player, so interacting with a different block replaces the earlier hold and
	 * its progress; tick removes entries through the iterator.
	 */
	private static final Map<UUID, Hold> holds = new ConcurrentHashMap<>();
	/**
	 * A hold last refreshed at tick 100 survives through tick 108 and is dropped at tick 109,
	 * since 109 - 100 > 8.
	 */
	private static final int GRACE = 8;
	/**
	 * Only tick increments this; handleInteract stamps holds with its current value.
	 */
	private static long serverTick = 0;

	private static final class Hold
	{
		final int clickId;
		final class_5321<class_1937> world;
		final class_2338 pos;
		final int required;
		/**
		 * ticksHeld counts the tick passes that got past every check; lastSeen is the serverTick
		 * of the latest interaction.
		 */
		int ticksHeld;
		long lastSeen;

		Hold(int clickId, class_5321<class_1937> world, class_2338 pos, int required)
		{
			this.clickId = clickId;
			this.world = world;
			this.pos = pos;
			this.required = required;
			this.ticksHeld = 0;
			this.lastSeen = 0;
		}
	}

	/**
	 * Retourne true toujours (consomme l'action).
	 */
	public static boolean handleInteract(class_3222 player, class_3218 world, class_2338 pos, FarmingClickBlock cfg)
	{
		// Clic simple (timeToClick <= 0) : comportement instantané
		if (cfg.getTimeToClick() <= 0)
		{
			complete(player, world, pos, cfg);
			return true;
		}

		UUID uuid = player.method_5667();
		Hold h = holds.get(uuid);

		// Progress carries over only when position, config id and world all match; any difference
		// starts a fresh hold at zero.
		if (h == null
				|| !h.pos.equals(pos)
				|| h.clickId != cfg.getId()
				|| !h.world.equals(world.method_27983()))
		{
			// Nouveau maintien ou bloc différent — repart à 0
			h = new Hold(cfg.getId(), world.method_27983(), pos.method_10062(), cfg.getTimeToClick());
			holds.put(uuid, h);
		}

		// Without this refresh, tick drops the hold once more than GRACE ticks have passed.
		h.lastSeen = serverTick;
		return true;
	}

	/**
	 * Incrémente les maintiens actifs et fait progresser les regens.
	 */
	public static void tick(MinecraftServer server)
	{
		// Incremented before any comparison, so a hold stamped with the previous value is one tick
		// old on this pass.
		serverTick += 1;

		// Regeneration advances every tick, whether or not any hold exists.
		RegenerationManager.tick(server);

		Iterator<Map.Entry<UUID, Hold>> it = holds.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<UUID, Hold> e = it.next();
			Hold h = e.getValue();

			class_3222 p = server.method_3760().method_14602(e.getKey());
			// An offline player's hold is removed without clearing the action bar, since there is
			// no one to send it to.
			if (p == null) { it.remove(); continue; }

			if (serverTick - h.lastSeen > GRACE)
			{
				clearActionBar(p);
				it.remove();
				continue;
			}

			class_3218 w = server.method_3847(h.world);
			// A missing world also drops the hold silently.
			if (w == null) { it.remove(); continue; }

			FarmingClickBlock cfg = FarmingClickManager.getById(h.clickId);
			if (cfg == null)
			{
				clearActionBar(p);
				it.remove();
				continue;
			}

			// If the block was replaced, for example by a transition block after another player's
			// harvest, the hold is cancelled.
			if (w.method_8320(h.pos).method_26204() != cfg.getTargetBlock())
			{
				clearActionBar(p);
				it.remove();
				continue;
			}

			if (!hasValidItem(p, cfg))
			{
				clearActionBar(p);
				it.remove();
				continue;
			}

			h.ticksHeld++;

			// With required 40, completion happens on the 40th surviving pass; the hold is then
			// removed, so another harvest needs a new interaction.
			if (h.ticksHeld >= h.required)
			{
				complete(p, w, h.pos, cfg);
				it.remove();
			}
			else
			{
				// Remaining ticks become whole seconds, rounded up: required 50, ticksHeld 11
				// gives 39 ticks, 1.95, shown as 2.
				int remaining = (int) Math.ceil((h.required - h.ticksHeld) / 20.0);
				p.method_7353(
					class_2561.method_43471(cfg.getCountdownPrefix())
						.method_10852(class_2561.method_43469("message.blockclickfarm.countdown", remaining)),
					true
				);
			}
		}
	}

	/** Vérifie que l'outil du joueur est dans la liste des items autorisés, ou que la liste est vide (tout autorisé). */
	public static boolean hasValidItem(class_3222 player, FarmingClickBlock cfg)
	{
		// An empty list accepts any item, including an empty hand.
		if (cfg.getItemsToClick().isEmpty()) return true;
		// Compares the item type only, so the stack's size and other data are ignored.
		return cfg.getItemsToClick().contains(player.method_6047().method_7909());
	}

	/** Effectue le drop, l'effet visuel, l'incrément de stats et démarre la regen. */
	private static void complete(class_3222 player, class_3218 world, class_2338 pos, FarmingClickBlock cfg)
	{
		for (FarmingClickBlock.LootEntry le : cfg.getLoot())
		{
			// Each entry is rolled on its own against a float in [0, 1): chance 0.25 drops about
			// one time in four, 1 or more always drops, 0 never does.
			if (world.field_9229.method_43057() < le.getChance())
			{
				class_1799 drop = new class_1799(le.getItem(), le.getQuantity());
				// The drop spawns at the block's center.
				class_1542 ie = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, drop);
				ie.method_6988();
				world.method_8649(ie);
			}
		}

		// Particle types that are not also class_2394 are skipped without an effect.
		if (cfg.getParticle() instanceof class_2394 pe)
		{
			world.method_14199(pe, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 10, 0.3, 0.3, 0.3, 0.05);
		}

		// The counter changes in memory only; nothing here saves the config.
		cfg.incrementClick();

		RegenerationManager.start(
			world,
			pos,
			cfg.getTargetBlock(),
			cfg.getTransitionBlocks(),
			cfg.getTimeByStep(),
			true,
			cfg.getCooldownMessage(),
			cfg.getCooldownMessageLocation()
		);

		// Runs for instant clicks too, clearing any countdown left from an earlier hold.
		clearActionBar(player);
	}

	/** Efface le message d'action bar du joueur. */
	private static void clearActionBar(class_3222 player)
	{
		// Empty text sent to the overlay replaces the countdown message.
		player.method_7353(class_2561.method_43473(), true);
	}
}
