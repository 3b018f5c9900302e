// Stand-in for the host (Forge): only what Surf's Up calls.
package net.minecraftforge.fml;

/** Something a mod hands the loader, looked up by its class. */
public interface IExtensionPoint {
}
