// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class BiomeColors {
    /** Blocks around the position that are blended, as the default biome blend of 2. */
    private static final int BLEND = 2;

    private BiomeColors() {
    }

    /** The water colour of the biomes around a position, averaged per channel. */
    public static int getAverageWaterColor(Level level, BlockPos pos) {
        int r = 0, g = 0, b = 0, n = 0;
        for (int dx = -BLEND; dx <= BLEND; dx++) {
            for (int dz = -BLEND; dz <= BLEND; dz++) {
                int c = level.getBiome(pos.offset(dx, 0, dz)).value().getWaterColor();
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
                n++;
            }
        }
        return (r / n) << 16 | (g / n) << 8 | (b / n);
    }
}
