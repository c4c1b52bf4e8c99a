/*
 * Shows the stickers of one StickerPack as a grid, one item per sticker, with image URIs built
 * from the pack identifier and each sticker's file name. A tap first goes through
 * Anuncios.exibirAnuncioCompartilhar. Its completion callback then opens DialogDetalheSticker for
 * that sticker and logs an analytics click.
 */
package com.tordafen.stickers.love.affection.friendship;

import static com.tordafen.stickers.love.affection.friendship.StickerPackLoader.getStickerAssetUri;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AdapterListaImagensPacote extends RecyclerView.Adapter<AdapterListaImagensPacote.ViewHolderListaImagensPacotePacote> {

    private StickerPack stickerPack;
    private Activity activity;


    public AdapterListaImagensPacote(StickerPack stickerPack, Activity activity) {
        this.stickerPack = stickerPack;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolderListaImagensPacotePacote onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lista_imagens_pacote, parent, false);
        ViewHolderListaImagensPacotePacote vh = new ViewHolderListaImagensPacotePacote(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderListaImagensPacotePacote holder, int position) {

        // Captured as final so the click listener opens the sticker bound at this position.
        final Sticker sticker = stickerPack.getStickers().get(position);

        holder.imageViewListaImagensPacote.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(position).imageFileName));

        holder.imageViewListaImagensPacote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog opens in the callback whatever the completed flag says; here no pack
                // is passed and the flag argument is false, unlike in the all-stickers grid.
                Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                    @Override
                    public void onIntersticialCompleted(boolean completed) {

                        DialogDetalheSticker dialogDetalheSticker = new DialogDetalheSticker(activity);
                        dialogDetalheSticker.show();
                        dialogDetalheSticker.setActivity(activity);
                        dialogDetalheSticker.setUriSticker(getStickerAssetUri(stickerPack.identifier, sticker.imageFileName), null, false);


                        Analytics.enviarAcao("clique", "abrir sticker", sticker.imageFileName);
                    }
                });
            }
        });


    }

    /**
     * Read from the pack each time, so the count follows the pack's current sticker list.
     */
    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }


    public static class ViewHolderListaImagensPacotePacote extends RecyclerView.ViewHolder  {
        public ImageView imageViewListaImagensPacote;


        public ViewHolderListaImagensPacotePacote(View v) {
            super(v);
            // The item layout's root view must be an ImageView, otherwise this cast throws
            // ClassCastException.
            imageViewListaImagensPacote = (ImageView) v;
        }

    }


}
