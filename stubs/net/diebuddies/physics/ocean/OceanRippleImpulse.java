// Stand-in for the host (Physics Mod): only what Surf's Up calls.
package net.diebuddies.physics.ocean;

/** A push on the ocean surface: radial (a ring) or boat (a travelling wake). */
public record OceanRippleImpulse(boolean boat, double x, double y, double z, float radius, float strength) {
    public static OceanRippleImpulse radial(double x, double y, double z, float radius, float strength) {
        return new OceanRippleImpulse(false, x, y, z, radius, strength);
    }

    public static OceanRippleImpulse boat(double x, double y, double z, float radius, float strength) {
        return new OceanRippleImpulse(true, x, y, z, radius, strength);
    }
}
