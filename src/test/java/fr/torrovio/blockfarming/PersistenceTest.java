/*
 * Checks what survives a server stop: farm definitions reload from the same world folder after a
 * restart, a running regeneration puts the target block back when the server stops, and older JSON
 * shapes are read into the current ones. The restart test compares the toJson output of the first
 * farm of each manager before and after, so any field left out of saving or loading shows up as a
 * mismatch.
 */
package fr.torrovio.blockfarming;

import static fr.torrovio.blockfarming.Game.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.torrovio.blockfarming.utils.FarmingBlock;
import fr.torrovio.blockfarming.utils.FarmingClickBlock;
import fr.torrovio.blockfarming.utils.FarmingClickManager;
import fr.torrovio.blockfarming.utils.FarmingManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {
    @TempDir
    Path world;

    @Test
    void definitionsComeBackAfterARestartOnTheSameWorld() {
        String saved;
        try (Game game = new Game(world)) {
            assertShows(game.play("/blockfarm list", "/blockclickfarm list"), "No farming blocks.", "No click farming blocks.");
            game.play("/blockfarm create minecraft:stone", "/blockfarm set dropItem minecraft:cobblestone",
                    "/blockfarm add transitionBlock minecraft:bedrock", "/blockfarm add itemToBreak minecraft:wooden_pickaxe",
                    "/blockfarm set particle minecraft:flame", "/blockfarm finish",
                    "/blockclickfarm create minecraft:oak_log", "/blockclickfarm set dropItem minecraft:stick 2 40",
                    "/blockclickfarm add transitionBlock minecraft:stone", "/blockclickfarm set timeToClick 3",
                    "/blockclickfarm set message Wait a little", "/blockclickfarm set cooldownMessageLocation chat",
                    "/blockclickfarm finish");
            // One string joins the first break farm and the first click farm, so a single
            // comparison covers both.
            saved = FarmingManager.getAll().get(0).toJson() + " " + FarmingClickManager.getAll().get(0).toJson();
        }
        // A new Game on the same folder has to rebuild both farms from what the first one saved.
        try (Game game = new Game(world)) {
            assertShows(game.play("/blockfarm list", "/blockclickfarm list"), "- Stone, 1 transition block(s)", "- Oak Log, 1 drop(s)");
            assertEquals(saved, FarmingManager.getAll().get(0).toJson() + " " + FarmingClickManager.getAll().get(0).toJson());
        }
    }

    @Test
    void runningRegenerationsAreResetOnStop() {
        // Not in try-with-resources because the block is read after close.
        Game game = new Game(world);
        game.play("/blockfarm create minecraft:stone", "/blockfarm set dropItem minecraft:cobblestone",
                "/blockfarm add transitionBlock minecraft:bedrock", "/blockfarm finish",
                "setblock 0 64 0 minecraft:stone", "break 0 64 0");
        assertEquals("minecraft:bedrock", game.block(0, 64, 0));
        game.close();
        // After the stop, the bedrock left by the break is back to stone.
        assertEquals("minecraft:stone", game.block(0, 64, 0));
    }

    @Test
    void oldSavesWithASingleToolOrItemAreRead() {
        FarmingBlock block = new FarmingBlock();
        // An old save with two transitions and a single itemToBreak; transitionBlock0 does not
        // come back, so the size drops from 2 to 1.
        block.fromJson(JsonParser.parseString("{\"id\": 4, \"targetBlockName\": \"minecraft:stone\", \"transitionBlocksSize\": 2,"
                + " \"transitionBlock0\": \"minecraft:nothing\", \"transitionBlock1\": \"minecraft:bedrock\","
                + " \"dropItem\": \"minecraft:coal\", \"itemToBreak\": \"minecraft:stone_pickaxe\"}").getAsJsonObject());
        // Written back, the single tool becomes the itemsToBreak list, and the missing timeByStep
        // and totalPlayerMine are written as 0.
        assertEquals("{\"id\":4,\"targetBlockName\":\"minecraft:stone\",\"transitionBlocksSize\":1,\"transitionBlock0\":\"minecraft:bedrock\","
                + "\"dropItem\":\"minecraft:coal\",\"itemsToBreak\":[\"minecraft:stone_pickaxe\"],\"timeByStep\":0,\"totalPlayerMine\":0}",
                block.toJson().toString());
        FarmingClickBlock click = new FarmingClickBlock();
        // An old click save with one itemToClick and a loot entry that has only an item.
        click.fromJson(JsonParser.parseString("{\"targetBlockName\": \"minecraft:oak_log\", \"itemToClick\": \"minecraft:wooden_axe\","
                + " \"loot\": [{\"item\": \"minecraft:stick\"}]}").getAsJsonObject());
        JsonObject json = click.toJson();
        // The tool becomes a one-element itemsToClick list, and the loot entry gains quantity 1
        // and chance 1.0.
        assertEquals("[\"minecraft:wooden_axe\"]", json.get("itemsToClick").toString());
        assertEquals("[{\"item\":\"minecraft:stick\",\"quantity\":1,\"chance\":1.0}]", json.get("loot").toString());
    }
}
