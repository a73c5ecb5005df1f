// Stand-in for the poetry SDK's client (jinrishici SDK, shrunk to b.f.a.a.b_2): fetches one sentence over HTTP.
// Address: key "sentence_url" of the SDK's "jinrishici" SharedPreferences (b.f.a.a.e.a_2), default
// https://v2.jinrishici.com/sentence. GET answer:
// {"status":"success","data":{"content":"…","origin":{"title":"…","author":"…"}}}
// Any other status, HTTP code, or shape is reported to the callback's b(JinrishiciRuntimeException).
package b.f.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jinrishici.sdk.android.model.JinrishiciRuntimeException;
import com.jinrishici.sdk.android.model.PoetySentence;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2 {
    private static final b_2 instance = new b_2();
    /** Where the result goes. */
    public a_2 a_4;

    public static b_2 b() {
        return instance;
    }

    /** Opens the SDK's preferences if nobody has yet. */
    public void d(Context context) {
        b.f.a.a.e.a_2 preferences = b.f.a.a.e.a_2.b_2.a;
        if (preferences.a_4 == null) {
            preferences.a_4 = context.getApplicationContext().getSharedPreferences("jinrishici", Context.MODE_PRIVATE);
        }
    }

    /** Fetches and parses one sentence, then hands it (or the failure) to a_4 on the main thread. */
    void fetch() {
        a_2 callback = a_4;
        try {
            SharedPreferences preferences = b.f.a.a.e.a_2.b_2.a.a_4;
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    preferences.getString("sentence_url", "https://v2.jinrishici.com/sentence")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (!"success".equals(json.getString("status"))) {
                throw new IllegalStateException("status " + json.getString("status"));
            }
            JSONObject data = json.getJSONObject("data"), origin = data.getJSONObject("origin");
            PoetySentence sentence = new PoetySentence(new PoetySentence.DataBean(data.getString("content"),
                    new PoetySentence.DataBean.OriginBean(origin.getString("title"), origin.getString("author"))));
            callback.post(() -> callback.callback.a(sentence));
        } catch (Exception e) {
            callback.post(() -> callback.callback.b(new JinrishiciRuntimeException("poetry fetch failed", e)));
        }
    }

    /** Hands the callback its result on the main thread. */
    public static class a_2 extends Handler {
        final b.f.a.a.d.a_2 callback;

        public a_2(b.f.a.a.d.a_2 callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }
    }
}
