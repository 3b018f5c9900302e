// Stand-in for the host (Physics Mod): only what Surf's Up calls.
package net.diebuddies.physics;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** One physics world per client level, made when the level first asks. */
public class PhysicsMod {
    private static final Map<ClientLevel, PhysicsMod> INSTANCES = new HashMap<>();
    private final PhysicsWorld physicsWorld = new PhysicsWorld();

    /** What the mod's own start does here: register its three splash particle types. */
    public static void registerParticles() {
        for (String name : new String[]{"splash", "splash_small", "splash_explosion"}) {
            Identifier id = Identifier.fromNamespaceAndPath("physicsmod", name);
            if (!BuiltInRegistries.PARTICLE_TYPE.containsKey(id)) {
                Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType(false));
            }
        }
    }

    public static PhysicsMod getInstanceNullable(ClientLevel level) {
        return level == null ? null : INSTANCES.computeIfAbsent(level, l -> new PhysicsMod());
    }

    public PhysicsWorld getPhysicsWorld() {
        return this.physicsWorld;
    }
}
