/*
 * Stand-in for the device framework's store of system animation scenes, which this host lacks. It
 * holds no scenes, so every parameter is null.
 */
package com.hihonor.android.content.res;

import android.content.Context;

public class AnimSceneEx {
    private AnimSceneEx() {}

    public static Object getParameter(Context context, String scene, String target, String animator,
        String parameter, int type) {
        return null;
    }
}
