// Part of the stand-in for brigadier: a failed command with its message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
    }

    public static CommandSyntaxException error(String text) { return new CommandSyntaxException(() -> text); }
    public Message getRawMessage() { return message; }
}
