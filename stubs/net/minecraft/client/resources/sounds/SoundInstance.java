// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent getSound();

    enum Attenuation {
        NONE, LINEAR
    }
}
