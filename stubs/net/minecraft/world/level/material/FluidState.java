// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

/** A fluid with its amount (8 for a source, 1 to 7 flowing) and falling flag. */
public final class FluidState {
    private final Fluid type;
    private final int amount;
    private final boolean falling;

    public FluidState(Fluid type, int amount, boolean falling) {
        this.type = type;
        this.amount = amount;
        this.falling = falling;
    }

    public Fluid getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean isSource() {
        return type.isSource(this);
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type.is(tag);
    }

    public float getOwnHeight() {
        return amount / 9.0F;
    }

    /** Full height under the same fluid, else its own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) {
            return 0.0F;
        }
        return type.isSame(level.getFluidState(pos.above()).getType()) ? 1.0F : getOwnHeight();
    }

    /** The push from higher to lower neighbouring fluid of the same kind; zero in still water. */
    public Vec3 getFlow(BlockGetter level, BlockPos pos) {
        double x = 0;
        double z = 0;
        for (Direction direction : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            FluidState other = level.getFluidState(pos.relative(direction));
            if (type.isSame(other.getType())) {
                float diff = getOwnHeight() - other.getOwnHeight();
                x += direction.getStepX() * diff;
                z += direction.getStepZ() * diff;
            }
        }
        double length = Math.sqrt(x * x + z * z);
        return length < 1.0E-4 ? Vec3.ZERO : new Vec3(x / length, 0, z / length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidState s && s.type == type && s.amount == amount && s.falling == falling;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + amount * 2 + (falling ? 1 : 0);
    }
}
