// Stand-in for Brigadier (com.mojang.brigadier): CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message, null, false, false);
        this.cursor = cursor;
    }

    /** Where in the input the error was found, or -1. */
    public int getCursor() {
        return cursor;
    }
}
