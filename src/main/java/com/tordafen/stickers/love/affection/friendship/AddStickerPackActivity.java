package com.tordafen.stickers.love.affection.friendship;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that can add a pack to WhatsApp, which then reads it from StickerContentProvider.
 */
public abstract class AddStickerPackActivity extends AppCompatActivity {

    /**
     * The request code tells whether an interstitial came before: RESULT_SHARE_COM_ANUNCIO if it
     * did, RESULT_SHARE_SEM_ANUNCIO if not, as for the sticker shares.
     */
    public void addStickerPackToWhatsApp(String identifier, String stickerPackName, boolean fechadoPorAcao) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(Utilidades.EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(Utilidades.EXTRA_STICKER_PACK_AUTHORITY, StickerContentProvider.AUTHORITY);
        intent.putExtra(Utilidades.EXTRA_STICKER_PACK_NAME, stickerPackName);
        try {
            startActivityForResult(intent, fechadoPorAcao ? Utilidades.RESULT_SHARE_COM_ANUNCIO : Utilidades.RESULT_SHARE_SEM_ANUNCIO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.string_sem_whatsapp, Toast.LENGTH_LONG).show();
        }
    }
}
