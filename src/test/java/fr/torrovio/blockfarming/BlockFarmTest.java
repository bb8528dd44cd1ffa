/*
 * Exercises the /blockfarm command and break farming through a Game on a fresh temporary world per
 * test: defining, editing, listing and deleting farms, refusing bad input, and what a break drops
 * and places over time. defineStone builds a Stone farm that drops cobblestone, turns to bedrock
 * and comes back after one step, then places stone at 0 64 0. Tests check printed text fragments
 * and the block at that position.
 */
package fr.torrovio.blockfarming;

import static fr.torrovio.blockfarming.Game.assertHides;
import static fr.torrovio.blockfarming.Game.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockFarmTest {
    @TempDir
    Path world;
    Game game;

    @BeforeEach
    void start() {
        game = new Game(world);
    }

    @AfterEach
    void stop() {
        game.close();
    }

    /**
     * Extra settings are played before finish so they land in the same editing session.
     */
    private String defineStone(String... settings) {
        game.play("/blockfarm create minecraft:stone", "/blockfarm set dropItem minecraft:cobblestone",
                "/blockfarm add transitionBlock minecraft:bedrock", "/blockfarm set timeByStep 1");
        game.play(settings);
        return game.play("/blockfarm finish", "setblock 0 64 0 minecraft:stone");
    }

    @Test
    void loadsTheModThroughItsEntrypoints() {
        // everything covers all output since Game was first loaded, so the init line is found
        // whichever test ran before.
        assertShows(Game.everything(), "Block Farming Initialize");
    }

    @Test
    void definesABreakFarm() {
        assertShows(defineStone(), "Farming block of Stone created.");
        assertShows(game.play("/blockfarm list"), "Farming blocks (1):", "- Stone, 1 transition block(s)");
    }

    @Test
    void editsDeletesAndListsBreakFarms() {
        defineStone();
        // Editing keeps the existing transition and adds a second, so the list shows 2.
        assertShows(game.play("/blockfarm edit minecraft:stone", "/blockfarm add transitionBlock minecraft:cobblestone",
                "/blockfarm finish", "/blockfarm list"), "Farming block of Stone updated.", "Farming blocks (1):",
                "- Stone, 2 transition block(s)");
        // After the delete, edit finds no farm for Stone.
        assertShows(game.play("/blockfarm delete minecraft:stone", "/blockfarm list", "/blockfarm edit minecraft:stone"),
                "Farming block of Stone deleted.", "No farming blocks.", "No farming block for Stone.");
    }

    @Test
    void breakingDropsAndRegeneratesThroughTheTransitions() {
        defineStone("/blockfarm set particle minecraft:flame", "/blockfarm add itemToBreak minecraft:wooden_pickaxe");
        // In adventure with the listed pickaxe, the break prints a world event, one cobblestone
        // and ten flame particles at the block centre, then leaves bedrock.
        String out = game.play("gamemode adventure", "hold minecraft:wooden_pickaxe", "break 0 64 0");
        assertShows(out, "World event 2001 at 0 64 0", "Dropped 1 Cobblestone at 0.5 64.5 0.5",
                "Particle minecraft:flame x10 at 0.5 64.5 0.5");
        assertEquals("minecraft:bedrock", game.block(0, 64, 0));
        // timeByStep 1 is 20 ticks: after 19 the bedrock is still there, and on the 20th the stone
        // is back.
        game.play("tick 19");
        assertEquals("minecraft:bedrock", game.block(0, 64, 0));
        game.play("tick");
        assertEquals("minecraft:stone", game.block(0, 64, 0));
    }

    @Test
    void refusesTheWrongToolAndABlockInTransition() {
        defineStone("/blockfarm add itemToBreak minecraft:wooden_pickaxe");
        // Holding a stick, the break is refused with a message and the stone stays.
        assertShows(game.play("hold minecraft:stick", "break 0 64 0"), "[Action bar] You need another tool to break this block.");
        assertEquals("minecraft:stone", game.block(0, 64, 0));
        game.play("hold minecraft:wooden_pickaxe", "break 0 64 0");
        // The pickaxe break turned the stone to bedrock; breaking again while it regenerates is
        // refused and the bedrock stays.
        assertShows(game.play("break 0 64 0"), "[Action bar] This block is regenerating.");
        assertEquals("minecraft:bedrock", game.block(0, 64, 0));
    }

    @Test
    void creativeKeepsTheVanillaRulesAndSurvivalBreaksOnlyConfiguredBlocks() {
        defineStone();
        // Creative breaks the block the vanilla way: no farm drop, and it becomes air rather than
        // bedrock.
        assertHides(game.play("gamemode creative", "break 0 64 0"), "Dropped");
        assertEquals("minecraft:air", game.block(0, 64, 0));
        // Dirt has no farm, so it survives the break in adventure and in survival, where survival
        // also prints a refusal.
        game.play("setblock 1 64 0 minecraft:dirt", "gamemode adventure", "break 1 64 0");
        assertEquals("minecraft:dirt", game.block(1, 64, 0));
        assertShows(game.play("gamemode survival", "break 1 64 0"), "[Action bar] You can't break this block.");
        assertEquals("minecraft:dirt", game.block(1, 64, 0));
    }

    @Test
    void finishNeedsADropAndATransitionAndKeepsTheSession() {
        // The checks run in order, drop first and transition second; each refusal keeps the
        // session, and once finish succeeds a further set finds none in progress.
        assertShows(game.play("/blockfarm create minecraft:stone", "/blockfarm finish"), "Set a drop item first");
        assertShows(game.play("/blockfarm set dropItem minecraft:cobblestone", "/blockfarm finish"), "Add a transition block first");
        assertShows(game.play("/blockfarm add transitionBlock minecraft:bedrock", "/blockfarm finish"), "Farming block of Stone created.");
        assertShows(game.play("/blockfarm set timeByStep 2"), "No farming block in progress");
    }

    @Test
    void refusesBadIndexesItemsAndArguments() {
        // Index 1 is past the single transition, the stick was never a tool, 0 is below the
        // minimum of 1 for timeByStep and the unknown subcommand fails to parse; removing index 0
        // works, leaving finish to fail for the missing drop.
        String out = game.play("/blockfarm create minecraft:stone", "/blockfarm add transitionBlock minecraft:bedrock",
                "/blockfarm remove transitionBlock 1", "/blockfarm remove itemToBreak minecraft:stick",
                "/blockfarm set timeByStep 0", "/blockfarm nothing", "/blockfarm remove transitionBlock 0", "/blockfarm finish");
        assertShows(out, "No transition block at index 1.", "Stick is not one of the tools.",
                "Integer must not be less than 1, found 0", "Unknown or incomplete command", "Transition block 0 removed.",
                "Set a drop item first");
        defineStone();
        // A second create for a target that already has a farm is refused.
        assertShows(game.play("/blockfarm create minecraft:stone"), "A farming block already exists for Stone.");
    }
}
