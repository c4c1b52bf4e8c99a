// Stand-in for the Play Core library (the Play Store's review and update API), which no registry here serves: only the members the app calls.
package com.google.android.play.core.install.model;

public class InstallStatus {
    public static final int UNKNOWN = 0;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;
}
