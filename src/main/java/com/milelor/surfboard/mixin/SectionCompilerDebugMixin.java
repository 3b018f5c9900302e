/*
 * Prints, once per run, the state of the first wave water FluidState whose isEmpty is called: its
 * type and type class, its source flag and amount, and what the fluid type's own isEmpty returns.
 * The injection at the head of isEmpty only reads and never cancels, so the real isEmpty result is
 * unchanged.
 */
package com.milelor.surfboard.mixin;

import java.lang.reflect.Method;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Debug mixin -- logs once, when FluidState.isEmpty() is first called for
 * wave water, the fluid's type, source flag, amount and Fluid.isEmpty().
 */
@Mixin(FluidState.class)
public class SectionCompilerDebugMixin {

    /**
     * Static and set only after a wave water dump, so until then every isEmpty call on any fluid
     * state still builds the type name string.
     */
    private static boolean logged = false;

    @Inject(method = "isEmpty", at = @At("HEAD"))
    private void surfboard_debugIsEmpty(CallbackInfoReturnable<Boolean> ci) {
        if (logged) return;

        FluidState self = (FluidState) (Object) this;
        String typeName = self.getType().toString();

        // Only log our custom wave water
        if (typeName.contains("wave_water")) {
            System.out.println("[SURFBOARD-FLUID] FluidState.isEmpty() called for: " + typeName);
            System.out.println("[SURFBOARD-FLUID] FluidState.getType(): " + self.getType());
            System.out.println("[SURFBOARD-FLUID] FluidState.getType().class: " + self.getType().getClass().getName());

            System.out.println("[SURFBOARD-FLUID] FluidState.isSource(): " + self.isSource());
            System.out.println("[SURFBOARD-FLUID] FluidState.getAmount(): " + self.getAmount());

            // Check the Fluid base class isEmpty
            try {
                // getDeclaredMethod looks on Fluid itself, and setAccessible lets the call through
                // if that method is not public; any failure is printed rather than thrown.
                Method isEmptyMethod = Fluid.class.getDeclaredMethod("isEmpty");
                isEmptyMethod.setAccessible(true);
                boolean result = (boolean) isEmptyMethod.invoke(self.getType());
                System.out.println("[SURFBOARD-FLUID] Fluid.isEmpty() via reflection: " + result);
            } catch (Exception e) {
                System.out.println("[SURFBOARD-FLUID] Reflection failed: " + e);
            }

            logged = true;
        }
    }
}
