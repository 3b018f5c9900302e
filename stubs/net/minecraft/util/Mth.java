// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2);

    private Mth() {}

    /**
     * Computes the exact sine, whereas Minecraft reads a 65536-entry table, so results can differ
     * slightly.
     */
    public static float sin(double a) {
        return (float) Math.sin(a);
    }

    /**
     * Gives the exact cosine, likewise unlike Minecraft's table lookup.
     */
    public static float cos(double a) {
        return (float) Math.cos(a);
    }

    public static float sqrt(float v) {
        return (float) Math.sqrt(v);
    }

    public static int floor(float v) {
        return (int) Math.floor(v);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static long clamp(long v, long min, long max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float clamp(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** The angle in [-180, 180). */
    public static int wrapDegrees(int a) {
        int r = a % 360;
        if (r >= 180) r -= 360;
        if (r < -180) r += 360;
        return r;
    }

    public static float wrapDegrees(float a) {
        float r = a % 360F;
        if (r >= 180F) r -= 360F;
        if (r < -180F) r += 360F;
        return r;
    }

    public static double wrapDegrees(double a) {
        double r = a % 360D;
        if (r >= 180D) r -= 360D;
        if (r < -180D) r += 360D;
        return r;
    }

    /** Hue, saturation and value in [0, 1] to 0xRRGGBB. */
    public static int hsvToRgb(float hue, float saturation, float value) {
        int h = (int) (hue * 6F) % 6;
        float f = hue * 6F - (float) Math.floor(hue * 6F);
        float p = value * (1F - saturation);
        float q = value * (1F - f * saturation);
        float t = value * (1F - (1F - f) * saturation);
        float r, g, b;
        switch (h) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return clamp((int) (r * 255F), 0, 255) << 16 | clamp((int) (g * 255F), 0, 255) << 8 | clamp((int) (b * 255F), 0, 255);
    }
}
