/*
 * Shows one sticker enlarged in a dialog with a banner ad, an optional link to its pack and two
 * share buttons, one for WhatsApp and one for the system chooser. The constructor inflates the
 * layout and either loads the banner or collapses it. setUriSticker then loads the image and wires
 * every click handler. The handlers use the activity stored by setActivity to show an interstitial
 * and start the next screen, so setActivity must be called before any button is clicked. Both
 * share paths redraw the shown sticker onto a 512x512 PNG in the external cache and pass it
 * through FileProvider.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Dialog para mostrar o sticker em maior tamanho
 */

public class DialogDetalheSticker extends AlertDialog{

    /**
     * Inflated layout; the constructor and setUriSticker look up every child view in it.
     */
    private View viewDialog;
    /**
     * Uri of the shown sticker; its path's file name is the sticker label sent in analytics
     * events.
     */
    private Uri uriSticker;
    private Activity activity;

    /**
     * The context must be an Activity, because its layout inflater is reached through a cast that
     * throws ClassCastException for any other context.
     */
    protected DialogDetalheSticker(Context context) {
        super(context);
        viewDialog = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_detalhe_sticker,null);

        setView(viewDialog);

        AdView banner = viewDialog.findViewById(R.id.bannerMedioDetalheSticker);
        if(Confs.anunciosAtivos){
            banner.loadAd(Anuncios.NewAdRequest());
        }
        else{
            // INVISIBLE alone would still reserve the banner's space, so the height is also set to
            // 0 to collapse it while ads are turned off.
            banner.setVisibility(View.INVISIBLE);
            banner.getLayoutParams().height = 0;
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * acessarPacote chooses whether the pack link is shown; sticker_pack is read only when it is
     * true. The "tela" analytics event is sent each time this method is called.
     */
    public void setUriSticker(Uri uriSticker_,StickerPack sticker_pack,boolean acessarPacote){
        uriSticker = uriSticker_;
        Analytics.enviarAcao("tela","Sticker",new File(uriSticker.getPath()).getName());
        final ImageView imageView = viewDialog.findViewById(R.id.imageViewStickerDetalhe);
        imageView.setImageURI(uriSticker);

        Button buttonShareWhatsapp = viewDialog.findViewById(R.id.buttonShareStickerWhatsapp);
        Button buttonShareGeral = viewDialog.findViewById(R.id.buttonShareSticker);

        TextView textViewIrPacote = viewDialog.findViewById(R.id.textViewIrPacote);
        TextView textViewFechar = viewDialog.findViewById(R.id.textViewFechar);

        if(acessarPacote){
            // The pack name plus " >", e.g. "Love >", marks the text as a link to the pack screen.
            textViewIrPacote.setText(sticker_pack.name+" >");
            textViewIrPacote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pack screen opens inside the interstitial callback whether or not the ad
                    // was shown, since the exibido flag is not read here.
                    Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                        @Override
                        public void onIntersticialCompleted(boolean exibido) {

                            Intent intent = new Intent(getContext(), ActivityDetalhesPacote.class);
                            intent.putExtra("sticker_pack", sticker_pack);
                            activity.startActivity(intent);
                            Analytics.enviarAcao("clique",  "Abrir pacote tela sticker", sticker_pack.identifier);

                        }
                    });
                }
            });

        }
        else{
            textViewIrPacote.setVisibility(View.GONE);
        }

        buttonShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intentWhatsApp = new Intent(Intent.ACTION_SEND);
                // Restricting the intent to the WhatsApp package means no chooser appears; if
                // WhatsApp is missing, the start below throws ActivityNotFoundException and a
                // toast is shown instead.
                intentWhatsApp.setPackage("com.whatsapp");

                try {

                    // Painting onto a white 512x512 canvas replaces transparent pixels with white.
                    // The sticker is drawn at the origin without scaling, so a larger bitmap is
                    // cropped and a smaller one leaves a white margin.
                    Bitmap imagem = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(imagem);
                    canvas.drawColor(Color.WHITE);
                    imageView.invalidate();
                    // This cast requires the ImageView's drawable to be a BitmapDrawable.
                    canvas.drawBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap(),0,0,null);

                    // The file name is the current Date's text, which has one-second resolution,
                    // so two shares within the same second write to the same file.
                    final File imgFile = new File(getContext().getExternalCacheDir(), Calendar.getInstance().getTime()+".png");
                    final FileOutputStream outputStream = new FileOutputStream(imgFile);
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                    imagem.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

                    outputStream.close();
                    intentWhatsApp.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider",imgFile));
                    imagem.recycle();
                    imgFile.deleteOnExit();
                } catch (final IOException e) {
                    // If the file cannot be written, the method returns before any analytics
                    // event, interstitial or share.
                    Toast.makeText(getContext(), R.string.string_erro_compartilhar, Toast.LENGTH_SHORT).show();
                    return;
                }

                intentWhatsApp.setType("image/*");
                // Grants the receiving app read access to the content Uri; without it, the
                // receiving app would be refused when it opens the image.
                intentWhatsApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Analytics.enviarAcao("compartilhou sticker", new File(uriSticker.getPath()).getName(),"whatsapp");
                // The share starts only after the interstitial callback.
                Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                    @Override
                    public void onIntersticialCompleted(boolean exibido) {
                        try {
                            // The request code records whether an interstitial was shown:
                            // RESULT_SHARE_COM_ANUNCIO if it was, RESULT_SHARE_SEM_ANUNCIO if not.
                            activity.startActivityForResult(intentWhatsApp, exibido ? Utilidades.RESULT_SHARE_COM_ANUNCIO : Utilidades.RESULT_SHARE_SEM_ANUNCIO);
                        } catch (final ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.string_sem_whatsapp, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

        buttonShareGeral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a target package, the chooser below lists every app that accepts an
                // image ACTION_SEND.
                final Intent intentGeral = new Intent();
                intentGeral.setAction(Intent.ACTION_SEND);

                try {

                    final Bitmap imagem = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(imagem);
                    canvas.drawColor(Color.WHITE);
                    imageView.invalidate();
                    canvas.drawBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap(),0,0,null);

                    final File imgFile = new File(getContext().getExternalCacheDir(), Calendar.getInstance().getTime()+".png");
                    final FileOutputStream outputStream = new FileOutputStream(imgFile);
                    imagem.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                    outputStream.close();
                    intentGeral.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", imgFile));
                    intentGeral.setType("image/*");

                    // Here the interstitial is requested inside the try block, and recycling the
                    // bitmap waits until the callback has launched the chooser.
                    Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                        @Override
                        public void onIntersticialCompleted(boolean exibido) {
                            // The chooser is given an empty title.
                            activity.startActivityForResult(Intent.createChooser(intentGeral, ""), exibido ? Utilidades.RESULT_SHARE_COM_ANUNCIO : Utilidades.RESULT_SHARE_SEM_ANUNCIO);

                            imagem.recycle();
                            imgFile.deleteOnExit();
                        }
                    });

                } catch (final IOException e) {
                    Toast.makeText(getContext(), R.string.string_erro_compartilhar, Toast.LENGTH_SHORT).show();
                    return;
                }

                // This event is sent only when writing the file succeeded; it can be sent before
                // the chooser opens, because the interstitial callback runs later.
                Analytics.enviarAcao("compartilhou sticker", new File(uriSticker.getPath()).getName(),"geral");
            }
        });

        textViewFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only the dialog; the activity stays as it is.
                dismiss();
            }
        });
    }
}
