package app.context;

import android.content.Context;

/**
 * App context holder
 */
public class AppContextHolder {

    public static Context appContext;

    public static Context fallbackContext;

    /**
     * Get app context
     *
     * @return context
     */
    public static Context getAppContext() {
        // Returns the fallback context until setAppContext is called, and null if neither has been
        // set.
        return appContext == null ? getFallbackContext() : appContext;
    }

    /**
     * Get fallback context
     *
     * @return context
     */
    public static Context getFallbackContext() {
        return fallbackContext;
    }

    /**
     * Set app context
     *
     * @param context context
     */
    public static void setAppContext(Context context) {
        AppContextHolder.appContext = context;
    }
}
