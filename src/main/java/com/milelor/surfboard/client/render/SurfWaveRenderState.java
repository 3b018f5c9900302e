package com.milelor.surfboard.client.render;

import com.milelor.surfboard.wave.SurfWaveEntity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.jspecify.annotations.Nullable;

/**
 * Render-state for a {@link SurfWaveEntity}: the entity plus the per-frame values the renderer needs.
 */
public class SurfWaveRenderState extends EntityRenderState {
    /**
     * This can be null, so readers must check it before use.
     */
    public @Nullable SurfWaveEntity wave;
    public float age;
    public float partialTick;
    public double distance;
}
