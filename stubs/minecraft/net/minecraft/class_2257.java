// Stand-in for Minecraft's BlockStateArgumentType (class_2257): a block by id.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2257 implements ArgumentType<class_2247> {
    public static class_2257 method_9653(class_7157 registryAccess) {
        return new class_2257();
    }

    public static class_2247 method_9655(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2247.class);
    }

    @Override
    public class_2247 parse(StringReader reader) throws CommandSyntaxException {
        // Only the block id is read. The game also parses a property list and NBT after it.
        class_2960 id = class_2960.fromCommandInput(reader);
        class_2248 block = class_7923.field_41175.method_10223(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
        return new class_2247(block.method_9564());
    }
}
