// Stand-in for the host (Physics Mod): only what Surf's Up calls.
package net.diebuddies.physics;

import net.diebuddies.physics.ocean.OceanWorld;

public class PhysicsWorld {
    private final OceanWorld oceanWorld = new OceanWorld();

    public OceanWorld getOceanWorld() {
        return this.oceanWorld;
    }
}
