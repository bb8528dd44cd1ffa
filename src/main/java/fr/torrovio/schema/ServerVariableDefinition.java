/*
 * Holds one server variable declaration, filled through a Builder whose chained setters write its
 * fields and whose build copies them into final fields. ServerDataStore.getList uses getType to
 * check for LIST, getElementFactory to make each element it reads back and getDefaultValue when
 * nothing is saved.
 */
package fr.torrovio.schema;

import fr.torrovio.api.IJsonSerializable;

import java.util.function.Supplier;

/**
 * Declares one server variable: its name, its type, how its elements are built when read back and
 * the value it has while nothing is saved.
 */
public class ServerVariableDefinition {
    private final String name;
    private final ServerDataType type;
    private final ServerDataType elementType;
    /**
     * ServerDataStore.getList calls this once per saved element and fills each result with
     * fromJson, so it should give a new instance on every call.
     */
    private final Supplier<? extends IJsonSerializable> elementFactory;
    /**
     * For a LIST variable, getList casts this to a List and copies it, so it must be a List; a
     * null default makes that copy throw.
     */
    private final Object defaultValue;

    private ServerVariableDefinition(Builder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.elementType = builder.elementType;
        this.elementFactory = builder.elementFactory;
        this.defaultValue = builder.defaultValue;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    public ServerDataType getType() {
        return type;
    }

    public Supplier<? extends IJsonSerializable> getElementFactory() {
        return elementFactory;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Only the name is fixed when the builder is made; each setter returns the same builder so
     * calls chain, and a setter called twice keeps the last value.
     */
    public static class Builder {
        private final String name;
        private ServerDataType type;
        private ServerDataType elementType;
        private Supplier<? extends IJsonSerializable> elementFactory;
        private Object defaultValue;

        private Builder(String name) {
            this.name = name;
        }

        public Builder type(ServerDataType type) {
            this.type = type;
            return this;
        }

        public Builder elementType(ServerDataType elementType) {
            this.elementType = elementType;
            return this;
        }

        public Builder elementFactory(Supplier<? extends IJsonSerializable> elementFactory) {
            this.elementFactory = elementFactory;
            return this;
        }

        public Builder defaultValue(Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * Nothing is checked here: any setter never called leaves its field null in the
         * definition.
         */
        public ServerVariableDefinition build() {
            return new ServerVariableDefinition(this);
        }
    }
}
