// Stand-in for Minecraft's client Main: plays single-player in one process. The stand-in Fabric
// Loader loads the mod, the server starts on a world folder, one operator joins, and each line of
// standard input is one of that player's actions (listed in the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Main {
    public final MinecraftServer server;
    public final class_3218 world;
    public final class_3222 player;
    private final class_1937 clientWorld;
    private final class_1657 clientPlayer;

    public Main(Path worldDir) {
        FabricLoader.load();
        server = new MinecraftServer(worldDir);
        server.start();
        world = server.method_3847(MinecraftServer.OVERWORLD);
        clientWorld = new class_1937(world.method_27983(), world.getBlocks(), true);
        // Offline players in the game hash "OfflinePlayer:" plus the name; this hashes the bare
        // name.
        UUID uuid = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
        player = new class_3222(world, uuid);
        clientPlayer = new class_1657(uuid);
        server.join(player);
    }

    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && game.play(line); line = in.readLine()) {
            System.out.flush();
        }
        game.server.stop();
    }

    /** Plays one line of input; false once the game is to stop. */
    public boolean play(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> {
                    return false;
                }
                case "gamemode" -> player.interactionManager.setGameMode(class_1934.byName(words[1]));
                case "hold" -> {
                    // Client and server player get the same stack object here, while in the game
                    // each side has its own.
                    class_1799 stack = words.length > 1 ? new class_1799(get(class_7923.field_41178, words[1])) : class_1799.field_8037;
                    player.setMainHandStack(stack);
                    clientPlayer.setMainHandStack(stack);
                }
                case "setblock" -> world.method_8501(pos(words), get(class_7923.field_41175, words[4]).method_9564());
                case "block" -> System.out.println("Block at " + pos(words) + ": "
                        + class_7923.field_41175.method_10221(world.method_8320(pos(words)).method_26204()));
                case "break" -> breakBlock(pos(words));
                case "use" -> use(pos(words), words.length > 4 ? Integer.parseInt(words[4]) : 0);
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                default -> {
                    if (!words[0].startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                    server.getCommandManager().execute(new class_2168(player, 4), line.trim().substring(1));
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
        return true;
    }

    /** As in the game, the client checks the restriction on its own world and sends nothing when it is restricted. */
    private void breakBlock(class_2338 pos) {
        class_1934 mode = player.interactionManager.method_14257();
        if (clientPlayer.method_21701(clientWorld, pos, mode) || player.method_21701(world, pos, mode)) return;
        // Breaks at once, with no mining time, whatever the game mode, unlike survival play in the
        // game.
        player.interactionManager.method_14266(pos);
    }

    /** Right-click held for some ticks: the client sends an interact every 4 ticks while it is held. */
    private void use(class_2338 pos, int ticks) {
        interact(pos);
        for (int t = 1; t <= ticks; t++) {
            server.tick();
            if (t % 4 == 0) interact(pos);
        }
    }

    private void interact(class_2338 pos) {
        player.interactionManager.method_14262(player, world, player.method_6047(), class_1268.field_5808, new class_3965(pos));
    }

    private void tick(int ticks) {
        for (int t = 0; t < ticks; t++) server.tick();
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static <T> T get(class_2378<T> registry, String id) {
        T value = registry.method_10223(class_2960.method_12829(id));
        if (value == null) throw new IllegalArgumentException("Unknown id: " + id);
        return value;
    }
}
