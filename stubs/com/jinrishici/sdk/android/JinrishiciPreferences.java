// Stand-in for the poetry SDK's settings store (jinrishici SDK): the "jinrishici" SharedPreferences, whose
// "sentence_url" key points the client at another address.
package com.jinrishici.sdk.android;

import android.content.SharedPreferences;

public class JinrishiciPreferences {
    public SharedPreferences preferences;

    /** Holds the one instance. */
    public static class Holder {
        public static final JinrishiciPreferences INSTANCE = new JinrishiciPreferences();
    }
}
