// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads a command line token by token. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    private static boolean isUnquoted(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && (allowed == null ? isUnquoted(peek()) : allowed.indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile(null);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier's readInt also takes '.' and then fails on "1.5" as an invalid integer; this
        // stub stops at the dot, returning 1 and leaving ".5" unread.
        String number = readWhile("0123456789-");
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.error("Invalid integer '" + number + "'");
        }
    }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile("0123456789.-");
        if (number.isEmpty()) throw CommandSyntaxException.error("Expected float");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.error("Invalid float '" + number + "'");
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier reads a boolean with readString, which also accepts a quoted "true"; this stub
        // reads only an unquoted word.
        String value = readUnquotedString();
        if (value.isEmpty()) throw CommandSyntaxException.error("Expected bool");
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw CommandSyntaxException.error("Invalid bool, expected true or false but found '" + value + "'");
    }
}
