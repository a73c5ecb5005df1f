/*
 * Publishes the running Application through static fields when it starts, so code elsewhere can
 * reach its resources.
 */
package app.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public static Application instance;
    public static Context context, appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        context = appContext = this;

    }
}
