/*
 * Builds the /blockclickfarm command tree, which defines click-farming blocks through a per-player
 * editing session. create and edit each put a FarmingClickBlock into ClickSessionCache under the
 * player's key; the set, add and remove subcommands change only that cached object; finish
 * validates it, adds it to or replaces it in FarmingClickManager, then clears the session. delete
 * and list work on FarmingClickManager directly, with no session. Handlers return 1 on success and
 * 0 after sending an error, and all feedback goes through translation keys.
 */
package fr.torrovio.blockfarming.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.blockfarming.utils.ClickSessionCache;
import fr.torrovio.blockfarming.utils.CooldownMessageLocation;
import fr.torrovio.blockfarming.utils.FarmingClickBlock;
import fr.torrovio.blockfarming.utils.FarmingClickManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2223;
import net.minecraft.class_2247;
import net.minecraft.class_2248;
import net.minecraft.class_2257;
import net.minecraft.class_2287;
import net.minecraft.class_2290;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

public class BlockClickFarmCommand {

    /**
     * Registers the whole tree in one call, and the single requires predicate on the root covers
     * every subcommand. Brigadier enforces argument floors before any handler runs: quantity at
     * least 1, prob at least 0, timeToClick seconds at least 0, timeByStep seconds at least 1 and
     * transition index at least 0, with no upper bounds. message and countdownPrefix use greedy
     * strings, so the text takes the rest of the line, spaces included. cooldownMessageLocation
     * uses two literals that each pass a fixed enum constant, so no text is parsed.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 access) {
        // Les commandes 'set', 'add' et 'remove' opèrent sur la session active du joueur.
        // Elles nécessitent d'avoir d'abord /blockclickfarm create ou edit.
        // 'finish' sauvegarde la session dans FarmingClickManager.
        dispatcher.register(
            class_2170.method_9247("blockclickfarm")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("targetBlock", class_2257.method_9653(access))
                        .executes(BlockClickFarmCommand::create)))
                .then(class_2170.method_9247("edit")
                    .then(class_2170.method_9244("block", class_2257.method_9653(access))
                        .executes(BlockClickFarmCommand::edit)))
                .then(class_2170.method_9247("delete")
                    .then(class_2170.method_9244("block", class_2257.method_9653(access))
                        .executes(BlockClickFarmCommand::delete)))
                .then(class_2170.method_9247("list")
                    .executes(BlockClickFarmCommand::list))
                .then(class_2170.method_9247("set")
                    .then(class_2170.method_9247("dropItem")
                        .then(class_2170.method_9244("item", class_2287.method_9776(access))
                            .then(class_2170.method_9244("quantity", IntegerArgumentType.integer(1))
                                .then(class_2170.method_9244("prob", FloatArgumentType.floatArg(0))
                                    .executes(BlockClickFarmCommand::addDropItem)))))
                    .then(class_2170.method_9247("timeToClick")
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                            .executes(BlockClickFarmCommand::setTimeToClick)))
                    .then(class_2170.method_9247("timeByStep")
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1))
                            .executes(BlockClickFarmCommand::setTimeByStep)))
                    .then(class_2170.method_9247("particle")
                        .then(class_2170.method_9244("particle", class_2223.method_9417(access))
                            .executes(BlockClickFarmCommand::setParticle)))
                    .then(class_2170.method_9247("message")
                        .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                            .executes(BlockClickFarmCommand::setMessage)))
                    .then(class_2170.method_9247("countdownPrefix")
                        .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                            .executes(BlockClickFarmCommand::setCountdownPrefix)))
                    .then(class_2170.method_9247("cooldownMessageLocation")
                        .then(class_2170.method_9247("chat")
                            .executes(ctx -> setCooldownMessageLocation(ctx, CooldownMessageLocation.CHAT)))
                        .then(class_2170.method_9247("overlay")
                            .executes(ctx -> setCooldownMessageLocation(ctx, CooldownMessageLocation.OVERLAY)))))
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9247("transitionBlock")
                        .then(class_2170.method_9244("block", class_2257.method_9653(access))
                            .executes(BlockClickFarmCommand::addTransitionBlock)))
                    .then(class_2170.method_9247("itemToClick")
                        .then(class_2170.method_9244("item", class_2287.method_9776(access))
                            .executes(BlockClickFarmCommand::addItemToClick))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9247("transitionBlock")
                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                            .executes(BlockClickFarmCommand::removeTransitionBlock)))
                    .then(class_2170.method_9247("dropItem")
                        .then(class_2170.method_9244("item", class_2287.method_9776(access))
                            .executes(BlockClickFarmCommand::removeDropItem)))
                    .then(class_2170.method_9247("itemToClick")
                        .then(class_2170.method_9244("item", class_2287.method_9776(access))
                            .executes(BlockClickFarmCommand::removeItemToClick))))
                .then(class_2170.method_9247("finish")
                    .executes(BlockClickFarmCommand::finish))
        );
    }

    /**
     * Starts a session only for a block that is not yet registered. If FarmingClickManager already
     * has an entry for the target, it reports already_exists, returns 0 and makes no change to the
     * session cache.
     */
    private static int create(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        class_2247 blockArg = class_2257.method_9655(ctx, "targetBlock");
        class_2248 target = blockArg.method_9494().method_26204();

        if (FarmingClickManager.getByTargetBlock(target) != null) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.create.already_exists",
                class_2561.method_43471(target.method_9539())));
            return 0;
        }

        // Créer un nouvel id (server-side uniquement)
        int id = FarmingClickManager.nextId();
        FarmingClickBlock fb = new FarmingClickBlock(id, target);
        ClickSessionCache.set(player.method_5667(), fb);

        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.create.success", class_2561.method_43471(target.method_9539())), false);
        return 1;
    }

    /**
     * Opens a session on an existing entry; unlike create, it needs the target to be registered
     * and reports not_found otherwise.
     */
    private static int edit(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        class_2248 target = class_2257.method_9655(ctx, "block").method_9494().method_26204();
        FarmingClickBlock existing = FarmingClickManager.getByTargetBlock(target);

        if (existing == null) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.edit.not_found",
                class_2561.method_43471(target.method_9539())));
            return 0;
        }

        // Copie profonde via JSON pour éviter de modifier l'original avant finish
        FarmingClickBlock copy = new FarmingClickBlock();
        // Whether finish replaces or adds depends on the id this copy ends up with, which finish
        // looks up through getById.
        copy.fromJson(existing.toJson());
        ClickSessionCache.set(player.method_5667(), copy);

        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.edit.success", class_2561.method_43471(target.method_9539())), false);
        return 1;
    }

    /**
     * Removes the registered entry straight from FarmingClickManager. It needs no session and does
     * not touch any session that already holds a copy of that block.
     */
    private static int delete(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2248 target = class_2257.method_9655(ctx, "block").method_9494().method_26204();
        FarmingClickBlock existing = FarmingClickManager.getByTargetBlock(target);

        if (existing == null) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.delete.not_found",
                class_2561.method_43471(target.method_9539())));
            return 0;
        }

        FarmingClickManager.remove(existing);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.delete.success", class_2561.method_43471(target.method_9539())), false);
        return 1;
    }

    /**
     * An empty registry is reported as information with result 1, not as an error. Otherwise a
     * header carrying the count is followed by one message per entry, each giving the target block
     * and its number of loot entries.
     */
    private static int list(CommandContext<class_2168> ctx) {
        if (FarmingClickManager.getAll().isEmpty()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43471("command.blockclickfarm.list.empty"), false);
            return 1;
        }
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.list.header", FarmingClickManager.getAll().size()), false);
        for (FarmingClickBlock fb : FarmingClickManager.getAll()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43469("command.blockclickfarm.list.entry",
                    class_2561.method_43471(fb.getTargetBlock().method_9539()),
                    fb.getLoot().size()), false);
        }
        return 1;
    }

    // --- Commandes de session ---

    private static FarmingClickBlock requireSession(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Shared guard for every session subcommand: when the player has no open session it sends
        // no_session and returns null, and each caller then returns 0 without changing anything.
        class_3222 player = ctx.getSource().method_9207();
        FarmingClickBlock fb = ClickSessionCache.get(player.method_5667());
        if (fb == null) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockclickfarm.no_session"));
            return null;
        }
        return fb;
    }

    /**
     * Adds one loot entry to the session, accepting the probability either as a fraction or as a
     * percentage.
     */
    private static int addDropItem(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2290 itemArg = class_2287.method_9777(ctx, "item");
        int quantity = IntegerArgumentType.getInteger(ctx, "quantity");
        float prob = FloatArgumentType.getFloat(ctx, "prob");
        // Values above 1 are read as percentages: 50 becomes 0.5, while 0.3 is kept as is. Exactly
        // 1 is not above 1, so it stays 1, a certain drop, not 1 percent.
        if (prob > 1.0f) prob = prob / 100.0f;
        // A percentage above 100 still exceeds 1 after the division and is capped; for example,
        // 150 becomes 1.5, then 1.
        if (prob > 1.0f) prob = 1.0f;
        if (prob < 0.0f) prob = 0.0f;
        // Lambdas can capture only effectively final locals, and prob has been reassigned, so its
        // final value is copied here for the feedback message.
        float finalProb = prob;
        fb.addLoot(itemArg.method_9785(), quantity, finalProb);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.dropItem", class_2561.method_43471(itemArg.method_9785().method_7876()), quantity, finalProb), false);
        return 1;
    }

    /**
     * Removal goes by item. fb.removeLoot reports whether anything matched, and a miss gives
     * not_found with result 0.
     */
    private static int removeDropItem(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2290 itemArg = class_2287.method_9777(ctx, "item");
        if (!fb.removeLoot(itemArg.method_9785())) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.remove.dropItem.not_found",
                class_2561.method_43471(itemArg.method_9785().method_7876())));
            return 0;
        }
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.remove.dropItem", class_2561.method_43471(itemArg.method_9785().method_7876())), false);
        return 1;
    }

    /**
     * Adds one item to the session's items to click with; any duplicate handling is left to
     * fb.addItemToClick.
     */
    private static int addItemToClick(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2290 itemArg = class_2287.method_9777(ctx, "item");
        fb.addItemToClick(itemArg.method_9785());
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.add.itemToClick", class_2561.method_43471(itemArg.method_9785().method_7876())), false);
        return 1;
    }

    /**
     * Mirrors removeDropItem: fb.removeItemToClick reports whether the item was present, and a
     * miss yields not_found and 0.
     */
    private static int removeItemToClick(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2290 itemArg = class_2287.method_9777(ctx, "item");
        if (!fb.removeItemToClick(itemArg.method_9785())) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.remove.itemToClick.not_found",
                class_2561.method_43471(itemArg.method_9785().method_7876())));
            return 0;
        }
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.remove.itemToClick", class_2561.method_43471(itemArg.method_9785().method_7876())), false);
        return 1;
    }

    /**
     * Seconds are multiplied by 20, the Minecraft tick rate, before being stored: 5 becomes 100
     * and 0 stays 0. The feedback echoes the seconds as typed, not the stored value.
     */
    private static int setTimeToClick(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
        fb.setTimeToClick(seconds * 20);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.timeToClick", seconds), false);
        return 1;
    }

    /**
     * Same conversion as timeToClick, but the argument floor is 1, so the stored value is at least
     * 20; 3 seconds become 60.
     */
    private static int setTimeByStep(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
        fb.setTimeByStep(seconds * 20);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.timeByStep", seconds), false);
        return 1;
    }

    /**
     * Only the value from particle.method_10295() is stored, and the feedback turns that same
     * value into its identifier through class_7923.field_41180.
     */
    private static int setParticle(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2394 particle = class_2223.method_9421(ctx, "particle");
        fb.setParticle(particle.method_10295());
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.particle",
                class_7923.field_41180.method_10221(particle.method_10295()).toString()), false);
        return 1;
    }

    /**
     * Stores the greedy text as given as the cooldown message; this handler does no formatting or
     * placeholder work.
     */
    private static int setMessage(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        String text = StringArgumentType.getString(ctx, "text");
        fb.setCooldownMessage(text);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.message", text), false);
        return 1;
    }

    /**
     * Like setMessage, it stores the greedy text as given, here as the countdown prefix.
     */
    private static int setCountdownPrefix(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        String text = StringArgumentType.getString(ctx, "text");
        fb.setCountdownPrefix(text);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.countdownPrefix", text), false);
        return 1;
    }

    /**
     * Reached from the two literal branches, each with a fixed constant. The feedback shows
     * location.getDisplayName() rather than the enum constant's name.
     */
    private static int setCooldownMessageLocation(CommandContext<class_2168> ctx, CooldownMessageLocation location) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        fb.setCooldownMessageLocation(location);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.set.cooldownMessageLocation", location.getDisplayName()), false);
        return 1;
    }

    /**
     * Each call adds one block through addBlockToTransition, while removal later goes by index,
     * not by block.
     */
    private static int addTransitionBlock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        class_2247 blockArg = class_2257.method_9655(ctx, "block");
        class_2248 block = blockArg.method_9494().method_26204();
        fb.addBlockToTransition(block);
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.add.transitionBlock", class_2561.method_43471(block.method_9539())), false);
        return 1;
    }

    /**
     * Removes by position. fb.removeTransitionBlock decides whether the index is valid, and a
     * refusal sends the invalid message with that index and returns 0.
     */
    private static int removeTransitionBlock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;
        int index = IntegerArgumentType.getInteger(ctx, "index");
        if (!fb.removeTransitionBlock(index)) {
            ctx.getSource().method_9213(class_2561.method_43469("command.blockclickfarm.remove.transitionBlock.invalid", index));
            return 0;
        }
        ctx.getSource().method_9226(() ->
            class_2561.method_43469("command.blockclickfarm.remove.transitionBlock", index), false);
        return 1;
    }

    /**
     * Saves the session only when it has at least one loot entry and at least one transition
     * block. A failed check sends its own error, returns 0 and leaves the session open for more
     * changes.
     */
    private static int finish(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Fetched before requireSession because the player is needed at the end to clear the
        // session.
        class_3222 player = ctx.getSource().method_9207();
        FarmingClickBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        if (fb.getLoot().isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockclickfarm.finish.no_drop"));
            return 0;
        }
        if (fb.getTransitionBlocks().isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockclickfarm.finish.no_transition"));
            return 0;
        }

        // If a registered entry already has this session's id, the session replaces it; otherwise
        // it is added as new. The result is computed once and reused to pick the feedback key.
        boolean isUpdate = FarmingClickManager.getById(fb.getId()) != null;

        if (isUpdate) {
            FarmingClickManager.replace(fb);
        } else {
            FarmingClickManager.add(fb);
        }
        // The session is cleared only after a successful save, so a later set, add or remove needs
        // a new create or edit, or it gets no_session.
        ClickSessionCache.clear(player.method_5667());

        ctx.getSource().method_9226(() ->
            class_2561.method_43469(isUpdate ? "command.blockclickfarm.finish.updated" : "command.blockclickfarm.finish.success",
                class_2561.method_43471(fb.getTargetBlock().method_9539())), false);
        return 1;
    }
}
