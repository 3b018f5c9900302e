package com.milelor.surfboard.registry;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.block.WaveMachineBlock;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.fluid.FluidFactory;
import com.milelor.surfboard.fluid.WaveWaterBlock;
import com.milelor.surfboard.item.HandbookItem;
import com.milelor.surfboard.item.SurfboardItem;
import com.milelor.surfboard.item.SwellHornItem;
import com.milelor.surfboard.item.WaveConchItem;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The mod's registered content, registered loader-neutrally through a {@link Registrar}.
 *
 * <p>A single creative tab holds every item; its icon is the Thruster board.
 */
public final class SurfContent {

    /**
     * Static holder only; never instantiated.
     */
    private SurfContent() {}

    /**
     * Uses the same SurfMod.id as the registrar, so the key passed to setId must name exactly the
     * id the item is registered under.
     */
    private static ResourceKey<Item> itemKey(String name) {
        return ResourceKey.create(Registries.ITEM, SurfMod.id(name));
    }

    private static ResourceKey<Block> blockKey(String name) {
        return ResourceKey.create(Registries.BLOCK, SurfMod.id(name));
    }

    // ---- Content suppliers, resolved lazily. ----------
    public static Supplier<EntityType<SurfboardEntity>> SURFBOARD;
    public static Supplier<EntityType<SurfWaveEntity>> WAVE;
    /**
     * Filled by register with one entry per BoardType. Until then every supplier field here is
     * null and every map lookup misses, so content can only be read after registration.
     */
    public static final Map<BoardType, Supplier<SurfboardItem>> BOARDS =
            new EnumMap<>(BoardType.class);
    public static final Map<WaveType, Supplier<WaveConchItem>> CONCHS =
            new EnumMap<>(WaveType.class);
    public static Supplier<SwellHornItem> SWELL_HORN;
    public static Supplier<HandbookItem> HANDBOOK;
    /** The wave water source and flowing fluids. */
    public static Supplier<FlowingFluid> WAVE_WATER;
    public static Supplier<FlowingFluid> WAVE_WATER_FLOWING;
    /** The wave-water liquid block. */
    public static Supplier<WaveWaterBlock> WAVE_WATER_BLOCK;
    /** The wave-machine block. */
    public static Supplier<WaveMachineBlock> WAVE_MACHINE;
    /** The BlockItem wrapping {@link #WAVE_MACHINE}. */
    public static Supplier<BlockItem> WAVE_MACHINE_ITEM;

