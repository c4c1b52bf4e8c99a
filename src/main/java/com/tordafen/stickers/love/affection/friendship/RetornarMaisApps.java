/*
 * Builds the request from the given parameters and hands the parsed entries to the single listener
 * kept in a field; successful parsing, bad JSON and a failed request each end in one onComplete
 * call.
 */
package com.tordafen.stickers.love.affection.friendship;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Fetches the JSON list of apps as soon as it is built. The listener gets the apps on the main
 * thread, or an empty list when the request or its JSON fails.
 */
public class RetornarMaisApps {

    /**
     * Read only when the answer arrives, so setOnCompleteEventListener has to be called straight
     * after construction, before the handler runs.
     */
    private OnCompleteEventListener listener;

    public interface OnCompleteEventListener {
        void onComplete(ArrayList<App> apps);
    }

    public RetornarMaisApps(String url, Map<String, String> params) {
        ASyncHttpProvider.getASyncHttpProvider().get(url, new RequestParams(params), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String resposta) {
                ArrayList<App> apps = new ArrayList<>();
                try {
                    // The answer must be a JSON array of objects, each holding the four string
                    // keys; a missing key or any non-array text throws JSONException.
                    JSONArray lista = new JSONArray(resposta);
                    for (int i = 0; i < lista.length(); i++) {
                        JSONObject app = lista.getJSONObject(i);
                        apps.add(new App(app.getString("imgApp"), app.getString("nomeApp"),
                                app.getString("descricaoApp"), app.getString("packageNameApp")));
                    }
                } catch (JSONException e) {
                    // Cleared so that a partly parsed list is never delivered: one bad entry
                    // empties the whole result.
                    apps.clear();
                }
                listener.onComplete(apps);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String resposta, Throwable erro) {
                listener.onComplete(new ArrayList<App>());
            }
        });
    }

    public void setOnCompleteEventListener(OnCompleteEventListener listener) {
        this.listener = listener;
    }
}
