/*
 * Shows the stickers of every pack in one flat grid. The constructor sums the packs' sticker
 * counts once into qtdStickers, which serves as the item count. getSticker turns each flat
 * position back into its pack and the sticker inside it by walking the packs in order. A tap goes
 * through Anuncios.exibirAnuncioCompartilhar and then opens DialogDetalheSticker with the
 * sticker's URI and its pack.
 */
package com.tordafen.stickers.love.affection.friendship;

import static com.tordafen.stickers.love.affection.friendship.StickerPackLoader.getStickerAssetUri;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdapterListaTodosStickers extends RecyclerView.Adapter<AdapterListaTodosStickers.ViewHolderListaImagensPacotePacote> {


    private ArrayList<StickerPack> arrayListPacotes;
    /**
     * Fixed at construction; stickers added to or removed from the packs afterwards are not
     * counted until a new adapter is built.
     */
    private int qtdStickers = 0;
    private Activity activity;

    public AdapterListaTodosStickers(ArrayList<StickerPack> arrayListPacotes, Activity activity) {
        this.arrayListPacotes = arrayListPacotes;
        this.activity = activity;

        for (StickerPack stickerPack : arrayListPacotes) {
            qtdStickers += stickerPack.getStickers().size();
        }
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

        // getSticker runs twice in this method, and each call walks the packs up to the one
        // holding the position.
        final StickerPack stickerPack = getSticker(position).first;

        final Sticker sticker = getSticker(position).second;

        holder.imageViewListaImagensPacote.setImageURI(getStickerAssetUri(stickerPack.identifier, sticker.imageFileName));

        holder.imageViewListaImagensPacote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                    @Override
                    public void onIntersticialCompleted(boolean completed) {

                        DialogDetalheSticker dialogDetalheSticker = new DialogDetalheSticker(activity);
                        dialogDetalheSticker.show();
                        dialogDetalheSticker.setActivity(activity);
                        // Unlike the single-pack grid, this passes the pack and true.
                        dialogDetalheSticker.setUriSticker(getStickerAssetUri(stickerPack.identifier, sticker.imageFileName), stickerPack, true);

                        Analytics.enviarAcao("clique", "abrir sticker", sticker.imageFileName);
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return qtdStickers;
    }

    // Maps a flat position across all packs to its pack and sticker
    private Pair<StickerPack, Sticker> getSticker(int position) {

        int qtdStickers = 0;
        for (StickerPack stickerPack : arrayListPacotes) {

            // A pack covers the positions from qtdStickers to qtdStickers + size - 1. With packs
            // of 3 and 5 stickers, position 4 fails the first test (4 <= 2) and qtdStickers
            // becomes 3; it then passes the second test (4 <= 7) and gives index 1 of the second
            // pack.
            if (position <= (qtdStickers + stickerPack.getStickers().size() - 1)) {
                return new Pair<>(stickerPack, stickerPack.getStickers().get(position - qtdStickers));
            }
            qtdStickers += stickerPack.getStickers().size();
        }
        // Reached only when the position is at or beyond the total; the caller then fails on
        // .first with a NullPointerException.
        return null;
    }


    public static class ViewHolderListaImagensPacotePacote extends RecyclerView.ViewHolder {
        public ImageView imageViewListaImagensPacote;


        public ViewHolderListaImagensPacotePacote(View v) {
            super(v);
            imageViewListaImagensPacote = (ImageView) v;

        }

    }


}
