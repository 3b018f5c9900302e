// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A named area of an atlas, given by its UV corners. */
public class TextureAtlasSprite {
    private final Identifier atlas;
    private final Identifier name;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(Identifier atlas, Identifier name, float u0, float u1, float v0, float v1) {
        this.atlas = atlas;
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public Identifier contents() {
        return this.name;
    }

    public float getU0() {
        return this.u0;
    }

    public float getU1() {
        return this.u1;
    }

    public float getV0() {
        return this.v0;
    }

    public float getV1() {
        return this.v1;
    }
}
