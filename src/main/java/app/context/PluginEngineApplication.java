package app.context;

import android.app.Application;

/**
 * The app's start: holds the app context before any service or provider runs
 */
public class PluginEngineApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
    }
}
