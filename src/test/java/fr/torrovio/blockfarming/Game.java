package fr.torrovio.blockfarming;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/**
 * Plays the stand-in game (loader, woven mixins, server, one player) on a world folder and
 * records everything it prints.
 */
final class Game implements AutoCloseable {
    /**
     * Shared by every Game in the JVM, so play returns only the output after its own mark.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // Standard error goes to the same buffer, so it is captured and interleaved with the rest.
        PrintStream out = new PrintStream(OUT, true, StandardCharsets.UTF_8);
        System.setOut(out);
        System.setErr(out);
    }

    final Main main;

    Game(Path world) {
        main = new Main(world);
    }

    /** Plays the lines as typed by the player and returns what they printed. */
    String play(String... lines) {
        int mark = everything().length();
        for (String line : lines) main.play(line);
        return everything().substring(mark);
    }

    String block(int x, int y, int z) {
        // Keeps only the text after the last ": " of the reply, the block id.
        return play("block " + x + " " + y + " " + z).trim().replaceAll(".*: ", "");
    }

    static String everything() {
        return OUT.toString(StandardCharsets.UTF_8);
    }

    static void assertShows(String output, String... expected) {
        for (String text : expected) assertTrue(output.contains(text), "expected <" + text + "> in:\n" + output);
    }

    static void assertHides(String output, String... unexpected) {
        for (String text : unexpected) assertFalse(output.contains(text), "unexpected <" + text + "> in:\n" + output);
    }

    @Override
    public void close() {
        // PersistenceTest still reads blocks after this, so stopping the server must leave the
        // game queryable.
        main.server.stop();
    }
}
