/*
 * Connects a share view to ShareRepository. getShareContent starts a fetch with the presenter
 * itself as the callback, and the results are passed on to the view. UnauthorizedException maps to
 * the privacy error, and any other failure maps to the generic error.
 */
package com.alrarix.common.presenter;

import android.content.Context;

import com.alrarix.common.contract.ShareContract;
import com.alrarix.common.model.Share;
import com.alrarix.common.model.ShareRepository;
import com.alrarix.models.exceptions.UnauthorizedException;
import com.alrarix.models.interfaces.ShareInfo;

public class SharePresenter implements ShareContract.Presenter, ShareContract.ShareCallback {

    private final ShareContract.View view;
    private final Context context;

    public SharePresenter(ShareContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getShareContent(ShareInfo shareInfo) {
        // A new repository is built for each request, with the presenter's context.
        new ShareRepository(context).fetchShareContent(shareInfo, this);
    }

    @Override
    public void onError(Throwable throwable) {
        // Only an UnauthorizedException counts as a privacy failure; subclasses also match
        // instanceof.
        if (throwable instanceof UnauthorizedException) {
            view.showShareContentErrorPrivacy();
        } else {
            view.showShareContentError();
        }
    }

    @Override
    public void onShareSuccessful(Share share) {
        view.onShareContentReady(share);
    }

}
