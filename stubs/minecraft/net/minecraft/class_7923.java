// Stand-in for Minecraft's Registries (class_7923): a small set of vanilla blocks, items and
// simple particles.
package net.minecraft;

public class class_7923 {
    /**
     * An unknown id gives null here, where the game's block and item registries give air.
     */
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();
    static final class_2248 AIR = field_41175.register("air", new class_2248());
    static final class_1792 AIR_ITEM = field_41178.register("air", new class_1792("block"));

    static {
        for (String name : new String[] {"stone", "cobblestone", "bedrock", "dirt", "coal_ore", "iron_ore", "diamond_ore", "oak_log", "oak_planks"}) {
            field_41175.register(name, new class_2248());
            field_41178.register(name, new class_1792("block"));
        }
        for (String name : new String[] {"stick", "coal", "raw_iron", "diamond", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe", "wooden_axe"})
            field_41178.register(name, new class_1792("item"));
        for (String name : new String[] {"flame", "heart", "happy_villager", "smoke", "crit"})
            field_41180.register(name, new class_2400());
    }
}
