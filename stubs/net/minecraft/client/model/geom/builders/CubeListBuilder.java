// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Boxes of a part, each with its texture offset: {u, v, x, y, z, w, h, d}. */
public class CubeListBuilder {
    public final List<float[]> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        this.cubes.add(new float[]{this.u, this.v, x, y, z, w, h, d});
        return this;
    }
}
