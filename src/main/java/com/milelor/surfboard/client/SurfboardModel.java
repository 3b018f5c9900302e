/*
 * Builds the larger board's mesh and exposes its layer location for baking. createBodyLayer lays
 * eight deck slabs end to end along Z, stacks an eight-slab center fin downward from the deck's
 * lower face, and adds a thin stringer on the deck's -Y face. Every part uses PartPose.ZERO, so
 * box coordinates are final. The baked root is handed to the constructor, and setupAnim moves
 * nothing.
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
 * Surfboard model — stepped slabs following the board outline, a center fin
 * built from stacked slabs, and a stringer along the length.
 *
 * <p>Negative Z = nose, positive Z = tail. The board is centered on X=0,
 * widest (10 units) in the middle body.
 */
public class SurfboardModel extends EntityModel<SurfboardRenderState> {

    /**
     * Path surfboard keeps this layer apart from BoardOfSeaModel's board_of_sea layer under the
     * same namespace.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath(Constants.MOD_ID, "surfboard"),
            "main"
    );

    /**
     * root is the part tree baked from createBodyLayer; no child parts are cached, so no lookups
     * depend on part names.
     */
    public SurfboardModel(ModelPart root) {
        super(root);
    }

    /**
     * Deck slabs are 1.5 units thick, Y -1 to 0.5, and widths step 3, 5, 8, 10, 10, 8, 5, 3 from
     * nose to tail over 42 units, Z -24 to 18. The stringer, 0.5 by 0.5 at Y -1.25 to -0.75, sits
     * half inside the deck and runs Z -22 to 14, stopping short of both ends.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // With zero pose each part covers its min corner plus size: nose_tip spans Z -24 to -19,
        // where nose starts.
        PartDefinition root = mesh.getRoot();

        // ── Nose (Z -24 to -10) ──
        root.addOrReplaceChild("nose_tip",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.5F, -1.0F, -24.0F, 3.0F, 1.5F, 5.0F),
                PartPose.ZERO);

        root.addOrReplaceChild("nose",
                CubeListBuilder.create()
                        .texOffs(12, 0)
                        .addBox(-2.5F, -1.0F, -19.0F, 5.0F, 1.5F, 4.0F),
                PartPose.ZERO);

        // Width 8 steps 1.5 units per side out from the nose's 5 and 1 unit per side in from the
        // body's 10.
        root.addOrReplaceChild("front_taper",
                CubeListBuilder.create()
                        .texOffs(28, 0)
                        .addBox(-4.0F, -1.0F, -15.0F, 8.0F, 1.5F, 5.0F),
                PartPose.ZERO);

        // ── Middle body / max width (Z -10 to +4) ──
        root.addOrReplaceChild("body_front",
                CubeListBuilder.create()
                        .texOffs(0, 12)
                        .addBox(-5.0F, -1.0F, -10.0F, 10.0F, 1.5F, 7.0F),
                PartPose.ZERO);

        // Starts at Z -3, where body_front's 7-unit box ends (-10 + 7).
        root.addOrReplaceChild("body_rear",
                CubeListBuilder.create()
                        .texOffs(0, 22)
                        .addBox(-5.0F, -1.0F, -3.0F, 10.0F, 1.5F, 7.0F),
                PartPose.ZERO);

        // ── Rear taper (Z +4 to +10) ──
        root.addOrReplaceChild("rear_taper",
                CubeListBuilder.create()
                        .texOffs(28, 12)
                        .addBox(-4.0F, -1.0F, 4.0F, 8.0F, 1.5F, 6.0F),
                PartPose.ZERO);

        // ── Tail (Z +10 to +18) ──
        root.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(50, 12)
                        .addBox(-2.5F, -1.0F, 10.0F, 5.0F, 1.5F, 5.0F),
                PartPose.ZERO);

        // Half a unit thinner and inset a quarter unit on both faces (Y -0.75 to 0.25 against the
        // deck's -1 to 0.5), so it sits inside the deck's thickness.
        root.addOrReplaceChild("tail_tip",
                CubeListBuilder.create()
                        .texOffs(50, 0)
                        .addBox(-1.5F, -0.75F, 15.0F, 3.0F, 1.0F, 3.0F),
                PartPose.ZERO);

        // ── Center fin — stacked slabs, each lower one shorter ──
        root.addOrReplaceChild("fin_0",
                CubeListBuilder.create()
                        .texOffs(60, 0)
                        .addBox(-0.5F, 0.5F, 3.0F, 1.0F, 1.0F, 11.0F),
                PartPose.ZERO);

        // Each slab starts at the previous slab's bottom, Y 1.5 here after fin_0's 0.5 to 1.5, so
        // the fin grows one unit deeper per part, reaching Y 8.5.
        root.addOrReplaceChild("fin_1",
                CubeListBuilder.create()
                        .texOffs(60, 12)
                        .addBox(-0.5F, 1.5F, 3.0F, 1.0F, 1.0F, 9.0F),
                PartPose.ZERO);

        // V offsets follow box depth: a 1-by-1-by-d box takes d + 1 rows, so fin_0 at V 0 with
        // depth 11 ends at 12 where fin_1 starts, and fin_1's depth 9 puts this slab at V 22.
        root.addOrReplaceChild("fin_2",
                CubeListBuilder.create()
                        .texOffs(60, 22)
                        .addBox(-0.5F, 2.5F, 3.0F, 1.0F, 1.0F, 7.0F),
                PartPose.ZERO);

        root.addOrReplaceChild("fin_3",
                CubeListBuilder.create()
                        .texOffs(60, 30)
                        .addBox(-0.5F, 3.5F, 3.0F, 1.0F, 1.0F, 6.0F),
                PartPose.ZERO);

        // The front edge stays at Z 3 for the top four slabs, then moves back one unit per slab
        // from here, while rear edges run 14, 12, 10, 9, 8, 8, giving the fin a swept outline.
        root.addOrReplaceChild("fin_4",
                CubeListBuilder.create()
                        .texOffs(60, 37)
                        .addBox(-0.5F, 4.5F, 4.0F, 1.0F, 1.0F, 4.0F),
                PartPose.ZERO);

        root.addOrReplaceChild("fin_5",
                CubeListBuilder.create()
                        .texOffs(60, 42)
                        .addBox(-0.5F, 5.5F, 5.0F, 1.0F, 1.0F, 3.0F),
                PartPose.ZERO);

        root.addOrReplaceChild("fin_6",
                CubeListBuilder.create()
                        .texOffs(60, 46)
                        .addBox(-0.5F, 6.5F, 6.0F, 1.0F, 1.0F, 1.0F),
                PartPose.ZERO);

        root.addOrReplaceChild("fin_7",
                CubeListBuilder.create()
                        .texOffs(60, 48)
                        .addBox(-0.5F, 7.5F, 7.0F, 1.0F, 1.0F, 1.0F),
                PartPose.ZERO);

        // ── Stringer — center rib along the length ──
        root.addOrReplaceChild("stringer",
                CubeListBuilder.create()
                        .texOffs(0, 34)
                        .addBox(-0.25F, -1.25F, -22.0F, 0.5F, 0.5F, 36.0F),
                PartPose.ZERO);

        // Texture sheet is 128 by 64 pixels, the same as BoardOfSeaModel; the fin slabs share the
        // column starting at U 60.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Delegates to the base class only; no part is rotated or offset per frame.
     */
    @Override
    public void setupAnim(SurfboardRenderState renderState) {
        super.setupAnim(renderState);
    }
}
