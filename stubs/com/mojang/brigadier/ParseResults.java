// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/** How far a line was parsed, and why the next nodes failed. */
public record ParseResults<S>(CommandContextBuilder<S> getContext, StringReader getReader,
                              Map<CommandNode<S>, CommandSyntaxException> getExceptions) {
}
