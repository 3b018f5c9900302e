package com.milelor.surfboard.client.pose;

/**
 * Render-state side data for a surfboard rider. A simple flags + float-array holder; no posing logic.
 */
public interface SurfRiderState {
    /**
     * Indices into surf$values(), one slot each.
     */
    int CROUCH = 0;
    int PRONE = 1;
    int PADDLE = 2;
    int HANG_TEN = 3;
    int GRAB = 4;
    int STOKED = 5;
    int FLIP = 6;
    int PITCH = 7;
    int ROLL = 8;
    /**
     * COUNT is the array length. A new index must stay below it, and COUNT must grow to match.
     */
    int COUNT = 9;

    boolean surf$riding();

    void surf$setRiding(boolean riding);

    float[] surf$values();   // indexed by the constants above

    int surf$grabType();

    void surf$setGrabType(int type);

    float surf$blend();       // rider-recovery blend (settle-out after leaving the board)

    void surf$setBlend(float blend);

    boolean surf$barrel();

    void surf$setBarrel(boolean barrel);
}
