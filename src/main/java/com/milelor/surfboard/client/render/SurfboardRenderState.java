/*
 * Holds per-frame surfboard values for rendering: the board type (longboard by default),
 * orientation angles, animation amounts, flag bits, partial tick and a nullable source entity.
 */
package com.milelor.surfboard.client.render;

import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.jspecify.annotations.Nullable;

public class SurfboardRenderState extends EntityRenderState {
    public BoardType board = BoardType.LONGBOARD;
    public float yaw;
    public float pitch;
    public float roll;
    public float kick;
    public float flip;
    public float surge;
    public int flags;
    public float partialTick;
    public @Nullable SurfboardEntity entity;
}
