package fr.torrovio.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.torrovio.api.IJsonSerializable;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values of the registered server variables, kept in one JSON file per namespace and key under the
 * world folder (data/namespace/key.json); every change is written at once.
 */
public class ServerDataStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * One parsed JSON object per file, shared by every name stored in it; filled on first use and
     * emptied only by init.
     */
    private static final Map<Path, JsonObject> files = new HashMap<>();
    private static Path root;

    /**
     * Called at server start with the world folder; values cached for another world are dropped.
     */
    public static void init(Path worldRoot) {
        root = worldRoot.resolve("data");
        files.clear();
    }

    /**
     * A mutable list of elements read back through the registered factory, or a mutable copy of the
     * default value when nothing is saved.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String namespace, String key, String name) {
        ServerVariableDefinition definition = ServerSchemaManager.get(namespace, key);
        if (definition.getType() != ServerDataType.LIST) {
            throw new IllegalArgumentException(definition.getName() + " is not a list");
        }
        // A file holds several names as members; an absent member means nothing was saved under
        // this name yet.
        JsonElement saved = file(namespace, key).get(name);
        if (saved == null) {
            // Copied so that changes to the returned list never reach the definition's default.
            return new ArrayList<>((List<T>) definition.getDefaultValue());
        }
        List<T> list = new ArrayList<>();
        for (JsonElement element : saved.getAsJsonArray()) {
            IJsonSerializable value = definition.getElementFactory().get();
            // Each saved element must be a JSON object; getAsJsonObject throws on anything else.
            value.fromJson(element.getAsJsonObject());
            list.add((T) value);
        }
        return list;
    }

    public static void setData(String namespace, String key, String name, Object value) {
        JsonArray array = new JsonArray();
        // The schema is not consulted: value must be a List of IJsonSerializable, or a
        // ClassCastException is thrown.
        for (Object element : (List<?>) value) {
            array.add(((IJsonSerializable) element).toJson());
        }
        JsonObject file = file(namespace, key);
        // The cached object changes before the write, so after an IOException later reads still
        // see the new value.
        file.add(name, array);
        try {
            Path path = path(namespace, key);
            Files.createDirectories(path.getParent());
            // Rewrites the whole file, so the other names it holds are kept; an existing file is
            // overwritten.
            Files.writeString(path, GSON.toJson(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path path(String namespace, String key) {
        if (root == null) {
            throw new IllegalStateException("ServerDataStore is used before init");
        }
        return root.resolve(namespace).resolve(key + ".json");
    }

    private static JsonObject file(String namespace, String key) {
        return files.computeIfAbsent(path(namespace, key), path -> {
            try {
                // A missing file reads as an empty object; an existing one is read only once, so
                // edits made on disk while running are not seen.
                return Files.exists(path) ? JsonParser.parseString(Files.readString(path)).getAsJsonObject() : new JsonObject();
            } catch (IOException e) {
                // computeIfAbsent records nothing when this throws, so the next call reads the
                // file again.
                throw new UncheckedIOException(e);
            }
        });
    }
}
