/*
 * Intercepts class_1657.method_7287 at its head when the target entity is a class_1542 and the
 * hand holds a materializer, and replaces the normal interaction result. The checks run in order:
 * the item must be usable without breaking and must not be on cooldown, or else the call returns
 * class_1269.field_5814. On a class_3218 it starts materialization through MaterializationManager,
 * and only on success does it apply the item's cooldown and damage. On any other level type it
 * just returns field_5812.
 */
package net.brivolix.mixin;

import net.brivolix.item.MaterializerItem;
import net.brivolix.materialization.MaterializationManager;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Handles using a materializer on ground item entities.
 */
@Mixin(class_1657.class)
public abstract class PlayerItemEntityMaterializerMixin {
    @Inject(
            method = "method_7287",
            at = @At("HEAD"),
            cancellable = true
    )
    private void testmod$interactItemEntityWithMaterializer(
            class_1297 entityToInteractOn,
            class_1268 hand,
            CallbackInfoReturnable<class_1269> cir
    ) {
        if (!(entityToInteractOn instanceof class_1542 itemEntity)) {
            return;
        }

        class_1657 player = (class_1657) (Object) this;
        class_1799 heldStack = player.method_5998(hand);
        if (!MaterializerItem.isMaterializer(heldStack)) {
            return;
        }

        if (!MaterializerItem.canUseWithoutBreaking(heldStack)) {
            cir.setReturnValue(class_1269.field_5814);
            return;
        }

        // The cooldown check is keyed on the held item's method_7909, the same key the cooldown is
        // later set with.
        if (player.method_7357().method_7904(heldStack.method_7909())) {
            cir.setReturnValue(class_1269.field_5814);
            return;
        }

        // If startItemEntityMaterialization reports failure, the method returns without setting a
        // value, so the original interaction continues.
        if (player.method_37908() instanceof class_3218 serverLevel) {
            if (MaterializationManager.startItemEntityMaterialization(serverLevel, itemEntity, player, heldStack)) {
                player.method_7357().method_7906(
                        heldStack.method_7909(),
                        MaterializerItem.getCooldownTicks(heldStack)
                );
                MaterializerItem.damageMaterializer(player, hand, heldStack);
                cir.setReturnValue(class_1269.field_5812);
            }
            return;
        }

        cir.setReturnValue(class_1269.field_5812);
    }
}
