// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
        this.path = Path.of(relative);
    }

    /** Host side: puts the paths under the game directory. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) {
            p.path = gameDir.resolve(p.relative);
        }
    }

    public Path get() {
        return path;
    }
}
