/*
 * Defines the screen showing the privacy or terms legal text. A boolean isPrivacy picks which of
 * the Model's two requests runs, and results come back through onRequestSucceed with a title and
 * body or onRequestFailed.
 */
package com.alrarix.interfaces.mvp;

import com.draralor.imk.customviews.dialogs.DialogCustom;

public interface LegalInformationMVP {

	/**
	 * Unlike most Views in this package, this one does not extend BaseMVP.View.
	 */
	interface View {
		void setViewContent(String title, String body);

		void requestViewClosing();

		void showRetryDialog(final DialogCustom.CallbackConnection retryClick, final DialogCustom.CallbackDialogCancel dismissClick);

		void showLoading();

		void hideLoading();
	}

	interface Presenter {
		void onRequestSucceed(String title, String body);

		/**
		 * Failure carries the same isPrivacy flag as requestViewContent, so a retry can reissue
		 * the matching request.
		 */
		void onRequestFailed(boolean isPrivacy, Throwable throwable);

		void requestViewContent(boolean isPrivacy);

		void sendScreen();

		void setModel(Model model);
	}

	interface Model {
		void getPrivacyLegals();

		void getTermsAndConditionsLegals();

		void sendScreenName();
	}

}
