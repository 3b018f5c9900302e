// Stand-in for the host (Mod Menu): only what Surf's Up calls.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
