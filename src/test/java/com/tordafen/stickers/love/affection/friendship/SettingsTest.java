/*
 * Tests cover the remote config defaults, the user counters, the interstitial cadence on share
 * actions, and the analytics event format. Counters written through DadosUsuario are checked both
 * in the "Dados" preferences and in the static Confs fields that mirror them.
 */
package com.tordafen.stickers.love.affection.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTestBase {

    @Test
    public void remoteConfigAnswersEveryKeyFromTheDefaults() {
        FirebaseRemoteConfig config = Utilidades.getRemoteConfig();

        assertTrue(config.getBoolean("inappreview_enabled"));
        assertTrue(config.getBoolean("inappupdate_enabled"));
        assertEquals(3, config.getLong("inappreview_qtd_acessos"));
        assertEquals(30, config.getLong("inappreview_intervalo_dias"));
        assertEquals(3, config.getLong("inappupdate_intervalo_dias"));
        assertEquals(3, config.getLong("anuncios_intervalo_acoes"));
        // These two values come from Anuncios getters rather than from a config key read here.
        assertEquals(2, Anuncios.getQtdAcessosExibirIntersticialSplash());
        assertEquals(5000, Anuncios.getMillisEsperarSplash());
    }

    @Test
    public void countersAreKeptInPreferencesAndCopiedToConfs() {
        DadosUsuario.incAcessos();
        DadosUsuario.incAcessos();
        DadosUsuario.incAcoesAnuncio();
        // Promotion displays are counted per promotion id, here 7, so a single call yields 1.
        DadosUsuario.incExibicoesPromocao(7);

        assertEquals(2, Utilidades.getDadoIntPreferences("Dados", "acessos"));
        assertEquals(2, Confs.qtdAcessosApp);
        assertEquals(1, DadosUsuario.getAcoesAnuncio());
        assertEquals(1, Confs.qtdAcoesAnuncios);
        assertEquals(1, DadosUsuario.getExibicoesPromocao(7));
    }

    @Test
    public void everyThirdActionComesAfterAnInterstitialAndNoneWithAdsOff() {
        // The activity is set up but not made visible. It only gives Anuncios an Activity to show
        // the interstitial on.
        Activity activity = Robolectric.buildActivity(ActivityPrincipal.class).setup().get();
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // shown::add records the boolean passed to the callback, which is true when an
            // interstitial preceded the action.
            Anuncios.exibirAnuncioCompartilhar(activity, shown::add);
            run(20);
        }
        // With ads off, the callback still fires with false and the counter still grows, giving 6
        // + 3 = 9 actions.
        Confs.anunciosAtivos = false;
        for (int i = 0; i < 3; i++) {
            Anuncios.exibirAnuncioCompartilhar(activity, shown::add);
        }

        // With an interval of three, actions 3 and 6 report true, and none of the last three do.
        assertEquals(List.of(false, false, true, false, false, true, false, false, false), shown);
        assertEquals(9, DadosUsuario.getAcoesAnuncio());
    }

    @Test
    public void anActionIsSentAsAnAnalyticsEvent() {
        Analytics.enviarAcao("compartilhou sticker", "01.webp", "whatsapp");

        // The event is read from the log under the FirebaseAnalytics tag. The action's spaces
        // become underscores, and the two parameters appear as acao and rotulo.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("event compartilhou_sticker "));
        assertTrue(event, event.contains("acao=01.webp") && event.contains("rotulo=whatsapp"));
    }
}
