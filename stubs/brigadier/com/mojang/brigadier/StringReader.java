// Stand-in for Brigadier's StringReader (not served by any registry here).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    public int readInt() throws CommandSyntaxException { return read("integer", Integer::parseInt); }
    public float readFloat() throws CommandSyntaxException { return read("float", Float::parseFloat); }

    private <N> N read(String kind, Function<String, N> parser) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(peek()) >= 0) cursor++;
        String s = string.substring(start, cursor);
        if (s.isEmpty()) throw new CommandSyntaxException("Expected " + kind);
        try {
            return parser.apply(s);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind + " '" + s + "'");
        }
    }
}
