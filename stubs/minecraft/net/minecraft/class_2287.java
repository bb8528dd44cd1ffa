// Stand-in for Minecraft's ItemStackArgumentType (class_2287): an item by id.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2287 implements ArgumentType<class_2290> {
    public static class_2287 method_9776(class_7157 registryAccess) {
        return new class_2287();
    }

    public static <S> class_2290 method_9777(CommandContext<S> context, String name) {
        return context.getArgument(name, class_2290.class);
    }

    @Override
    public class_2290 parse(StringReader reader) throws CommandSyntaxException {
        // Only the item id is read. Extra item data after it, which the game parses, is not.
        class_2960 id = class_2960.fromCommandInput(reader);
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        return new class_2290(item);
    }
}
