/*
 * Tests cover the main screen's in-app review and in-app update prompts, which are gated by the
 * access count and by timestamps in the "Geral" preferences. A review follows onActivityResult
 * with code 1001 once enough accesses and days have passed, and its time goes to
 * ultExibInAppReview. An update comes from AppUpdateManager: the flexible flow posts DOWNLOADED to
 * listeners, a snackbar offers restart, and completeUpdate reports INSTALLED.
 */
package com.tordafen.stickers.love.affection.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlayStoreTest extends AppTestBase {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private ActivityPrincipal principal() {
        ActivityPrincipal principal = Robolectric.buildActivity(ActivityPrincipal.class).setup().visible().get();
        run(100);
        return principal;
    }

    /**
     * Returns 0 while no review has been recorded, which the first assertion relies on.
     */
    private static long lastReview() {
        return Utilidades.getDadoLongPreferences("Geral", "ultExibInAppReview");
    }

    @Test
    public void aReviewComesOnceTheAccessesAndTheDaysAllow() {
        ActivityPrincipal principal = principal();

        // Two accesses is one short of the three needed here, so nothing is recorded.
        Confs.qtdAcessosApp = 2;
        principal.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(0, lastReview());

        Confs.qtdAcessosApp = 3;
        // RESULT_CANCELED still leads to a review, so the result code does not gate it.
        principal.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertTrue(lastReview() > 0);

        // 29 days ago is inside the 30-day interval, so the stored time must stay unchanged. 30
        // days ago is enough, and the timestamp moves forward.
        long twentyNineDaysAgo = System.currentTimeMillis() - 29 * DAY;
        Utilidades.gravarDadoLongPreferences("Geral", "ultExibInAppReview", twentyNineDaysAgo);
        principal.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(twentyNineDaysAgo, lastReview());

        Utilidades.gravarDadoLongPreferences("Geral", "ultExibInAppReview", System.currentTimeMillis() - 30 * DAY);
        principal.onActivityResult(1001, Activity.RESULT_OK, null);
        assertTrue(lastReview() > twentyNineDaysAgo);
    }

    @Test
    public void anUpdateIsDownloadedThenInstalledFromTheSnackbar() {
        // The INSTALLED check on this same object after the tap relies on create returning the
        // manager that the activity also uses.
        AppUpdateManager store = AppUpdateManagerFactory.create(app);
        store.setUpdateAvailable(true);
        ActivityPrincipal principal = principal();

        TextView restart = principal.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(app.getString(R.string.str_restart), restart.getText().toString());
        // In AppUpdateManager only completeUpdate reports INSTALLED, so the restart tap must reach
        // it.
        restart.performClick();
        assertEquals(InstallStatus.INSTALLED, store.getAppUpdateInfo().getResult().installStatus());

        // Result code 2001 belongs to the update flow and records ultExibInAppUpdate.
        principal.onActivityResult(2001, Activity.RESULT_OK, null);
        assertTrue(Utilidades.getDadoLongPreferences("Geral", "ultExibInAppUpdate") > 0);
    }

    @Test
    public void noUpdateIsOfferedAgainWithinTheInterval() {
        AppUpdateManagerFactory.create(app).setUpdateAvailable(true);
        // Two days ago falls inside the three-day update interval, so no snackbar appears and its
        // action view is absent.
        Utilidades.gravarDadoLongPreferences("Geral", "ultExibInAppUpdate", System.currentTimeMillis() - 2 * DAY);

        assertNull(principal().findViewById(com.google.android.material.R.id.snackbar_action));
    }
}
