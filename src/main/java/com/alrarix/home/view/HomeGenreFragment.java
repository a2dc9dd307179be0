/*
 * Shows genres as a grid and opens a genre on tap. onCreate builds the presenter with its model,
 * and onViewCreated finds the RecyclerView and starts loading. The presenter then calls back into
 * showGenresList, callActivityBack, or the inherited loading and retry methods.
 */
package com.alrarix.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.home.contract.HomeGenreMVP;
import com.alrarix.home.model.HomeGenreModel;
import com.alrarix.home.presenter.HomeGenrePresenter;
import com.alrarix.recommendation.view.GenresAdapter;
import com.alrarix.ui.OnItemClickListener;
import com.fenrofen.entity.genre.GenreItem;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.lib.R;

import java.util.List;

public class HomeGenreFragment extends RecoverStateRecyclerViewFragment implements HomeGenreMVP.View, OnItemClickListener {

    private HomeGenreMVP.Presenter presenter;
    private GenresAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void callActivityBack() {
        // A ResponsiveUIActivity uses its own back navigation; any other activity gets a plain
        // back press.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).backNavagation();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model takes the inherited context field as it stands when onCreate runs.
        presenter = new HomeGenrePresenter(this, new HomeGenreModel(context));
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns null until onViewCreated has assigned the field.
        return recyclerView;
    }

    @Override
    public void onItemClick(int position) {
        GenreItem genreItem = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_genre", genreItem);
        // A getItsNewExperience value of 2 opens GENRES_SIMPLIFIED; any other value, such as 0 or
        // 1, opens HOME. In both cases the genre travels under the key "home_genre".
        if (genreItem.getItsNewExperience() == 2) {
            navigateTo(RootNavigation.GENRES_SIMPLIFIED, bundle);
        } else {
            navigateTo(RootNavigation.HOME, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar setup is skipped when no UI callback is attached.
        if (uiCallback!=null) {
            uiCallback.showBackNavigation(true);
            uiCallback.setToolbarTitle(mApaManager.getMetadata().getString("top_menu_genres"));
            uiCallback.showToolbarIcons();
            uiCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview_genres);
        // Loading starts only after recyclerView is assigned, because showGenresList writes to it.
        presenter.loadGenres();
    }

    @Override
    public void showGenresList(List<GenreItem> listItems) {
        int columns = getResources().getInteger(R.integer.recommendations_genre_columns);
        // Each call builds a new adapter and grid layout, with the column count read from an
        // integer resource. The last scroll position is restored only after the adapter is in
        // place.
        adapter = new GenresAdapter(getContext(), this);
        adapter.setItems(listItems);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        restoreLastPositionRecyclerview();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is also kept in the inherited rootView field.
        rootView = inflater.inflate(R.layout.fragment_home_genre, container, false);
        return rootView;
    }
}
