// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
