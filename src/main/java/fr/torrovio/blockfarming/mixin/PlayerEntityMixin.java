/*
 * Lets players in adventure mode (field_9216) break configured farming blocks by forcing the
 * hooked restriction check to return false at its head. The config comes from ClientFarmingStore
 * on a client world and from FarmingManager on the server. Unconfigured blocks keep the vanilla
 * result, except on a client that has received no config yet, where breaking is allowed.
 */
package fr.torrovio.blockfarming.mixin;

import fr.torrovio.blockfarming.client.ClientFarmingStore;
import fr.torrovio.blockfarming.utils.FarmingBlock;
import fr.torrovio.blockfarming.utils.FarmingManager;

import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

    @Inject(method = "method_21701", at = @At("HEAD"), cancellable = true)
    private void blockFarming$onIsRestricted(class_1937 world, class_2338 pos, class_1934 gameMode,
            CallbackInfoReturnable<Boolean> cir) {
        // Every other game mode falls through to the vanilla check untouched.
        if (gameMode != class_1934.field_9216) return;

        class_1657 self = (class_1657) (Object) this;
        class_2248 block = world.method_8320(pos).method_26204();
        FarmingBlock fb = world.field_9236
                ? ClientFarmingStore.getByTargetBlock(block)
                : FarmingManager.getByTargetBlock(block);
        if (fb == null) {
            // Côté client, tant qu'aucune config n'a été reçue, le minage est autorisé.
            // Sinon, les blocs non configurés gardent la restriction par défaut.
            if (world.field_9236 && ClientFarmingStore.getAll().isEmpty()) {
                cir.setReturnValue(false);
            }
            return;
        }

        // Outil accepté (ou aucun outil requis) -> minage autorisé.
        if (fb.getItemsToBreak().isEmpty() || fb.getItemsToBreak().contains(self.method_6047().method_7909())) {
            // An empty tool list accepts any held item. If the main-hand item type is not listed,
            // cir is left unset, so the vanilla restriction decides.
            cir.setReturnValue(false);
        }
    }
}
