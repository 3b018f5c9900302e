package com.milelor.surfboard.mixin.client;

import com.milelor.surfboard.client.render.SurfCamera;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The trick camera: once vanilla has set the camera's rotation, tilt it by the board's pose. */
@Mixin(Camera.class)
public abstract class CameraMixin {

    /**
     * At TAIL the rotation holds the view's yaw and pitch. SurfCamera itself skips third person
     * (detached) and a {@code trickCamera} turned off.
     */
    @Inject(method = "setup(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;ZZF)V", at = @At("TAIL"))
    private void surf$trickCamera(Level level, Entity entity, boolean detached, boolean mirror, float partialTick,
                                  CallbackInfo ci) {
        SurfCamera.apply(entity, detached, ((Camera) (Object) this).rotation(), partialTick);
    }
}