    /**
     * Register everything against {@code r}. Sounds and particles are registered first; the content
     * objects themselves are built by the factories handed to the registrar.
     */
    public static void register(Registrar r, FluidFactory fluids) {
        SurfSounds.register(r);
        SurfParticles.register(r);

        // The wave-water fluid: a source and a flowing fluid, built by the loader-specific FluidFactory.
        WAVE_WATER = r.register(Registries.FLUID, "wave_water", fluids::source);
        WAVE_WATER_FLOWING = r.register(Registries.FLUID, "flowing_wave_water", fluids::flowing);
        // The wave-water block, backed by the source fluid.
        WAVE_WATER_BLOCK = r.register(Registries.BLOCK, "wave_water", () -> new WaveWaterBlock(
                WAVE_WATER.get(), BlockBehaviour.Properties.of().setId(blockKey("wave_water"))
                .mapColor(MapColor.WATER).noCollision().replaceable().liquid()
                .pushReaction(PushReaction.POPPED).noLootTable().strength(100.0f)));

        // The wave machine; it glows brighter while powered.
        WAVE_MACHINE = r.register(Registries.BLOCK, "wave_machine", () -> new WaveMachineBlock(
                BlockBehaviour.Properties.of().setId(blockKey("wave_machine"))
                        .mapColor(MapColor.DIAMOND).strength(3.0f, 6.0f).sound(SoundType.METAL)
                        .lightLevel(s -> s.getValue(WaveMachineBlock.POWERED) ? 11 : 4)
                        .requiresCorrectToolForDrops()));

        // Boards (one per type), each with its own rarity.
        for (BoardType t : BoardType.values()) {
            // Exhaustive switch over the enum with no default: adding a BoardType will not compile
            // until it is given a rarity here.
            Rarity rarity = switch (t) {
                case SOFT_TOP, THRUSTER, FISH, LONGBOARD -> Rarity.COMMON;
                case GUN, GLIDER, JET, PRISMARINE -> Rarity.UNCOMMON;
                case MAGMA, AURORA, BOARD_OF_SEA -> Rarity.RARE;
                case SUPER_SURFER -> Rarity.EPIC;
            };
            // t.itemId is both the registry name and the item's key; the two have to stay
            // identical or the item's id won't match its registration.
            BOARDS.put(t, r.register(Registries.ITEM, t.itemId,
                    () -> new SurfboardItem(new Item.Properties().setId(itemKey(t.itemId))
                            .stacksTo(1).rarity(rarity), t)));
        }

        // Wave conches (one per wave type). Tint by the wave's rarity.
        for (WaveType t : WaveType.values()) {
            // The conch name is derived from the wave id, e.g. an id of "big" gives "big_conch",
            // used for both the registry name and the item key.
            String name = t.id + "_conch";
            // Any rarity value other than 0, 1 or 2, including a negative one, maps to EPIC.
            Rarity rarity = switch (t.rarity) {
                case 0 -> Rarity.COMMON;
                case 1 -> Rarity.UNCOMMON;
                case 2 -> Rarity.RARE;
                default -> Rarity.EPIC;
            };
            CONCHS.put(t, r.register(Registries.ITEM, name,
                    () -> new WaveConchItem(new Item.Properties().setId(itemKey(name))
                            .stacksTo(1).rarity(rarity), t)));
        }

        SWELL_HORN = r.register(Registries.ITEM, "swell_horn",
                () -> new SwellHornItem(new Item.Properties().setId(itemKey("swell_horn"))
                        .stacksTo(1).rarity(Rarity.RARE)));
        HANDBOOK = r.register(Registries.ITEM, "surfers_handbook",
                () -> new HandbookItem(new Item.Properties().setId(itemKey("surfers_handbook"))
                        .stacksTo(1).rarity(Rarity.UNCOMMON)));

        // The wave-machine block item.
        WAVE_MACHINE_ITEM = r.register(Registries.ITEM, "wave_machine",
                () -> new BlockItem(WAVE_MACHINE.get(), new Item.Properties()
                        .setId(itemKey("wave_machine")).useBlockDescriptionPrefix()));

        // Entity types.
        SURFBOARD = r.register(Registries.ENTITY_TYPE, "surfboard",
                () -> EntityType.Builder.of(SurfboardEntity::new, MobCategory.MISC)
                        .sized(0.9f, 0.25f).clientTrackingRange(10).updateInterval(2)
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, SurfMod.id("surfboard"))));
        // Waves are never written to disk and cannot be created with the summon command. The
        // entity is a 1x1 block box, tracked within 16 chunks, and sends position updates every 40
        // ticks, against 2 for the board.
        WAVE = r.register(Registries.ENTITY_TYPE, "wave",
                () -> EntityType.Builder.of(SurfWaveEntity::new, MobCategory.MISC)
                        .sized(1.0f, 1.0f).clientTrackingRange(16).updateInterval(40)
                        .noSave().noSummon()
                        .build(ResourceKey.create(Registries.ENTITY_TYPE, SurfMod.id("wave"))));

        // The creative tab. The icon is the Thruster board, resolved lazily.
        TAB = r.register(Registries.CREATIVE_MODE_TAB, "surfs_up",
                () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .title(Component.translatable("itemGroup.surfboard.surfs_up"))
                        .icon(() -> new ItemStack(boardItem(BoardType.THRUSTER)))
                        .build());
    }

    /** The creative tab (built in {@link #register}). */
    public static Supplier<CreativeModeTab> TAB;

    /** The {@code ResourceKey} of our creative tab. */
    public static final ResourceKey<CreativeModeTab> TAB_KEY =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, SurfMod.id("surfs_up"));

    /** The tab contents, in order. */
    public static List<Item> tabItems() {
        // Order here is the order shown in the creative tab. Calling this before register throws,
        // because the suppliers are still null.
        List<Item> items = new ArrayList<>();
        items.add(HANDBOOK.get());
        for (BoardType t : BoardType.values()) items.add(boardItem(t));
        // Relies on register having put a conch for every WaveType; a missing entry throws here.
        for (WaveType t : WaveType.values()) items.add(CONCHS.get(t).get());
        items.add(SWELL_HORN.get());
        items.add(WAVE_MACHINE_ITEM.get());
        return items;
    }

    /** Item for a board type (callable once the registry is built). */
    public static Item boardItem(BoardType t) {
        // Throws a NullPointerException if called before register has filled BOARDS; the tab icon
        // calls this through a supplier for that reason.
        return BOARDS.get(t).get();
    }
}
