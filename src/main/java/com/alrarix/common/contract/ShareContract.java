/*
 * Defines the share feature's roles. The view shows the resolved share or one of two errors, the
 * presenter starts a lookup from a ShareInfo, and the repository answers through ShareCallback,
 * which adds a success path to ErrorCallback.
 */
package com.alrarix.common.contract;

import com.alrarix.common.model.Share;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.models.interfaces.ShareInfo;

public interface ShareContract {

    interface View {

        void showShareContentError();
        /**
         * SharePresenter shows this for UnauthorizedException; every other failure goes to
         * showShareContentError.
         */
        void showShareContentErrorPrivacy();

        void onShareContentReady(Share share);

        void onShareHistoryReady(ShareInfo shareInfo);

    }

    interface Presenter {

        void getShareContent(ShareInfo shareInfo);

    }

    interface ShareCallback extends ErrorCallback {

        void onShareSuccessful(Share share);

    }

    interface ShareRepository {

        void fetchShareContent(ShareInfo shareInfo, ShareCallback callback);

    }

}
