/*
 * Entity render state carrying the board's yaw and an integer variant.
 */
package com.milelor.surfboard.client;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class SurfboardRenderState extends EntityRenderState {
    public float yRot;
    public int variant;
}
