package com.tordafen.stickers.love.affection.friendship;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Serves the packs of assets/contents.json to this app and to WhatsApp: the packs' metadata, each
 * pack's stickers, and each asset file (stickers and tray icons, under assets/<pack identifier>/).
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Both uri() and the matcher patterns are built from this authority, so URIs made here match
     * the patterns below.
     */
    public static final String AUTHORITY = "com.tordafen.stickers.love.affection.friendship.stickercontentprovider";
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    static final String STICKER_PACK_IDENTIFIER = "sticker_pack_identifier";
    static final String STICKER_PACK_NAME = "sticker_pack_name";
    static final String STICKER_FILE_NAME = "sticker_file_name";
    // Each metadata column and the key of contents.json that fills it, looked up in the pack and
    // then at the top level.
    private static final String[][] METADATA_COLUMNS = {
            {STICKER_PACK_IDENTIFIER, "identifier"},
            {STICKER_PACK_NAME, "name"},
            {"sticker_pack_publisher", "publisher"},
            {"sticker_pack_icon", "tray_image_file"},
            {"android_play_store_link", "android_play_store_link"},
            {"ios_app_download_link", "ios_app_store_link"},
            {"sticker_pack_publisher_email", "publisher_email"},
            {"sticker_pack_publisher_website", "publisher_website"},
            {"sticker_pack_privacy_policy_website", "privacy_policy_website"},
            {"sticker_pack_license_agreement_website", "license_agreement_website"},
            {"image_data_version", "image_data_version"},
            {"whatsapp_will_not_cache_stickers", "avoid_cache"},
            {"animated_sticker_pack", "animated_sticker_pack"},
    };

    /**
     * Codes that the matcher returns for each URI shape; NO_MATCH falls through to the default
     * branches.
     */
    private static final int PACKS = 1;
    private static final int PACK = 2;
    private static final int PACK_STICKERS = 3;
    private static final int ASSET = 4;
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private JSONObject contents;

    /**
     * appendPath encodes each segment, so an identifier holding a slash still stays one segment.
     * uri(METADATA) gives the pack-list URI, and uri(STICKERS_ASSET, id, file) gives one asset.
     */
    static Uri uri(String... segments) {
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(AUTHORITY);
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, METADATA, PACKS);
        // A * matches exactly one segment, so metadata/a/b matches no pattern and is rejected.
        matcher.addURI(AUTHORITY, METADATA + "/*", PACK);
        matcher.addURI(AUTHORITY, STICKERS + "/*", PACK_STICKERS);
        matcher.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", ASSET);
        return true;
    }

    /**
     * Synchronized because provider calls can arrive on several binder threads; the tree is parsed
     * once and then shared. If reading fails, the field stays null and the next call tries again.
     */
    private synchronized JSONObject contents() {
        if (contents == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                copy(in, json);
                contents = new JSONObject(json.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                // Unchecked because query cannot declare checked exceptions.
                throw new IllegalStateException("assets/contents.json can't be read", e);
            }
        }
        return contents;
    }

    /**
     * A linear search on the identifier field where the first match wins, so a duplicate
     * identifier hides later packs from this lookup; an unknown identifier throws
     * IllegalArgumentException.
     */
    private JSONObject pack(String identifier) {
        JSONArray packs = contents().optJSONArray("sticker_packs");
        for (int i = 0; i < packs.length(); i++) {
            if (packs.optJSONObject(i).optString("identifier").equals(identifier)) {
                return packs.optJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no sticker pack " + identifier);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case PACKS:
                JSONArray packs = contents().optJSONArray("sticker_packs");
                MatrixCursor metadata = metadataCursor();
                // One row per pack, in the order of the sticker_packs array.
                for (int i = 0; i < packs.length(); i++) {
                    addMetadata(metadata, packs.optJSONObject(i));
                }
                return metadata;
            case PACK:
                MatrixCursor onePack = metadataCursor();
                // The last path segment is the pack identifier, decoded from the URI.
                addMetadata(onePack, pack(uri.getLastPathSegment()));
                return onePack;
            case PACK_STICKERS:
                MatrixCursor stickers = new MatrixCursor(new String[]{STICKER_FILE_NAME, "sticker_emoji"});
                JSONArray list = pack(uri.getLastPathSegment()).optJSONArray("stickers");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject sticker = list.optJSONObject(i);
                    JSONArray emojis = sticker.optJSONArray("emojis");
                    StringBuilder emoji = new StringBuilder();
                    // A sticker without an emojis array gets an empty string; otherwise the emojis
                    // are joined with commas, so ["a","b"] becomes "a,b".
                    for (int j = 0; emojis != null && j < emojis.length(); j++) {
                        emoji.append(j > 0 ? "," : "").append(emojis.optString(j));
                    }
                    stickers.addRow(new Object[]{sticker.optString("image_file"), emoji.toString()});
                }
                return stickers;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private void addMetadata(MatrixCursor cursor, JSONObject pack) {
        Object[] row = new Object[METADATA_COLUMNS.length];
        for (int i = 0; i < row.length; i++) {
            String key = METADATA_COLUMNS[i][1];
            // The pack's own value wins and keeps its JSON type, such as a boolean for
            // animated_sticker_pack. Otherwise the top-level value is used as a string, and a key
            // found in neither place gives an empty string. Example: a pack without publisher
            // takes the top-level publisher.
            row[i] = pack.has(key) ? pack.opt(key) : contents().optString(key);
        }
        cursor.addRow(row);
    }

    private static MatrixCursor metadataCursor() {
        // Column names come from the same table, in the same order in which addMetadata fills
        // rows, so index i means the same field in both.
        String[] columns = new String[METADATA_COLUMNS.length];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = METADATA_COLUMNS[i][0];
        }
        return new MatrixCursor(columns);
    }

    /**
     * Serves each asset from a plain file, copied out of the APK on first use: Robolectric's native
     * ImageDecoder, which ImageView.setImageURI uses, can't read a descriptor that points into the APK.
     * The code cache is emptied when the app is updated, so no copy outlives its asset.
     */
    @Override
    public synchronized AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        String path = segments.get(1) + "/" + segments.get(2);
        File file = new File(getContext().getCodeCacheDir(), STICKERS_ASSET + "/" + path);
        // An existing copy is reused as it is; only a missing one triggers a copy, and the
        // method's lock keeps two callers from writing the same file at once.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getContext().getAssets().open(path); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException e) {
                // A failed copy is deleted so that a truncated file is not served later; the next
                // request copies again.
                file.delete();
                throw new FileNotFoundException(uri + ": " + e.getMessage());
            }
        }
        // Offset 0 and the file's full length, which StickerPackLoader records as the sticker's
        // size.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream and, with a non-empty buffer, never returns 0, so the
        // loop ends only at the end.
        for (int lidos; (lidos = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, lidos);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case PACKS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case PACK_STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case ASSET:
                // Chosen by extension only: a name ending in .png is image/png, and anything else
                // is image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
