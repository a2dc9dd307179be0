/*
 * Declares a radio options dialog contract. The model holds one Radio and checks or toggles its
 * favorite state through callbacks. The view shows the title, subtitle and favorite state, opens
 * sharing, and dismisses itself.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Radio;

public interface RadioMoreOptionsDialogMVP {

    interface View extends BaseMVP.View {
        void setSubtitle(String text);
        void setTitle(String text);
        void setFavorite(boolean isFav);
        void showRadioShare(Radio radio);
        void dismiss();
    }

    /**
     * Model does not extend BaseMVP.Model, although View extends BaseMVP.View.
     */
    interface Model {
        @NonNull Radio getRadio();
        String getSubtitle();
        void requestIsFavorite(final GenericCallback<Boolean> onSuccess, @Nullable final ErrorCallback onError);
        void requestToggleFavorite(final GenericCallback<Boolean> onSuccess, @Nullable final ErrorCallback onError);
        String getApaText(String text);
    }

    interface Presenter {
        void onViewCreated();
        void onShareClick();
        void onFavoriteClick();
        void onCancelClick();
        void onDestroy();
    }
}
