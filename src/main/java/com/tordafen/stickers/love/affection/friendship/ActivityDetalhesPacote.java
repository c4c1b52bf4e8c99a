/*
 * Shows the details of one sticker pack passed in through the launching intent: its first sticker
 * as the icon, the sticker count, the total size and a four-column grid of its images. The add
 * button goes through Anuncios.exibirAnuncioCompartilhar first, and only its completion callback
 * hands the pack to the inherited addStickerPackToWhatsApp. A bottom banner is added when
 * Confs.anunciosAtivos is set. A result for Utilidades.RESULT_SHARE_SEM_ANUNCIO leads to a review
 * request.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ActivityDetalhesPacote extends AddStickerPackActivity {

    /**
     * Intent key under which callers put the Parcelable StickerPack; ActivityPrincipal uses it
     * when opening a pack from a notification.
     */
    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";

    //elementos da tela
    private ImageView imageViewIconPacote;
    private TextView textViewQtdStickers;
    private TextView textViewSizePacote;
    private RecyclerView recyclerViewImagesPacote;
    private Button buttonAddPack;

    private GridLayoutManager layoutManager;
    private StickerPack stickerPack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_pacote);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //sticker pack
        stickerPack = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA);
        Analytics.enviarAcao("abriu","Detalhes",stickerPack.identifier);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(stickerPack.name);

        //elementos da tela
        imageViewIconPacote = findViewById(R.id.imageViewIconPacote);
        textViewQtdStickers = findViewById(R.id.textViewQtdStickers);
        textViewSizePacote = findViewById(R.id.textViewSizePacote);
        recyclerViewImagesPacote = findViewById(R.id.recyclerViewImagesPacote);
        buttonAddPack = findViewById(R.id.buttonAddPack);

        //setar valores
        final Uri trayUri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(0).imageFileName);
        imageViewIconPacote.setImageURI(trayUri);
        // The count is shown as plain text, so a pack with 12 stickers reads "12 stickers".
        textViewQtdStickers.setText(stickerPack.getStickers().size()+" stickers");
        // Turns the pack's total byte count into a short, locale-aware size string, such as about
        // 1.2 MB.
        textViewSizePacote.setText(Formatter.formatShortFileSize(this,stickerPack.getTotalSize()));

        //setar recyclerView
        recyclerViewImagesPacote.setHasFixedSize(true);
        // Four columns: a pack of 30 stickers fills 8 rows, the last holding 2 images.
        layoutManager = new GridLayoutManager(this,4);
        recyclerViewImagesPacote.setLayoutManager(layoutManager);
        recyclerViewImagesPacote.setAdapter(new AdapterListaImagensPacote(stickerPack,this));

        buttonAddPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Anuncios.exibirAnuncioCompartilhar(ActivityDetalhesPacote.this, new Anuncios.OnIntersticialCompleted() {
                    @Override
                    public void onIntersticialCompleted(boolean fechadoPorAcao) {
                        // The flag from the ad callback is passed on unchanged with the pack's
                        // identifier and name.
                        addStickerPackToWhatsApp(stickerPack.identifier,stickerPack.name,fechadoPorAcao);
                        Analytics.enviarAcao("clique","adicionar",stickerPack.identifier);
                    }
                });

            }
        });

        //banner inferior
        if (Confs.anunciosAtivos){
            LinearLayout linearLayout = findViewById(R.id.contBannerInferior);
            // The AdView is built in code, given its unit id, attached to the container, and given
            // its size before loadAd, because the ads SDK needs both the unit id and the size set
            // before a request.
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_inferior_detalhes_pacote));
            linearLayout.addView(adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = Anuncios.NewAdRequest();
            AdSize adSize = Anuncios.getAdSize(this);

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes instead of building the parent again, so the screen below is reused.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_SHARE_SEM_ANUNCIO asks for a review whatever the resultCode, including a cancel.
        if (requestCode==Utilidades.RESULT_SHARE_SEM_ANUNCIO){
            Utilidades.requestReview(this);
        }

    }
}
