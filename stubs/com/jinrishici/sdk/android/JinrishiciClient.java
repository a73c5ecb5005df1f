// Stand-in for the poetry SDK's client (jinrishici SDK): fetches one sentence over HTTP.
// Address: key "sentence_url" of the SDK's "jinrishici" SharedPreferences (JinrishiciPreferences), default
// https://v2.jinrishici.com/sentence. GET answer:
// {"status":"success","data":{"content":"…","origin":{"title":"…","author":"…"}}}
// Any other status, HTTP code, or shape is reported to the callback's error(JinrishiciRuntimeException).
package com.jinrishici.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jinrishici.sdk.android.listener.JinrishiciCallback;
import com.jinrishici.sdk.android.model.JinrishiciRuntimeException;
import com.jinrishici.sdk.android.model.PoetySentence;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JinrishiciClient {
    private static final JinrishiciClient instance = new JinrishiciClient();
    /** Where the result goes. */
    public CallbackHandler callbackHandler;

    public static JinrishiciClient getInstance() {
        return instance;
    }

    /** Opens the SDK's preferences if nobody has yet. */
    public void init(Context context) {
        JinrishiciPreferences store = JinrishiciPreferences.Holder.INSTANCE;
        if (store.preferences == null) {
            store.preferences = context.getApplicationContext().getSharedPreferences("jinrishici", Context.MODE_PRIVATE);
        }
    }

    /** Fetches and parses one sentence, then hands it (or the failure) to callbackHandler on the main thread. */
    void fetch() {
        CallbackHandler callback = callbackHandler;
        try {
            SharedPreferences preferences = JinrishiciPreferences.Holder.INSTANCE.preferences;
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
            callback.post(() -> callback.callback.done(sentence));
        } catch (Exception e) {
            callback.post(() -> callback.callback.error(new JinrishiciRuntimeException("poetry fetch failed", e)));
        }
    }

    /** Hands the callback its result on the main thread. */
    public static class CallbackHandler extends Handler {
        final JinrishiciCallback callback;

        public CallbackHandler(JinrishiciCallback callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }
    }
}
