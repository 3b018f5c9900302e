package com.milelor.surfboard.board;

/**
 * A board's hull geometry. Several {@link BoardType}s share one shape with their own texture.
 */
public enum BoardShape {
    /** Longboard hull. */
    LONGBOARD(2.75f, 0.62f),
    /** Classic shortboard. */
    SHORTBOARD(2.25f, 0.50f),
    /** Fish hull. */
    FISH(2.05f, 0.58f),
    /** Big-wave gun. */
    GUN(3.0f, 0.46f),
    /** Soft-top hull. */
    SOFT_TOP(2.45f, 0.70f),
    /** Jet board hull. */
    JET(2.4f, 0.62f);

    /** Hull length. */
    public final float length;
    /** Hull width. */
    public final float width;

    /**
     * Length and width are shared by every BoardType that uses this shape. For example, four
     * boards use SHORTBOARD.
     */
    BoardShape(float length, float width) {
        this.length = length;
        this.width = width;
    }
}
