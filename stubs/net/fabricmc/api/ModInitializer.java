// Stand-in for the host (Fabric Loader): only what Surf's Up calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
