package com.milelor.surfboard.client.compat;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.config.SurfConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Optional bridge to Physics Mod, resolved entirely via reflection so Surfboard has no compile-time
 * dependency on it. When that mod (mod id {@code physicsmod}) is installed and its ocean is active
 * in the level, waves can stir its ocean simulation, read its water-surface offset and borrow its
 * splash particles.
 *
 * <p>Every call is best-effort: if Physics Mod isn't installed, its ocean is off, or its API
 * differs, the lookups fail once and every method turns into a cheap no-op.
 */
public final class PhysicsModCompat {
	/**
	 * Set before the lookups start, so a failed lookup is never retried for the rest of the
	 * session.
	 */
	private static boolean resolved;
	/**
	 * True only once every required handle below was found, so the methods that invoke them can
	 * skip null checks on the handles.
	 */
	private static boolean available;

	// net.diebuddies.physics.PhysicsMod
	private static @Nullable MethodHandle getInstanceNullable, getPhysicsWorld;
	// net.diebuddies.physics.PhysicsWorld / ocean.OceanWorld / ocean.OceanRippleImpulse
	private static @Nullable MethodHandle getOceanWorld, queueRipple, radialImpulse, boatImpulse, calculateYOffset;
	// net.diebuddies.config.ConfigClient (null = treat the ocean as enabled)
	private static @Nullable MethodHandle oceanEnabled;

	// Physics Mod's splash particles, looked up in the particle registry by id.
	private static @Nullable ParticleOptions splash, splashSmall, splashExplosion;
	private static boolean particlesResolved;

	// Per-world-tick cache for the ocean lookup.
	private static @Nullable ClientLevel cachedLevel;
	private static @Nullable Object cachedOcean;
	/**
	 * Together with a null cachedLevel this guarantees the first call never hits the cache.
	 */
	private static long cachedTime = Long.MIN_VALUE;

	private PhysicsModCompat() {}

	private static void resolve() {
		if (resolved) {
			return;
		}
		resolved = true;
		try {
			// Without the mod none of the classes exist, so this check comes before any
			// Class.forName.
			if (!SurfMod.platform().isModLoaded("physicsmod")) {
				return;
			}
			// A public lookup only reaches public members, so every method named below must be
			// public in Physics Mod.
			MethodHandles.Lookup lookup = MethodHandles.publicLookup();
			Class<?> physicsMod = Class.forName("net.diebuddies.physics.PhysicsMod");
			Class<?> physicsWorld = Class.forName("net.diebuddies.physics.PhysicsWorld");
			Class<?> oceanWorld = Class.forName("net.diebuddies.physics.ocean.OceanWorld");
			Class<?> impulse = Class.forName("net.diebuddies.physics.ocean.OceanRippleImpulse");

			getInstanceNullable = lookup.findStatic(physicsMod, "getInstanceNullable",
					MethodType.methodType(physicsMod, ClientLevel.class));
			getPhysicsWorld = lookup.findVirtual(physicsMod, "getPhysicsWorld", MethodType.methodType(physicsWorld));
			getOceanWorld = lookup.findVirtual(physicsWorld, "getOceanWorld", MethodType.methodType(oceanWorld));
			queueRipple = lookup.findVirtual(oceanWorld, "queueRippleImpulse", MethodType.methodType(void.class, impulse));
			radialImpulse = lookup.findStatic(impulse, "radial",
					MethodType.methodType(impulse, double.class, double.class, double.class, float.class, float.class));
			// Boat-shaped impulse, used for travelling wakes.
			boatImpulse = lookup.findStatic(impulse, "boat",
					MethodType.methodType(impulse, double.class, double.class, double.class, float.class, float.class));
			// All required handles are resolved before available is set; any one failing leaves
			// the whole bridge off.
			calculateYOffset = lookup.findVirtual(oceanWorld, "calculateYOffset",
					MethodType.methodType(double.class, double.class, double.class, double.class));

			// The config flag is optional; if it can't be found the bridge stays available rather
			// than failing.
			try {
				Class<?> configClient = Class.forName("net.diebuddies.config.ConfigClient");
				oceanEnabled = lookup.findStatic(configClient, "areOceanPhysicsEnabled", MethodType.methodType(boolean.class));
			} catch (Throwable ignored) {
				oceanEnabled = null; // no flag → enabled-by-presence
			}
			available = true;
			SurfMod.LOGGER.info("Physics Mod detected: waves will stir its ocean and use its splashes");
		} catch (Throwable t) {
			available = false;
			SurfMod.LOGGER.info("Physics Mod ocean bridge unavailable ({}); waves use their own effects", t.toString());
		}
	}

	/** Is Physics Mod installed (regardless of whether its ocean is on right now)? */
	public static boolean installed() {
		resolve();
		return available;
	}

	/**
	 * Is the integration on? True when the config toggle {@code physicsModIntegration} is set and
	 * Physics Mod is installed.
	 */
	public static boolean enabled() {
		return SurfConfig.VALUES.physicsModIntegration && installed();
	}

