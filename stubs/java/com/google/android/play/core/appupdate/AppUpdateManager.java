// Stand-in for the Play Core library (the Play Store's review and update API), which no registry here serves: only the members the app calls.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/** The stand-in store has no update unless a test sets one with setUpdateAvailable. */
public class AppUpdateManager {

    private boolean updateAvailable;
    private int installStatus = InstallStatus.UNKNOWN;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
        installStatus = InstallStatus.UNKNOWN;
        listeners.clear();
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailable ? UpdateAvailability.UPDATE_AVAILABLE
                : UpdateAvailability.UPDATE_NOT_AVAILABLE, installStatus));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** The user accepts and the download runs; its end reaches the listeners on the main thread. */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> report(InstallStatus.DOWNLOADED));
        return true;
    }

    /** Installs the downloaded update. */
    public Task<Void> completeUpdate() {
        updateAvailable = false;
        report(InstallStatus.INSTALLED);
        return new Task<>(null);
    }

    private void report(int status) {
        installStatus = status;
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(status));
        }
    }
}
