package com.milelor.surfboard.client;

/**
 * Animation state advanced once per client tick. All angles are in degrees.
 */
public class SurfboardAnimationData {
    // ── Outputs read by renderers ──
    public float leanForward = 0.0f;
    public float leanSide = 0.0f;
    public float speedFactor = 0.0f;
    public float bobPhase = 0.0f;
    public float armSwing = 0.0f;
    public float legSpread = 0.0f;
    public float turnRate = 0.0f;
    public float velocityYaw = 0.0f;   // direction board travels
    public float boardYaw = 0.0f;      // board model yaw
    public float smoothBoardYaw = 0.0f;
    public boolean smoothInitialized = false;
    public float jumpCharge = 0.0f;

    // ── Internal state ──
    private float smoothVelocityYaw = 0.0f;
    private float prevYaw = 0.0f;
    private float prevSpeed = 0.0f;
    private float prevAccel = 0.0f;
    private float smoothLeanForward = 0.0f;
    private float smoothLeanSide = 0.0f;
    private float smoothSpeed = 0.0f;
    private int tickCount = 0;

    // ── Constants for physics model ──
    private static final float LEAN_FORWARD_MAX = 15.0f;
    private static final float LEAN_SIDE_MAX = 20.0f;
    private static final float SMOOTHING = 0.15f;       // fast attack
    private static final float RETURN_SMOOTHING = 0.08f; // slow decay back to neutral

    public void tick(float currentYaw, double velX, double velZ, boolean sprinting) {
        tickCount++;
        float currentSpeed = (float) Math.sqrt(velX * velX + velZ * velZ);
        float accel = currentSpeed - prevSpeed;
        // Wrapped so that crossing ±180 reads as a small turn: 179 to -179 gives -358, which wraps
        // to 2.
        float yawDelta = currentYaw - prevYaw;
        // Wrap yaw delta to -180..180
        while (yawDelta > 180) yawDelta -= 360;
        while (yawDelta < -180) yawDelta += 360;

        // ── Forward lean / brake ──
        float targetLean = 0.0f;
        // Accelerating -> lean forward (negative), decelerating -> lean back (positive)
        targetLean = -accel * 80.0f;
        // Sustained speed: steady lean proportional to speed
        targetLean += -currentSpeed * 8.0f;
        if (sprinting) {
            targetLean -= 5.0f;
        }
        // Asymmetric clamp: forward lean reaches -15, back lean only +7.5. Example: accel 0, speed
        // 0.5, sprinting gives -4 - 5 = -9.
        targetLean = clamp(targetLean, -LEAN_FORWARD_MAX, LEAN_FORWARD_MAX * 0.5f);

        // ── Side lean from turning ──
        float targetSideLean = yawDelta * 1.5f;
        targetSideLean = clamp(targetSideLean, -LEAN_SIDE_MAX, LEAN_SIDE_MAX);

        // When returning to neutral (lean target moves toward 0), use slower smoothing
        // so the board recovers gradually instead of snapping
        float leanLerp = (Math.abs(targetLean) > Math.abs(smoothLeanForward))
                ? SMOOTHING
                : RETURN_SMOOTHING;

        smoothLeanForward = lerp(smoothLeanForward, targetLean, leanLerp);
        smoothLeanSide = lerp(smoothLeanSide, targetSideLean, SMOOTHING); // keep side at fast speed
        smoothSpeed = lerp(smoothSpeed, currentSpeed, 0.1f);

        leanForward = smoothLeanForward;
        leanSide = smoothLeanSide;
        // Saturates at a smoothed speed of 1/15, about 0.067 blocks per tick.
        speedFactor = clamp(smoothSpeed * 15.0f, 0.0f, 1.0f);
        turnRate = yawDelta;

        // Bobbing phase — two overlapping sine waves
        bobPhase = (float) (Math.sin(tickCount * 0.08) * 2.0 + Math.sin(tickCount * 0.13) * 1.0);

        // Arms swinging harder while turning/accelerating
        armSwing = Math.abs(smoothLeanSide) * 0.03f + smoothSpeed * 2.0f;

        // Legs spread when moving fast
        legSpread = clamp(smoothSpeed * 5.0f, 0.0f, 0.3f);

        prevYaw = currentYaw;
        prevSpeed = currentSpeed;
        prevAccel = accel;

        // ── Velocity direction (smoothed) ──
        if (velX * velX + velZ * velZ > 0.0001) {
            // Moving +Z gives 0 and moving +X gives -90, matching entity yaw.
            float targetVelYaw = (float) -Math.toDegrees(Math.atan2(velX, velZ));
            float diff = targetVelYaw - smoothVelocityYaw;
            while (diff > 180) diff -= 360;
            while (diff < -180) diff += 360;
            // Closes 30% of the remaining gap per tick: a 90° gap shrinks to about 2.5° after ten
            // ticks.
            smoothVelocityYaw += diff * 0.3f; // fast tracking
            velocityYaw = smoothVelocityYaw;
        }
    }

    /**
     * Clears only lean, speed and output fields. prevYaw, prevSpeed, tickCount and the
     * velocity-yaw state carry into the next tick.
     */
    public void reset() {
        leanForward = 0.0f;
        leanSide = 0.0f;
        speedFactor = 0.0f;
        bobPhase = 0.0f;
        armSwing = 0.0f;
        legSpread = 0.0f;
        turnRate = 0.0f;
        smoothLeanForward = 0.0f;
        smoothLeanSide = 0.0f;
        smoothSpeed = 0.0f;
    }

    private static float lerp(float current, float target, float factor) {
        return current + (target - current) * factor;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
