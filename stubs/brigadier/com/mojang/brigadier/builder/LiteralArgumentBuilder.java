// Stand-in for Brigadier's LiteralArgumentBuilder (not served by any registry here): matches one exact word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String name) { super(name); }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    Object match(StringReader r) {
        int end = end(r.getString(), r.getCursor());
        if (!r.getString().substring(r.getCursor(), end).equals(name)) return NO;
        r.setCursor(end);
        return name;
    }
}
