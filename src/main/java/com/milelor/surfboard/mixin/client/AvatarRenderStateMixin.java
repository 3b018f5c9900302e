package com.milelor.surfboard.mixin.client;

import com.milelor.surfboard.client.pose.SurfRiderState;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Carries the rider animation state from the renderer's {@code extractRenderState} to the model posing mixin. */
@Mixin(AvatarRenderState.class)
public abstract class AvatarRenderStateMixin implements SurfRiderState {

    @Unique private boolean surf$riding;
    /**
     * Nine slots in the order crouch, prone, paddle, hangTen, grab, stoked, flip, pitch, roll. The
     * writer and both readers index them by the SurfRiderState constants, so order and length must
     * stay in step. The same array is handed out and written in place.
     */
    @Unique private final float[] surf$values = new float[COUNT];
    @Unique private int surf$grabType;
    @Unique private boolean surf$barrel;
    @Unique private float surf$blend;

    @Override public boolean surf$riding() { return surf$riding; }

    @Override public void surf$setRiding(boolean riding) { this.surf$riding = riding; }

    @Override public float[] surf$values() { return surf$values; }

    @Override public int surf$grabType() { return surf$grabType; }

    @Override public void surf$setGrabType(int grabType) { this.surf$grabType = grabType; }

    @Override public float surf$blend() { return surf$blend; }

    @Override public void surf$setBlend(float blend) { this.surf$blend = blend; }

    @Override public boolean surf$barrel() { return surf$barrel; }

    @Override public void surf$setBarrel(boolean barrel) { this.surf$barrel = barrel; }
}
