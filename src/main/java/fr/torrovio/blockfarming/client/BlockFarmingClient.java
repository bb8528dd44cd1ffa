/*
 * Client entry point: each SyncFarmingBlocksS2CPayload from the server replaces
 * ClientFarmingStore's whole list with the payload's blocks.
 */
package fr.torrovio.blockfarming.client;

import fr.torrovio.blockfarming.network.SyncFarmingBlocksS2CPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class BlockFarmingClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
            SyncFarmingBlocksS2CPayload.ID,
            (payload, context) -> ClientFarmingStore.set(payload.blocks())
        );
    }
}
