/*
 * Replaces server-side block breaking for farming blocks by hooking the head of method_14266. A
 * position in a regeneration transition refuses every break attempt. In survival (field_9215),
 * only configured blocks mined with an accepted tool can break. In adventure (field_9216),
 * unconfigured blocks fall back to vanilla. An accepted break goes to blockFarming$handleBreak,
 * which plays the break effect, spawns the optional drop and particles, counts the break, and
 * passes the target block, transition list and step time to RegenerationManager.start.
 */
package fr.torrovio.blockfarming.mixin;

import fr.torrovio.blockfarming.utils.FarmingBlock;
import fr.torrovio.blockfarming.utils.FarmingManager;
import fr.torrovio.blockfarming.utils.RegenerationManager;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public abstract class ServerPlayerInteractionManagerMixin {

    /**
     * These shadowed fields are the player and the server world owned by this manager instance;
     * every check and effect below uses them.
     */
    @Shadow
    @Final
    protected class_3222 field_14008;
    @Shadow
    protected class_3218 field_14007;

    @Shadow
    public abstract class_1934 method_14257();

    @Inject(method = "method_14266", at = @At("HEAD"), cancellable = true)
    private void blockFarming$onTryBreak(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_1934 gm = method_14257();
        // These two game modes skip every check here and keep vanilla breaking.
        if (gm == class_1934.field_9220 || gm == class_1934.field_9219)
            return;

        // ── Cooldown: intercepte TOUT (fast-break inclus) avant que le bloc soit détruit ──
        if (RegenerationManager.isTransition(field_14007, pos)) {
            // The true flag shows the text above the hotbar. This check runs before the game-mode
            // branches, so it also protects unconfigured blocks from adventure players.
            field_14008.method_7353(class_2561.method_43471("message.blockfarm.transition.protected"), true);
            cir.setReturnValue(false);
            return;
        }

        class_2680 state = field_14007.method_8320(pos);
        class_2248 block = state.method_26204();
        FarmingBlock fb = FarmingManager.getByTargetBlock(block);

        // ── Survival ──────────────────────────────────────────────────────────
        if (gm == class_1934.field_9215) {
            // In survival, blocks without a config are unbreakable.
            if (fb == null) {
                field_14008.method_7353(class_2561.method_43471("message.blockfarm.cannot_break"), true);
                cir.setReturnValue(false);
                return;
            }
            // An empty tool list accepts anything. With a list of [X], any main-hand item other
            // than X is refused.
            if (!fb.getItemsToBreak().isEmpty() &&
                    !fb.getItemsToBreak().contains(field_14008.method_6047().method_7909())) {
                field_14008.method_7353(class_2561.method_43471("message.blockfarm.wrong_tool"), true);
                cir.setReturnValue(false);
                return;
            }
            // Returning true at HEAD reports the break as done while skipping vanilla destruction
            // and loot.
            blockFarming$handleBreak(pos, state, fb);
            cir.setReturnValue(true);
            return;
        }

        // ── Aventure ──────────────────────────────────────────────────────────
        if (gm == class_1934.field_9216) {
            // Returning without a value leaves unconfigured blocks to the vanilla path.
            if (fb == null)
                return;
            if (!fb.getItemsToBreak().isEmpty() &&
                    !fb.getItemsToBreak().contains(field_14008.method_6047().method_7909())) {
                field_14008.method_7353(class_2561.method_43471("message.blockfarm.wrong_tool"), true);
                cir.setReturnValue(false);
                return;
            }
            blockFarming$handleBreak(pos, state, fb);
            cir.setReturnValue(true);
        }
    }

    /**
     * The original state is passed in because it is read before any change at pos; it supplies the
     * raw id for the break effect.
     */
    private void blockFarming$handleBreak(class_2338 pos, class_2680 originalState, FarmingBlock fb) {
        // Effet de destruction du bloc (événement 2001)
        field_14007.method_20290(2001, pos, class_2248.method_9507(originalState));

        // Drop optionnel
        if (fb.getDropItem() != null) {
            // The one-argument stack constructor gives a single item.
            class_1799 drop = new class_1799(fb.getDropItem());
            // The drop spawns at the block centre; for example, pos (4, 64, -3) gives (4.5, 64.5,
            // -2.5).
            class_1542 ie = new class_1542(field_14007,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, drop);
            // This gives the entity the default pickup delay before it is added to the world.
            ie.method_6988();
            field_14007.method_8649(ie);
        }

        // Particule supplémentaire optionnelle
        if (fb.getParticle() instanceof class_2394 pe) {
            // Sends 10 particles spread 0.3 on each axis at speed 0.05 from the block centre.
            field_14007.method_14199(pe,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    10, 0.3, 0.3, 0.3, 0.05);
        }

        // The break counter on the shared config object increases once per accepted break.
        fb.incrementBreak();

        // Démarre la régénération du bloc.
        RegenerationManager.start(field_14007, pos, fb.getTargetBlock(),
                fb.getTransitionBlocks(), fb.getTimeByStep(), false, null);
    }
}
