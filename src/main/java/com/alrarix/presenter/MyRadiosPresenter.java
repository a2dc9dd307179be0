/*
 * Runs the favorite radios screen. loadData and swipe refresh fetch radios and show either the
 * list or a not-found text. Favorite events insert or remove single rows at the position the model
 * reports.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.MyRadiosMVP;
import com.alrarix.models.Radio;

import java.util.List;

public class MyRadiosPresenter implements MyRadiosMVP.Presenter {

	private MyRadiosMVP.View view;
	private MyRadiosMVP.Model model;

	public MyRadiosPresenter(MyRadiosMVP.View view, MyRadiosMVP.Model model) {
		this.view = view;
		this.model = model;
	}

	private void requestRadios() {
		view.showInternalLoading();
		// The swipe indicator is cleared on success and on failure, where the retry dialog is shown.
		model.requestRadios(list -> {
			view.hideInternalLoading();
			view.setRefreshing(false);

			if (list.size() > 0) {
				view.showRadios(list);
			} else {
				view.setResultsNotFound(model.getApaText("no_result_my_radios"));
			}
		}, e -> {
			view.hideInternalLoading();
			view.setRefreshing(false);
			view.showRetryDialog(this::requestRadios, null);
		});
	}

	@Override
	public void loadData() {
		requestRadios();
	}

	@Override
	public void onDestroy(boolean changingConfiguration) {
		// The cache is kept across configuration changes.
		model.cancelPendingRequests();

		if (!changingConfiguration) {
			model.clearCache();
		}
	}

	@Override
	public void onFavoriteEvent(@NonNull Radio radio) {
		if (radio.isFavorite()) {
			model.insertRadio(radio, pos -> {
				if (pos != -1) {
					view.notifyRadioInserted(pos);
					view.hideResultsNotFound();
				}
			});
		} else {
			// Position -1 skips the row notification. The not-found text is still shown whenever
			// the model's list ends up empty.
			model.removeRadio(radio, pos -> {
				if (pos != -1) {
					view.notifyRadioRemoved(pos);
				}

				if (model.isRadiosListEmpty()) {
					view.setResultsNotFound(model.getApaText("no_result_my_radios"));
				}
			});
		}
	}

	@Override
	public void onRadioClick(Radio item, List<Radio> list, int pos) {
		model.play(item);
	}

	@Override
	public void onRadioThreeDotClick(Radio item, List<Radio> list, int pos) {
		view.showRadioMenuDialog(item);
	}

	@Override
	public void onSwipeRefresh() {
		model.cancelPendingRequests();
		model.clearApiCache();
		model.clearCache();
		requestRadios();
		// Hides the loader that requestRadios has just shown, which leaves only the swipe
		// indicator.
		view.hideInternalLoading();
	}
}
