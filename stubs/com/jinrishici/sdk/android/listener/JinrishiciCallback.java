// Stand-in for the poetry SDK's result callback (jinrishici SDK), called on the main thread.
package com.jinrishici.sdk.android.listener;

import com.jinrishici.sdk.android.model.JinrishiciRuntimeException;
import com.jinrishici.sdk.android.model.PoetySentence;

public interface JinrishiciCallback {
    void done(PoetySentence sentence);

    void error(JinrishiciRuntimeException e);
}
