// Stand-in for the poetry SDK's settings store (jinrishici SDK, shrunk to b.f.a.a.e.a_2): the "jinrishici"
// SharedPreferences, whose "sentence_url" key points the client at another address.
package b.f.a.a.e;

import android.content.SharedPreferences;

public class a_2 {
    public SharedPreferences a_4;

    /** Holds the one instance. */
    public static class b_2 {
        public static final a_2 a = new a_2();
    }
}
