// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Records every sound played; ticks the tickable ones until they stop. */
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<AbstractTickableSoundInstance> ticking = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof AbstractTickableSoundInstance tickable) ticking.add(tickable);
    }

    /** Host: one client tick of the playing sounds. */
    public void tick() {
        ticking.removeIf(AbstractTickableSoundInstance::isStopped);
        for (AbstractTickableSoundInstance sound : List.copyOf(ticking)) sound.tick();
    }
}
