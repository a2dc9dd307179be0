/*
 * Lists the radios for one artist and reloads them every minute. onCreate reads the search URL and
 * the artist title and builds the presenter. onViewCreated shows the title, stores the reload
 * runnable and starts the first load. The presenter answers through showArtistRadios, which
 * installs a fresh adapter each time.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP;
import com.alrarix.mvp.models.ArtistRadioDetailModel;
import com.alrarix.presenter.ArtistRadioDetailPresenter;
import com.draralor.imk.adapters.radios.AbstractGenreRadioAdapter;
import com.draralor.imk.adapters.radios.ArtistRadioDetailAdapter;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ArtistRadioDetailFragment extends AbstractGenreArtistRadioDetailFragment implements ArtistRadioDetailMVP.View {

    private ArtistRadioDetailMVP.Presenter presenter;
    private String title;

    @Override
    public void loadRadios() {
        presenter.getArtistRadios();
        // The inherited handler posts the inherited runnable, which is set to this method, so each
        // load schedules the next one 60,000 ms (one minute) later.
        handler.postDelayed(refreshArtistRadioDetail, 60000L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there is no arguments bundle, no check runs and urlRadioSearch keeps its inherited
        // value. When a bundle exists, a null or empty URL throws.
        if (getArguments() != null) {
            urlRadioSearch = getArguments().getString("urlRadioSearch");
            title = getArguments().getString("artist");
            if (urlRadioSearch == null || urlRadioSearch.isEmpty())
                throw new IllegalArgumentException("urlRadioSearch argument needed");
        }

        // context is an inherited field.
        ArtistRadioDetailModel artistRadioDetailModel = new ArtistRadioDetailModel(context,
                urlRadioSearch);

        presenter = new ArtistRadioDetailPresenter(this, artistRadioDetailModel);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            // The toolbar is hidden on every resume. This screen shows its title in its own
            // toolBarTitle view instead.
            uiCallback.showToolbar(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A null or empty artist name shows an empty title.
        toolBarTitle.setText(title == null || title.isEmpty() ? "" : title);
        // Assigned before the first loadRadios call so that the delayed post inside it schedules
        // this method again.
        refreshArtistRadioDetail = this::loadRadios;

        loadRadios();
    }

    @Override
    public void showArtistRadios(List<ArtistRadio> radios) {
        // Each response builds a new adapter that replaces the previous list. Row and three-dot
        // clicks go straight to the presenter.
        AbstractGenreRadioAdapter rtlistAdapter = new ArtistRadioDetailAdapter(radios, requireContext());
        rtlistAdapter.setClickListener(presenter::onRadioClick);
        rtlistAdapter.setThreeDotClickListener(presenter::onRadioThreeDotClick);
        recyclerView.setAdapter(rtlistAdapter);
        showEmptyResults(false);

    }

}
