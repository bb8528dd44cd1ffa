/*
 * Intercepts server-side block use at the head of method_14262 so that farming click blocks react
 * to main-hand right-clicks. RegenerationManager is consulted first. A position in a click
 * transition gets a cooldown message and a consumed result, while any other transition falls
 * through to vanilla. Otherwise the block's FarmingClickBlock config is looked up and the held
 * item is checked with ClickInteractionManager. Then handleInteract decides whether the
 * interaction is consumed with field_5812.
 */
package fr.torrovio.blockfarming.mixin;

import fr.torrovio.blockfarming.utils.ClickInteractionManager;
import fr.torrovio.blockfarming.utils.FarmingClickBlock;
import fr.torrovio.blockfarming.utils.FarmingClickManager;
import fr.torrovio.blockfarming.utils.RegenerationManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public abstract class ServerPlayerInteractBlockMixin {

    @Inject(method = "method_14262", at = @At("HEAD"), cancellable = true)
    private void blockFarming$onInteractBlock(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand,
            class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        // Seule la main principale (MAIN_HAND) est traitée.
        if (hand != class_1268.field_5808) {
            // Skipping the off hand keeps one right-click from being handled twice.
            return;
        }

        // The pattern binding supplies the server world that RegenerationManager and the helpers
        // take; any other world gets vanilla handling.
        if (!(world instanceof class_3218 serverWorld)) {
            return;
        }

        class_2338 pos = hitResult.method_17777();

        // Pendant une transition de clic, envoie le message de cooldown et annule l'interaction.
        // Les autres transitions laissent passer l'interaction normale.
        if (RegenerationManager.isTransition(serverWorld, pos)) {
            if (RegenerationManager.isClickTransition(serverWorld, pos)) {
                // A per-position message, when one is set, is sent as literal text; otherwise the
                // translation key is used. The location object returned for the position chooses
                // how the text reaches the player.
                String cooldownMessage = RegenerationManager.getCooldownMessage(serverWorld, pos);
                RegenerationManager.getCooldownMessageLocation(serverWorld, pos).send(
                        player,
                        cooldownMessage != null
                                ? class_2561.method_43470(cooldownMessage)
                                : class_2561.method_43471("message.blockclickfarm.cooldown")
                );
                // Setting a return value at HEAD cancels the vanilla interaction, so the block
                // can't be used while it regenerates.
                cir.setReturnValue(class_1269.field_5812);
            }
            return;
        }

        class_2248 block = serverWorld.method_8320(pos).method_26204();

        FarmingClickBlock cfg = FarmingClickManager.getByTargetBlock(block);
        // Blocks with no click config keep their vanilla behaviour.
        if (cfg == null) {
            return;
        }

        // Si l'item requis manque, laisse passer l'interaction normale.
        if (!ClickInteractionManager.hasValidItem(player, cfg)) {
            return;
        }

        // When handleInteract returns false, cir stays unset and vanilla handles the click.
        if (ClickInteractionManager.handleInteract(player, serverWorld, pos, cfg)) {
            cir.setReturnValue(class_1269.field_5812);
        }
    }
}
