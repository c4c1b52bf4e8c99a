// Stand-in for the Play Core library (the Play Store's review and update API), which no registry here serves: only the members the app calls.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    private static final AppUpdateManager store = new AppUpdateManager();

    /** One store for the whole app, so what a test sets on it is what the app sees. */
    public static AppUpdateManager create(Context context) {
        return store;
    }
}
