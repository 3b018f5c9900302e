// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A player-shaped entity. */
public abstract class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }
}
