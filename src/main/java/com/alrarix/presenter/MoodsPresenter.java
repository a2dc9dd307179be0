/*
 * Shows the moods list. getMoods shows loading and passes method references to the model as its
 * success and failure callbacks. Success sets the moods and hides loading. Failure hides loading
 * and offers retry, which calls getMoods again, or back navigation. onResume sets the title from
 * model text and hides back navigation.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.MoodsMVP;
import com.alrarix.models.GetAppTopsVO;

import java.util.List;

public class MoodsPresenter implements MoodsMVP.Presenter {
    private final MoodsMVP.View view;
    private final MoodsMVP.Model model;

    public MoodsPresenter(MoodsMVP.View view, MoodsMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    private void onFail(Throwable throwable) {
        view.hideLoadingImmediately();
        view.showRetryDialog(this::getMoods, view::goBackNavigation, throwable);
    }

    private void onSuccess(List<GetAppTopsVO.MoodsBean> moods) {
        view.setMoods(moods);
        view.hideLoadingImmediately();
    }

    @Override
    public void getMoods() {
        view.showLoading();
        model.getMoods(this::onSuccess, this::onFail);
    }

    @Override
    public void onResume() {
        view.setTitle(model.getApaText("tab_moods"));
        view.showBackNavigation(false);
    }

    @Override
    public void onMoodClick(GetAppTopsVO.MoodsBean item, List<GetAppTopsVO.MoodsBean> list, int position) {
        // A tap opens the playlist detail using the mood's id as a string. A long press plays the
        // mood directly through the model.
        view.showPlaylistDetail(String.valueOf(item.getId()));
    }

    @Override
    public void onMoodLongClick(GetAppTopsVO.MoodsBean item, List<GetAppTopsVO.MoodsBean> list, int position) {
        model.play(item);
    }
}
