/*
 * Lists moods in a RecyclerView and opens a playlist on request. onCreate builds the presenter
 * with a model for the host activity and reports the mood screen to ControllerUpsellMapping.
 * onViewCreated finds the recycler and asks the presenter for moods, which come back through
 * setMoods. Clicks and long clicks on the adapter go to the presenter, which can call
 * showPlaylistDetail to navigate. onResume is forwarded to the presenter.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.mvp.MoodsMVP;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.mvp.models.MoodsModel;
import com.alrarix.presenter.MoodsPresenter;
import com.alrarix.ui.adapter.MoodsAdapter;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.lib.R;

import java.util.List;

public class MoodsFragment extends AbstractFragment implements MoodsMVP.View {

    private MoodsMVP.Presenter presenter;
    private RecyclerView recycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MoodsPresenter(this, new MoodsModel(getActivity()));
        ControllerUpsellMapping.getInstance().atScreenMood(getActivity(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = view.findViewById(R.id.mvp_recycler_moods);
        presenter.getMoods();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mvp_view_moods, container, false);
    }

    @Override
    public void setMoods(@NonNull List<GetAppTopsVO.MoodsBean> moods) {
        // Moods that arrive before onViewCreated has found the recycler are not shown.
        if (recycler != null) {
            recycler.setAdapter(new MoodsAdapter(moods, presenter::onMoodClick, presenter::onMoodLongClick));
        }
    }

    @Override
    public void showPlaylistDetail(String plId) {
        Bundle args = new Bundle();
        // The id is passed to the PLAYLIST_DETAIL destination under the key "plId".
        args.putString("plId", plId);
        navigateTo(RootNavigation.PLAYLIST_DETAIL, args);
    }

}
