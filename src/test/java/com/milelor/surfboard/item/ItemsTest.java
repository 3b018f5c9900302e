/*
 * Drives the items and the wave machine in one Fabric game, through the server player's use and
 * place calls, block updates and game ticks. Before each test the waves are discarded and the
 * conch cooldown is set to 50 ticks. The player then stands in survival at 0.5, 63, 0.5, looking
 * along yaw 0, pitch 0. The tests expect water at layer 62 and put it back after swapping in stone
 * or lava. Helpers hold a stack in the main hand, use it, read the last message's translation key
 * and list entities by class.
 */
package com.milelor.surfboard.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.surfboard.block.WaveMachineBlock;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.screen.HandbookScreen;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WaveType;

import example.SurfExample;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The items and the wave machine through the host's use, place, neighbour and tick paths. */
class ItemsTest {
    @TempDir
    static Path config;
    static SurfExample game;
    static ServerLevel level;
    static ServerPlayer p;
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", config);
        level = game.level;
        p = game.player;
    }

    @BeforeEach
    void reset() {
        waves().forEach(SurfWaveEntity::discard);
        // The cooldown numbers in the conch and horn tests are worked out from this value of 50.
        SurfConfig.VALUES.conchCooldownTicks = 50;
        p.getAbilities().instabuild = false;
        p.setShiftKeyDown(false);
        p.setPos(0.5, 63, 0.5);
        p.setYRot(0);
        p.setXRot(0);
        game.tick(1);
    }

    /**
     * Returns the held stack itself, so tests can watch its count fall.
     */
    static ItemStack hold(Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        p.setItemInHand(MAIN, stack);
        return stack;
    }

    static InteractionResult use(ItemStack stack) {
        return p.gameMode.useItem(p, level, stack, MAIN);
    }

    /**
     * Fails if no message was sent or if the last one is not translatable.
     */
    static String lastKey() {
        return ((TranslatableContents) p.messages.get(p.messages.size() - 1).getContents()).getKey();
    }

    /**
     * Filters the server level's entities by class, in the level's order.
     */
    static <T> List<T> all(Class<T> type) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static List<SurfboardEntity> boards() {
        return all(SurfboardEntity.class);
    }

    static List<SurfWaveEntity> waves() {
        return all(SurfWaveEntity.class);
    }

    @Test
    void surfboardPlacesOnWaterOrLavaFacingTheLook() {
        ItemStack fish = hold(SurfContent.BOARDS.get(BoardType.FISH).get(), 2);
        // Yaw 90 faces negative x and pitch 60 looks down at the water ahead, so the board lands
        // at y 63 west of the player, facing yaw 90.
        p.setYRot(90);
        p.setXRot(60);
        assertTrue(use(fish).consumesAction());
        SurfboardEntity board = boards().get(0);
        assertEquals(BoardType.FISH, board.boardType());
        assertEquals(90, board.getYRot());
        assertTrue(board.getX() < 0.5 && board.getY() == 63);
        // Survival placement takes one of the two boards.
        assertEquals(1, fish.getCount());
        game.tick(1);
        // After a tick the client holds an entity under the same id, so the spawn reached it.
        assertInstanceOf(SurfboardEntity.class, game.client.level.getEntity(board.getId()));
        // Creative keeps the stack; looking away from any water places nothing.
        p.getAbilities().instabuild = true;
        use(fish);
        assertEquals(2, boards().size());
        assertEquals(1, fish.getCount());
        p.getAbilities().instabuild = false;
        p.setXRot(0);
        // Looking level finds no water, so the use passes.
        assertEquals(InteractionResult.PASS, use(fish));
        // On lava only the magma board goes down.
        p.setXRot(60);
        level.setFlatLayer(62, Blocks.LAVA.defaultBlockState());
        assertEquals(InteractionResult.PASS, use(fish));
        ItemStack magma = hold(SurfContent.BOARDS.get(BoardType.MAGMA).get(), 1);
        assertTrue(use(magma).consumesAction());
        level.setFlatLayer(62, Blocks.WATER.defaultBlockState());
        assertEquals(3, boards().size());
        // The magma board is third in the level's entity list, after the two fish boards.
        assertEquals(BoardType.MAGMA, boards().get(2).boardType());
        assertTrue(magma.isEmpty() && fish.getCount() == 1);
        boards().forEach(SurfboardEntity::discard);
    }

    @Test
    void conchSummonsInFrontWithItsCooldown() {
        ItemCooldowns cd = p.getCooldowns();
        // Yaw 0 faces positive z, so the pipeline wave appears more than 10 blocks ahead and
        // within 20 blocks of the centre line.
        ItemStack pipeline = hold(SurfContent.CONCHS.get(WaveType.PIPELINE).get(), 1);
        assertTrue(use(pipeline).consumesAction());
        SurfWaveEntity wave = waves().get(0);
        assertEquals(WaveType.PIPELINE, wave.waveType());
        assertTrue(wave.getZ() > 10 && Math.abs(wave.getX()) < 20);
        assertEquals("message.surfboard.wave_incoming", lastKey());
        // A giant wave's conch cools down three times as long.
        ItemStack titan = hold(SurfContent.CONCHS.get(WaveType.TITAN).get(), 1);
        assertTrue(use(titan).consumesAction());
        // Both conches started cooling in the same tick: the pipeline for 50 ticks and the titan
        // for 3 × 50 = 150. The pipeline therefore clears after 49 + 1 ticks, and the titan after
        // 99 + 1 more.
        game.tick(49);
        assertTrue(cd.isOnCooldown(pipeline) && cd.isOnCooldown(titan));
        game.tick(1);
        assertFalse(cd.isOnCooldown(pipeline));
        game.tick(99);
        assertTrue(cd.isOnCooldown(titan));
        game.tick(1);
        assertFalse(cd.isOnCooldown(titan));
    }

    @Test
    void conchWithoutWaterOrWithCooldownZero() {
        ItemStack rogue = hold(SurfContent.CONCHS.get(WaveType.ROGUE).get(), 1);
        // Stone under the player leaves no water. The layer goes back before any assertion, so a
        // failure still leaves water for the later tests.
        level.setFlatLayer(62, Blocks.STONE.defaultBlockState());
        InteractionResult dry = use(rogue);
        level.setFlatLayer(62, Blocks.WATER.defaultBlockState());
        assertFalse(dry.consumesAction());
        assertEquals("message.surfboard.no_water", lastKey());
        assertTrue(waves().isEmpty());
        assertFalse(p.getCooldowns().isOnCooldown(rogue));
        // A cooldown of 0 still summons a wave but puts the conch on no cooldown at all.
        SurfConfig.VALUES.conchCooldownTicks = 0;
        assertTrue(use(rogue).consumesAction());
        assertEquals(1, waves().size());
        assertFalse(p.getCooldowns().isOnCooldown(rogue));
    }

    @Test
    void swellHornSummonsASetWithItsCooldown() {
        ItemStack horn = hold(SurfContent.SWELL_HORN.get(), 1);
        assertTrue(use(horn).consumesAction());
        int n = waves().size();
        // A set is four to six waves, and the message's first argument is that count.
        assertTrue(n >= 4 && n <= 6);
        assertEquals("message.surfboard.set_incoming", lastKey());
        assertEquals(n, ((TranslatableContents) p.messages.get(p.messages.size() - 1).getContents()).getArgs()[0]);
        // Six conch cooldowns (300), but never under 200 ticks.
        game.tick(299);
        assertTrue(p.getCooldowns().isOnCooldown(horn));
        game.tick(1);
        assertFalse(p.getCooldowns().isOnCooldown(horn));
        // The previous cooldown has run out; with 0 per conch, 6 × 0 = 0 is raised to the 200-tick
        // floor.
        SurfConfig.VALUES.conchCooldownTicks = 0;
        use(horn);
        game.tick(199);
        assertTrue(p.getCooldowns().isOnCooldown(horn));
        game.tick(1);
        assertFalse(p.getCooldowns().isOnCooldown(horn));
    }

    @Test
    void handbookOpensOnTheClientOnly() {
        ItemStack book = hold(SurfContent.HANDBOOK.get(), 1);
        // Use on the server side opens no screen; only the client-side use does.
        use(book);
        assertNull(game.client.gui.screen);
        game.client.player.setItemInHand(MAIN, book);
        book.use(game.client.level, game.client.player, MAIN);
        assertInstanceOf(HandbookScreen.class, game.client.gui.screen);
        game.client.gui.setScreen(null);
    }

    @Test
    void waveMachineFacesCyclesAndFiresWhilePowered() {
        // The machine goes on top of stone at y 62, so it stands at 5, 63, 0.
        BlockPos base = new BlockPos(5, 62, 0), pos = base.above();
        level.setBlock(base, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Yaw -90 faces positive x, and the machine takes that east facing.
        p.setYRot(-90);
        ItemStack item = hold(SurfContent.WAVE_MACHINE_ITEM.get(), 1);
        p.gameMode.useItemOn(p, level, item, MAIN, new BlockHitResult(new Vec3(5.5, 63, 0.5), Direction.UP, base, false));
        BlockState state = level.getBlockState(pos);
        assertTrue(state.is(SurfContent.WAVE_MACHINE.get()) && item.isEmpty());
        assertEquals(Direction.EAST, state.getValue(WaveMachineBlock.FACING));
        // Empty hand: forward; sneaking: back.
        BlockHitResult hit = new BlockHitResult(new Vec3(5.5, 64, 0.5), Direction.UP, pos, false);
        p.gameMode.useItemOn(p, level, ItemStack.EMPTY, MAIN, hit);
        // One forward step from where the machine starts reads PIPELINE's ordinal plus one; two
        // back steps then read minus one.
        assertEquals(WaveType.PIPELINE.ordinal() + 1, level.getBlockState(pos).getValue(WaveMachineBlock.WAVE));
        assertEquals("message.surfboard.machine_set", lastKey());
        p.setShiftKeyDown(true);
        p.gameMode.useItemOn(p, level, ItemStack.EMPTY, MAIN, hit);
        p.gameMode.useItemOn(p, level, ItemStack.EMPTY, MAIN, hit);
        p.setShiftKeyDown(false);
        assertEquals(WaveType.PIPELINE.ordinal() - 1, level.getBlockState(pos).getValue(WaveMachineBlock.WAVE));
        // Powered: first shot after 4 ticks, then every interval; unpowered: no more shots.
        SurfConfig.VALUES.waveMachineIntervalTicks = 40;
        // A redstone block on the north side powers the machine. With a 40-tick interval, the
        // first wave comes on the fourth tick and another 40 ticks later.
        level.setBlock(pos.relative(Direction.NORTH), Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(level.getBlockState(pos).getValue(WaveMachineBlock.POWERED));
        game.tick(3);
        assertTrue(waves().isEmpty());
        game.tick(1);
        SurfWaveEntity wave = waves().get(0);
        assertEquals(WaveMachineBlock.waveOf(level.getBlockState(pos)), wave.waveType());
        // The wave is the machine's chosen type and appears more than 3 blocks east of it, on its
        // z line.
        assertTrue(wave.getX() > pos.getX() + 3 && Math.abs(wave.getZ()) < 1);
        game.tick(39);
        assertEquals(1, waves().size());
        game.tick(1);
        assertEquals(2, waves().size());
        level.setBlock(pos.relative(Direction.NORTH), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(level.getBlockState(pos).getValue(WaveMachineBlock.POWERED));
        // Unpowered, 100 more ticks add no wave.
        game.tick(100);
        assertEquals(2, waves().size());
        // Puts the interval at 180 and removes the machine, since reset does not restore either
        // one.
        SurfConfig.VALUES.waveMachineIntervalTicks = 180;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
