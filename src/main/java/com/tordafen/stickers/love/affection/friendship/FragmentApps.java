/*
 * Lists other apps, loaded from the URL in Confs.urlJsonApps, in a vertical RecyclerView.
 * onCreateView builds the views and an empty adapter, with swipe-to-refresh disabled.
 * onActivityCreated creates a RetornarMaisApps request with an empty parameter map. When its
 * listener returns a non-empty list while the fragment is visible, the progress bar is hidden, the
 * list is shown and the items are added to the adapter. An empty result, or one that arrives while
 * the fragment is not visible, leaves the progress bar showing.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentApps extends Fragment{

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private AdapterListApps adapter;
    private ProgressBar mPbLoadRecyclerApps;

    private Map<String,String> params;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recyclerview_lista_midias, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerview_lista_midias);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh_lista_midias);

        mPbLoadRecyclerApps = view.findViewById(R.id.progressbar_load_recycler_midias);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Disabled, so a pull gesture cannot trigger a reload; the list is loaded only once, in
        // onActivityCreated.
        mSwipeRefresh.setEnabled(false);

        mRecyclerView.setHasFixedSize(true);

        // The adapter starts empty and is filled later by addItens from the request's callback.
        adapter = new AdapterListApps();
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No request parameters are added, so the request is sent with an empty map.
        params = new HashMap<String, String>();

        final RetornarMaisApps apps = new RetornarMaisApps(Confs.urlJsonApps, params);
        apps.setOnCompleteEventListener(new RetornarMaisApps.OnCompleteEventListener() {
            @Override
            public void onComplete(ArrayList<App> arrayAppsMaisApps) {
                // The isVisible check keeps the callback from touching the views after the
                // fragment has been hidden or removed, since results can arrive at any time.
                if(isVisible() && arrayAppsMaisApps.size() > 0){
                    mPbLoadRecyclerApps.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.addItens(arrayAppsMaisApps);
                }
            }
        });
    }
}
