// Stand-in for Brigadier's FloatArgumentType (not served by any registry here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min;

    private FloatArgumentType(float min) { this.min = min; }
    public static FloatArgumentType floatArg(float min) { return new FloatArgumentType(min); }
    public static float getFloat(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Float.class); }

    public Float parse(StringReader reader) throws CommandSyntaxException {
        float v = reader.readFloat();
        // Leaves the cursor past the number; Brigadier resets it.
        if (v < min) throw new CommandSyntaxException("Float must not be less than " + min + ", found " + v);
        return v;
    }
}
