// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
