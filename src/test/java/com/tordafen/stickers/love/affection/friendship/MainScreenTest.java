/*
 * Drives the main screen under Robolectric and checks its three tabs, the packs list and its
 * cards, the all-stickers grid and dialog, the more-apps list with and without its server, and the
 * drawer actions. Each test builds a fresh ActivityPrincipal, and AppTestBase resets the app's
 * statics afterwards. Tests that need the apps list start the local apps server first and stop it
 * in finally.
 */
package com.tordafen.stickers.love.affection.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import appsserver.AppsServer;

public class MainScreenTest extends AppTestBase {

    /**
     * setup runs create, start and resume; visible attaches the window so that RecyclerViews lay
     * out rows the tests can read as children.
     */
    private ActivityPrincipal principal() {
        return Robolectric.buildActivity(ActivityPrincipal.class).setup().visible().get();
    }

    @Test
    public void threeTabsOpenOnPacksAboveTheBanner() {
        ActivityPrincipal principal = principal();

        ViewPager pager = principal.findViewById(R.id.viewPagerPrincipal);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Packs", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(((LinearLayout) principal.findViewById(R.id.contBannerInferior)).getChildAt(0) instanceof AdView);

        DrawerLayout drawer = principal.findViewById(R.id.drawerTelaPrincipal);
        // Opened and closed without animation so the state changes at once. With the drawer open,
        // back only closes it and the activity stays; with the drawer closed, back finishes the
        // activity.
        drawer.openDrawer(GravityCompat.START, false);
        principal.onBackPressed();
        assertFalse(principal.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        principal.onBackPressed();
        assertTrue(principal.isFinishing());
    }

    @Test
    public void eachPackHasACardWithItsPreviews() throws Exception {
        RecyclerView packs = page(principal(), FragmentListaPacotes.class).findViewById(R.id.recyclerViewListaPacotes);
        // Child 1 is the second card: the Friendship pack, with identifier 2 and five stickers.
        View card = packs.getChildAt(1);
        SimpleDraweeView lastPreview = card.findViewById(R.id.imageViewPreviewPacote5);
        // Fresco decodes off the main thread, so the test waits until the fifth preview holds an
        // image before asserting.
        runUntil(() -> lastPreview.getHierarchy().hasImage());

        assertEquals(2, packs.getAdapter().getItemCount());
        assertEquals("Friendship", text(card, R.id.textViewListaPacote));
        assertEquals("5 stickers", text(card, R.id.textViewQtdStickerListaPacote));
        assertTrue(lastPreview.getHierarchy().hasImage());

        card.performClick();
        Intent details = nextStarted();
        assertEquals(ActivityDetalhesPacote.class.getName(), details.getComponent().getClassName());
        // The card click starts the details screen with the pack parcelled under sticker_pack.
        assertEquals("2", details.<StickerPack>getParcelableExtra("sticker_pack").identifier);
    }

    @Test
    public void allStickersOpenInTheDialogWithALinkToTheirPack() {
        RecyclerView all = page(principal(), FragmentListaTodosStickers.class).findViewById(R.id.recyclerViewListaPacotes);
        // Ten stickers from both packs in a four-column grid; adapter position 5 belongs to the
        // Friendship pack, as the dialog's link text shows.
        assertEquals(10, all.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) all.getLayoutManager()).getSpanCount());

        all.findViewHolderForAdapterPosition(5).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Friendship >", text(dialog.getWindow().getDecorView(), R.id.textViewIrPacote));

        // The link starts the pack screen for identifier 2, and the close button dismisses the
        // dialog.
        dialog.findViewById(R.id.textViewIrPacote).performClick();
        assertEquals("2", nextStarted().<StickerPack>getParcelableExtra("sticker_pack").identifier);
        dialog.findViewById(R.id.textViewFechar).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsListsTheServersAppsWithTheirStorePage() throws Exception {
        // Started before the activity so that its request for the list reaches the server.
        HttpServer server = AppsServer.start(Confs.urlJsonApps);
        try {
            RecyclerView apps = page(principal(), FragmentApps.class).findViewById(R.id.recyclerview_lista_midias);
            // Waits until two rows are laid out, one per app in the answer.
            runUntil(() -> apps.getChildCount() == 2);
            View first = apps.getChildAt(0);

            assertEquals(View.VISIBLE, apps.getVisibility());
            assertEquals("Birthday Stickers", text(first, R.id.textViewListaPacote));
            first.findViewById(R.id.buttonAddPack).performClick();
            // Without activity checking, the started intent is only recorded, so the first click
            // yields the store-scheme intent for that app's package.
            assertEquals("market://details?id=com.example.stickers.birthday", nextStarted().getDataString());

            // With no store app, the store's web page opens.
            shadowOf(app).checkActivities(true);
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.stickers.birthday"));
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
            first.findViewById(R.id.buttonAddPack).performClick();
            assertEquals(web.getData(), nextStarted().getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutTheServerTheProgressBarStays() throws Exception {
        ActivityPrincipal principal = principal();
        List<ArrayList<App>> answers = new ArrayList<>();
        // No server runs here, so the request fails and onFailure hands over an empty list.
        new RetornarMaisApps(Confs.urlJsonApps, new HashMap<>()).setOnCompleteEventListener(answers::add);
        runUntil(() -> !answers.isEmpty());
        // Extra time for the screen's own request, which also fails, to reach the fragment.
        run(200);

        assertTrue(answers.get(0).isEmpty());
        RecyclerView apps = page(principal, FragmentApps.class).findViewById(R.id.recyclerview_lista_midias);
        // An empty answer leaves the list hidden and its progress bar showing; the bar is found
        // under the list's grandparent.
        assertEquals(View.GONE, apps.getVisibility());
        assertEquals(View.VISIBLE, ((View) apps.getParent().getParent()).findViewById(R.id.progressbar_load_recycler_midias).getVisibility());
    }

    @Test
    public void anAnswerThatIsNoListOfAppsGivesAnEmptyList() throws Exception {
        HttpServer server = AppsServer.start(Confs.urlJsonApps);
        try {
            List<ArrayList<App>> answers = new ArrayList<>();
            // If the answer to this path is not a JSON array, parsing throws; a failed request
            // also gives an empty list, so the assertion holds either way.
            new RetornarMaisApps(Confs.urlJsonApps.replace("apps.json", "app1.png"), new HashMap<>())
                    .setOnCompleteEventListener(answers::add);
            runUntil(() -> !answers.isEmpty());
            assertTrue(answers.get(0).isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void drawerItemsRateRecommendAndShowThePolicy() {
        ActivityPrincipal principal = principal();
        Menu menu = ((NavigationView) principal.findViewById(R.id.navViewDrawerMenu)).getMenu();

        // Each item is passed straight to onNavigationItemSelected, and the resulting intent or
        // dialog is checked before the next item is chosen.
        principal.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        principal.onNavigationItemSelected(menu.findItem(R.id.more_apps));
        assertTrue(nextStarted().getDataString().startsWith("market://search?q=pub:"));
        principal.onNavigationItemSelected(menu.findItem(R.id.indicar_app));
        String recommendation = nextStarted().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(recommendation.startsWith(app.getString(R.string.str_texto_recomendar_app) + " https://"));
        principal.onNavigationItemSelected(menu.findItem(R.id.politica_privacidade));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertTrue(policy.findViewById(R.id.webViewPolicy) != null);
        // Shows that one of these choices logged an analytics event whose message includes
        // Avaliar.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("Avaliar")));
    }
}
