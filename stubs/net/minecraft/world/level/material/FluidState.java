// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/** A fluid with one set of property values; its amount (8 for a source, 1 to 8 flowing) comes from the fluid. */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid type, Map<Property<?>, Comparable<?>> values) {
        super(type, values);
    }

    public Fluid getType() {
        return owner;
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean isEmpty() {
        return owner == Fluids.EMPTY;
    }

    public boolean isSource() {
        return owner.isSource(this);
    }

    public boolean is(Fluid fluid) {
        return owner == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return owner.is(tag);
    }

    public float getOwnHeight() {
        return getAmount() / 9.0F;
    }

    /** Full height under the same fluid, else its own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) {
            return 0.0F;
        }
        return owner.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
    }

    /** The push from higher to lower neighbouring fluid of the same kind; zero in still water. */
    public Vec3 getFlow(BlockGetter level, BlockPos pos) {
        double x = 0;
        double z = 0;
        for (Direction direction : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            FluidState other = level.getFluidState(pos.relative(direction));
            if (owner.isSame(other.getType())) {
                float diff = getOwnHeight() - other.getOwnHeight();
                x += direction.getStepX() * diff;
                z += direction.getStepZ() * diff;
            }
        }
        double length = Math.sqrt(x * x + z * z);
        return length < 1.0E-4 ? Vec3.ZERO : new Vec3(x / length, 0, z / length);
    }
}
