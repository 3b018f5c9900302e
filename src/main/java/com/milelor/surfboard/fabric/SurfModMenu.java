/*
 * Lets Mod Menu open the mod's settings: the constructor reference builds a new SurfConfigScreen
 * from the parent screen each time.
 */
package com.milelor.surfboard.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.milelor.surfboard.client.screen.SurfConfigScreen;

public final class SurfModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SurfConfigScreen::new;
    }
}
