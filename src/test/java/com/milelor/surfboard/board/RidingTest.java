/*
 * Drives surfboards through one started Fabric game, from the server player's item use, interact
 * and attack to client key presses and ticks. It checks mounting, paddling and steering, wave
 * catching, tricks, wipeouts, abilities, rider effects, water trails and loading saved boards.
 * Every test first calls place or ride, which clears old waves and spawns a fresh board 60 blocks
 * further along X, so tests share the game, level and player but not a board. VALUES is global, so
 * a test that changes a value sets it back before it ends. The start hook wraps the client event
 * callback so that each event byte is also recorded in events.
 */
package com.milelor.surfboard.board;

import static com.milelor.surfboard.board.BoardType.*;
import static com.milelor.surfboard.board.SurfboardEntity.*;
import static com.milelor.surfboard.client.SurfKeys.*;
import static com.milelor.surfboard.config.SurfConfig.VALUES;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.client.trick.TrickTracker;
import com.milelor.surfboard.registry.*;
import com.milelor.surfboard.wave.*;
import example.SurfExample;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The board from the Fabric start: the host's use, interact and attack, keys on the client, ticks. */
class RidingTest {
    /**
     * The game directory, shared by all tests in the class.
     */
    @TempDir static Path dir;
    static SurfExample game;
    static ServerLevel level;
    static Options keys;
    static ServerPlayer p;
    /**
     * Every event byte passed to clientEvent since the last clear, in order.
     */
    static final List<Byte> events = new ArrayList<>();
    /**
     * X of the last board spot. place adds 60 before each use, so the first board goes to -940 and
     * the next to -880, keeping boards 60 blocks apart.
     */
    static int spot = -1000;

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
        level = game.level;
        keys = game.client.options;
        p = game.player;
        // Off, so the only waves are the ones the tests summon.
        VALUES.naturalWaves = false;
        // The earlier callback is kept and still called after recording, so the prior handling
        // still runs.
        var hook = clientEvent;
        clientEvent = (b, e) -> { events.add(e); hook.accept(b, e); };
    }

    /**
     * Sorted by entity id, so the last element is the entity with the highest id, which last()
     * takes as the newest.
     */
    static List<Entity> all(Class<?> type) {
        return level.getAllEntities().stream().filter(type::isInstance).sorted(Comparator.comparingInt(Entity::getId)).toList();
    }

    static Entity last(Class<?> type) {
        // Throws IndexOutOfBoundsException when no entity of the type exists, since get(-1) is out
        // of range.
        return all(type).get(all(type).size() - 1);
    }

    static int items() {
        return all(ItemEntity.class).size();
    }

    /** Places a board on fresh water where the player looks down. */
    static SurfboardEntity place(BoardType type) {
        // The player first leaves any board, and waves from earlier tests are discarded. A tick
        // lets the removal take effect before the new board is placed.
        p.stopRiding();
        all(SurfWaveEntity.class).forEach(Entity::discard);
        game.tick(1);
        p.setPos(spot += 60, 63, 0.5);
        p.setYRot(0);
        // Pitch 90 looks straight down, so the item use aims at the water under the player at y
        // 63.
        p.setXRot(90);
        ItemStack stack = new ItemStack(SurfContent.boardItem(type));
        p.setItemInHand(MAIN_HAND, stack);
        p.gameMode.useItem(p, level, stack, MAIN_HAND);
        // One tick so the spawned board is in the level before last() looks for it.
        game.tick(1);
        return (SurfboardEntity) last(SurfboardEntity.class);
    }

    /** Mounts a new board; returns the client's copy. */
    static SurfboardEntity ride(BoardType type) {
        SurfboardEntity b = place(type);
        // Mounting happens on the server. After a tick, the client copy is returned because the
        // tests drive it with client keys and read its phys state, while srv maps it back to the
        // server copy by id.
        p.interactOn(b, MAIN_HAND, b.position());
        game.tick(1);
        return (SurfboardEntity) game.client.level.getEntity(b.getId());
    }

    static SurfboardEntity srv(Entity c) {
        return (SurfboardEntity) level.getEntity(c.getId());
    }

    /**
     * Every key stays down for all the ticks and is released together after them, so a key passed
     * here ends up, even if it was down before.
     */
    static void hold(int ticks, KeyMapping... held) {
        for (KeyMapping k : held) k.setDown(true);
        game.tick(ticks);
        for (KeyMapping k : held) k.setDown(false);
    }

    /**
     * Sixteen ticks of held jump charge the jump. The release and one more tick launch it, and the
     * board must then be airborne.
     */
    static void jump(SurfboardEntity c) {
        hold(16, keys.keyJump);
        game.tick(1);
        assertTrue(c.phys.airborne);
    }

    static void land(SurfboardEntity c, KeyMapping... held) {
        // Ticks one at a time, holding the given keys each tick, until the board is no longer
        // airborne or 120 ticks pass. It does not assert that the board landed.
        for (int i = 0; i < 120 && c.phys.airborne; i++) hold(1, held);
    }

    static boolean popup(String key) {
        // Every popup text is cast to TranslatableContents, so a popup with any other content
        // would throw here.
        return TrickTracker.INSTANCE.popups.stream().anyMatch(x -> ((TranslatableContents) x.text.getContents()).getKey().equals(key));
    }

    @Test
    void mountDismountPickUpAndBreak() {
        SurfboardEntity b = place(THRUSTER);
        p.interactOn(b, MAIN_HAND, b.position());
        game.tick(1);
        Entity c = game.client.player.getVehicle();
        // The client's vehicle has the server board's id, and the client copy simulates locally.
        assertTrue(p.getVehicle() == b && c.getId() == b.getId() && c.isLocalInstanceAuthoritative());
        // Two ticks of sneak dismount the rider.
        hold(2, keys.keyShift);
        game.tick(1);
        assertNull(game.client.player.getVehicle());
        // After dismounting, the rider stands 1.1 blocks from the board horizontally, within 0.05.
        assertEquals(1.1, Math.hypot(p.getX() - b.getX(), p.getZ() - b.getZ()), 0.05);
        // Sneaking with an empty hand: picked up, dropped when the inventory is full, none for a creative holder.
        p.setShiftKeyDown(true);
        p.interactOn(b, MAIN_HAND, b.position());
        assertTrue(b.isRemoved() && p.getInventory().contains(b.toItem()));
        // Item entities before the drops, the baseline for the counts below.
        int items = items();
        b = place(FISH);
        // Filling the 36 main inventory slots leaves no room, so the picked-up board is dropped as
        // one item entity.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(SurfContent.boardItem(JET)));
        p.interactOn(b, OFF_HAND, b.position());
        assertEquals(items + 1, items());
        // With instabuild set, the board is removed and no item is given or dropped.
        p.getAbilities().instabuild = true;
        b = place(JET);
        p.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        p.interactOn(b, MAIN_HAND, b.position());
        assertTrue(b.isRemoved());
        p.setShiftKeyDown(false);
        // Hits break it, dropping the item outside creative.
        p.attack(b = place(FISH));
        // A creative hit removes the board without a drop, so the count is still the one from the
        // full-inventory pickup.
        assertTrue(b.isRemoved() && items() == items + 1);
        p.getAbilities().instabuild = false;
        // Outside creative, a hit drops one more item.
        p.attack(place(FISH));
        assertEquals(items + 2, items());
    }

    @Test
    void paddleSteerAndTopSpeed() {
        SurfboardEntity c = ride(THRUSTER);
        // Forty ticks of paddling bring the speed over 0.12, and the server sets the prone flag.
        hold(40, PADDLE);
        assertTrue(c.phys.speed > 0.12 && srv(c).hasFlag(FLAG_PRONE));
        // With mouse steering, the board turns to the client player's yaw, -60 here, within 3
        // degrees.
        game.client.player.setYRot(-60);
        hold(40, keys.keyUp);
        assertEquals(-60, srv(c).getYRot(), 3);
        // With key steering, right plus forward for ten ticks turns the board from -60 past -20.
        VALUES.steering = "keys";
        hold(10, keys.keyRight, keys.keyUp);
        assertTrue(c.getYRot() > -20);
        // 150 more forward ticks bring the speed to the board type's top speed, within 0.02.
        hold(150, keys.keyUp);
        VALUES.steering = "mouse";
        assertEquals(THRUSTER.topSpeed, c.phys.speed, 0.02);
    }

    @Test
    void catchesAWaveAndTheBarrel() {
        SurfboardEntity c = ride(THRUSTER);
        game.command("/surf wave roller");
        // Ticks up to 200 times until the summoned roller carries the board.
        for (int i = 0; i < 200 && !c.phys.onWave; i++) game.tick(1);
        double top = 0;
        // top keeps the highest client Y over twelve paddle ticks. Catching the wave must lift the
        // board above 63.05, reach a speed over 0.25 and make the tracker record a roller ride.
        for (int i = 0; i < 12; i++, top = Math.max(top, c.getY())) hold(1, PADDLE);
        assertTrue(top > 63.05 && c.phys.speed > 0.25 && TrickTracker.INSTANCE.rideWave == WaveType.ROLLER);
        // The server grants the first-wave advancement.
        assertTrue(p.getAdvancements().done.contains(SurfMod.id("surfing/first_wave")));
        // A pipeline curls over a sitting rider.
        VALUES.wipeouts = false;
        c = ride(THRUSTER);
        game.command("/surf wave pipeline");
        // Up to 300 ticks for the server to set the barrel flag. The client copy must also report
        // inBarrel.
        for (int i = 0; i < 300 && !srv(c).hasFlag(FLAG_BARREL); i++) game.tick(1);
        assertTrue(srv(c).hasFlag(FLAG_BARREL) && c.phys.inBarrel);
        // Sprint in the barrel sets the tuck state.
        hold(1, keys.keySprint);
        assertTrue(c.phys.tuck);
        VALUES.wipeouts = true;
    }

    @Test
    void jumpsTricksAndLandings() {
        SurfboardEntity c = ride(THRUSTER);
        // With wipeouts off, the sketchy landing below leaves the rider on the board.
        VALUES.wipeouts = false;
        jump(c);
        // Turning right with the trick key held gives a spin and the Stalefish grab, shown as
        // popups after landing.
        hold(10, keys.keyRight, TRICK);
        land(c, keys.keyRight, TRICK);
        assertTrue(popup("trick.surfboard.spin") && popup(Grab.STALEFISH.translationKey()));
        jump(c);
        // A single trick click in the air scores a kickflip.
        TRICK.click();
        land(c);
        assertTrue(popup("trick.surfboard.kickflip"));
        jump(c);
        // Sprint and forward for six ticks make the landing sketchy.
        hold(6, keys.keySprint, keys.keyUp);
        land(c);
        assertTrue(popup("trick.surfboard.sketchy") && c.isVehicle());
        VALUES.wipeouts = true;
        // Popups are cleared so the checks below see only the glider's landing.
        TrickTracker.INSTANCE.popups.clear();
        c = ride(GLIDER);
        jump(c);
        // Sprint and forward turn the flip until it reaches 330 degrees or 60 ticks pass. That
        // near-full flip lands as a frontflip, not as sketchy, even with wipeouts on.
        for (int i = 0; i < 60 && c.phys.flip < 330; i++) hold(1, keys.keySprint, keys.keyUp);
        land(c);
        assertTrue(popup("trick.surfboard.frontflip") && !popup("trick.surfboard.sketchy"));
    }

    @Test
    void wipeoutThrowsTheRiderOff() {
        SurfboardEntity c = ride(THRUSTER);
        // With wipeouts on, each round repeats the sketchy landing from the trick test, for at
        // most 30 rounds. The loop ends as soon as the board has no rider.
        for (int i = 0; i < 30 && c.isVehicle(); i++) {
            jump(c);
            hold(6, keys.keySprint, keys.keyUp);
            land(c);
            game.tick(2);
        }
        // Once the rider is thrown, the server has cleared every flag, the wipeout event reached
        // the client, the wipeout sound played and the advancement was granted.
        assertTrue(p.getVehicle() == null && srv(c).flags() == 0 && events.contains(EVENT_WIPEOUT));
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SurfSounds.WIPEOUT.get()));
        assertTrue(p.getAdvancements().done.contains(SurfMod.id("surfing/wipeout")));
    }

    @Test
    void abilitiesFireOnBothSides() {
        // Each board type maps to the flag its ability sets on the server. Each entry rides a
        // fresh board, so the unspecified order of Map.of does not matter.
        Map.of(FISH, FLAG_GLIDE, GUN, FLAG_TOW, AURORA, FLAG_AURORA, PRISMARINE, FLAG_RIPTIDE, MAGMA, FLAG_AIRBORNE,
                GLIDER, FLAG_AIRBORNE).forEach((type, flag) -> {
            SurfboardEntity c = ride(type);
            events.clear();
            ABILITY.click();
            game.tick(4);
            // Four ticks after the click, both sides show the full cooldown less three: a cooldown
            // of 100 would read 97.
            int cooldown = type.ability.cooldown - 3;
            assertTrue(srv(c).hasFlag(flag) && c.abilityCooldown() == cooldown && srv(c).abilityCooldown() == cooldown);
            // A second click during the cooldown adds no event, so the list holds only the first
            // ability event.
            ABILITY.click();
            game.tick(1);
            assertEquals(List.of(EVENT_ABILITY), events);
        });
        // For THRUSTER, seven ticks after the ability the board's yaw is more than 140 degrees
        // either way.
        SurfboardEntity c = ride(THRUSTER);
        ABILITY.click();
        game.tick(7);
        assertTrue(Math.abs(c.getYRot()) > 140);
        // For LONGBOARD, the ability turns hang ten on, and a click 24 ticks later turns it off.
        c = ride(LONGBOARD);
        ABILITY.click();
        game.tick(4);
        assertTrue(srv(c).hasFlag(FLAG_HANG_TEN));
        game.tick(20);
        ABILITY.click();
        game.tick(4);
        assertFalse(srv(c).hasFlag(FLAG_HANG_TEN));
        // SOFT_TOP summons a roller at a Z more than 5 below the board's and plays the conch
        // sound.
        c = ride(SOFT_TOP);
        ABILITY.click();
        game.tick(2);
        SurfWaveEntity wave = (SurfWaveEntity) last(SurfWaveEntity.class);
        assertTrue(wave.waveType() == WaveType.ROLLER && wave.getZ() < c.getZ() - 5);
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SurfSounds.CONCH_BLOW.get()));
        // For JET, holding the ability for 60 ticks keeps the jet flag on and passes speed 0.8
        // without any client event.
        c = ride(JET);
        events.clear();
        hold(60, ABILITY);
        assertTrue(srv(c).hasFlag(FLAG_JET) && c.phys.speed > 0.8 && events.isEmpty());
    }

    @Test
    void riderEffects() {
        // For MAGMA, after twelve ridden ticks the rider has fire resistance, is no longer burning
        // or gliding, and has zero fall distance.
        SurfboardEntity c = ride(MAGMA);
        p.setRemainingFireTicks(200);
        p.startFallFlying();
        p.fallDistance = 12;
        game.tick(12);
        assertTrue(p.hasEffect(MobEffects.FIRE_RESISTANCE) && !p.isOnFire() && !p.isFallFlying() && p.fallDistance == 0);
        // With the "real" water style the server sets the real-water flag, and "smooth" clears it
        // a tick later.
        assertTrue(srv(c).hasFlag(FLAG_REAL_WATER));
        VALUES.abilityWaterStyle = "smooth";
        game.tick(1);
        assertFalse(srv(c).hasFlag(FLAG_REAL_WATER));
        VALUES.abilityWaterStyle = "real";
        // PRISMARINE gives water breathing and dolphin's grace.
        ride(PRISMARINE);
        game.tick(12);
        assertTrue(p.hasEffect(MobEffects.WATER_BREATHING) && p.hasEffect(MobEffects.DOLPHINS_GRACE));
    }

    /**
     * Counts wave-water blocks in a box around the entity's block position: 13 by 13 on X and Y
     * and 21 on Z, 3549 blocks in all.
     */
    static int waveWater(Entity near) {
        int n = 0;
        for (int x = -6; x <= 6; x++) for (int y = -6; y <= 6; y++) for (int z = -10; z <= 10; z++) {
            if (level.getBlockState(near.blockPosition().offset(x, y, z)).is(SurfContent.WAVE_WATER_BLOCK.get())) n++;
        }
        return n;
    }

    @Test
    void realWaterTrails() {
        // For both trail boards, the ability plus 40 ticks of held jump must leave wave water near
        // the board. Ninety ticks after dismounting, none may be left in the same box.
        for (BoardType type : new BoardType[] {SUPER_SURFER, BOARD_OF_SEA}) {
            SurfboardEntity c = ride(type);
            ABILITY.click();
            hold(40, keys.keyJump);
            assertTrue(waveWater(c) > 0);
            p.stopRiding();
            game.tick(90);
            assertEquals(0, waveWater(c));
        }
    }

    @Test
    void savedAndLoaded() {
        // Four records: a saved GUN board, only Variant 1, an unknown board name with Variant 0,
        // and an empty record. Each must load as the type it is mapped to.
        ValueOutput gun = new ValueOutput(), sea = new ValueOutput(), old = new ValueOutput();
        assertTrue(place(GUN).save(gun));
        sea.putInt("Variant", 1);
        old.putString("Board", "nosuch");
        old.putInt("Variant", 0);
        Map.of(GUN, gun, BOARD_OF_SEA, sea, SUPER_SURFER, old, LONGBOARD, new ValueOutput()).forEach((type, out) -> {
            // A fresh board created for loading reads each record and reports its type.
            Entity e = SurfContent.SURFBOARD.get().create(level, EntitySpawnReason.LOAD);
            e.load(out.asInput());
            assertEquals(type, ((SurfboardEntity) e).boardType());
        });
    }
}
