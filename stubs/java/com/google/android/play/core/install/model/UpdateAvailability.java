// Stand-in for the Play Core library (the Play Store's review and update API), which no registry here serves: only the members the app calls.
package com.google.android.play.core.install.model;

public class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
