// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Builds each entity type's renderer from its registered provider and runs extract and submit. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    public Vec3 cameraPosition = Vec3.ZERO;

    public double distanceToSqr(Entity entity) {
        return entity.position().distanceToSqr(this.cameraPosition);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T, ?> getRenderer(T entity) {
        // Renderers are made lazily on first use, and a type without a provider is looked up again
        // on every call; Minecraft builds them all at resource reload.
        return (EntityRenderer<T, ?>) this.renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(type);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context(this));
        });
    }

    /** Draws one entity at its place relative to the camera; false when its type has no renderer. */
    public <T extends Entity> boolean submit(T entity, float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        EntityRenderer<T, ?> renderer = this.getRenderer(entity);
        if (renderer == null) return false;
        this.submit(renderer, entity, partialTick, poseStack, collector);
        return true;
    }

    private <T extends Entity, S extends EntityRenderState> void submit(EntityRenderer<T, S> renderer, T entity,
            float partialTick, PoseStack poseStack, SubmitNodeCollector collector) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(entity, state, partialTick);
        poseStack.pushPose();
        // Only the camera offset is applied; Minecraft also adds the renderer's render offset.
        poseStack.translate(state.x - this.cameraPosition.x, state.y - this.cameraPosition.y, state.z - this.cameraPosition.z);
        // An empty camera state is passed; Minecraft passes the frame's camera.
        renderer.submit(state, poseStack, collector, new CameraRenderState());
        poseStack.popPose();
    }
}
