/*
 * Wires the mod into the Fabric server lifecycle: it sets up server data registration, registers
 * the sync payload type, and hooks server start, player join, the end of every server tick, server
 * stopping and command registration. On start the server reference is published and
 * ServerDataStore is initialised from the server before FarmingManager and FarmingClickManager
 * load. On stopping, RegenerationManager is reset and both managers save before the reference is
 * cleared. Each joining player receives the current FarmingManager entries as a
 * SyncFarmingBlocksS2CPayload.
 */
package fr.torrovio.blockfarming;

import fr.torrovio.blockfarming.command.BlockClickFarmCommand;
import fr.torrovio.blockfarming.command.BlockFarmCommand;
import fr.torrovio.blockfarming.network.SyncFarmingBlocksS2CPayload;
import fr.torrovio.blockfarming.utils.ClickInteractionManager;
import fr.torrovio.blockfarming.utils.FarmingClickManager;
import fr.torrovio.blockfarming.utils.FarmingManager;
import fr.torrovio.blockfarming.utils.RegenerationManager;
import fr.torrovio.blockfarming.utils.ServerDataRegister;
import fr.torrovio.store.ServerDataStore;

import java.util.ArrayList;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlockFarming implements ModInitializer {
    public static final String MOD_ID = "block-farming";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Référence au serveur actif, null tant qu'il n'est pas démarré ou après son arrêt.
    public static volatile MinecraftServer SERVER = null;

    @Override
    public void onInitialize() {
        // Called directly during mod initialisation, ahead of every callback registered below.
        ServerDataRegister.initialize();

        // The payload type must be registered with Fabric before ServerPlayNetworking.send can
        // send it from the join handler.
        PayloadTypeRegistry.playS2C().register(
            SyncFarmingBlocksS2CPayload.ID,
            SyncFarmingBlocksS2CPayload.CODEC
        );

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            SERVER = server;
            // The store is initialised in the same callback and before both loads, so on every
            // start the managers load after it.
            ServerDataStore.init(server.method_27050(class_5218.field_24188));
            FarmingManager.load();
            FarmingClickManager.load();
        });

        // A fresh ArrayList is sent, so the payload holds its own snapshot of
        // FarmingManager.getAll() at join time; this handler pushes no later changes.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            ServerPlayNetworking.send(
                handler.method_32311(),
                new SyncFarmingBlocksS2CPayload(new ArrayList<>(FarmingManager.getAll()))
            )
        );

        ServerTickEvents.END_SERVER_TICK.register(ClickInteractionManager::tick);

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            RegenerationManager.reset(server);
            FarmingManager.save();
            FarmingClickManager.save();
            // Cleared last, after the saves, so SERVER stays set while the stopping steps run.
            SERVER = null;
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> {
            BlockFarmCommand.register(dispatcher, access);
            BlockClickFarmCommand.register(dispatcher, access);
        });

        LOGGER.info("Block Farming Initialize");
    }
}
