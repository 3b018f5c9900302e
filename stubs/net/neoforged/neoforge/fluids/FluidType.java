// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.fluids;

/** NeoForge's description of a fluid's physical behaviour. */
public class FluidType {
    /**
     * Kept but never read in this stub, unlike NeoForge, whose FluidType copies these settings and
     * exposes them through getters such as getDensity.
     */
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        int density = 1000;
        int viscosity = 1000;
        boolean canSwim = true;
        boolean canDrown;
        boolean canExtinguish;
        boolean supportsBoating;

        private Properties() {}

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }
    }
}
