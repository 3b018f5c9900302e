package com.milelor.surfboard.board;

import java.util.Locale;

/**
 * The rideable boards. Each is a physics profile paired with a hull shape, a texture and an ability.
 */
public enum BoardType {

    // itemId shape texture topSpeed accel turn grip stability pop spin gravity drag waveCatch waveSpeed ability
    SOFT_TOP("foam_board", BoardShape.SOFT_TOP, "soft_top", 0.46f, 0.0105f, 5.0f, 0.34f, 1.0f, 0.85f, 13.0f, 1.0f, 0.020f, 1.45f, 0.78f, BoardAbility.CALL_SWELL),
    /**
     * Arguments follow the column comment above. All arguments after texture are floats, so
     * swapped values still compile.
     */
    LONGBOARD("longboard", BoardShape.LONGBOARD, "longboard", 0.54f, 0.0110f, 4.2f, 0.28f, 0.80f, 0.85f, 12.0f, 1.0f, 0.016f, 1.30f, 0.92f, BoardAbility.HANG_TEN),
    THRUSTER("thruster", BoardShape.SHORTBOARD, "thruster", 0.52f, 0.0120f, 7.6f, 0.46f, 0.55f, 1.25f, 24.0f, 1.0f, 0.018f, 1.00f, 1.05f, BoardAbility.SNAP),
    FISH("fish", BoardShape.FISH, "fish", 0.58f, 0.0135f, 6.4f, 0.40f, 0.62f, 1.10f, 20.0f, 1.0f, 0.015f, 1.15f, 1.00f, BoardAbility.TWIN_GLIDE),
    GUN("big_wave_gun", BoardShape.GUN, "gun", 0.60f, 0.0115f, 3.4f, 0.36f, 0.92f, 0.90f, 11.0f, 1.0f, 0.014f, 1.20f, 1.22f, BoardAbility.TOW_IN),
    /**
     * Here itemId differs from the constant name; byName accepts either form.
     */
    BOARD_OF_SEA("dude2", BoardShape.SHORTBOARD, "board_of_the_sea", 0.56f, 0.0125f, 6.8f, 0.42f, 0.70f, 1.15f, 22.0f, 1.0f, 0.016f, 1.20f, 1.05f, BoardAbility.SEA_SURGE),
    SUPER_SURFER("surfboard", BoardShape.LONGBOARD, "super_surfer", 0.70f, 0.0140f, 5.6f, 0.38f, 0.85f, 1.10f, 18.0f, 1.0f, 0.014f, 1.25f, 1.15f, BoardAbility.SKY_SURF),
    MAGMA("magma_board", BoardShape.SHORTBOARD, "magma", 0.55f, 0.0125f, 6.2f, 0.40f, 0.70f, 1.20f, 20.0f, 1.0f, 0.017f, 1.10f, 1.05f, BoardAbility.ERUPTION),
    PRISMARINE("prismarine_board", BoardShape.FISH, "prismarine", 0.60f, 0.0135f, 6.0f, 0.40f, 0.72f, 1.05f, 18.0f, 1.0f, 0.015f, 1.20f, 1.05f, BoardAbility.RIPTIDE),
    /**
     * JET has the only gravity above 1.0, and GLIDER has the lowest at 0.45.
     */
    JET("jet_board", BoardShape.JET, "jet", 0.82f, 0.0200f, 5.2f, 0.36f, 0.75f, 0.95f, 14.0f, 1.05f, 0.016f, 1.00f, 1.10f, BoardAbility.JET_BOOST),
    GLIDER("glider_board", BoardShape.SHORTBOARD, "glider", 0.52f, 0.0115f, 6.6f, 0.42f, 0.60f, 1.35f, 26.0f, 0.45f, 0.017f, 1.05f, 1.02f, BoardAbility.UPDRAFT),
    AURORA("aurora_board", BoardShape.LONGBOARD, "aurora", 0.60f, 0.0125f, 5.4f, 0.36f, 0.80f, 1.0f, 18.0f, 0.95f, 0.015f, 1.25f, 1.05f, BoardAbility.AURORA_BURST);

    /** Registry id of this board's item. */
    public final String itemId;
    /** The hull geometry this board is drawn with. */
    public final BoardShape shape;
    /** Texture base name. */
    public final String texture;
    // Physics tuning.
    public final float topSpeed;
    public final float accel;
    public final float turn;
    public final float grip;
    public final float stability;
    public final float pop;
    public final float spin;
    public final float gravity;
    public final float drag;
    /** Multiplier on how readily the board catches a wave. */
    public final float waveCatch;
    /** Multiplier on the speed the board picks up from a wave. */
    public final float waveSpeed;
    /** The board's special ability. */
    public final BoardAbility ability;

    BoardType(String itemId, BoardShape shape, String texture, float topSpeed, float accel, float turn, float grip, float stability,
              float pop, float spin, float gravity, float drag, float waveCatch, float waveSpeed, BoardAbility ability) {
        this.itemId = itemId;
        this.shape = shape;
        this.texture = texture;
        this.topSpeed = topSpeed;
        this.accel = accel;
        this.turn = turn;
        this.grip = grip;
        this.stability = stability;
        this.pop = pop;
        this.spin = spin;
        this.gravity = gravity;
        this.drag = drag;
        this.waveCatch = waveCatch;
        this.waveSpeed = waveSpeed;
        this.ability = ability;
    }

    /** Only the magma board can ride lava. */
    public boolean ridesLava() {
        return this == MAGMA;
    }

    public String translationKey() {
        // Gives "board.surfboard." plus the lowercase name, using Locale.ROOT so the casing is
        // locale-independent.
        return "board.surfboard." + name().toLowerCase(Locale.ROOT);
    }

    /**
     * Out-of-range ordinals, including negatives, fall back to LONGBOARD rather than throwing.
     * Reordering constants changes which board an ordinal means.
     */
    public static BoardType byOrdinal(int ordinal) {
        BoardType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : LONGBOARD;
    }

    /** Match a board by its {@code name()} (e.g. "GUN") or its {@code itemId} ("big_wave_gun"), or null. */
    public static BoardType byName(String query) {
        // Constant names match ignoring case, but itemId must match exactly, e.g. "gun" finds GUN
        // while "Big_Wave_Gun" finds nothing. A null query matches nothing.
        for (BoardType type : values()) {
            if (type.name().equalsIgnoreCase(query) || type.itemId.equals(query)) {
                return type;
            }
        }
        // The caller must handle null when nothing matches.
        return null;
    }
}
