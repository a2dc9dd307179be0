/*
 * Lists one DJ's sets in a vertical RecyclerView shown as the first tab of the DJ detail pager.
 * onCreate requires idPerfil in the arguments and builds the DjSetsModel and DjSetsPresenter,
 * onCreateView inflates the full-screen recycler layout, and onViewCreated starts the presenter,
 * which answers through showDjSets or showResultsNotFound.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.DjSetsAdapter;
import com.alrarix.interfaces.mvp.DjSetsMVP;
import com.alrarix.models.DjSong;
import com.alrarix.mvp.models.DjSetsModel;
import com.alrarix.presenter.DjSetsPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class DjSetsFragment extends AbstractFragment implements DjSetsMVP.View {

    private TextView resultsNotFound;
    private RecyclerView recycler;

    private DjSetsMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or an empty idPerfil throws; DjDetailFragment's pager supplies this key
        // for every tab it builds.
        String idPerfil = getArguments() != null ? getArguments().getString("idPerfil") : null;
        if (Util.isEmpty(idPerfil)) {
            throw new IllegalArgumentException("idPerfil not provided in arguments");
        }
        final DjSetsModel model = new DjSetsModel(getContext(), idPerfil);
        presenter = new DjSetsPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_full_screen, container, false);
        // The layout's loader is hidden at once, and nothing in this class shows it again while
        // the presenter loads.
        rootView.findViewById(R.id.loader).setVisibility(View.GONE);
        resultsNotFound = rootView.findViewById(R.id.no_result_text);
        recycler = rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The item animator is removed through the base class helper before any adapter is set.
        removeRecyclerItemAnimator(recycler);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.showBackNavigation(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    // -- DjSetsMVP.View ------------------------------------------------------

    @Override
    public void showDjSets(List<DjSong> sets) {
        // Each call builds a fresh adapter that replaces any earlier list instead of merging with
        // it, and row clicks go straight to the presenter.
        DjSetsAdapter adapter = new DjSetsAdapter(sets);
        adapter.setClickListener(presenter::onSetClick);
        recycler.setAdapter(adapter);
    }

    @Override
    public void showResultsNotFound() {
        // Only ever made visible; no method here hides it again, so a later showDjSets call leaves
        // the text showing.
        resultsNotFound.setVisibility(View.VISIBLE);
    }

}
