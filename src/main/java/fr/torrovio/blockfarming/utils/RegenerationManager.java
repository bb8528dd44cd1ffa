/*
 * Runs timed block regrowth ramps on the server. start places the first transition block at a
 * position and stores an Entry under a Key of world and position; each tick call counts every
 * entry down, steps it through the remaining transitions, then restores the target block and drops
 * the entry. The query methods read the same map, so they only report a ramp while it runs, and
 * reset ends all ramps at once. Time is counted in calls to tick, so timeByStep is measured in
 * those calls.
 */
package fr.torrovio.blockfarming.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Gère les régénérations de blocs côté serveur.
 *
 * Le bloc passe par une série de blocs de transition ;
 * une fois la rampe terminée, le bloc cible final est remis en place.
 */
public class RegenerationManager {

    /**
     * Iterators of a ConcurrentHashMap don't throw on concurrent change, so entries may be added
     * while tick or reset iterate and remove.
     */
    private static final Map<Key, Entry> active = new ConcurrentHashMap<>();

    public static void start(class_3218 world,
                             class_2338 pos,
                             class_2248 target,
                             List<class_2248> transitions,
                             int timeByStep,
                             boolean clickOrigin,
                             String cooldownMessage) {
        // Same as the full overload with the message location defaulting to OVERLAY.
        start(world, pos, target, transitions, timeByStep, clickOrigin, cooldownMessage, CooldownMessageLocation.OVERLAY);
    }

    public static void start(class_3218 world,
                             class_2338 pos,
                             class_2248 target,
                             List<class_2248> transitions,
                             int timeByStep,
                             boolean clickOrigin,
                             String cooldownMessage,
                             CooldownMessageLocation cooldownMessageLocation) {
        // With no transition there is no ramp: nothing is placed or recorded, and the block at pos
        // is left as the caller set it.
        if (transitions == null || transitions.isEmpty()) return;
        Key key = new Key(world.method_27983(), pos.method_10062());
        // La 1re transition est appliquée immédiatement.
        Entry entry = new Entry(target, new ArrayList<>(transitions), Math.max(1, timeByStep), clickOrigin, cooldownMessage, cooldownMessageLocation);
        // timeByStep is clamped to at least 1, so 0 or a negative value still waits one tick per
        // step; the transitions are copied, so later changes to the caller's list don't reach this
        // ramp. put replaces any ramp already running at this key, restarting it.
        active.put(key, entry);
        world.method_8501(pos, transitions.get(0).method_9564());
    }

    public static boolean isTransition(class_3218 world,
                                       class_2338 pos) {
        return active.containsKey(new Key(world.method_27983(), pos.method_10062()));
    }

    /** True si la transition en cours a été déclenchée par un clic. */
    public static boolean isClickTransition(class_3218 world,
                                            class_2338 pos) {
        Entry e = active.get(new Key(world.method_27983(), pos.method_10062()));
        return e != null && e.clickOrigin;
    }

    public static String getCooldownMessage(class_3218 world,
                                            class_2338 pos) {
        Entry e = active.get(new Key(world.method_27983(), pos.method_10062()));
        // Null both when no ramp runs here and when the ramp was started with a null message.
        return e == null ? null : e.cooldownMessage;
    }

    public static CooldownMessageLocation getCooldownMessageLocation(class_3218 world,
                                                                     class_2338 pos) {
        Entry e = active.get(new Key(world.method_27983(), pos.method_10062()));
        // A missing entry or a null stored location both fall back to OVERLAY, so this never
        // returns null.
        return e == null || e.cooldownMessageLocation == null
                ? CooldownMessageLocation.OVERLAY
                : e.cooldownMessageLocation;
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<Key, Entry>> it = active.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Key, Entry> e = it.next();
            Key k = e.getKey();
            Entry entry = e.getValue();

            class_3218 w = server.method_3847(k.world);
            // When the world can't be resolved the entry is skipped without counting down, so it
            // stays frozen and kept.
            if (w == null) continue;

            entry.ticksLeft--;
            // With transitions [A, B] and timeByStep 3, start places A, B follows after 3 calls
            // and the target after 3 more, so a ramp lasts transitions.size() × timeByStep calls.
            if (entry.ticksLeft <= 0) {
                int nextIdx = entry.currentIndex + 1;
                // Past the last transition the target is restored and the entry removed through
                // the iterator, which ends isTransition for this position.
                if (nextIdx >= entry.transitions.size()) {
                    // fin de rampe : remettre l'état final cible
                    w.method_8501(k.pos, entry.target.method_9564());
                    it.remove();
                } else {
                    entry.currentIndex = nextIdx;
                    // Each step restarts the full countdown.
                    entry.ticksLeft = entry.timeByStep;
                    w.method_8501(k.pos, entry.transitions.get(nextIdx).method_9564());
                }
            }
        }
    }

    /** Termine toutes les transitions en cours en remettant le bloc cible. */
    public static void reset(MinecraftServer server) {
        Iterator<Map.Entry<Key, Entry>> it = active.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Key, Entry> e = it.next();
            Key k = e.getKey();
            Entry entry = e.getValue();
            class_3218 w = server.method_3847(k.world);
            // Entries whose world can't be resolved stay in the map and their block is not
            // restored.
            if (w == null) continue;
            w.method_8501(k.pos, entry.target.method_9564());
            it.remove();
        }
    }

    /**
     * equals and hashCode cover both world and position, so a fresh Key built by any query finds
     * the entry that start stored.
     */
    private static final class Key {
        final class_5321<class_1937> world;
        final class_2338 pos;
        Key(class_5321<class_1937> world,
            class_2338 pos) {
            this.world = world; this.pos = pos;
        }
        @Override public boolean equals(Object o) {
            if (!(o instanceof Key k)) return false;
            return k.world.equals(world) && k.pos.equals(pos);
        }
        @Override public int hashCode() { return world.hashCode() * 31 + pos.hashCode(); }
    }

    private static final class Entry {
        final class_2248 target;
        final List<class_2248> transitions;
        final int timeByStep;
        final boolean clickOrigin;
        final String cooldownMessage;
        final CooldownMessageLocation cooldownMessageLocation;
        /**
         * Index in transitions of the block now placed; starts at 0 because start places
         * transitions.get(0).
         */
        int currentIndex;
        /**
         * Calls to tick left before the next step, counted down from timeByStep.
         */
        int ticksLeft;

        Entry(class_2248 target, List<class_2248> transitions, int timeByStep, boolean clickOrigin, String cooldownMessage, CooldownMessageLocation cooldownMessageLocation) {
            this.target = target;
            this.transitions = transitions;
            this.timeByStep = timeByStep;
            this.clickOrigin = clickOrigin;
            this.cooldownMessage = cooldownMessage;
            this.cooldownMessageLocation = cooldownMessageLocation;
            this.currentIndex = 0;
            this.ticksLeft = timeByStep;
        }
    }
}
