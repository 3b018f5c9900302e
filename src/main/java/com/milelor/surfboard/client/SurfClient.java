package com.milelor.surfboard.client;

import com.milelor.surfboard.board.BoardInput;
import com.milelor.surfboard.board.SurfPhysics;
import com.milelor.surfboard.board.SurfboardEntity;
import com.milelor.surfboard.client.fx.BoardFx;
import com.milelor.surfboard.client.fx.WaveEffects;
import com.milelor.surfboard.client.pose.RiderRecovery;
import com.milelor.surfboard.client.screen.HandbookScreen;
import com.milelor.surfboard.client.screen.SurfConfigScreen;
import com.milelor.surfboard.client.screen.WavePickerScreen;
import com.milelor.surfboard.client.trick.TrickTracker;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.item.HandbookItem;
import com.milelor.surfboard.network.WaveRequestPayload;
import com.milelor.surfboard.wave.SurfWaveEntity;
import com.milelor.surfboard.wave.WavePush;
import com.milelor.surfboard.wave.WaveRegistry;
import com.milelor.surfboard.wave.WaveSample;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side glue: wires the shared-code hooks the entity and wave code call
 * ({@code clientInput}, {@code clientTicker}, {@code clientEvent}), and runs the input keys and the
 * hotkeys.
 */
public final class SurfClient {
	/**
	 * Surfing state as of the last tick, so mount and dismount edges can be told apart from steady
	 * riding.
	 */
	private static boolean wasSurfing;
	/**
	 * Reused every tick as the output of WaveRegistry.sample rather than allocating a new sample;
	 * only touched from the client tick.
	 */
	private static final WaveSample SWIM_SAMPLE = new WaveSample();

	private SurfClient() {}

	/** Wire client implementations into the shared entity/wave lifecycles. */
	public static void init() {
		// These hooks are plain static fields, so calling init again replaces the earlier wiring
		// rather than adding to it.
		SurfWaveEntity.clientTicker = WaveEffects::tick;
		SurfboardEntity.clientInput = SurfClient::readInput;
		SurfboardEntity.clientTicker = BoardFx::tick;
		SurfboardEntity.clientEvent = BoardFx::event;
		// Trick recognition observes the locally-simulated jumps/landings and owns the HUD state.
		SurfPhysics.listener = TrickTracker.INSTANCE;
		HandbookItem.clientOpen = () -> Minecraft.getInstance().gui.setScreen(new HandbookScreen(null));
	}

	/**
	 * The rider's input this tick, handed to the board through {@code SurfboardEntity.clientInput}.
	 */
	public static BoardInput readInput() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// Before the player exists (menus, loading) the board gets no input at all.
		if (player == null) {
			return BoardInput.NONE;
		}
		Input keys = player.input.keyPresses;
		// A key counts as pressed if it was clicked since the last read or is held right now.
		boolean ability = drainClicks(SurfKeys.ABILITY) | SurfKeys.isDown(SurfKeys.ABILITY);
		boolean trick = drainClicks(SurfKeys.TRICK) | SurfKeys.isDown(SurfKeys.TRICK);
		return new BoardInput(keys.forward(), keys.backward(), keys.left(), keys.right(), keys.jump(),
				mc.options.keySprint.isDown(), paddleHeld(), player.getYRot(), SurfConfig.mouseSteering(),
				ability, trick);
	}

	/** Drain queued clicks, reporting whether any were pending. */
	private static boolean drainClicks(KeyMapping key) {
		boolean clicked = false;
		// A null key means create has not run yet; it counts as not clicked.
		while (key != null && key.consumeClick()) {
			clicked = true;
		}
		return clicked;
	}

	/** Is the paddle/charge key held right now? */
	public static boolean paddleHeld() {
		return SurfKeys.isDown(SurfKeys.PADDLE);
	}

	/** Per-tick hotkeys, screens and rider state, on the client tick. */
	public static void tick() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// Resetting here makes the first tick back in a world a fresh edge, so a mount right after
		// joining can arm the hint.
		if (player == null || mc.level == null) {
			wasSurfing = false;
			// The tracker is still ticked with a null board, the same value it gets below whenever
			// the rider is not surfing.
			TrickTracker.INSTANCE.tick(null);
			return;
		}
		if (SurfKeys.SETTINGS != null) {
			// Draining every queued click keeps presses from carrying over to later ticks; several
			// presses in one tick all open the screen and the last one stays.
			while (SurfKeys.SETTINGS.consumeClick()) {
				mc.gui.setScreen(new SurfConfigScreen(null));
			}
		}
		if (SurfKeys.WAVE_PICKER != null) {
			while (SurfKeys.WAVE_PICKER.consumeClick()) {
				mc.gui.setScreen(new WavePickerScreen(null));
			}
		}
		if (SurfKeys.SUMMON_WAVE != null) {
			while (SurfKeys.SUMMON_WAVE.consumeClick()) {
				// One request is sent per queued press, so two presses within a tick send two
				// requests.
				WaveRequestPayload.send(WaveRequestPayload.ACTION_SUMMON, SurfConfig.VALUES.hotkeyWave,
						(float) SurfConfig.VALUES.hotkeyWaveScale, 0);
			}
		}

		SurfboardEntity board = player.getVehicle() instanceof SurfboardEntity b ? b : null;
		boolean surfing = board != null;
		// Apply board-driven look changes to the rider's rotation. Clearing the delta the instant
		// it's taken keeps the same turn from being applied twice.
		if (surfing && board.phys.viewSpin != 0f) {
			float spin = board.phys.viewSpin;
			board.phys.viewSpin = 0f;
			player.setYRot(player.getYRot() + spin);
			player.setYHeadRot(player.getYHeadRot() + spin);
		}
		// Drain ability/trick presses that landed off-board so a click made while dismounted can't
		// fire the moment the rider hops back on.
		if (!surfing) {
			drainClicks(SurfKeys.ABILITY);
			drainClicks(SurfKeys.TRICK);
		}
		// Only acts on a change, so this block runs once per mount or dismount, not every tick.
		if (surfing != wasSurfing) {
			if (surfing && TrickTracker.INSTANCE.sessionScore == 0 && TrickTracker.INSTANCE.bestRide == 0) {
				// Arm the hint only for a first ride.
				TrickTracker.INSTANCE.hintTicks = 13 * 20;
			}
			wasSurfing = surfing;
		}
		// Update every rider's pose recovery and prune state of players that are gone.
		for (Player other : mc.level.players()) {
			// Riders not on a board get null visuals and are still ticked.
			RiderRecovery.tick(other, other.getVehicle() instanceof SurfboardEntity otherBoard ? otherBoard.visuals : null);
		}
		// Runs after every current player has been ticked this pass.
		RiderRecovery.cleanUp();
		TrickTracker.INSTANCE.tick(board);

		// Wave drift for players off the board; flying and spectating players are left alone.
		if (!surfing && !player.isSpectator() && !player.getAbilities().flying
				&& SurfConfig.VALUES.wavesPushEntities) {
			// The push only applies when the sample succeeds and actually found a wave.
			if (WaveRegistry.sample(mc.level, player.getX(), player.getZ(), 0f, SWIM_SAMPLE)
					&& SWIM_SAMPLE.wave != null) {
				WavePush.apply(player, SWIM_SAMPLE, SWIM_SAMPLE.wave.baseY(), 1.0);
			}
		}
	}
}
