package fr.torrovio.api;

import com.google.gson.JsonObject;

/**
 * A value that the server data store writes as a JSON object and reads back into a fresh instance.
 */
public interface IJsonSerializable {
    JsonObject toJson();

    /**
     * getList calls this once per saved element, on an instance the registered factory has just
     * built.
     */
    void fromJson(JsonObject json);
}
