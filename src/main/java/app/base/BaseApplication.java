package app.base;

import android.app.Application;

public class BaseApplication extends Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned after super.onCreate(), so code running before this sees no instance.
        instance = this;

    }
}
