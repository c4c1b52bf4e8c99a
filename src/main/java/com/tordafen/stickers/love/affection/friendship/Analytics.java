package com.tordafen.stickers.love.affection.friendship;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends each user action to the analytics service as an event named after its category.
 */
public class Analytics {

    public static void enviarAcao(String categoria, String acao, String rotulo) {
        Bundle params = new Bundle();
        params.putString("acao", acao);
        params.putString("rotulo", rotulo);
        // Event names take no spaces.
        FirebaseAnalytics.getInstance(Utilidades.getContext()).logEvent(categoria.replace(' ', '_'), params);
    }
}
