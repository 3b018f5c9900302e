// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** Damage and who caused it (null for none). */
public class DamageSource {
    private final @Nullable Entity causingEntity;

    public DamageSource(@Nullable Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public @Nullable Entity getEntity() {
        return causingEntity;
    }

}
