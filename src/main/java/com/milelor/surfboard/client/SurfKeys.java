/*
 * Builds the six surfing key bindings with default keys and publishes them through static fields,
 * which stay null until create runs; isDown reads an unset binding as not held, so polling before
 * creation is harmless.
 */
package com.milelor.surfboard.client;

import com.milelor.surfboard.SurfMod;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side key bindings.
 */
public final class SurfKeys {
	/** The "Surfing" category every binding sits in. */
	public static final Identifier CATEGORY_ID = SurfMod.id("surfing");

	/**
	 * Each field holds the instance made by the latest create call, so pollers elsewhere must
	 * null-check before use.
	 */
	public static KeyMapping PADDLE;
	public static KeyMapping ABILITY;
	public static KeyMapping TRICK;
	public static KeyMapping SUMMON_WAVE;
	public static KeyMapping WAVE_PICKER;
	public static KeyMapping SETTINGS;

	private SurfKeys() {}

	/**
	 * Returns the same instances it stores, so whatever registers this list registers exactly the
	 * bindings that get polled.
	 */
	public static List<KeyMapping> create(KeyMapping.Category category) {
		PADDLE = new KeyMapping("key.surfboard.paddle", GLFW.GLFW_KEY_C, category);
		ABILITY = new KeyMapping("key.surfboard.ability", GLFW.GLFW_KEY_R, category);
		TRICK = new KeyMapping("key.surfboard.trick", GLFW.GLFW_KEY_LEFT_ALT, category);
		SUMMON_WAVE = new KeyMapping("key.surfboard.summon_wave", GLFW.GLFW_KEY_G, category);
		WAVE_PICKER = new KeyMapping("key.surfboard.wave_picker", GLFW.GLFW_KEY_H, category);
		SETTINGS = new KeyMapping("key.surfboard.settings", GLFW.GLFW_KEY_J, category);
		return List.of(PADDLE, ABILITY, TRICK, SUMMON_WAVE, WAVE_PICKER, SETTINGS);
	}

	/** Is the mapped key currently held? Null-safe. */
	public static boolean isDown(KeyMapping key) {
		return key != null && key.isDown();
	}
}
