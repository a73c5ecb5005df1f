/*
 * Opens the given store and hands back a new empty list, typed by the caller, for the caller's own
 * query; the store stays open after return. Also joins strings in order.
 */
package app.util;

import app.storage.PomodoroStore;

import java.util.ArrayList;

/**
 * Helpers for callers that query the store themselves.
 */
public final class StringFormatter {

    /** Opens the store for the caller's own query and returns the empty list it fills. */
    public static <T> ArrayList<T> createStatisticList(PomodoroStore store) {
        store.open();
        return new ArrayList<>();
    }

    /** Joins the parts into one string. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part is appended as the text "null"; a null array throws in the loop.
            builder.append(part);
        }
        return builder.toString();
    }
}
