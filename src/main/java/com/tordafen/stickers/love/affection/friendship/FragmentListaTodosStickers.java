/*
 * Shows the stickers of every pack in a four-column grid. It reuses the pack-list layout and its
 * RecyclerView, swapping the linear layout manager for a grid one. The packs come from
 * GetAllPacksHelper, which answers synchronously with its cached list. The adapter receives the
 * whole pack list and the host activity.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FragmentListaTodosStickers extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as FragmentListaPacotes, so the RecyclerView id below is the
        // one from that layout.
        return inflater.inflate(R.layout.fragment_lista_pacotes,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewListaPacotes);

        recyclerView.setHasFixedSize(true);
        // 4 is the column count: stickers are laid out four per row.
        layoutManager = new GridLayoutManager(getContext(),4);

        recyclerView.setLayoutManager(layoutManager);

        GetAllPacksHelper.getAllPacks(getContext(), new GetAllPacksHelper.GetAllPacksHelpertListener() {
            @Override
            public void onComplete(ArrayList<StickerPack> arrayListPacotes) {
                // The adapter is given the pack list rather than a list of stickers.
                final AdapterListaTodosStickers adapterListaTodosStickers = new AdapterListaTodosStickers(arrayListPacotes,getActivity());
                recyclerView.setAdapter(adapterListaTodosStickers);
            }
        });
    }
}
