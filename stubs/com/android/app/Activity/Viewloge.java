// Stand-in for a class a repacker added (no part of the app); it only has what SplashActivity's
// call needs to compile.
package com.android.app.Activity;

import android.app.Activity;

public class Viewloge {
    public static void start(Activity activity, int code) {
    }
}
