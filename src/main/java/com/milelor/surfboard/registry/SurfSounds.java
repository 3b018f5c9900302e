/*
 * Registers the mod's sound events through a loader-supplied Registrar and holds each one as a
 * static supplier for other code to play. Each field stays null until register runs, and
 * SurfContent.register calls it first, before any content. register is package-private, so it is
 * only reached from inside the registry package. abilitySound maps a BoardAbility to one of these
 * suppliers and resolves it on demand, returning an empty Optional when there is no cue.
 */
package com.milelor.surfboard.registry;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.board.BoardAbility;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * The mod's sound events, registered loader-neutrally through the {@link Registrar} abstraction.
 * Each is a variable-range event named after its registry id.
 */
public final class SurfSounds {

    private SurfSounds() {}

    /** Registers one variable-range sound event under {@code name}. */
    private static Supplier<SoundEvent> sound(Registrar r, String name) {
        // The same name is both the registry id and the argument to SurfMod.id for the event, so
        // "wave.roar" identifies the event in both places.
        return r.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(SurfMod.id(name)));
    }

    // ---- Wave ------------------------------------------------------------------------------
    public static Supplier<SoundEvent> WAVE_ROAR;
    public static Supplier<SoundEvent> WAVE_CRASH;
    public static Supplier<SoundEvent> WAVE_RISE;
    public static Supplier<SoundEvent> WAVE_WASH;

    // ---- Conch + board FX --------------------------------------------------------------------
    public static Supplier<SoundEvent> CONCH_BLOW;
    public static Supplier<SoundEvent> TITAN_HORN;
    public static Supplier<SoundEvent> BOARD_CARVE;
    public static Supplier<SoundEvent> BOARD_PADDLE;
    public static Supplier<SoundEvent> BOARD_LAND;
    public static Supplier<SoundEvent> BARREL_RUSH;
    public static Supplier<SoundEvent> WIPEOUT;

    // ---- Tricks ------------------------------------------------------------------------------
    public static Supplier<SoundEvent> TRICK_SCORE;
    public static Supplier<SoundEvent> TRICK_BIG;

    // ---- Ambience + machine -----------------------------------------------------------------
    public static Supplier<SoundEvent> GLOW_CHIME;
    public static Supplier<SoundEvent> WAVE_MACHINE;

    // Per-ability cast cues.
    public static Supplier<SoundEvent> ABILITY_SURGE, ABILITY_SKY, ABILITY_RIPTIDE,
            ABILITY_ERUPTION, ABILITY_UPDRAFT, ABILITY_AURORA, ABILITY_JET,
            ABILITY_TOW, ABILITY_SNAP, ABILITY_GLIDE, ABILITY_HANG_TEN;

    /** The cast cue for an ability; empty for {@code CALL_SWELL}. */
    public static Optional<SoundEvent> abilitySound(BoardAbility ability) {
        // With no default branch, this switch expression must list every BoardAbility constant, so
        // adding a constant without a case here stops compilation.
        Supplier<SoundEvent> s = switch (ability) {
            case SEA_SURGE -> ABILITY_SURGE;
            case SKY_SURF -> ABILITY_SKY;
            case RIPTIDE -> ABILITY_RIPTIDE;
            case ERUPTION -> ABILITY_ERUPTION;
            case UPDRAFT -> ABILITY_UPDRAFT;
            case AURORA_BURST -> ABILITY_AURORA;
            case JET_BOOST -> ABILITY_JET;
            case TOW_IN -> ABILITY_TOW;
            case SNAP -> ABILITY_SNAP;
            case TWIN_GLIDE -> ABILITY_GLIDE;
            case HANG_TEN -> ABILITY_HANG_TEN;
            // A null supplier here is what makes the method return an empty Optional below.
            case CALL_SWELL -> null;      // no cast cue of its own
        };
        // Before register has run, every ability field is still null, so this returns empty for
        // every ability rather than throwing.
        return s == null ? Optional.empty() : Optional.of(s.get());
    }

    /**
     * The ids do not always match the field names: TITAN_HORN is registered as "conch.titan",
     * WAVE_MACHINE as "wave_machine.pulse" and ABILITY_AURORA as "ability.aurora". Look sounds up
     * by these strings, not by field name.
     */
    static void register(Registrar r) {
        WAVE_ROAR = sound(r, "wave.roar");
        WAVE_CRASH = sound(r, "wave.crash");
        WAVE_RISE = sound(r, "wave.rise");
        WAVE_WASH = sound(r, "wave.wash");
        CONCH_BLOW = sound(r, "conch.blow");
        TITAN_HORN = sound(r, "conch.titan");
        BOARD_CARVE = sound(r, "board.carve");
        BOARD_PADDLE = sound(r, "board.paddle");
        BOARD_LAND = sound(r, "board.land");
        BARREL_RUSH = sound(r, "barrel.rush");
        WIPEOUT = sound(r, "board.wipeout");
        TRICK_SCORE = sound(r, "trick.score");
        TRICK_BIG = sound(r, "trick.big");
        GLOW_CHIME = sound(r, "wave.glow_chime");
        WAVE_MACHINE = sound(r, "wave_machine.pulse");
        ABILITY_SURGE = sound(r, "ability.sea_surge");
        ABILITY_SKY = sound(r, "ability.sky_surf");
        ABILITY_RIPTIDE = sound(r, "ability.riptide");
        ABILITY_ERUPTION = sound(r, "ability.eruption");
        ABILITY_UPDRAFT = sound(r, "ability.updraft");
        ABILITY_AURORA = sound(r, "ability.aurora");
        ABILITY_JET = sound(r, "ability.jet");
        ABILITY_TOW = sound(r, "ability.tow_in");
        ABILITY_SNAP = sound(r, "ability.snap");
        ABILITY_GLIDE = sound(r, "ability.twin_glide");
        ABILITY_HANG_TEN = sound(r, "ability.hang_ten");
    }
}
