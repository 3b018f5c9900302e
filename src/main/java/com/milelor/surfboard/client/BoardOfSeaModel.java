/*
 * Defines the mesh for a slimmer board and the layer location that identifies it. createBodyLayer
 * lays eight flat boxes end to end along Z, each starting where the previous one ends, and hangs
 * three fins off the deck's lower face. Every part uses PartPose.ZERO, so box coordinates are the
 * final model coordinates. The constructor takes the root baked from that definition, and
 * setupAnim adds no motion of its own.
 */
package com.milelor.surfboard.client;

import com.milelor.surfboard.Constants;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * Board of the Sea — a thinner board built from multiple stepped box parts.
 *
 * All coordinates centered: negative Z = nose (forward / -Z),
 * positive Z = tail (rear / +Z).
 *
 * Model space is in 1/16th of a block.
 */
public class BoardOfSeaModel extends EntityModel<SurfboardRenderState> {

    /**
     * Path board_of_sea under the mod namespace keeps this layer apart from SurfboardModel's
     * surfboard layer.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath(Constants.MOD_ID, "board_of_sea"),
            "main"
    );

    /**
     * root is the part tree baked from createBodyLayer; no child parts are kept, so nothing here
     * depends on part names.
     */
    public BoardOfSeaModel(ModelPart root) {
        super(root);
    }

    /**
     * The deck spans Z -22 to 16, 38 units or about 2.4 blocks, and is 1 unit thick from Y -0.75
     * to 0.25 except the tail tip at Y -0.5 to 0.25. Widths step 2, 3, 5, 7, 7, 5, 4, 2 from nose
     * to tail, centered on X = 0.
     */
    public static LayerDefinition createBodyLayer() {
        // Fins start at Y 0.25, the deck's lower face, and extend toward +Y: the center fin 3
        // units over Z 8 to 12, the side fins 2 units at X ±1.5 to ±2.5 over Z 7 to 10.
        MeshDefinition mesh = new MeshDefinition();
        // With zero pose each box's min corner plus size gives its extent, for example nose_tip
        // ends at -22 + 5 = -17, where nose begins; reusing a part name would replace the earlier
        // part.
        PartDefinition root = mesh.getRoot();

        // ── Nose tip — narrowest front part ──
        root.addOrReplaceChild("nose_tip",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.0F, -0.75F, -22.0F, 2.0F, 1.0F, 5.0F),
                PartPose.ZERO);

        // ── Nose ──
        root.addOrReplaceChild("nose",
                CubeListBuilder.create()
                        .texOffs(12, 0)
                        .addBox(-1.5F, -0.75F, -17.0F, 3.0F, 1.0F, 4.0F),
                PartPose.ZERO);

        // ── Front taper ──
        root.addOrReplaceChild("front_taper",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .addBox(-2.5F, -0.75F, -13.0F, 5.0F, 1.0F, 5.0F),
                PartPose.ZERO);

        // ── Body front — Z-8 to Z-2 ──
        root.addOrReplaceChild("body_front",
                CubeListBuilder.create()
                        .texOffs(0, 10)
                        .addBox(-3.5F, -0.75F, -8.0F, 7.0F, 1.0F, 6.0F),
                PartPose.ZERO);

        // ── Body rear — Z-2 to Z+4, flush with rear_taper ──
        root.addOrReplaceChild("body_rear",
                CubeListBuilder.create()
                        .texOffs(0, 18)
                        .addBox(-3.5F, -0.75F, -2.0F, 7.0F, 1.0F, 6.0F),
                PartPose.ZERO);

        // ── Rear taper — medium width ──
        root.addOrReplaceChild("rear_taper",
                CubeListBuilder.create()
                        .texOffs(24, 10)
                        .addBox(-2.5F, -0.75F, 4.0F, 5.0F, 1.0F, 5.0F),
                PartPose.ZERO);

        // ── Tail — starts where rear_taper ends ──
        root.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(44, 0)
                        .addBox(-2.0F, -0.75F, 9.0F, 4.0F, 1.0F, 4.0F),
                PartPose.ZERO);

        // ── Tail tip — thin ──
        root.addOrReplaceChild("tail_tip",
                CubeListBuilder.create()
                        .texOffs(44, 8)
                        .addBox(-1.0F, -0.5F, 13.0F, 2.0F, 0.75F, 3.0F),
                PartPose.ZERO);

        // ── Center tail fin ──
        root.addOrReplaceChild("fin_center",
                CubeListBuilder.create()
                        .texOffs(60, 0)
                        .addBox(-0.5F, 0.25F, 8.0F, 1.0F, 3.0F, 4.0F),
                PartPose.ZERO);

        // ── Left side fin ──
        root.addOrReplaceChild("fin_left",
                CubeListBuilder.create()
                        .texOffs(60, 8)
                        .addBox(-2.5F, 0.25F, 7.0F, 1.0F, 2.0F, 3.0F),
                PartPose.ZERO);

        // ── Right side fin ──
        root.addOrReplaceChild("fin_right",
                CubeListBuilder.create()
                        .texOffs(60, 14)
                        .addBox(1.5F, 0.25F, 7.0F, 1.0F, 2.0F, 3.0F),
                PartPose.ZERO);

        // Texture sheet is 128 by 64; a box of width w, height h and depth d takes 2(w + d) by d +
        // h pixels from its offset, so the center fin covers U 60 to 70, V 0 to 7, and fin_left
        // starts at V 8.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Delegates to the base class only; no part is rotated or offset per frame, so the board keeps
     * its built pose.
     */
    @Override
    public void setupAnim(SurfboardRenderState renderState) {
        super.setupAnim(renderState);
    }
}
