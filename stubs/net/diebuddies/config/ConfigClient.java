// Stand-in for the host (Physics Mod): only what Surf's Up calls.
package net.diebuddies.config;

public class ConfigClient {
    public static boolean oceanPhysics = true;

    public static boolean areOceanPhysicsEnabled() {
        return oceanPhysics;
    }
}
