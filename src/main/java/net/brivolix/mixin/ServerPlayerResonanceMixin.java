/*
 * At the tail of class_3222.method_14203, copies the resonance and both materializer slots from
 * oldPlayer onto this player, whatever the value of keepEverything.
 */
package net.brivolix.mixin;

import net.brivolix.materializerinventory.MaterializerInventoryHolder;
import net.brivolix.resonance.ResonanceHolder;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerResonanceMixin {
    @Inject(method = "method_14203", at = @At("TAIL"))
    private void testmod$copyResonanceOnRespawn(class_3222 oldPlayer, boolean keepEverything, CallbackInfo ci) {
        // The casts rely on the class_1657 mixins having added ResonanceHolder and
        // MaterializerInventoryHolder to both players.
        ResonanceHolder source = (ResonanceHolder) oldPlayer;
        ResonanceHolder target = (ResonanceHolder) this;
        target.testmod$setResonance(source.testmod$getResonance());

        MaterializerInventoryHolder materializerSource = (MaterializerInventoryHolder) oldPlayer;
        MaterializerInventoryHolder materializerTarget = (MaterializerInventoryHolder) this;
        // The copies go through the target's setters, so the linker check and method_46651(1) are
        // applied again.
        materializerTarget.testmod$setMaterializerInventoryStack(materializerSource.testmod$getMaterializerInventoryStack());
        materializerTarget.testmod$setMaterializerLinkerStack(materializerSource.testmod$getMaterializerLinkerStack());
    }
}
