// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

/** A command that could not be parsed or run; its message goes back to the source. */
public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
    }

    public static CommandSyntaxException error(String text) {
        return new CommandSyntaxException(new LiteralMessage(text));
    }

    public Message getRawMessage() {
        return message;
    }
}
