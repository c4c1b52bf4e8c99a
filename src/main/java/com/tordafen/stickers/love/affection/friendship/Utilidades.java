/*
 * Keeps app-wide state in static fields: a Context taken by the first constructor call, the
 * Firebase Remote Config instance, and the Play in-app review objects. A Utilidades must be
 * constructed before any static helper is used, since the preference helpers read the stored
 * context and getRemoteConfig returns the field set during construction. The preference helpers
 * open the named private SharedPreferences file on each call and write with synchronous commits.
 * Review and update prompts are throttled by saving the last display time in milliseconds in the
 * "Geral" file and comparing whole elapsed days with intervals read from Remote Config.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Utilidades {

    public static final int RESULT_SHARE_COM_ANUNCIO = 1111;
    public static final int RESULT_SHARE_SEM_ANUNCIO = 1001;
    public static final int REQUEST_UPDATE = 2001;
    /**
     * Shared by every static helper below; it stays null until the first constructor call, and
     * later constructor calls never replace it.
     */
    private static Context context;
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";

    private static ReviewInfo reviewInfoInAppReview;
    private static Task<ReviewInfo> requestReviewFlowInAppReview;
    private static ReviewManager managerInAppReview;
    public static FirebaseRemoteConfig firebaseRemoteConfig;

    public Utilidades(Context cont){
        // Only the first instance sets up the context, Remote Config and the review request; once
        // context is set, further constructions leave all static fields as they are.
        if(context==null) {
            this.context = cont;
            iniciarRemoteConfig();
            // The fetch started in iniciarRemoteConfig is asynchronous, so this flag comes from
            // whatever values are active at this moment, not from that fetch's result.
            if (getRemoteConfig().getBoolean("inappreview_enabled")) {
                managerInAppReview = ReviewManagerFactory.create(this.context);
                // The ReviewInfo is requested now, ahead of time, because requestReview can only
                // launch the flow once this task has stored a result.
                requestReviewFlowInAppReview = managerInAppReview.requestReviewFlow();
                requestReviewFlowInAppReview.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        reviewInfoInAppReview = task.getResult();
                    }
                });
            }
        }
    }

    public static Context getContext(){
        return context;
    }

    public void iniciarRemoteConfig(){

        // Remote Config settings, defaults and fetch are all applied to this one shared instance,
        // which getRemoteConfig then hands out.
        firebaseRemoteConfig =FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Confs.cacheExpirationRemoteConfig)
                .build();
        // The minimum fetch interval comes from Confs.cacheExpirationRemoteConfig; a fetch made
        // sooner than that may return cached values.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.defaults_remote_config);

        //OBTENDO CONFIGURAÇÕES...
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                        Log.i("COMPLETEEE","COMPLETEEE");
                    }
                });
    }
    public static FirebaseRemoteConfig getRemoteConfig(){
        return firebaseRemoteConfig;
    }

    //SETA DADOS DE PREFERENCE INT
    public static void gravarDadoIntPreferences(String fileName,String chave, int valor) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(chave, valor);
        editor.commit();
    }
    //OBTEM DADOS DE PREFERENCE INT
    public static int getDadoIntPreferences(String fileName,String chave) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A key that was never written reads as 0.
        return sharedPref.getInt(chave, 0);
    }
    //SETA DADOS DE PREFERENCE SEM CACHE LONG
    public static void gravarDadoLongPreferences(String fileName,String chave, long valor) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(chave, valor);
        editor.commit();
    }

    //INCREMENTA DADOS DE PREFERENCE SEM CACHE LONG
    public static long incDadoLongPreferences(String fileName,String chave) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        long valor=sharedPref.getLong(chave, 0);
        valor++;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(chave, valor);
        editor.commit();
        return valor;
    }
    //OBTEM DADOS DE PREFERENCE SEM CACHE STRING
    public static String getDadoStringPreferences(String fileName,String chave) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        return sharedPref.getString(chave, "");
    }

    //SETA DADOS DE PREFERENCE SEM CACHE STRING
    public static void gravarDadoStringPreferences(String fileName,String chave, String valor) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(chave, valor);
        editor.commit();
    }

    //OBTEM DADOS DE PREFERENCE LONG
    public static long getDadoLongPreferences(String fileName,String chave) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPref.getLong(chave, 0);
    }

    //SETA DADOS DE PREFERENCE BOOLEAN
    public static void gravarDadoBooleanPreferences(String fileName,String chave, boolean valor) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(chave, valor);
        editor.commit();
    }

    //OBTEM DADOS DE PREFERENCE BOOLEAN
    public static boolean getDadoBooleanPreferences(String fileName,String chave) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPref.getBoolean(chave, false);
    }

    public static String extractFileNameFromString(String caminho){
        // Keeps the text after the last slash, then removes the last dot and what follows it; for
        // "packs/love/heart.webp" this gives "heart.webp" and then "heart". With no slash,
        // lastIndexOf gives -1, so the whole string is kept, and "a.b.c" becomes "a.b".
        return caminho.substring(caminho.lastIndexOf("/") + 1,caminho.length()).replaceFirst("[.][^.]+$", "");
    }

    public static void requestReview(Activity atual){
        if(getRemoteConfig().getBoolean("inappreview_enabled")) {
            // Both the access count from Confs and the day interval must pass before the prompt
            // can appear.
            if (Confs.qtdAcessosApp >= getRemoteConfig().getLong("inappreview_qtd_acessos") & getDiasExibInReview()) {
                // If the ReviewInfo request has not finished or failed, nothing is shown and no
                // timestamp is saved, so the next call tries again.
                if (reviewInfoInAppReview != null) {
                    Task<Void> flow =managerInAppReview.launchReviewFlow(atual, reviewInfoInAppReview);
                    flow.addOnCompleteListener(new com.google.android.play.core.tasks.OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The flow has finished; whatever the result, record when it was shown.
                            setDiasExibInReview();
                        }
                    });
                }
            }
        }
    }

    private static void setDiasExibInReview(){
        gravarDadoLongPreferences("Geral","ultExibInAppReview", System.currentTimeMillis());
    }

    public static boolean getDiasExibInReview(){
        boolean exibir=true,podeExibir=true;
        // The default of 0 from getDadoLongPreferences means no display has been recorded yet, so
        // the first check always allows showing.
        long diferencaDias,ultTela = getDadoLongPreferences("Geral","ultExibInAppReview");
        if(ultTela==0){
            return exibir;
        }else{
            // 86400000 is the number of milliseconds in a day, and integer division floors the
            // result: a prompt shown 36 hours ago gives 129600000 / 86400000 = 1, so an interval
            // of 2 days returns false.
            diferencaDias = (System.currentTimeMillis()-ultTela)/86400000;
            podeExibir = diferencaDias >= getRemoteConfig().getLong("inappreview_intervalo_dias");
        }
        return podeExibir;
    }

    /**
     * Stores the update prompt's timestamp under its own key, so it is throttled apart from the
     * review prompt.
     */
    public static void setDiasExibInUpdate(){
        gravarDadoLongPreferences("Geral","ultExibInAppUpdate", System.currentTimeMillis());
    }

    public static boolean getPodeDiasExibInUpdate(){
        boolean exibir=true,podeExibir=true;
        long diferencaDias,ultTela = getDadoLongPreferences("Geral","ultExibInAppUpdate");
        if(ultTela==0){
            return exibir;
        }else{
            // Same whole-day floor as the review check, compared with the
            // "inappupdate_intervalo_dias" value instead.
            diferencaDias = (System.currentTimeMillis()-ultTela)/86400000;
            podeExibir = diferencaDias >= getRemoteConfig().getLong("inappupdate_intervalo_dias");
        }
        return podeExibir;
    }
}
