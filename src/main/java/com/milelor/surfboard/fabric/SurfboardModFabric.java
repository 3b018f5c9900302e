/*
 * Registers the common content under Fabric: two wave water fluids, the wave water block, the
 * surfboard entity type and two surfboard items. Each object is stored in a static field here and
 * then exposed through a supplier lambda on SurfboardRegistries, which lets shared code reach the
 * Fabric-registered instances. The order matters because the block is built from the already
 * registered source fluid. The entity uses a 0.6 by 0.3 hitbox, a tracking range of 64 and an
 * update interval of 3. Both items are added to the tools tab.
 */
package com.milelor.surfboard.fabric;

import com.milelor.surfboard.SurfboardRegistries;
import com.milelor.surfboard.entity.SurfboardEntity;
import com.milelor.surfboard.fabric.fluid.FabricWaveWaterFluid;
import com.milelor.surfboard.fluid.WaveWaterBlock;
import com.milelor.surfboard.item.SurfboardItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.PushReaction;

public class SurfboardModFabric implements ModInitializer {

    /**
     * These stay null until onInitialize assigns them, and the client initializer reads them
     * afterwards.
     */
    public static Fluid WAVE_WATER_SOURCE;
    public static Fluid WAVE_WATER_FLOWING;
    public static Block WAVE_WATER_BLOCK;
    public static EntityType<SurfboardEntity> SURFBOARD_ENTITY;
    public static Item SURFBOARD_ITEM;
    public static Item DUDE2_ITEM;

    @Override
    public void onInitialize() {
        // 파도 물 유체 등록
        WAVE_WATER_SOURCE = Registry.register(BuiltInRegistries.FLUID,
                Identifier.fromNamespaceAndPath("surfboard", "wave_water"),
                new FabricWaveWaterFluid.Source());
        WAVE_WATER_FLOWING = Registry.register(BuiltInRegistries.FLUID,
                Identifier.fromNamespaceAndPath("surfboard", "flowing_wave_water"),
                new FabricWaveWaterFluid.Flowing());

        // The lambdas read the static fields each time they are called, not when they are created,
        // so they see whatever value the field holds at that moment.
        SurfboardRegistries.WAVE_WATER_SOURCE = () -> WAVE_WATER_SOURCE;
        SurfboardRegistries.WAVE_WATER_FLOWING = () -> WAVE_WATER_FLOWING;

        // 파도 물 블록
        ResourceKey<Block> waveWaterBlockKey = ResourceKey.create(
                Registries.BLOCK, Identifier.fromNamespaceAndPath("surfboard", "wave_water"));
        // The cast requires the registered source to be a FlowingFluid, or it throws
        // ClassCastException here. The same key goes to setId and to register so the block's id
        // matches its registry entry. The properties give no collision, let other blocks replace
        // it, destroy it when pushed, drop nothing, and set a strength of 100.
        WAVE_WATER_BLOCK = Registry.register(BuiltInRegistries.BLOCK,
                waveWaterBlockKey,
                new WaveWaterBlock(
                        (FlowingFluid) WAVE_WATER_SOURCE,
                        BlockBehaviour.Properties.of()
                                .setId(waveWaterBlockKey)
                                .noCollision()
                                .replaceable()
                                .liquid()
                                .pushReaction(PushReaction.DESTROY)
                                .noLootTable()
                                .strength(100.0f)));

        // Surfboard entity type
        SURFBOARD_ENTITY = Registry.register(BuiltInRegistries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("surfboard", "surfboard"),
                EntityType.Builder.of(SurfboardEntity::new, MobCategory.MISC)
                        .sized(0.6f, 0.3f)
                        .clientTrackingRange(64)
                        .updateInterval(3)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE,
                                Identifier.fromNamespaceAndPath("surfboard", "surfboard"))));

        // 서프보드 아이템
        ResourceKey<Item> surfboardItemKey = ResourceKey.create(
                Registries.ITEM, Identifier.fromNamespaceAndPath("surfboard", "surfboard"));
        // Each surfboard item stacks to one, and the last constructor argument (0 here, 1 for
        // dude2) is the only difference between the two variants.
        SURFBOARD_ITEM = Registry.register(BuiltInRegistries.ITEM,
                surfboardItemKey,
                new SurfboardItem(new Item.Properties().setId(surfboardItemKey).stacksTo(1), 0));

        // Dude2 서프보드 아이템
        ResourceKey<Item> dude2ItemKey = ResourceKey.create(
                Registries.ITEM, Identifier.fromNamespaceAndPath("surfboard", "dude2"));
        DUDE2_ITEM = Registry.register(BuiltInRegistries.ITEM,
                dude2ItemKey,
                new SurfboardItem(new Item.Properties().setId(dude2ItemKey).stacksTo(1), 1));

        // 상수 재설정
        SurfboardRegistries.SURFBOARD_ENTITY_TYPE = () -> SURFBOARD_ENTITY;
        // These are assigned only after every object above is registered, so every supplier
        // returns a non-null instance.
        SurfboardRegistries.SURFBOARD_ITEM = () -> SURFBOARD_ITEM;
        SurfboardRegistries.DUDE2_ITEM = () -> DUDE2_ITEM;
        SurfboardRegistries.WAVE_WATER_BLOCK = () -> WAVE_WATER_BLOCK;

        // 크리에이티브 탭 추가
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(output -> {
            // The listener runs when the tab's contents are built, which is after onInitialize, so
            // both item fields are set by then.
            output.accept(SURFBOARD_ITEM);
            output.accept(DUDE2_ITEM);
        });
    }
}
