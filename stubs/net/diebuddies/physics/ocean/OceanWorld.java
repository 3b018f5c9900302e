// Stand-in for the host (Physics Mod): only what Surf's Up calls.
package net.diebuddies.physics.ocean;

import java.util.ArrayList;
import java.util.List;

/** The ocean simulation, reduced to keeping the impulses it is given; its surface stays flat here. */
public class OceanWorld {
    public final List<OceanRippleImpulse> queued = new ArrayList<>();

    public void queueRippleImpulse(OceanRippleImpulse impulse) {
        this.queued.add(impulse);
    }

    public double calculateYOffset(double x, double y, double z) {
        return 0.0;
    }
}
