/*
 * Shared base for detail screens that show a list of radios with an empty state, a back arrow and
 * a title. onCreateView inflates the layout, finds the views, wires the back arrow to the UI
 * callback and creates a main-thread Handler. onDestroyView removes any pending refresh runnable
 * from that Handler. Subclasses supply loadRadios.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.GenreArtistRadioDetailMVP;
import com.draralor.imk.lib.R;

public abstract class AbstractGenreArtistRadioDetailFragment extends RecoverStateRecyclerViewFragment implements GenreArtistRadioDetailMVP.View {
    protected LinearLayout arrowBack;
    protected View vEmptyView;
    protected TextView toolBarTitle;
    protected String urlRadioSearch;
    /**
     * Protected so subclasses can use it; evaluates to 1 * 60 * 1000 = 60000.
     */
    protected static final int TIME_REFRESH_RADIO = 1 * 60 * 1000;
    protected Handler handler;
    /**
     * Stays null unless a subclass assigns it, which is why onDestroyView checks it before
     * removing callbacks.
     */
    protected Runnable refreshArtistRadioDetail;

    protected RecyclerView recyclerView;


    @Override
    public void notifyUpdateArtistRadioInfo(int position) {
        // Redraws the single row at this adapter position, and is a no-op while no adapter is set.
        if(recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.artist_radio_detail, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerArtistRadios);
        vEmptyView = rootView.findViewById(R.id.empty_view);
        toolBarTitle = rootView.findViewById(R.id.artist_radio_title);
        arrowBack = rootView.findViewById(R.id.arrowBack);
        // Going back needs an attached UI callback; without one the tap does nothing.
        arrowBack.setOnClickListener(view -> {
            if(uiCallback != null){
                uiCallback.backNavigation();
            }
        });
        // Bound to the main looper, so anything posted to it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(handler != null && refreshArtistRadioDetail != null) {
            // Drops pending runs of the refresh so it cannot touch the list after the view is
            // gone.
            handler.removeCallbacks(refreshArtistRadioDetail);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showEmptyResults(boolean isEmpty) {
        if(isEmpty) {
            recyclerView.setVisibility(View.GONE);
            vEmptyView.setVisibility(View.VISIBLE);
        }
        else{
            recyclerView.setVisibility(View.VISIBLE);
            vEmptyView.setVisibility(View.GONE);
        }
        // Loading is hidden in both branches, once the list or the empty view has been chosen.
        hideLoadingImmediately();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract void loadRadios();
}
