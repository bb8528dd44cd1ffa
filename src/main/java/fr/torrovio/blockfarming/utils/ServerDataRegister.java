/*
 * Registers two stored list schemas under namespace block-farming: blocks, whose elements are
 * built by the FarmingBlock constructor, and click_blocks, built by FarmingClickBlock; both
 * default to an empty list.
 */
package fr.torrovio.blockfarming.utils;

import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;

import java.util.List;

public class ServerDataRegister {
    public static final String DATA_BLOCKS = "blocks";
    public static final String DATA_CLICK_BLOCKS = "click_blocks";

    public static void initialize() {
        // These key literals match DATA_BLOCKS and DATA_CLICK_BLOCKS, and FarmingManager reads and
        // writes the blocks key through DATA_BLOCKS, so both sides must change together.
        ServerSchemaManager.register("block-farming", "blocks",
                ServerVariableDefinition.builder("blocks")
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(FarmingBlock::new)
                        .defaultValue(List.of())
                        .build());

        ServerSchemaManager.register("block-farming", "click_blocks",
                ServerVariableDefinition.builder("click_blocks")
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(FarmingClickBlock::new)
                        .defaultValue(List.of())
                        .build());
    }
}
