/*
 * Lists sticker packs as cards, each showing the pack name, its sticker count and previews of its
 * first five stickers. Both taps lead through Anuncios.exibirAnuncioCompartilhar. The add button,
 * only when the host is AddStickerPackActivity, hands the pack to addStickerPackToWhatsApp along
 * with the ad's completed flag. A tap on the card opens ActivityDetalhesPacote with the pack as
 * the "sticker_pack" extra. Each path logs an analytics click after its action.
 */
package com.tordafen.stickers.love.affection.friendship;

import static com.tordafen.stickers.love.affection.friendship.StickerPackLoader.getStickerAssetUri;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterListaPacotes extends RecyclerView.Adapter<AdapterListaPacotes.ViewHolderListaPacote> {

    private ArrayList<StickerPack> arrayListPacotes = new ArrayList<>();
    private Activity activity;


    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes appear after
     * a notify call; the field's initial empty list is replaced.
     */
    public AdapterListaPacotes(ArrayList<StickerPack> mDataset, Activity activity) {
        this.arrayListPacotes = mDataset;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolderListaPacote onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lista_pacote, parent, false);
        ViewHolderListaPacote vh = new ViewHolderListaPacote(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderListaPacote holder, final int position) {

        final StickerPack stickerPack = arrayListPacotes.get(position);

        holder.textViewNomePacote.setText(stickerPack.name);
        // Shows for example "12 stickers"; the word is fixed, so a single sticker reads "1
        // stickers".
        holder.textViewQtdStickerListaPacote.setText(stickerPack.getStickers().size() + " stickers");


        holder.buttonAddPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In any other host activity the add button does nothing.
                if(activity instanceof AddStickerPackActivity) {
                    Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                        @Override
                        public void onIntersticialCompleted(boolean completed) {
                            ((AddStickerPackActivity) activity).addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name, completed);
                            // The ad's completed flag is passed through unchanged, and the click
                            // is logged only after the add call returns.
                            Analytics.enviarAcao("clique", "adicionar", stickerPack.identifier);
                        }
                    });
                }

            }
        });

        // Indexes 0 to 4 are read directly, so every pack listed here needs at least five
        // stickers, or binding throws IndexOutOfBoundsException.
        holder.imageViewPreviewPacote1.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(0).imageFileName));

        holder.imageViewPreviewPacote2.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(1).imageFileName));

        holder.imageViewPreviewPacote3.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(2).imageFileName));

        holder.imageViewPreviewPacote4.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(3).imageFileName));

        holder.imageViewPreviewPacote5.setImageURI(getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(4).imageFileName));


        holder.cardViewListaPacote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Anuncios.exibirAnuncioCompartilhar(activity, new Anuncios.OnIntersticialCompleted() {
                    @Override
                    public void onIntersticialCompleted(boolean completed) {

                        Intent intent = new Intent(activity, ActivityDetalhesPacote.class);
                        // The extra is taken from the list at the bound position when the ad
                        // callback runs, so StickerPack must be a type that Intent.putExtra
                        // accepts.
                        intent.putExtra("sticker_pack", arrayListPacotes.get(position));
                        activity.startActivity(intent);
                        Analytics.enviarAcao("clique", "abrir pacote", stickerPack.identifier);
                    }
                });
            }
        });

    }



    @Override
    public int getItemCount() {
        return arrayListPacotes.size();
    }


    /**
     * Holds the card root (the layout's root view must be a CardView), the name and count labels,
     * the add button and five preview views.
     */
    public static class ViewHolderListaPacote extends RecyclerView.ViewHolder {
        public CardView cardViewListaPacote;
        public TextView textViewNomePacote;
        public TextView textViewQtdStickerListaPacote;

        public Button buttonAddPack;

        public SimpleDraweeView imageViewPreviewPacote1;
        public SimpleDraweeView imageViewPreviewPacote2;
        public SimpleDraweeView imageViewPreviewPacote3;
        public SimpleDraweeView imageViewPreviewPacote4;
        public SimpleDraweeView imageViewPreviewPacote5;


        public ViewHolderListaPacote(View v) {
            super(v);
            cardViewListaPacote = (CardView) v;
            textViewNomePacote = v.findViewById(R.id.textViewListaPacote);
            textViewQtdStickerListaPacote = v.findViewById(R.id.textViewQtdStickerListaPacote);
            buttonAddPack = v.findViewById(R.id.buttonAddPack);

            imageViewPreviewPacote1 = v.findViewById(R.id.imageViewPreviewPacote1);
            imageViewPreviewPacote2 = v.findViewById(R.id.imageViewPreviewPacote2);
            imageViewPreviewPacote3 = v.findViewById(R.id.imageViewPreviewPacote3);
            imageViewPreviewPacote4 = v.findViewById(R.id.imageViewPreviewPacote4);
            imageViewPreviewPacote5 = v.findViewById(R.id.imageViewPreviewPacote5);
        }


    }


}
