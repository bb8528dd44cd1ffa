// Stand-in for Minecraft's MinecraftServer: one overworld saved in a world folder, its players and
// commands. It fires the Fabric API events that the real game fires through Fabric's hooks: at
// start, after each tick, when a player joins and when it stops.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = new class_5321<>(new class_2960("minecraft", "overworld"));
    private final Path worldDir;
    private final class_3218 overworld = new class_3218(OVERWORLD);
    private final class_3324 playerManager = new class_3324();
    private class_2170 commandManager;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public void start() {
        commandManager = new class_2170(new class_7157() {});
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void join(class_3222 player) {
        playerManager.add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, this);
    }

    public void tick() {
        // Only the end-of-tick event fires here; the game also fires START_SERVER_TICK before each
        // tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        // SERVER_STOPPED never fires here, unlike in the game.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath).normalize();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return OVERWORLD.equals(key) ? overworld : null;
    }
}
