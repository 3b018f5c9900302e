package com.milelor.surfboard.wave;

import java.util.Locale;

/**
 * The wave types: each type's shape, break style, palette and spawn rarity.
 */
public enum WaveType {
    //                       id          height length speed life    break    breakAt peelSpd curlMax lip  lift  palette         spray rarity
    RIPPLE("ripple", 1.3F, 40, 0.16F, 520, BreakStyle.NONE, 1.10F, 0.00F, 0.00F, 1.0F, 1.00F, Palette.OCEAN, 0.35F, 0),
    /**
     * Declaration order matters: naturalType walks its weights in this order and byOrdinal maps
     * numbers by position. Reordering or inserting constants changes which type an ordinal names.
     */
    ROLLER("roller", 2.3F, 48, 0.19F, 560, BreakStyle.SPILLING, 0.38F, 0.00F, 0.32F, 1.0F, 1.00F, Palette.OCEAN, 0.70F, 0),
    MALIBU("malibu", 2.0F, 150, 0.17F, 900, BreakStyle.PEELING, 0.20F, 0.23F, 0.34F, 0.9F, 1.00F, Palette.OCEAN, 0.55F, 0),
    BORE("bore", 1.8F, 30, 0.20F, 1500, BreakStyle.SPILLING, 0.08F, 0.00F, 0.25F, 1.0F, 1.00F, Palette.RIVER, 0.65F, 1),
    PEELER("peeler", 3.3F, 96, 0.20F, 640, BreakStyle.PEELING, 0.30F, 0.34F, 0.62F, 1.0F, 1.05F, Palette.OCEAN, 0.85F, 1),
    AFRAME("aframe", 3.9F, 100, 0.21F, 660, BreakStyle.PEAK, 0.30F, 0.38F, 0.88F, 1.0F, 1.05F, Palette.OCEAN, 0.95F, 1),
    PIPELINE("pipeline", 4.8F, 112, 0.22F, 700, BreakStyle.PEELING, 0.28F, 0.42F, 1.00F, 1.0F, 1.00F, Palette.OCEAN, 1.0F, 2),
    CRYSTAL("crystal", 4.4F, 104, 0.21F, 700, BreakStyle.PEELING, 0.28F, 0.40F, 1.00F, 0.8F, 1.00F, Palette.CRYSTAL, 0.8F, 2),
    SLAB("slab", 5.6F, 72, 0.20F, 620, BreakStyle.PEELING, 0.28F, 0.30F, 1.00F, 1.75F, 0.90F, Palette.REEF, 1.35F, 2),
    WEDGE("wedge", 6.2F, 72, 0.24F, 560, BreakStyle.PEAK, 0.32F, 0.55F, 0.72F, 1.2F, 1.45F, Palette.OCEAN, 1.3F, 2),
    GLOWTIDE("glowtide", 4.2F, 100, 0.20F, 680, BreakStyle.PEELING, 0.30F, 0.40F, 0.95F, 1.0F, 1.05F, Palette.GLOW, 0.9F, 2),
    MAGMA("magma", 3.6F, 72, 0.15F, 640, BreakStyle.PEELING, 0.30F, 0.30F, 0.80F, 1.2F, 1.10F, Palette.LAVA, 0.8F, 2),
    TITAN("titan", 11.0F, 180, 0.30F, 760, BreakStyle.PEELING, 0.30F, 0.62F, 1.00F, 1.1F, 1.00F, Palette.DEEP, 1.6F, 3),
    ROGUE("rogue", 7.5F, 150, 0.34F, 560, BreakStyle.CLOSEOUT, 0.46F, 0.00F, 0.70F, 1.1F, 1.00F, Palette.STORM, 1.4F, 3),
    TSUNAMI("tsunami", 16.0F, 260, 0.40F, 700, BreakStyle.CLOSEOUT, 0.55F, 0.00F, 0.85F, 1.3F, 1.00F, Palette.STORM, 2.0F, 3);

    /** How a wave breaks. */
    public enum BreakStyle {
        /** Never breaks. */
        NONE,
        /** Breaks as spilling whitewater. */
        SPILLING,
        /** Breaks progressively along the crest. */
        PEELING,
        /** Breaks from a peak toward either side. */
        PEAK,
        /** Breaks all at once. */
        CLOSEOUT
    }

