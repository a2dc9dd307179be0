/*
 * Fills a time machine list from the model and acts on the playlist entities in it. A click
 * converts the entity to a playlist value for the detail screen, and a long click hands it to the
 * model to play. The screen is reported on each request, retries included, and pending requests
 * are cancelled on destroy.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.TimeMachineMVP;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.TimeMachineItem;

public class TimeMachinePresenter implements TimeMachineMVP.Presenter {

    private TimeMachineMVP.Model model;
    private TimeMachineMVP.View view;

    public TimeMachinePresenter(TimeMachineMVP.View view, TimeMachineMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        requestTimeMachineItems();
    }

    @Override
    public void onItemClick(TimeMachineItem timeMachineItem, PlaylistEntity playlistEntity, int position) {
        view.showPlaylistDetail(model.toPlaylistVO(playlistEntity));
    }

    @Override
    public void onItemLongClick(TimeMachineItem timeMachineItem, PlaylistEntity playlistEntity, int position) {
        model.playPlaylist(playlistEntity);
    }

    private void requestTimeMachineItems() {
        model.sendScreen();
        model.requestTimeMachineItems(
                timeMachineItems -> {
                    view.fillRecyclerView(timeMachineItems);
                },
                ex -> {
                    // No loading indicator is managed here; a failure only offers a retry of the
                    // full request.
                    view.showRetryDialog(() -> requestTimeMachineItems(), null, ex);
                }
        );
    }

    @Override
    public void onDestroy() {
        model.cancelAllPendingRequests();
    }
}
