// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** One frame of the level: every entity with a renderer submits its geometry, relative to the camera. */
public class LevelRenderer {
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public SubmitNodeCollection renderLevel(Level level, Camera camera, float partialTick) {
        SubmitNodeCollection collection = new SubmitNodeCollection();
        this.entityRenderDispatcher.cameraPosition = camera.position();
        PoseStack poseStack = new PoseStack();
        for (Entity entity : level.getAllEntities()) {
            this.entityRenderDispatcher.submit(entity, partialTick, poseStack, collection);
        }
        return collection;
    }
}
