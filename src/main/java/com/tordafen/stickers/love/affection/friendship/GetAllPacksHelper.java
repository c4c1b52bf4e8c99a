/*
 * Loads the sticker packs through StickerPackLoader on the first call and keeps them in a static
 * field for the rest of the process. Every caller then gets that same list object. The listener is
 * called synchronously on the caller's thread.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.Context;

import java.util.ArrayList;

public class GetAllPacksHelper {

    private static ArrayList<StickerPack> arrayListPacotes;
    private GetAllPacksHelpertListener listener = null;

    public interface GetAllPacksHelpertListener {
        public void onComplete( ArrayList<StickerPack> arrayListPacotes);
    }

    public static void getAllPacks(final Context context, GetAllPacksHelpertListener listener) {

        // A null result from the loader is not cached, so the next call tries the load again.
        if(arrayListPacotes == null){
            arrayListPacotes = StickerPackLoader.fetchStickerPacks(context);
        }

        // With a null listener the call only fills the cache.
        if(listener != null){
            listener.onComplete(arrayListPacotes);
        }
    }
}
