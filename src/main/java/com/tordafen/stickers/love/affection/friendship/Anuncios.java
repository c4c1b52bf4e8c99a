/*
 * Wraps the ads SDK: the constructor starts it and reports when it is ready, and
 * exibirAnuncioCompartilhar decides per user action whether to load and show an interstitial. The
 * remaining static helpers build requests, size banners, and read or record splash settings
 * through remote config and preferences. The interstitial path is asynchronous, and each of its
 * outcomes calls OnIntersticialCompleted once, with true only when an ad was shown and then
 * closed.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Sets up the ads SDK and shows the interstitial that comes between the user's actions.
 */
public class Anuncios {

    public interface OnAnunciosCompleted {
        void onAnunciosCompleted();
    }

    /**
     * exibido is true only after an interstitial was shown and dismissed; it is false when none
     * was due, none loaded or showing failed.
     */
    public interface OnIntersticialCompleted {
        void onIntersticialCompleted(boolean exibido);
    }

    public Anuncios(Context context, OnAnunciosCompleted listener) {
        // The listener fires from the SDK's initialization callback, so work that needs the SDK
        // ready can wait for it.
        MobileAds.initialize(context, initializationStatus -> listener.onAnunciosCompleted());
    }

    /**
     * Counts the action; every Nth one (N from remote config) shows an interstitial and calls the
     * listener with true once it is closed. Otherwise the listener is called at once with false.
     */
    public static void exibirAnuncioCompartilhar(Activity activity, OnIntersticialCompleted listener) {
        DadosUsuario.incAcoesAnuncio();
        long intervalo = Utilidades.getRemoteConfig().getLong("anuncios_intervalo_acoes");
        // Worked case: with an interval of 3, a counter of 6 gives 6 % 3 == 0 and an ad loads,
        // while 7 leaves a remainder and the caller continues at once. With ads switched off, the
        // counting call above still runs but nothing loads.
        if (!Confs.anunciosAtivos || Confs.qtdAcoesAnuncios % intervalo != 0) {
            listener.onIntersticialCompleted(false);
            return;
        }
        InterstitialAd.load(activity, activity.getString(R.string.banner_intersticial_compartilhar), NewAdRequest(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onIntersticialCompleted(true);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                listener.onIntersticialCompleted(false);
                            }
                        });
                        // The callback is set before show so that both dismissal and a show
                        // failure reach the listener.
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        listener.onIntersticialCompleted(false);
                    }
                });
    }

    public static AdRequest NewAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * An anchored adaptive banner as wide as the screen.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density give the width in dp: 720 px at density 2.0 gives 360.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static long getQtdAcessosExibirIntersticialSplash() {
        return Utilidades.getRemoteConfig().getLong("anuncios_qtd_acessos_splash");
    }

    public static long getMillisEsperarSplash() {
        return Utilidades.getRemoteConfig().getLong("anuncios_millis_esperar_splash");
    }

    public static void setTempoExibIntersticialSplash() {
        // Stores the current wall-clock time in milliseconds under the Anuncios group.
        Utilidades.gravarDadoLongPreferences("Anuncios", "tempoExibIntersticialSplash", System.currentTimeMillis());
    }
}
