// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world;

/** The outcome of a use: SUCCESS and CONSUME act, PASS lets the next handler try, FAIL stops. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    FAIL,
    PASS;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
