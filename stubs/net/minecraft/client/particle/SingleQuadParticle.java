// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A camera-facing textured quad particle. */
public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;
    protected float rCol = 1.0f;
    protected float gCol = 1.0f;
    protected float bCol = 1.0f;
    protected float alpha = 1.0f;
    protected float roll;
    protected float oRoll;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                 TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
        this.quadSize = 0.1f * (this.random.nextFloat() * 0.5f + 0.5f) * 2.0f;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    public float getQuadSize(float partialTick) {
        return this.quadSize;
    }

    protected abstract Layer getLayer();

    /**
     * The game's Layer enum has several layers besides TRANSLUCENT; this stub defines only
     * TRANSLUCENT.
     */
    public enum Layer {
        TRANSLUCENT
    }
}
