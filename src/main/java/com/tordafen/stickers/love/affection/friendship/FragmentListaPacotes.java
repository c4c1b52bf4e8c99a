/*
 * Shows every sticker pack as a vertical list. onViewCreated finds the RecyclerView and gives it a
 * linear layout manager. It then asks GetAllPacksHelper for the packs and, in the callback, builds
 * an AdapterListaPacotes from the list and the host activity. GetAllPacksHelper calls its listener
 * before returning, so the adapter is attached while onViewCreated is still running.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FragmentListaPacotes extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_pacotes,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewListaPacotes);

        // Fixed size tells the RecyclerView that item changes never change its own size, so it can
        // skip a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        GetAllPacksHelper.getAllPacks(getContext(), new GetAllPacksHelper.GetAllPacksHelpertListener() {
            @Override
            public void onComplete(ArrayList<StickerPack> arrayListPacotes) {
                // getActivity() is read at callback time; because the callback runs inside
                // onViewCreated, the fragment is still attached at that point.
                final AdapterListaPacotes adapterListaPacotes = new AdapterListaPacotes(arrayListPacotes,getActivity());
                recyclerView.setAdapter(adapterListaPacotes);
            }
        });
    }
}
