package com.milelor.surfboard.client;

import com.milelor.surfboard.entity.SurfboardEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side input handler — detects double-tap W, sprint state,
 * passes input to the surfboard, and updates procedural animation data.
 */
public class SurfboardInputHandler {

    /**
     * Static state, so one rider is tracked for the whole client.
     */
    private static long lastForwardPressTime = 0;
    private static boolean wasForwardPressed = false;
    private static boolean doubleTapSprint = false;

    // ── Jump charge state ──
    private static boolean jumpHeld = false;
    private static int jumpChargeTicks = 0;
    private static final int MAX_CHARGE_TICKS = 20; // 1 second to full charge
    private static final float MIN_JUMP = 0.15f;
    private static final float MAX_JUMP = 0.45f;
    private static boolean wasRPressed = false;

    public static final SurfboardAnimationData animData = new SurfboardAnimationData();

    // ── External state ──
    public static boolean isOnSurfboard = false;

    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Runs before the riding check, so shockwaves keep animating after the player dismounts.
        WaveManager.tick();

        // Clearing wasForwardPressed means a forward key already held when mounting counts as a
        // fresh press.
        if (player == null || !(player.getVehicle() instanceof SurfboardEntity surfboard)) {
            if (isOnSurfboard) animData.reset();
            isOnSurfboard = false;
            doubleTapSprint = false;
            wasForwardPressed = false;
            wasRPressed = false;
            jumpHeld = false;
            return;
        }

        isOnSurfboard = true;

        // ── Double-tap W detection (always active on surfboard) ──
        boolean forwardNow = player.input.keyPresses.forward();
        if (forwardNow && !wasForwardPressed) {
            long now = System.currentTimeMillis();
            // A second rising edge within 300 ms of the previous one enables sprint. It stays on
            // until forward is released.
            if (now - lastForwardPressTime < 300) {
                doubleTapSprint = true;
            }
            lastForwardPressTime = now;
        }
        if (!forwardNow) {
            doubleTapSprint = false;
        }
        wasForwardPressed = forwardNow;

        boolean ctrlDown = mc.options.keySprint.isDown();
        // Sprint comes only from the double tap; the sprint key reaches the board separately as
        // ctrlDown.
        boolean sprinting = doubleTapSprint;
        player.setSprinting(sprinting && forwardNow);

        // Store raw key states
        SurfboardEntity.clientRiderId = player.getUUID();
        SurfboardEntity.clientCtrlHeld = ctrlDown;
        SurfboardEntity.clientSpaceHeld = player.input.keyPresses.jump();

        // ── R = cycle wave type (rising edge) ──
        boolean rDown = GLFW.glfwGetKey(mc.getWindow().handle(), GLFW.GLFW_KEY_R) == GLFW.GLFW_PRESS;
        if (rDown && !wasRPressed) {
            SurfboardEntity.clientWaveToggleCounter++;
        }
        wasRPressed = rDown;

        // ── Jump charge logic ──
        boolean altDown = GLFW.glfwGetKey(mc.getWindow().handle(), GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS;
        boolean canJump = surfboard.canInitiateJump();

        if (altDown && canJump) {
            // Charging up
            if (!jumpHeld) {
                // Just started charging — reset counter
                jumpChargeTicks = 0;
            }
            // The first held tick already counts as 1, so the charge runs 1..20. Power is then
            // 0.165 at one tick, 0.30 at ten and 0.45 from twenty on.
            jumpChargeTicks = Math.min(jumpChargeTicks + 1, MAX_CHARGE_TICKS);
            jumpHeld = true;
            // Send current input but no jump yet
            surfboard.setInput(forwardNow, player.input.keyPresses.backward(), player.input.keyPresses.left(), player.input.keyPresses.right(), sprinting, false, 0, ctrlDown);
        } else if (altDown && !canJump) {
            // Can't initiate jump — drop any charge
            jumpChargeTicks = 0;
            jumpHeld = false;
            surfboard.setInput(forwardNow, player.input.keyPresses.backward(), player.input.keyPresses.left(), player.input.keyPresses.right(), sprinting, false, 0, ctrlDown);
        } else if (jumpHeld) {
            // Released — fire the jump!
            // jumpPower based on charge
            float chargeRatio = (float) jumpChargeTicks / MAX_CHARGE_TICKS;
            float jumpPower = MIN_JUMP + (MAX_JUMP - MIN_JUMP) * chargeRatio;

            // Send input with jump flag and charge power
            surfboard.setInput(forwardNow, player.input.keyPresses.backward(), player.input.keyPresses.left(), player.input.keyPresses.right(), sprinting, true, jumpPower, ctrlDown);

            // Reset charge state
            jumpChargeTicks = 0;
            jumpHeld = false;

            // Set jump gap state for arc animation
            SurfboardEntity.jumpGapActive = true;
            // Whole block Y, not the board's exact height.
            SurfboardEntity.jumpGapOriginY = surfboard.blockPosition().getY();
            SurfboardEntity.jumpGapPower = jumpPower;

            // Record the jump and its power
            SurfboardEntity.clientJumpCounter++;
            SurfboardEntity.clientJumpPower = jumpPower;
        } else {
            // Not charging, normal movement
            surfboard.setInput(forwardNow, player.input.keyPresses.backward(), player.input.keyPresses.left(), player.input.keyPresses.right(), sprinting, false, 0, ctrlDown);
        }

        // ── Update procedural animation data ──
        animData.boardYaw = surfboard.getYRot();
        // 0..1 while charging, 0 otherwise.
        animData.jumpCharge = jumpHeld ? (float) jumpChargeTicks / MAX_CHARGE_TICKS : 0f;
        animData.tick(
                surfboard.getYRot(),
                surfboard.getDeltaMovement().x,
                surfboard.getDeltaMovement().z,
                sprinting && forwardNow
        );
    }
}
