package com.milelor.surfboard.board;

import java.util.Locale;

/**
 * The special ability attached to each {@link BoardType}.
 */
public enum BoardAbility {
    /**
     * Arguments are toggle, cooldown and duration. Toggles all have a 20 cooldown and zero
     * duration.
     */
    CALL_SWELL(false, 600, 0),
    HANG_TEN(true, 20, 0),
    SNAP(false, 30, 6),
    TWIN_GLIDE(false, 200, 70),
    TOW_IN(false, 400, 45),
    SEA_SURGE(true, 20, 0),
    SKY_SURF(true, 20, 0),
    ERUPTION(false, 160, 0),
    RIPTIDE(false, 120, 14),
    JET_BOOST(false, 0, 0),
    UPDRAFT(false, 220, 0),
    AURORA_BURST(false, 160, 160);

    /** A toggle switches on/off; otherwise the ability fires as a burst. */
    public final boolean toggle;
    /** Time before the ability can be used again. */
    public final int cooldown;
    /** Active time; 0 for toggles and instant bursts. */
    public final int duration;

    BoardAbility(boolean toggle, int cooldown, int duration) {
        this.toggle = toggle;
        this.cooldown = cooldown;
        this.duration = duration;
    }

    /**
     * Gives "ability.surfboard." plus the lowercase name, e.g. ability.surfboard.twin_glide.
     * Locale.ROOT keeps the casing independent of the system locale.
     */
    public String translationKey() {
        return "ability.surfboard." + name().toLowerCase(Locale.ROOT);
    }
}
