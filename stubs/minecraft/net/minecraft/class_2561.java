// Stand-in for Minecraft's Text (class_2561): literal, translatable and empty texts with appended
// siblings, rendered in English through the assets/<namespace>/lang/en_us.json files; a key with
// no entry renders as itself, as in the game.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    static {
        loadLanguage("minecraft");
    }

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static void loadLanguage(String namespace) {
        try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder();
        if (key == null) {
            out.append(literal);
        } else {
            Object[] rendered = new Object[args.length];
            for (int i = 0; i < args.length; i++)
                rendered[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
            String format = LANGUAGE.get(key);
            // String.format here accepts any specifier, while the game's translatable text
            // substitutes only %s, %n$s and %% and shows the raw format on any other.
            out.append(format == null ? key : String.format(format, rendered));
        }
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}
