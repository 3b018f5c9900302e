// Stand-in for the host (NeoForge): only what Surf's Up calls.
package net.neoforged.neoforge.client.extensions.common;

/** Client-side behaviour of a FluidType; the mod keeps every default. */
public interface IClientFluidTypeExtensions {
}
