/*
 * Shows a list of apps, each row with an image loaded by Glide, a name, a description and a button
 * that opens the app's store page. addItens appends to the backing list and refreshes the whole
 * list. onBindViewHolder reads one App per position and wires the button to log an analytics click
 * before starting the store intent.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AdapterListApps extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<App> appsList = new ArrayList<>();


    /**
     * Appends without removing duplicates or earlier items, then notifyDataSetChanged rebinds
     * every visible row.
     */
    public void addItens(List<App> apps) {
        appsList.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_item_app, parent, false);
        ViewHolderApp vh = new ViewHolderApp(v);
        return vh;
    }

    //This method is called when binding the data to the views being created in RecyclerView
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        App app = appsList.get(position);
        // The cast holds because onCreateViewHolder only creates ViewHolderApp instances.
        ViewHolderApp viewHolder = (ViewHolderApp) holder;

        Glide
                .with(viewHolder.imageViewPreviewPacote1.getContext())
                .load(app.getImgApp())
                .into(viewHolder.imageViewPreviewPacote1);

        viewHolder.textViewListaPacote.setText(app.getNomeApp());

        viewHolder.textViewDescApp.setText(app.getdescricaoApp());
        // setJustificationMode exists only from API 26, so older devices keep the default
        // alignment.
        if(Build.VERSION.SDK_INT >=26) {
            viewHolder.textViewDescApp.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }

        viewHolder.buttonAddPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.enviarAcao("clique", "app", app.getPackageNameApp());

                try {
                    Utilidades.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.getPackageNameApp())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException anfe) {
                    Utilidades.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageNameApp())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

            }
        });

    }

    /**
     * Caches the four views of lista_item_app, found once by id, so that binding does no lookups.
     */
    public class ViewHolderApp extends RecyclerView.ViewHolder {
        protected TextView textViewListaPacote;
        protected ImageView imageViewPreviewPacote1;
        protected TextView textViewDescApp;
        protected Button buttonAddPack;

        public ViewHolderApp(View itemView) {
            super(itemView);
            imageViewPreviewPacote1 = itemView.findViewById(R.id.imageViewPreviewPacote1);
            textViewListaPacote = itemView.findViewById(R.id.textViewListaPacote);
            textViewDescApp = itemView.findViewById(R.id.textViewDescApp);
            buttonAddPack = itemView.findViewById(R.id.buttonAddPack);
        }
    }

}
