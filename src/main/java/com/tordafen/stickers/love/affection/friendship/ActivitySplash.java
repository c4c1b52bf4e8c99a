/*
 * Decides on each launch whether a full-screen interstitial ad is shown before the main screen,
 * then hands off to ActivityPrincipal. With ads on, onCreate counts the access and waits for the
 * Anuncios setup callback. That callback either opens the main screen at once (access count below
 * the threshold) or races an interstitial load against a timer of getMillisEsperarSplash
 * milliseconds. If the ad loads first, it cancels the timer and is shown, and its dismissal or
 * show failure opens the main screen; if the timer fires first, the ad is marked too late and the
 * main screen opens. The boolean fields are shared by these callbacks, onPause and onResume, which
 * resume or restart the race when the activity is paused midway.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Holds the loaded ad until it is shown; it is cleared once shown or when loading fails, so
     * onResume shows it only while it is still pending.
     */
    private InterstitialAd mInterstitialAdSplash;
    /**
     * Set when the timer fires first or the activity pauses; a later load then neither shows the
     * ad nor, on failure, opens the main screen.
     */
    private boolean interstitialCanceled = false;
    /**
     * A java.util.Timer cannot be scheduled again after cancel(), so onResume replaces it with a
     * new instance before the race restarts.
     */
    private Timer waitTimer = new Timer();
    private boolean jaExibidoIntersticial = false;
    /**
     * True once the Anuncios setup callback has run; onResume uses it to tell whether a load and
     * timer were already started.
     */
    private boolean jaCarregouAdmob = false;
    /**
     * Mirrors whether waitTimer was cancelled, so nothing is scheduled on a cancelled Timer and a
     * pending task does nothing.
     */
    private boolean timerCanceled = false;
    /**
     * Set when the ad appears, so the onResume that follows the ad closing does not treat the
     * splash as interrupted.
     */
    private boolean anuncioJaExibido = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DadosUsuario.incAcessos();


        if (Confs.anunciosAtivos) {
            Log.i("adaa_", "INICIADO2");
            new Anuncios(Utilidades.getContext(), new Anuncios.OnAnunciosCompleted() {
                @Override
                public void onAnunciosCompleted() {
                    Log.i("adaa_", "COMPLETED2");
                    jaCarregouAdmob = true;
                    // Only launches whose access count reaches the threshold from Anuncios try an
                    // interstitial; the others go straight to the main screen through the else
                    // below.
                    if (Confs.qtdAcessosApp >= Anuncios.getQtdAcessosExibirIntersticialSplash()) {
                        InterstitialAd.load(ActivitySplash.this,
                                Utilidades.getContext().getString(R.string.banner_intersticial_splash),
                                Anuncios.NewAdRequest(),
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd) {
                                        super.onAdLoaded(interstitialAd);
                                        mInterstitialAdSplash = interstitialAd;

                                        // Installed before show(), so that both dismissal and a
                                        // show failure end the race and open the main screen.
                                        mInterstitialAdSplash.setFullScreenContentCallback(new FullScreenContentCallback() {

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                                anuncioJaExibido = true;
                                                // Cleared so that the onResume which follows the ad
                                                // closing does not show it a second time.
                                                mInterstitialAdSplash = null;
                                                Anuncios.setTempoExibIntersticialSplash();
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                waitTimer.cancel();
                                                timerCanceled = true;
                                                abrirPrincipal();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                waitTimer.cancel();
                                                timerCanceled = true;
                                                abrirPrincipal();
                                            }
                                        });


                                        // Shows the ad now unless the timer or onPause got there
                                        // first; in that case the ad stays in
                                        // mInterstitialAdSplash for onResume.
                                        showIntersticialSplash();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        mInterstitialAdSplash = null;
                                        // A failed load ends the race; the check below skips
                                        // navigation when the timer already opened the main screen
                                        // or the activity is paused, in which case onResume
                                        // navigates.
                                        waitTimer.cancel();
                                        timerCanceled = true;
                                        if (!interstitialCanceled)
                                            abrirPrincipal();
                                    }
                                });

                        // Skipped when the timer is already cancelled, since scheduling on a
                        // cancelled Timer throws IllegalStateException.
                        if (!timerCanceled)
                            waitTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Marks the ad as too late so that a later onAdLoaded does not
                                    // show it. Both are done on the UI thread, where the ad
                                    // callbacks run, and skipped once one of them has cancelled
                                    // the timer (the ad is shown or its load failed) or onPause has.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!timerCanceled) {
                                                interstitialCanceled = true;
                                                abrirPrincipal();
                                            }
                                        }
                                    });
                                }
                            }, Anuncios.getMillisEsperarSplash());

                    } else abrirPrincipal();
                }
            });

        } else {
            abrirPrincipal();
        }
    }

    /**
     * Called from onAdLoaded. A set interstitialCanceled means the wait ran out or the activity
     * paused, so the ad is kept rather than shown; if ads were turned off by then, the main screen
     * opens instead.
     */
    public void showIntersticialSplash() {
        jaExibidoIntersticial = true;
        if (!interstitialCanceled) {
            waitTimer.cancel();
            timerCanceled = true;

            if (Confs.anunciosAtivos) {
                mInterstitialAdSplash.show(this);
            } else {
                abrirPrincipal();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("adaa_", "ON PAUSE");
        waitTimer.cancel();
        timerCanceled = true;
        interstitialCanceled = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("adaa_", "ON RESUME");
        if (Confs.anunciosAtivos) {
            // An ad that loaded during the pause, kept by showIntersticialSplash, is shown now;
            // its callbacks open the main screen.
            if (mInterstitialAdSplash != null) {
                waitTimer.cancel();
                timerCanceled = true;
                mInterstitialAdSplash.show(this);
            } else if (interstitialCanceled && !anuncioJaExibido) {
                // Once the ad has been shown, its dismissal opens the main screen.
                Log.i("adaa_", "INTERSTICIAL CANCELED RESUME");
                // Navigates once the ads setup has completed; before that, what onPause cancelled
                // starts again, so that the setup's callback loads the ad and runs the timer.
                if (jaCarregouAdmob) {
                    waitTimer.cancel();
                    timerCanceled = true;
                    abrirPrincipal();
                } else {
                    waitTimer = new Timer();
                    timerCanceled = false;
                    interstitialCanceled = false;
                }
            }
        } else {
            // With ads off, resuming goes straight to the main screen.
            abrirPrincipal();
        }
    }

    /**
     * finish() removes the splash, so pressing back does not return to it.
     */
    public void abrirPrincipal() {
        Intent intent = new Intent(this, ActivityPrincipal.class);
        // A tapped notification's data (pack_id) goes on to ActivityPrincipal.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
