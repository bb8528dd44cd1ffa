// Part of the stand-in for Fabric Loader (not served by any registry here): reads each
// fabric.mod.json on the class path, loads its language files and runs its main, then its client
// entrypoints, once per process.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

public final class FabricLoader {
    private static boolean loaded;

    static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        List<JsonObject> mods = mods();
        // Language files are loaded here by mod id; in the game they come through resource
        // loading, not the loader.
        for (JsonObject mod : mods) class_2561.loadLanguage(mod.get("id").getAsString());
        for (Object entrypoint : entrypoints(mods, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints(mods, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    private static List<Object> entrypoints(List<JsonObject> mods, String type) {
        List<Object> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(type)) continue;
            // Each entry must be a plain class name. Object entries or Class::member references,
            // which Fabric Loader accepts, fail here.
            for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(type)) {
                try {
                    entrypoints.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name.getAsString(), e);
                }
            }
        }
        return entrypoints;
    }
}
