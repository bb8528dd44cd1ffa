/*
 * Checks that ClientFarmingStore mirrors the server's break farms: after creation it holds the
 * same JSON, a Game on another world leaves it empty, rejoining the first world brings the saved
 * farm back, and a delete clears it. Comparing toJson strings catches any field lost on the way to
 * the client.
 */
package fr.torrovio.blockfarming;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.torrovio.blockfarming.client.ClientFarmingStore;
import fr.torrovio.blockfarming.utils.FarmingManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncTest {
    @TempDir
    Path world;
    @TempDir
    Path otherWorld;

    @Test
    void theClientReceivesTheFarmsOnJoinAndOnEveryChange() {
        String sent;
        try (Game game = new Game(world)) {
            game.play("/blockfarm create minecraft:stone", "/blockfarm set dropItem minecraft:cobblestone",
                    "/blockfarm add transitionBlock minecraft:bedrock", "/blockfarm add transitionBlock minecraft:cobblestone",
                    "/blockfarm add itemToBreak minecraft:wooden_pickaxe", "/blockfarm set particle minecraft:flame",
                    "/blockfarm set timeByStep 3", "/blockfarm finish");
            sent = FarmingManager.getAll().get(0).toJson().toString();
            assertEquals(sent, ClientFarmingStore.getAll().get(0).toJson().toString());
        }
        // otherWorld is a second empty folder, so joining it must clear what the first world sent.
        try (Game game = new Game(otherWorld)) {
            assertTrue(ClientFarmingStore.getAll().isEmpty());
        }
        try (Game game = new Game(world)) {
            assertEquals(sent, ClientFarmingStore.getAll().get(0).toJson().toString());
            game.play("/blockfarm delete minecraft:stone");
            assertTrue(ClientFarmingStore.getAll().isEmpty());
        }
    }
}
