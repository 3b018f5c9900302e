package com.milelor.surfboard.board;

/** Per-tick rider input. */
public record BoardInput(
        boolean forward,
        boolean back,
        boolean left,
        boolean right,
        boolean jump,
        boolean sprint,
        boolean paddle,
        /** Steering target yaw. */
        float targetYaw,
        /** True when steering toward {@code targetYaw}. */
        boolean mouseSteer,
        /** Ability key state. */
        boolean ability,
        /** Trick key state. */
        boolean trick
) {

    /**
     * A neutral input with every flag false and targetYaw 0.
     */
    public static final BoardInput NONE = new BoardInput(false, false, false, false, false, false, false, 0f, false, false, false);
}
