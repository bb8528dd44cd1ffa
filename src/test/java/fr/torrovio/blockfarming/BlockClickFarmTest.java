/*
 * Drives the /blockclickfarm command and right-click harvesting through a Game on a fresh
 * temporary world per test, checking printed text fragments and the block left at a position.
 * Tests start from defineOakLog or their own command lines, then play uses and ticks, so the
 * expected strings must stay in step with the mod's messages. Game.play returns only what its own
 * lines printed, so earlier output never satisfies a later assertion.
 */
package fr.torrovio.blockfarming;

import static fr.torrovio.blockfarming.Game.assertHides;
import static fr.torrovio.blockfarming.Game.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockClickFarmTest {
    @TempDir
    Path world;
    Game game;

    /**
     * Each test gets a new Game on its own empty world folder, and stop closes it, so nothing
     * saved by one test is in another's folder.
     */
    @BeforeEach
    void start() {
        game = new Game(world);
    }

    @AfterEach
    void stop() {
        game.close();
    }

    /**
     * Builds an Oak Log farm that always drops two sticks (100 is read as chance 1.0), turns to
     * stone and regenerates after timeByStep 5, plays the extra settings before finish so they
     * land in the same session, then places the log at 1 64 0.
     */
    private String defineOakLog(String... settings) {
        game.play("/blockclickfarm create minecraft:oak_log", "/blockclickfarm set dropItem minecraft:stick 2 100",
                "/blockclickfarm add transitionBlock minecraft:stone", "/blockclickfarm set timeByStep 5");
        game.play(settings);
        return game.play("/blockclickfarm finish", "setblock 1 64 0 minecraft:oak_log");
    }

    @Test
    void definesEditsDeletesAndListsClickFarms() {
        assertShows(defineOakLog(), "Click farming block of Oak Log created.");
        assertShows(game.play("/blockclickfarm list"), "Click farming blocks (1):", "- Oak Log, 1 drop(s)");
        assertShows(game.play("/blockclickfarm edit minecraft:oak_log", "/blockclickfarm set dropItem minecraft:diamond 1 0.3",
                "/blockclickfarm finish", "/blockclickfarm list"), "Drop added: Diamond x1, chance 0.3.",
                "Click farming block of Oak Log updated.", "- Oak Log, 2 drop(s)");
        assertShows(game.play("/blockclickfarm delete minecraft:oak_log", "/blockclickfarm list"),
                "Click farming block of Oak Log deleted.", "No click farming blocks.");
    }

    @Test
    void aProbabilityAboveOneIsAPercentage() {
        // 50 is read as a percentage and prints 0.5, while 150 prints 1.0 rather than 1.5.
        assertShows(game.play("/blockclickfarm create minecraft:oak_log", "/blockclickfarm set dropItem minecraft:stick 1 50",
                "/blockclickfarm set dropItem minecraft:stick 1 150"), "Stick x1, chance 0.5.", "Stick x1, chance 1.0.");
    }

    @Test
    void finishNeedsADropAndATransitionAndKeepsTheSession() {
        // Index 3 is past the single transition block, and finish is refused without a drop; the
        // session stays open, so the next lines keep editing it.
        assertShows(game.play("/blockclickfarm create minecraft:oak_log", "/blockclickfarm add transitionBlock minecraft:stone",
                "/blockclickfarm remove transitionBlock 3", "/blockclickfarm finish"), "No transition block at index 3.", "Add a drop first");
        // Removing the only drop twice gives the not-found message the second time; with the drop
        // back but the transition removed, finish now asks for a transition.
        assertShows(game.play("/blockclickfarm set dropItem minecraft:stick 1 1", "/blockclickfarm remove dropItem minecraft:stick",
                "/blockclickfarm remove dropItem minecraft:stick", "/blockclickfarm remove transitionBlock 0",
                "/blockclickfarm set dropItem minecraft:stick 1 1", "/blockclickfarm finish"),
                "Drops of Stick removed.", "Stick is not one of the drops.", "Add a transition block first");
        // The first finish closes the session, so the second finds nothing in progress.
        assertShows(game.play("/blockclickfarm add transitionBlock minecraft:stone", "/blockclickfarm finish",
                "/blockclickfarm finish"), "Click farming block of Oak Log created.", "No click farming block in progress");
    }

    @Test
    void anInstantUseRollsTheLootAndStartsTheCooldown() {
        defineOakLog("/blockclickfarm set dropItem minecraft:diamond 1 0", "/blockclickfarm set particle minecraft:heart");
        String out = game.play("use 1 64 0");
        // The sticks at chance 1.0 drop at the block centre with ten heart particles, while the
        // diamond at chance 0 must not appear.
        assertShows(out, "Dropped 2 Stick at 1.5 64.5 0.5", "Particle minecraft:heart x10");
        assertHides(out, "Diamond");
        assertEquals("minecraft:stone", game.block(1, 64, 0));
        // The block is now stone, so a second use only gets the cooldown message.
        assertShows(game.play("use 1 64 0"), "[Action bar] This block is regenerating, come back later.");
        // With timeByStep 5 the log is back within 100 ticks, matching the 20 ticks per step that
        // BlockFarmTest pins down.
        game.play("tick 100");
        assertEquals("minecraft:oak_log", game.block(1, 64, 0));
    }

    @Test
    void aHeldUseCountsDownThenDrops() {
        defineOakLog("/blockclickfarm set timeToClick 2");
        // With timeToClick 2 the countdown shows 2s and 1s over the 39 held ticks, and the drop
        // only comes on the next tick.
        String out = game.play("use 1 64 0 39");
        assertShows(out, "[Action bar] Harvesting: 2s left", "[Action bar] Harvesting: 1s left");
        assertHides(out, "Dropped");
        out = game.play("tick");
        assertShows(out, "Dropped 2 Stick");
        assertEquals("minecraft:stone", game.block(1, 64, 0));
    }

    @Test
    void aHoldIsDroppedWhenTheInteractsStop() {
        defineOakLog("/blockclickfarm set timeToClick 1");
        // One use and then 30 ticks, more than the 20 that timeToClick 1 would take, still gives
        // no drop because no further interacts arrive.
        assertHides(game.play("use 1 64 0", "tick 30"), "Dropped");
        assertEquals("minecraft:oak_log", game.block(1, 64, 0));
    }

    @Test
    void theCustomCooldownMessageGoesWhereItIsSet() {
        defineOakLog("/blockclickfarm set message Wait a little", "/blockclickfarm set cooldownMessageLocation chat");
        // The second use hits the cooldown, and the custom text goes to chat instead of the action
        // bar.
        assertShows(game.play("use 1 64 0", "use 1 64 0"), "[Chat] Wait a little");
    }

    @Test
    void aWrongItemLeavesTheUseToVanilla() {
        defineOakLog("/blockclickfarm add itemToClick minecraft:wooden_axe");
        // With the wrong item held the mod prints nothing at all; with the listed axe the same use
        // harvests.
        assertTrue(game.play("hold minecraft:stick", "use 1 64 0").isEmpty());
        assertShows(game.play("hold minecraft:wooden_axe", "use 1 64 0"), "Dropped 2 Stick");
    }
}
