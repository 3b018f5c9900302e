// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched by the parser and where its text starts and ends in the input. */
public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
}
