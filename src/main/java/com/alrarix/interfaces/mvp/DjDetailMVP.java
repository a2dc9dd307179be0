/*
 * Declares the contract for a DJ profile screen: the Model loads the DJ and the follow state
 * through callbacks, changes following, and exposes the DJ and its user id; the View shows name,
 * picture with placeholder and follow state and opens a share alert; the Presenter handles follow
 * and share clicks.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.DJ;

public interface DjDetailMVP {

    interface View extends BaseMVP.View {

        void setName(String djName);

        void setFollowingVisible(boolean isVisible);

        void setPicture(String picture, String picturePlaceholder);

        void setFollowing(boolean isFollowing);

        void openShareAlert(DJ dj);
    }

    interface Model extends BaseMVP.Model {

        void requestIsFollowing(GenericCallback<Boolean> listener);

        void sendScreenName();

        /**
         * Non-null, so callers use the id without a null check.
         */
        @NonNull
        String getDjUserId();

        DJ getDJ();

        void requestSetFollowing(boolean isFollowing, GenericCallback<Boolean> listener, ErrorCallback errorCallback);

        void requestDj(GenericCallback<DJ> listener, ErrorCallback errorCallback);
    }

    interface Presenter {

        void onViewCreated();

        void onFollowClick(boolean isFollowing);

        void onShareClick();
    }
}
