/*
 * Holds one board's animation pose as pairs of current and previous-tick values, so rendering can
 * blend between ticks by a partial-tick factor pt from 0 to 1. saveOld has to run each tick before
 * the new pose is written; otherwise the accessors blend from a stale pose. flip and kick wrap
 * their difference into -180..180 degrees so spins take the short way round, while the other
 * accessors interpolate linearly.
 */
package com.milelor.surfboard.board;

import net.minecraft.util.Mth;

/**
 * Pose and effect state for one board, with previous-tick values for interpolation.
 */
public final class BoardVisuals {

    public float pitch, pitchO;
    public float roll, rollO;
    public float crouch, crouchO;
    public float prone, proneO;
    public float hangTen, hangTenO;
    public float paddle, paddleO;
    /**
     * stoked has no previous-tick copy, so it cannot be interpolated.
     */
    public float stoked, airRoll, airRollO, flip, flipO, kick, kickO, grab, grabO;
    public int grabType;
    public boolean inBarrel, onWave, airborne;
    public float speed;

    public float lastYaw, turnRate;
    public double lastX, lastZ;
    public boolean initialised;

    /**
     * Copies the pose pairs, stoked, grabType and inBarrel. airRoll, onWave, airborne, speed and
     * the tracking fields keep their own values.
     */
    public void copyFrom(BoardVisuals other) {
        pitch = other.pitch; pitchO = other.pitchO;
        roll = other.roll; rollO = other.rollO;
        crouch = other.crouch; crouchO = other.crouchO;
        prone = other.prone; proneO = other.proneO;
        hangTen = other.hangTen; hangTenO = other.hangTenO;
        paddle = other.paddle; paddleO = other.paddleO;
        stoked = other.stoked;
        flip = other.flip; flipO = other.flipO;
        kick = other.kick; kickO = other.kickO;
        grab = other.grab; grabO = other.grabO;
        grabType = other.grabType;
        inBarrel = other.inBarrel;
    }

    public void saveOld() {
        pitchO = pitch;
        rollO = roll;
        crouchO = crouch;
        proneO = prone;
        hangTenO = hangTen;
        paddleO = paddle;
        airRollO = airRoll;
        flipO = flip;
        kickO = kick;
        grabO = grab;
    }

    public float flip(float pt) {
        // With flipO at 350 and flip at 10, wrapDegrees(-340) is 20, so pt 0.5 yields 360 rather
        // than sweeping back through 180.
        return flipO + Mth.wrapDegrees(flip - flipO) * pt;
    }

    public float kick(float pt) {
        return kickO + Mth.wrapDegrees(kick - kickO) * pt;
    }

    public float grab(float pt) {
        return Mth.lerp(pt, grabO, grab);
    }

    public float pitch(float pt) {
        return Mth.lerp(pt, pitchO, pitch);
    }

    public float roll(float pt) {
        return Mth.lerp(pt, rollO, roll);
    }

    public float crouch(float pt) {
        return Mth.lerp(pt, crouchO, crouch);
    }

    public float prone(float pt) {
        return Mth.lerp(pt, proneO, prone);
    }

    public float hangTen(float pt) {
        return Mth.lerp(pt, hangTenO, hangTen);
    }

    public float paddle(float pt) {
        return Mth.lerp(pt, paddleO, paddle);
    }

    public float airRoll(float pt) {
        return Mth.lerp(pt, airRollO, airRoll);
    }
}
