/*
 * Queries the metadata URI for all packs, then queries each pack's stickers, then opens each
 * sticker's asset to learn its byte length, building StickerPack objects from the results. Opening
 * the assets makes the provider copy each file out on the first load.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the packs through the app's sticker provider, the same way WhatsApp reads them.
 */
public class StickerPackLoader {

    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<StickerPack> packs = new ArrayList<>();
        try (Cursor cursor = resolver.query(StickerContentProvider.uri(StickerContentProvider.METADATA), null, null, null, null)) {
            // getColumnIndexOrThrow throws if the provider lacks a column, so a renamed column
            // fails loudly instead of reading nulls.
            while (cursor.moveToNext()) {
                String identifier = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_IDENTIFIER));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_NAME));
                packs.add(new StickerPack(identifier, name, fetchStickers(resolver, identifier)));
            }
        }
        return packs;
    }

    private static ArrayList<Sticker> fetchStickers(ContentResolver resolver, String identifier) {
        ArrayList<Sticker> stickers = new ArrayList<>();
        try (Cursor cursor = resolver.query(StickerContentProvider.uri(StickerContentProvider.STICKERS, identifier), null, null, null, null)) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_FILE_NAME));
                // The descriptor is opened only for its length and is closed at once by
                // try-with-resources.
                try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(getStickerAssetUri(identifier, fileName), "r")) {
                    stickers.add(new Sticker(fileName, file.getLength()));
                } catch (IOException e) {
                    // One unreadable sticker aborts the whole load, not just its own pack.
                    throw new IllegalStateException("sticker " + identifier + "/" + fileName + " can't be read", e);
                }
            }
        }
        return stickers;
    }

    public static Uri getStickerAssetUri(String identifier, String stickerName) {
        return StickerContentProvider.uri(StickerContentProvider.STICKERS_ASSET, identifier, stickerName);
    }
}
