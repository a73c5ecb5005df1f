// Stand-in for the poetry SDK's result callback (jinrishici SDK, shrunk to b.f.a.a.d.a_2), called on the main thread.
package b.f.a.a.d;

import com.jinrishici.sdk.android.model.JinrishiciRuntimeException;
import com.jinrishici.sdk.android.model.PoetySentence;

public interface a_2 {
    void a(PoetySentence sentence);

    void b(JinrishiciRuntimeException e);
}
