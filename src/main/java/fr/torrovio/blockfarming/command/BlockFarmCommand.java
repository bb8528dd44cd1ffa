/*
 * Registers the /blockfarm command tree and implements a per-player editing workflow for
 * farming-block definitions. create or edit puts a FarmingBlock draft into SessionCache under the
 * player's UUID, and the set/add/remove sub-commands change only that draft. finish validates the
 * draft and commits it to FarmingManager. delete and list act on FarmingManager directly and need
 * no session. Each handler returns 1 on success and 0 on a reported failure, which becomes the
 * Brigadier result count.
 */
package fr.torrovio.blockfarming.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.blockfarming.utils.FarmingBlock;
import fr.torrovio.blockfarming.utils.FarmingManager;
import fr.torrovio.blockfarming.utils.SessionCache;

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

public class BlockFarmCommand {

    /**
     * Builds the command once from literal and argument nodes. Argument names such as
     * "targetBlock", "block", "item", "seconds", "index" and "particle" must match the strings the
     * handlers read back, or the lookup fails at run time.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(
            class_2170.method_9247("blockfarm")
                .requires(s -> s.method_9259(2))

                // /blockfarm create <block>
                .then(class_2170.method_9247("create")
                    .then(class_2170.method_9244("targetBlock", class_2257.method_9653(registryAccess))
                        .executes(BlockFarmCommand::create)))

                // /blockfarm edit <block>
                .then(class_2170.method_9247("edit")
                    .then(class_2170.method_9244("block", class_2257.method_9653(registryAccess))
                        .executes(BlockFarmCommand::edit)))

                // /blockfarm delete <block>
                .then(class_2170.method_9247("delete")
                    .then(class_2170.method_9244("block", class_2257.method_9653(registryAccess))
                        .executes(BlockFarmCommand::delete)))

                // /blockfarm list
                .then(class_2170.method_9247("list")
                    .executes(BlockFarmCommand::list))

                // /blockfarm set ...
                .then(class_2170.method_9247("set")
                    .then(class_2170.method_9247("dropItem")
                        .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                            .executes(BlockFarmCommand::setDropItem)))
                    .then(class_2170.method_9247("timeByStep")
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1))
                            .executes(BlockFarmCommand::setTimeByStep)))
                    .then(class_2170.method_9247("particle")
                        .then(class_2170.method_9244("particle", class_2223.method_9417(registryAccess))
                            .executes(BlockFarmCommand::setParticle))))

                // /blockfarm add ...
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9247("transitionBlock")
                        .then(class_2170.method_9244("block", class_2257.method_9653(registryAccess))
                            .executes(BlockFarmCommand::addTransitionBlock)))
                    .then(class_2170.method_9247("itemToBreak")
                        .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                            .executes(BlockFarmCommand::addItemToBreak))))

                // /blockfarm remove ...
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9247("transitionBlock")
                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                            .executes(BlockFarmCommand::removeTransitionBlock)))
                    .then(class_2170.method_9247("itemToBreak")
                        .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                            .executes(BlockFarmCommand::removeItemToBreak))))

                // /blockfarm finish
                .then(class_2170.method_9247("finish")
                    .executes(BlockFarmCommand::finish))
        );
    }

    // ---- CREATE ----

    private static int create(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Resolving the source as a player makes create usable only by a player, because the draft
        // is keyed by that player's UUID.
        class_3222 player = ctx.getSource().method_9207();
        class_2247 blockInput = class_2257.method_9655(ctx, "targetBlock");
        class_2248 target = blockInput.method_9494().method_26204();

        // Rejects a target that already has a registered definition, so one block type cannot get
        // two definitions. The check only sees committed entries, not other players' unfinished
        // drafts.
        if (FarmingManager.getByTargetBlock(target) != null) {
            ctx.getSource().method_9213(
                class_2561.method_43469("command.blockfarm.create.already_exists", class_2561.method_43471(target.method_9539()))
            );
            return 0;
        }

        // The new id is taken now, but nothing is registered until finish. Abandoning the draft
        // therefore leaves FarmingManager unchanged.
        int id = FarmingManager.nextId();
        FarmingBlock fb = new FarmingBlock(id, target);
        // Replaces any draft the player already had, so an unfinished create or edit is silently
        // discarded.
        SessionCache.set(player.method_5667(), fb);

        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.create.success", class_2561.method_43471(target.method_9539())),
            false
        );
        return 1;
    }

    // ---- EDIT ----

    private static int edit(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        class_2247 blockInput = class_2257.method_9655(ctx, "block");
        class_2248 target = blockInput.method_9494().method_26204();

        FarmingBlock existing = FarmingManager.getByTargetBlock(target);
        if (existing == null) {
            ctx.getSource().method_9213(
                class_2561.method_43469("command.blockfarm.edit.not_found", class_2561.method_43471(target.method_9539()))
            );
            return 0;
        }

        // Deep-copies the registered entry through a JSON round trip so that set/add/remove change
        // only the draft. The live definition stays as it was until finish calls replace.
        FarmingBlock copy = new FarmingBlock();
        copy.fromJson(existing.toJson());
        SessionCache.set(player.method_5667(), copy);

        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.edit.success", class_2561.method_43471(target.method_9539())),
            false
        );
        return 1;
    }

    // ---- DELETE ----

    private static int delete(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2247 blockInput = class_2257.method_9655(ctx, "block");
        class_2248 target = blockInput.method_9494().method_26204();

        FarmingBlock existing = FarmingManager.getByTargetBlock(target);
        if (existing == null) {
            ctx.getSource().method_9213(
                class_2561.method_43469("command.blockfarm.delete.not_found", class_2561.method_43471(target.method_9539()))
            );
            return 0;
        }

        // Removes the committed definition immediately, with no session step and no confirmation.
        FarmingManager.remove(existing);
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.delete.success", class_2561.method_43471(target.method_9539())),
            false
        );
        return 1;
    }

    // ---- LIST ----

    private static int list(CommandContext<class_2168> ctx) {
        // An empty registry still counts as success (returns 1), because listing nothing is not an
        // error.
        if (FarmingManager.getAll().isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43471("command.blockfarm.list.empty"), false);
            return 1;
        }

        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.list.header", FarmingManager.getAll().size()),
            false
        );
        // Prints one line per definition with its target block and its number of transition
        // blocks. Each lambda captures its own fb, so the messages are built from the right entry.
        for (FarmingBlock fb : FarmingManager.getAll()) {
            ctx.getSource().method_9226(
                () -> class_2561.method_43469("command.blockfarm.list.entry",
                    class_2561.method_43471(fb.getTargetBlock().method_9539()),
                    fb.getTransitionBlocks().size()),
                false
            );
        }
        return 1;
    }

    // ---- HELPER ----

    private static FarmingBlock requireSession(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // Shared guard for every draft-editing sub-command. It reports "no_session" and returns
        // null, and each caller must then return 0 itself, since no exception is thrown.
        class_3222 player = ctx.getSource().method_9207();
        FarmingBlock fb = SessionCache.get(player.method_5667());
        if (fb == null) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockfarm.no_session"));
            return null;
        }
        return fb;
    }

    // ---- SET sub-commands ----

    private static int setDropItem(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        // Stops here without a draft, so the item argument is never applied to anything.
        if (fb == null) return 0;

        class_2290 item = class_2287.method_9777(ctx, "item");
        // Stores the item type from the argument; any components or count in the parsed stack are
        // not kept.
        fb.setDropItem(item.method_9785());
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.set.dropItem", class_2561.method_43471(item.method_9785().method_7876())),
            false
        );
        return 1;
    }

    private static int setTimeByStep(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
        // Converts seconds to server ticks at 20 per second, so "timeByStep 5" stores 100. The
        // argument's minimum of 1 means the stored value starts at 20.
        fb.setTimeByStep(seconds * 20);
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.set.timeByStep", seconds),
            false
        );
        return 1;
    }

    private static int setParticle(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        class_2394 particle = class_2223.method_9421(ctx, "particle");
        // Stores only the particle type, not the parsed particle options, and echoes the type's
        // registry id as plain text.
        fb.setParticle(particle.method_10295());
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.set.particle", class_7923.field_41180.method_10221(particle.method_10295()).toString()),
            false
        );
        return 1;
    }

    // ---- ADD sub-commands ----

    private static int addTransitionBlock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        class_2247 blockInput = class_2257.method_9655(ctx, "block");
        class_2248 block = blockInput.method_9494().method_26204();
        // Appends to the ordered transition list. Its positions are the indices that remove
        // transitionBlock later takes.
        fb.addBlockToTransition(block);
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.add.transitionBlock", class_2561.method_43471(block.method_9539())),
            false
        );
        return 1;
    }

    private static int removeTransitionBlock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        // The argument type already forbids negative values, so only the upper bound is left to
        // removeTransitionBlock.
        int index = IntegerArgumentType.getInteger(ctx, "index");
        // A false return means no entry was removed, for example index 3 on a two-entry list. The
        // draft is then unchanged and failure is reported.
        if (!fb.removeTransitionBlock(index)) {
            ctx.getSource().method_9213(
                class_2561.method_43469("command.blockfarm.remove.transitionBlock.invalid", index)
            );
            return 0;
        }

        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.remove.transitionBlock", index),
            false
        );
        return 1;
    }

    private static int addItemToBreak(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        class_2290 item = class_2287.method_9777(ctx, "item");
        // Adds the item type to the set of items allowed to break the block.
        fb.addItemToBreak(item.method_9785());
        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.add.itemToBreak", class_2561.method_43471(item.method_9785().method_7876())),
            false
        );
        return 1;
    }

    private static int removeItemToBreak(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        class_2290 item = class_2287.method_9777(ctx, "item");
        // Fails and reports not_found when the item was not in the draft's list.
        if (!fb.removeItemToBreak(item.method_9785())) {
            ctx.getSource().method_9213(
                class_2561.method_43469("command.blockfarm.remove.itemToBreak.not_found", class_2561.method_43471(item.method_9785().method_7876()))
            );
            return 0;
        }

        ctx.getSource().method_9226(
            () -> class_2561.method_43469("command.blockfarm.remove.itemToBreak", class_2561.method_43471(item.method_9785().method_7876())),
            false
        );
        return 1;
    }

    // ---- FINISH ----

    private static int finish(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // The player is needed again at the end to clear this same UUID's draft.
        class_3222 player = ctx.getSource().method_9207();
        FarmingBlock fb = requireSession(ctx);
        if (fb == null) return 0;

        // Validation runs in a fixed order, drop item first and then transitions, so only the
        // first problem is reported per attempt. A failed check returns before the session is
        // cleared, so the player can fix the draft and run finish again.
        if (fb.getDropItem() == null) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockfarm.finish.no_drop"));
            return 0;
        }
        if (fb.getTransitionBlocks().isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43471("command.blockfarm.finish.no_transition"));
            return 0;
        }

        // The id decides between update and insert. An edit copy carries an id that FarmingManager
        // already holds, so it is replaced in place; a fresh create draft is added.
        boolean isUpdate = FarmingManager.getById(fb.getId()) != null;

        if (isUpdate) {
            FarmingManager.replace(fb);
        } else {
            FarmingManager.add(fb);
        }

        // Clearing happens only after a successful commit. Any later set/add/remove then fails
        // until a new create or edit starts a draft.
        SessionCache.clear(player.method_5667());

        // isUpdate is captured before the message is built, so the player sees "updated" for an
        // edit and "success" for a new definition.
        ctx.getSource().method_9226(
            () -> class_2561.method_43469(isUpdate ? "command.blockfarm.finish.updated" : "command.blockfarm.finish.success",
                class_2561.method_43471(fb.getTargetBlock().method_9539())),
            false
        );
        return 1;
    }
}
