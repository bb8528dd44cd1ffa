package fr.torrovio.schema;

/**
 * The kinds of server variable: a list, or one of the mod's own objects written through
 * IJsonSerializable.
 */
public enum ServerDataType {
    /**
     * ServerDataStore.getList refuses any variable whose type is not LIST.
     */
    LIST,
    CUSTOM
}
