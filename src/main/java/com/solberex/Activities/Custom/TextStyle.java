/*
 * Lists text styles with fixed ids from 0 to 5; fromId finds a constant by linear search and
 * throws IllegalArgumentException for any other id.
 */
package com.solberex.Activities.Custom;

public enum TextStyle {
    NONE(0),
    BOLD(1),
    BOLD_ITALIC(2),
    ITALIC(3),
    NORMAL(4),
    FILE(5),
    ;

    private final int id;

    TextStyle(int id) {
        this.id = id;
    }

    private int getValue() {
        return id;
    }

    public static TextStyle fromId(int id) {
        for (TextStyle f : values()) {
            if (f.id == id) return f;
        }
        throw new IllegalArgumentException();
    }
}
