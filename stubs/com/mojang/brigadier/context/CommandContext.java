// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/** The source and the parsed arguments a command runs with. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(value);
    }
}
