/*
 * Robolectric tests cover the pack details screen for the first loaded pack and the content
 * provider that WhatsApp queries. details() opens the activity with that pack as a parcelable
 * extra. openSticker() taps the first grid cell and returns the newest dialog. The tests read
 * outgoing intents from the activity shadow, rows and streams from the app's ContentResolver, and
 * raw asset bytes. The asset bytes are the expected values for the size label and the streamed
 * files.
 */
package com.tordafen.stickers.love.affection.friendship;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PackDetailsTest extends AppTestBase {

    /**
     * Index 0 is the pack the assertions expect to be titled "Love" with id "1". setup() runs the
     * lifecycle through resume, and visible() attaches the window so the RecyclerView lays out its
     * children.
     */
    private ActivityDetalhesPacote details() {
        StickerPack love = StickerPackLoader.fetchStickerPacks(app).get(0);
        Intent intent = new Intent(app, ActivityDetalhesPacote.class).putExtra(ActivityDetalhesPacote.EXTRA_STICKER_PACK_DATA, love);
        return Robolectric.buildActivity(ActivityDetalhesPacote.class, intent).setup().visible().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so this
     * needs an activity from details(). The click returns nothing, so the dialog it opens is
     * fetched through ShadowDialog.
     */
    private Dialog openSticker(ActivityDetalhesPacote details) {
        RecyclerView grid = details.findViewById(R.id.recyclerViewImagesPacote);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * try-with-resources closes the stream whether reading succeeds or throws. The helper serves
     * both asset streams and provider streams.
     */
    private byte[] bytes(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void detailsShowIconCountSizeGridAndBanner() throws Exception {
        ActivityDetalhesPacote details = details();
        // Sums the sizes of the five assets 1/01.webp through 1/05.webp, where folder 1 matches
        // pack id 1. Formatting that total with formatShortFileSize gives the exact text the size
        // label must show.
        long total = 0;
        for (int i = 1; i <= 5; i++) {
            total += bytes(app.getAssets().open("1/0" + i + ".webp")).length;
        }

        assertEquals("Love", details.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) details.findViewById(R.id.imageViewIconPacote)).getDrawable());
        assertEquals("5 stickers", ((TextView) details.findViewById(R.id.textViewQtdStickers)).getText().toString());
        assertEquals(Formatter.formatShortFileSize(app, total), ((TextView) details.findViewById(R.id.textViewSizePacote)).getText().toString());
        RecyclerView grid = details.findViewById(R.id.recyclerViewImagesPacote);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only the type of the banner container's first child is checked, not whether an ad has
        // loaded into it.
        assertTrue(((LinearLayout) details.findViewById(R.id.contBannerInferior)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void addSendsWhatsAppThePackAndTheRequestCodeTellsOfTheInterstitial() {
        ActivityDetalhesPacote details = details();
        // Three taps cover one full cycle of the interstitial rule: two plain actions, then one
        // preceded by an ad.
        int[] codes = new int[3];
        for (int i = 0; i < 3; i++) {
            details.findViewById(R.id.buttonAddPack).performClick();
            run(50);
            // getNextStartedActivityForResult removes the intent it returns, so each pass reads
            // the intent from its own tap.
            ShadowActivity.IntentForResult sent = shadowOf(details).getNextStartedActivityForResult();
            codes[i] = sent.requestCode;
            assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
            assertEquals("1", sent.intent.getStringExtra(Utilidades.EXTRA_STICKER_PACK_ID));
            assertEquals("Love", sent.intent.getStringExtra(Utilidades.EXTRA_STICKER_PACK_NAME));
            assertEquals(StickerContentProvider.AUTHORITY, sent.intent.getStringExtra(Utilidades.EXTRA_STICKER_PACK_AUTHORITY));
        }
        // Every third action comes after an interstitial.
        assertArrayEquals(new int[]{1001, 1001, 1111}, codes);
    }

    @Test
    public void theProviderAnswersWhatWhatsAppAsks() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri base = Uri.parse("content://" + StickerContentProvider.AUTHORITY);

        try (Cursor packs = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            // Two rows, matching the Love and Friendship packs used elsewhere in these tests.
            assertEquals(2, packs.getCount());
        }
        try (Cursor pack = resolver.query(Uri.withAppendedPath(base, "metadata/2"), null, null, null, null)) {
            pack.moveToFirst();
            assertEquals("Friendship", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(0, pack.getInt(pack.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/1"), null, null, null, null)) {
            assertEquals(5, stickers.getCount());
            stickers.moveToFirst();
            // Stickers are read by column index: column 0 is the file name and column 1 the emojis
            // joined by a comma.
            assertEquals("01.webp", stickers.getString(0));
            assertEquals("❤️,😍", stickers.getString(1));
        }
        // The streamed tray icon must equal the asset byte for byte.
        assertArrayEquals(bytes(app.getAssets().open("2/tray.png")),
                bytes(resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/2/tray.png"))));

        // An unknown path makes query throw instead of returning null or an empty cursor. A
        // missing file under a valid pack makes openInputStream throw FileNotFoundException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.withAppendedPath(base, "other"), null, null, null, null));
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/1/99.webp")));
    }

    @Test
    public void aStickerOpensInTheDialogWithoutTheLink() {
        Dialog dialog = openSticker(details());

        // When the dialog is opened from the details screen, textViewIrPacote is GONE while the
        // sticker image still has a drawable.
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewIrPacote).getVisibility());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageViewStickerDetalhe)).getDrawable());
    }

    @Test
    public void shareToWhatsAppSendsA512PngFromTheExternalCache() throws Exception {
        ActivityDetalhesPacote details = details();
        openSticker(details).findViewById(R.id.buttonShareStickerWhatsapp).performClick();

        ShadowActivity.IntentForResult sent = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // 1001 is the same code the add test sees for actions that no interstitial precedes.
        assertEquals(1001, sent.requestCode);
        Uri stream = sent.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name plus ".fileprovider". Its last segment names the
        // file inside the external cache directory, which is where the PNG is decoded from.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        File png = new File(app.getExternalCacheDir(), stream.getLastPathSegment());
        Bitmap shared = BitmapFactory.decodeFile(png.getPath());
        assertEquals(512, shared.getWidth());
        assertEquals(512, shared.getHeight());
    }

    @Test
    public void withoutWhatsAppAToastSaysSo() {
        ActivityDetalhesPacote details = details();
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves. The
        // WhatsApp-targeted send therefore fails, and the toast path runs instead.
        shadowOf(app).checkActivities(true);
        openSticker(details).findViewById(R.id.buttonShareStickerWhatsapp).performClick();

        assertEquals(app.getString(R.string.string_sem_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnyAppGoesThroughTheChooser() {
        ActivityDetalhesPacote details = details();
        openSticker(details).findViewById(R.id.buttonShareSticker).performClick();

        // The chooser carries the real send intent in EXTRA_INTENT, so the action and the stream
        // are read from that inner intent.
        Intent chooser = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