    /** Colors for the deep water, face, lip and foam, plus emissive, lava and opacity settings. */
    public enum Palette {
        /**
         * Colors are packed as 0xRRGGBB with no alpha. Transparency comes from opacity, which is
         * above 1.0 for RIVER, LAVA and STORM.
         */
        OCEAN(0x0B4A66, 0x1C7C99, 0x62D8D0, 0xF4FBFF, false, false, 1.0F),
        DEEP(0x06344F, 0x145E80, 0x4EC6C8, 0xF2F8FF, false, false, 1.0F),
        CRYSTAL(0x0E6E7A, 0x27B5B8, 0x9BF6E8, 0xFFFFFF, false, false, 0.7F),
        REEF(0x0A3E3A, 0x1B7E6E, 0x5CE0B8, 0xF4FFF8, false, false, 0.95F),
        RIVER(0x2E4A3C, 0x4E6E52, 0x9AB88A, 0xE8EEDC, false, false, 1.1F),
        GLOW(0x061A3A, 0x0C3A6E, 0x2BF0D8, 0x9AFFF2, true, false, 1.0F),
        LAVA(0x5A1203, 0xB5360A, 0xFF9A1F, 0xFFE38A, true, true, 1.3F),
        STORM(0x0A2C38, 0x1F4F5C, 0x7FB8B0, 0xE6EFEE, false, false, 1.05F);

        public final int deep;
        public final int face;
        public final int lip;
        public final int foam;
        public final boolean emissive;
        /**
         * Only LAVA sets this, and isLava reads it, so MAGMA is the only type whose surface search
         * looks for lava.
         */
        public final boolean lava;
        public final float opacity;

        Palette(int deep, int face, int lip, int foam, boolean emissive, boolean lava, float opacity) {
            this.deep = deep;
            this.face = face;
            this.lip = lip;
            this.foam = foam;
            this.emissive = emissive;
            this.lava = lava;
            this.opacity = opacity;
        }
    }

    public final String id;
    public final float height;
    public final float length;
    public final float speed;
    public final int lifetime;
    public final BreakStyle breakStyle;
    /** Point at which the wave breaks. */
    public final float breakAt;
    /** How fast the peel travels along the crest. */
    public final float peelSpeed;
    /** How far the lip curls at most; 0.8 and up barrels unless the wave closes out. */
    public final float curlMax;
    /** Lip thickness relative to a normal lip. */
    public final float lipThickness;
    /** Multiplier on how strongly the wave launches its rider. */
    public final float launchBoost;
    public final Palette palette;
    public final float spray;
    /** Rarity bucket: 0 common ... 3 rare. */
    public final int rarity;

    WaveType(String id, float height, float length, float speed, int lifetime, BreakStyle breakStyle,
             float breakAt, float peelSpeed, float curlMax, float lipThickness, float launchBoost,
             Palette palette, float spray, int rarity) {
        this.id = id;
        this.height = height;
        this.length = length;
        this.speed = speed;
        this.lifetime = lifetime;
        this.breakStyle = breakStyle;
        this.breakAt = breakAt;
        this.peelSpeed = peelSpeed;
        this.curlMax = curlMax;
        this.lipThickness = lipThickness;
        this.launchBoost = launchBoost;
        this.palette = palette;
        this.spray = spray;
        this.rarity = rarity;
    }

    public boolean isLava() {
        return palette.lava;
    }

    /**
     * Only RIPPLE has BreakStyle.NONE.
     */
    public boolean breaks() {
        return breakStyle != BreakStyle.NONE;
    }

    public boolean barrels() {
        // The bound is inclusive, so MAGMA's 0.80F barrels. TSUNAMI curls to 0.85 but closes out,
        // so it does not.
        return curlMax >= 0.80F && breakStyle != BreakStyle.CLOSEOUT;
    }

    public boolean giant() {
        // ROGUE, TITAN and TSUNAMI qualify; WEDGE at 6.2 does not.
        return height >= 7.0F;
    }

    public String translationKey() {
        // PIPELINE gives wave.surfboard.pipeline.
        return "wave.surfboard." + id;
    }

    public static WaveType byId(String id) {
        // Matching ignores case because every id is lowercase, and Locale.ROOT keeps the result
        // independent of the default locale. An unknown id returns null.
        String lower = id.toLowerCase(Locale.ROOT);
        for (WaveType type : values()) {
            if (type.id.equals(lower)) {
                return type;
            }
        }
        return null;
    }

    public static WaveType byOrdinal(int ordinal) {
        WaveType[] values = values();
        // An out-of-range ordinal falls back to ROLLER instead of throwing.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ROLLER;
    }
}
