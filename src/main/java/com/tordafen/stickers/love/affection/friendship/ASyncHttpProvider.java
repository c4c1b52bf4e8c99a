/*
 * Lazily builds one shared AsyncHttpClient on the first call and returns that same instance
 * afterwards, set to 30-second connect and socket timeouts, a 100-second response timeout, at most
 * 100 connections and no retries.
 */
package com.tordafen.stickers.love.affection.friendship;

import com.loopj.android.http.AsyncHttpClient;

public class ASyncHttpProvider {
    private static AsyncHttpClient aSyncHttpProvider;

    public static AsyncHttpClient getASyncHttpProvider() {
        if (aSyncHttpProvider == null) {
            aSyncHttpProvider = new AsyncHttpClient();
            aSyncHttpProvider.setTimeout(30000);
            aSyncHttpProvider.setConnectTimeout(30000);
            aSyncHttpProvider.setResponseTimeout(100000);
            aSyncHttpProvider.setMaxConnections(100);
            aSyncHttpProvider.setMaxRetriesAndTimeout(0, 30000);
        }
        return aSyncHttpProvider;
    }
}
