// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON
}
