/*
 * Aerial grab kinds with translation keys built from their lowercase names. byOrdinal maps a
 * stored index back to a grab, or to NONE when out of range.
 */
package com.milelor.surfboard.board;

import java.util.Locale;

/** Aerial grabs. */
public enum Grab {
    NONE, INDY, NOSE, TAIL, METHOD, STALEFISH, SUPERMAN;

    public String translationKey() {
        return "trick.surfboard.grab." + name().toLowerCase(Locale.ROOT);
    }

    public static Grab byOrdinal(int i) {
        Grab[] values = values();
        return i >= 0 && i < values.length ? values[i] : NONE;
    }
}
