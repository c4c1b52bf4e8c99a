/*
 * Hosts the app's main screen: a ViewPager of three tabs, a navigation drawer, an optional bottom
 * banner, and an opening path from a notification that loads all packs and starts the details
 * screen for a matching pack id. When remote config enables it, onCreate starts a flexible in-app
 * update and registers a listener. The snackbar asking for a restart is shown either when that
 * listener sees a finished download or when onResume finds one. onDestroy drops the listener. The
 * two policy fields hold redirect state shared by the WebView callbacks in the privacy-policy
 * dialog.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

public class ActivityPrincipal extends AddStickerPackActivity implements NavigationView.OnNavigationItemSelectedListener {

    private SmartTabLayout smartTabLayoutPrincipal;
    private NavigationView navViewDrawerMenu;
    private DrawerLayout drawer;

    /**
     * True when no policy page load is in progress; shouldOverrideUrlLoading reads it to tell a
     * redirect from a fresh navigation.
     */
    private boolean loadingFinishedPolicy = true;
    /**
     * Set when a navigation arrives while a page is still loading, so the finish of that
     * superseded page keeps the progress bar visible.
     */
    private boolean redirectPolicy = false;

    /**
     * Read once in onCreate; onResume uses appUpdateManager only when it is true, because the
     * manager is created only in that case.
     */
    private boolean inappUpdateEnabled = false;
    private AppUpdateManager appUpdateManager;
    /**
     * Stays null unless a flexible update flow was started, which is why onDestroy checks it.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //verificar consentimento
        ConsentHelper.checkForConsent(this);

        smartTabLayoutPrincipal = findViewById(R.id.smartTabLayoutPrincipal);
        //viewpager
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getString(R.string.string_todas_figurinhas), FragmentListaTodosStickers.class)
                .add(getString(R.string.string_pacotes), FragmentListaPacotes.class)
                .add(getString(R.string.string_mais_apps), FragmentApps.class)
                .create());

        ViewPager viewPager = findViewById(R.id.viewPagerPrincipal);
        viewPager.setAdapter(adapter);

        // Opens on the packs tab; with a limit of 3 and only three pages, every fragment stays
        // alive while the user switches tabs.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);

        // Bound after the adapter is set, so the tab strip is built from the adapter's three
        // titles.
        smartTabLayoutPrincipal.setViewPager(viewPager);

        //banner inferior
        if (Confs.anunciosAtivos){
            LinearLayout linearLayout = findViewById(R.id.contBannerInferior);
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_inferior_principal));
            linearLayout.addView(adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = Anuncios.NewAdRequest();
            AdSize adSize = Anuncios.getAdSize(this);

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }

        //drawer
        navViewDrawerMenu = findViewById(R.id.navViewDrawerMenu);
        drawer = findViewById(R.id.drawerTelaPrincipal);
        // Setup drawer toggle
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        //Navigation menu item click
        navViewDrawerMenu.setNavigationItemSelectedListener(this);

        //notificação
        Intent intentNoti = getIntent();


        // Only an intent carrying a "pack_id" string reaches the lookup. The packs load
        // asynchronously, a details screen starts for each pack whose identifier matches, and
        // nothing opens when none match.
        if (intentNoti!=null){
            if (intentNoti.getExtras()!=null){

                if (intentNoti.getStringExtra("pack_id")!=null){

                    final String packId = intentNoti.getStringExtra("pack_id");

                    GetAllPacksHelper.getAllPacks(this, new GetAllPacksHelper.GetAllPacksHelpertListener() {
                        @Override
                        public void onComplete(ArrayList<StickerPack> stickerPacks) {

                            for (StickerPack sp : stickerPacks){

                                if (sp.identifier.equals(packId)){
                                    Analytics.enviarAcao("abriu","notificação",sp.identifier);
                                    Intent intentDetails = new Intent(ActivityPrincipal.this,ActivityDetalhesPacote.class);
                                    intentDetails.putExtra(ActivityDetalhesPacote.EXTRA_STICKER_PACK_DATA,sp);
                                    startActivity(intentDetails);
                                }
                            }
                        }
                    });
                }
            }
        }


        //inapp update
        inappUpdateEnabled = Utilidades.getRemoteConfig().getBoolean("inappupdate_enabled");
        if (inappUpdateEnabled){

            // Creates instance of the manager.
            appUpdateManager = AppUpdateManagerFactory.create(this);

            // Returns a task that checks for an available update.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

                // All three conditions must hold: an update exists, the flexible type is allowed,
                // and Utilidades.getPodeDiasExibInUpdate() permits showing it.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && Utilidades.getPodeDiasExibInUpdate()) {

                    try {

                        installStateUpdatedListener = new InstallStateUpdatedListener() {
                            @Override
                            public void onStateUpdate(@NonNull InstallState installState) {
                                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                                    // After the update is downloaded, show a notification
                                    // and request user confirmation to restart the app.
                                    popupSnackbarForCompleteUpdate();
                                }
                            }
                        };
                        // Registered before the flow starts, so a download that finishes while the
                        // activity is alive reaches the snackbar.
                        appUpdateManager.registerListener(installStateUpdatedListener);
                        // REQUEST_UPDATE is matched in onActivityResult to record the user's
                        // answer.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                this,
                                Utilidades.REQUEST_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        // If the flow cannot start, only the stack trace is printed; the listener
                        // registered above stays in place until onDestroy.
                        e.printStackTrace();
                    }
                }

            });
        }

    }

    /**
     * Shows an indefinite snackbar whose restart action calls completeUpdate to install the
     * downloaded update; it stays until acted on or replaced.
     */
    private void popupSnackbarForCompleteUpdate() {

        Snackbar snackbar =
                Snackbar.make(
                        findViewById(R.id.coordinatorLayoutPrincipal),
                        R.string.str_update_downloaded,
                        Snackbar.LENGTH_INDEFINITE);

        View v = snackbar.getView();
        // The cast holds because the snackbar attaches to the CoordinatorLayout passed to make;
        // the gravity change then moves it to the top of the screen.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams)v.getLayoutParams();
        p.gravity = Gravity.TOP;
        v.setLayoutParams(p);

        snackbar.setAction(R.string.str_restart, view -> {
            appUpdateManager.completeUpdate();
        });
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Four menu ids are handled; any other id falls through, and every path still closes the
        // drawer and returns true so the item counts as selected.
        int id = menuItem.getItemId();

        if (id == R.id.rate_app) {
            //avaliar
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
            Analytics.enviarAcao("clique", "drawer", "Avaliar");
        } else if (id == R.id.more_apps) {

            // Searches the store by publisher, with the same web fallback when no store app is
            // installed.
            Uri uri = Uri.parse("market://search?q=pub:" + "Sample Studio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + "Sample Studio")));

            }

            Analytics.enviarAcao("clique", "drawer", "Mais apps");
        } else if (id == R.id.indicar_app) {
            //indicar app

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            // The shared text is the recommendation string followed by a space and the app's short
            // address string.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.str_texto_recomendar_app) + " " + getResources().getString(R.string.url_app_min_google));
            startActivity(sharingIntent);

            Analytics.enviarAcao("clique", "drawer", "indicar");
        } else if (id==R.id.politica_privacidade) {

            //dialog
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityPrincipal.this);
            alertDialog.setTitle(R.string.privacy_policy);

            Analytics.enviarAcao("clique","drawer","Politica");

            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflated without a parent because AlertDialog attaches it through setView.
            LinearLayout linearLayoutRoot = (LinearLayout) layoutInflater.inflate(R.layout.layout_politica_privacidade,null);
            final ProgressBar progressBarLoad = linearLayoutRoot.findViewById(R.id.progressBarPolicy);

            final WebView webView = linearLayoutRoot.findViewById(R.id.webViewPolicy);
            webView.loadUrl("https://www.iubenda.com/privacy-policy/00000000");

            alertDialog.setView(linearLayoutRoot);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    if (!loadingFinishedPolicy) {
                        redirectPolicy = true;
                    }

                    loadingFinishedPolicy = false;
                    webView.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    loadingFinishedPolicy = false;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Trace: the first page starts, a redirect arrives and sets redirectPolicy,
                    // and that page's finish only clears the flag. The redirected page then
                    // starts, and its finish marks loading done and hides the progress bar.
                    if (!redirectPolicy) {
                        loadingFinishedPolicy = true;
                    }

                    if (loadingFinishedPolicy && !redirectPolicy) {
                        progressBarLoad.setVisibility(View.GONE);
                    } else {
                        redirectPolicy = false;
                    }

                }
            });



            alertDialog.setNegativeButton(R.string.string_fechar, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }


        // Runs after any item, including ids not matched above.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_SHARE_SEM_ANUNCIO always asks for a review. For REQUEST_UPDATE, both cancel and
        // accept call setDiasExibInUpdate, which feeds getPodeDiasExibInUpdate; any other result
        // code records nothing.
        if (requestCode==Utilidades.RESULT_SHARE_SEM_ANUNCIO){
            Utilidades.requestReview(this);
        } else if (requestCode==Utilidades.REQUEST_UPDATE){
            if (resultCode == Activity.RESULT_CANCELED) {
                //cancel
                Utilidades.setDiasExibInUpdate();
            } else if (resultCode == Activity.RESULT_OK) {
                Utilidades.setDiasExibInUpdate();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On each return the manager is asked again, so a download that finished while the
        // activity was in the background still brings up the restart snackbar.
        if (inappUpdateEnabled){
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(
                            appUpdateInfo -> {
                                // If the update is downloaded but not installed,
                                // notify the user to complete the update.
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackbarForCompleteUpdate();
                                }
                            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update listener would otherwise keep this activity alive after it is gone; a new one
        // finds a finished download in onResume.
        if (installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }
}
