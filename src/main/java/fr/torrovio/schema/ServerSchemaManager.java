/*
 * Keeps every declared server variable in one static map, keyed by namespace and key joined with a
 * colon, and ServerDataStore looks each one up through get before reading it.
 */
package fr.torrovio.schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The server variables that mods declare at load, by namespace and key.
 */
public class ServerSchemaManager {
    private static final Map<String, ServerVariableDefinition> definitions = new HashMap<>();

    public static void register(String namespace, String key, ServerVariableDefinition definition) {
        // Registering the same namespace and key again replaces the earlier definition.
        definitions.put(namespace + ":" + key, definition);
    }

    public static ServerVariableDefinition get(String namespace, String key) {
        ServerVariableDefinition definition = definitions.get(namespace + ":" + key);
        if (definition == null) {
            throw new IllegalArgumentException("No server variable registered for " + namespace + ":" + key);
        }
        return definition;
    }
}
