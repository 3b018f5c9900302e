// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side the host runs: the integrated game is a client; a dedicated server sets DEDICATED_SERVER. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
