/*
 * Tests cover the splash screen's routing and the messaging service. Each launch adds one access,
 * and when the count reaches two with ads on, an interstitial is shown first and its time is
 * stored under tempoExibIntersticialSplash. startSplash returns the splash's next started intent,
 * which carries any pack_id on to the main screen, and the main screen then opens that pack's
 * details.
 */
package com.tordafen.stickers.love.affection.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    private Intent startSplash(Intent intent) {
        Robolectric.buildActivity(ActivitySplash.class, intent).setup();
        run(100);
        return nextStarted();
    }

    @Test
    public void belowTheThresholdTheMainScreenOpensAtOnce() {
        Intent next = startSplash(new Intent(app, ActivitySplash.class));

        // A fresh launch counts as access 1, below the threshold of two, so no interstitial time
        // is stored.
        assertEquals(1, Utilidades.getDadoIntPreferences("Dados", "acessos"));
        assertEquals(ActivityPrincipal.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Utilidades.getDadoLongPreferences("Anuncios", "tempoExibIntersticialSplash"));
    }

    @Test
    public void atTheThresholdTheInterstitialComesFirst() {
        // Seeding 1 makes this launch the second access, which reaches the threshold of 2.
        Utilidades.gravarDadoIntPreferences("Dados", "acessos", 1);
        ActivityController<ActivitySplash> splash =
                Robolectric.buildActivity(ActivitySplash.class, new Intent(app, ActivitySplash.class)).setup();
        run(100);
        // The ad covers the splash, which resumes once it is gone: neither ad nor screen comes twice.
        splash.pause().resume();

        Intent next = nextStarted();
        assertTrue(Utilidades.getDadoLongPreferences("Anuncios", "tempoExibIntersticialSplash") > 0);
        assertEquals(ActivityPrincipal.class.getName(), next.getComponent().getClassName());
        // A null here shows that the resume after the ad did not open the main screen a second
        // time.
        assertNull(nextStarted());
    }

    @Test
    public void leavingAndReturningBeforeTheAdsAreSetUpStillShowsTheAdAndGoesOn() {
        Utilidades.gravarDadoIntPreferences("Dados", "acessos", 1);
        Robolectric.buildActivity(ActivitySplash.class, new Intent(app, ActivitySplash.class))
                .create().start().resume().pause().resume();
        run(100);

        assertTrue(Utilidades.getDadoLongPreferences("Anuncios", "tempoExibIntersticialSplash") > 0);
        assertEquals(ActivityPrincipal.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withAdsOffTheMainScreenOpensAtOnce() {
        Confs.anunciosAtivos = false;
        // Five accesses is past the threshold, so only the ads flag keeps the interstitial away.
        Utilidades.gravarDadoIntPreferences("Dados", "acessos", 5);

        Intent next = startSplash(new Intent(app, ActivitySplash.class));

        assertEquals(ActivityPrincipal.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Utilidades.getDadoLongPreferences("Anuncios", "tempoExibIntersticialSplash"));
    }

    @Test
    public void aTappedNotificationOpensItsPack() {
        // pack_id "2" must pass from the splash to the main screen, which then starts the details
        // for pack 2, named Friendship.
        Intent principal = startSplash(new Intent(app, ActivitySplash.class).putExtra("pack_id", "2"));
        Robolectric.buildActivity(ActivityPrincipal.class, principal).setup();

        Intent details = nextStarted();
        assertEquals(ActivityDetalhesPacote.class.getName(), details.getComponent().getClassName());
        assertEquals("Friendship", details.<StickerPack>getParcelableExtra("sticker_pack").name);
    }

    @Test
    public void aNewTokenIsLogged() {
        // onNewToken is called directly on a service that Robolectric has built and created.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");

        assertEquals("Refreshed token: token-1", ShadowLog.getLogsForTag("TOKEN").get(0).msg);
    }
}
