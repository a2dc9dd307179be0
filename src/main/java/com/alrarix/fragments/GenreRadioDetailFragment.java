/*
 * Lists radios for one genre, or DJ radios when the genre is "DJs". onCreate reads the genre name,
 * streaming URL and a further genre value from arguments, works out the toolbar title and the DJ
 * flag, and builds the presenter with a GenreRadioDetailModel. onViewCreated sets the title and
 * starts loadRadios, which for non-DJ genres reposts itself on the inherited handler every minute.
 * The presenter answers through showDjRadios or showGenreRadios, each of which installs a fresh
 * adapter.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.GenreRadioDetailMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.GenreRadioDetailModel;
import com.alrarix.presenter.GenreRadioDetailPresenter;
import com.draralor.imk.adapters.radios.AbstractGenreRadioAdapter;
import com.draralor.imk.adapters.radios.DjRadioAdapter;
import com.draralor.imk.adapters.radios.GenreRadioAdapter;
import com.draralor.imk.model.Reqs.DjRadio;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.util.List;

public class GenreRadioDetailFragment extends AbstractGenreArtistRadioDetailFragment implements GenreRadioDetailMVP.View {

    private String genreSelected;
    private static String GENRE_KEY = "GENRE_RADIO_NAME";
    private static String GENRE_URL_STREAMING = "GENRE_URL_STREAMING";
    private static String GENRE_NL = "GENRE_RADIO_N";

    private GenreRadioDetailMVP.Presenter presenter;
    private String genreNl;
    private String title;
    private boolean isDj = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            genreSelected = getArguments().getString(GENRE_KEY);
            urlRadioSearch = getArguments().getString(GENRE_URL_STREAMING);
            genreNl = getArguments().getString(GENRE_NL);

            // A missing argument makes getString return null, so isEmpty throws a
            // NullPointerException before this check; only values that are present but empty reach
            // the IllegalArgumentException.
            if (genreSelected.isEmpty() || urlRadioSearch.isEmpty()) {
                throw new IllegalArgumentException("urlRadioSearch argument needed");
            }

            // "DJs" gets a fixed title. Any other genre name is used as a metadata key for its
            // title; a name that is no key (the radio tab passes the translated label) stays as is.
            title = genreSelected.equals("DJs") ? "DJ's" : ApaManager.getInstance().getMetadata().getString(genreSelected, genreSelected);
            isDj = genreSelected.equals("DJs");
        }

        presenter = new GenreRadioDetailPresenter(this,
                new GenreRadioDetailModel(context, urlRadioSearch, genreSelected, genreNl, isDj));
    }

    @Override
    public void loadRadios() {
        presenter.getRadios();

        // DJ radios are not refreshed periodically
        if (!isDj) {
            // Because refreshArtistRadioDetail is this::loadRadios, each run schedules the next
            // one, e.g. fetches at 0 s, 60 s, 120 s and so on.
            handler.postDelayed(refreshArtistRadioDetail, 60000L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host toolbar on each resume; with no uiCallback this step is skipped.
        if (uiCallback != null) uiCallback.showToolbar(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolBarTitle.setText(title);
        // Assigned before the first loadRadios, so the runnable posted to handler is never null.
        refreshArtistRadioDetail = this::loadRadios;
        loadRadios();
    }

    @Override
    public void showDjRadios(List<DjRadio> djRadios) {
        // Each result replaces the recycler's adapter instead of updating it; row clicks and
        // three-dot clicks go straight to the presenter, and showEmptyResults(false) then runs.
        AbstractGenreRadioAdapter adapter = new DjRadioAdapter(djRadios);
        adapter.setClickListener(presenter::onRadioClick);
        adapter.setThreeDotClickListener(presenter::onRadioThreeDotClick);
        recyclerView.setAdapter(adapter);
        showEmptyResults(false);
    }

    @Override
    public void showGenreRadios(List<GenreRadio> genreRadios) {
        // requireContext throws if the fragment is detached when results arrive.
        AbstractGenreRadioAdapter adapter = new GenreRadioAdapter(genreRadios, requireContext());
        adapter.setClickListener(presenter::onRadioClick);
        adapter.setThreeDotClickListener(presenter::onRadioThreeDotClick);
        recyclerView.setAdapter(adapter);
        showEmptyResults(false);
    }
}