	/** The active ocean simulation, or {@code null} if Physics Mod / its ocean doesn't run here. */
	public static @Nullable Object ocean(ClientLevel level) {
		if (!enabled()) {
			return null;
		}
		long tick = level.getGameTime();
		// Repeated calls within the same level and game tick reuse the result, including a null
		// one.
		if (level == cachedLevel && tick == cachedTime) {
			return cachedOcean;
		}
		cachedLevel = level;
		cachedTime = tick;
		// Cleared before the lookup so every early return below leaves null cached for this tick.
		cachedOcean = null;
		try {
			// A null handle means the flag was not found; the ocean is then treated as enabled.
			if (oceanEnabled != null && !(boolean) oceanEnabled.invoke()) {
				return null;
			}
			// Only non-null when enabled() held, which requires available, so the handle was
			// resolved.
			Object mod = getInstanceNullable.invoke(level);
			if (mod == null) {
				return null;
			}
			Object world = getPhysicsWorld.invoke(mod);
			if (world == null) {
				return null;
			}
			cachedOcean = getOceanWorld.invoke(world);
		} catch (Throwable t) {
			cachedOcean = null; // reflection failed this tick; don't retry until the next world tick
		}
		return cachedOcean;
	}

	/** Is the ocean simulation running in this level right now? */
	public static boolean oceanActive(ClientLevel level) {
		return ocean(level) != null;
	}

	/** Stir the ocean with a circular ripple. No-op when the ocean is off or Physics Mod isn't here. */
	public static void ripple(ClientLevel level, double x, double y, double z, float radius, float strength) {
		Object ocean = ocean(level);
		if (ocean == null) {
			return;
		}
		// Skip the reflective calls entirely when the configured strength is zero or less.
		float scale = (float) SurfConfig.VALUES.physicsModRippleStrength;
		if (scale <= 0f) {
			return;
		}
		try {
			// The requested strength is scaled by the config value; for example strength 2 at
			// scale 0.5 queues an impulse of 1.0.
			Object impulse = radialImpulse.invoke(x, y, z, radius, strength * scale);
			queueRipple.invoke(ocean, impulse);
		} catch (Throwable ignored) {
			// best-effort
		}
	}

	/**
	 * Stir the ocean with a boat-shaped wake impulse. No-op when the ocean is off or Physics Mod
	 * isn't here.
	 */
	public static void wake(ClientLevel level, double x, double y, double z, float radius, float strength) {
		Object ocean = ocean(level);
		if (ocean == null) {
			return;
		}
		// Same zero-or-less scale cut-off as ripple.
		float scale = (float) SurfConfig.VALUES.physicsModRippleStrength;
		if (scale <= 0f) {
			return;
		}
		try {
			Object impulse = boatImpulse.invoke(x, y, z, radius, strength * scale);
			queueRipple.invoke(ocean, impulse);
		} catch (Throwable ignored) {
			// best-effort
		}
	}

	/**
	 * The ocean's water-surface offset at a point. {@code 0} when the ocean is off / unavailable.
	 */
	public static double oceanOffset(ClientLevel level, double x, double y, double z) {
		Object ocean = ocean(level);
		if (ocean == null) {
			return 0.0;
		}
		try {
			// A failing call reads as zero offset, the same as having no ocean.
			return (double) calculateYOffset.invoke(ocean, x, y, z);
		} catch (Throwable t) {
			return 0.0;
		}
	}

	// --- Borrowed particles -------------------------------------------------------------------

	private static void resolveParticles() {
		if (particlesResolved) {
			return;
		}
		// Looked up once; particles missing from the registry then stay null for the session.
		particlesResolved = true;
		splash = particle("splash");
		splashSmall = particle("splash_small");
		splashExplosion = particle("splash_explosion");
	}

	private static @Nullable ParticleOptions particle(String path) {
		Optional<ParticleType<?>> type = BuiltInRegistries.PARTICLE_TYPE.getOptional(
				Identifier.fromNamespaceAndPath("physicsmod", path));
		// Only types that are their own options, such as simple particle types, can be used
		// directly; any other type yields null.
		return type.isPresent() && type.get() instanceof ParticleOptions options ? options : null;
	}

	/**
	 * A Physics Mod splash particle, or {@code null} when the integration or its splashes are off.
	 * Size {@code 0} is the small splash, {@code 2} the explosion splash, anything else the normal
	 * splash; missing variants fall back to the normal splash.
	 */
	public static @Nullable ParticleOptions splashParticle(int size) {
		if (!enabled() || !SurfConfig.VALUES.physicsModSplashes) {
			return null;
		}
		// Reached only after enabled() passed, so the registry lookup only happens with the
		// integration on.
		resolveParticles();
		return switch (size) {
			// The fallback can still be null when the normal splash itself is missing.
			case 0 -> splashSmall != null ? splashSmall : splash;
			case 2 -> splashExplosion != null ? splashExplosion : splash;
			default -> splash;
		};
	}
}
