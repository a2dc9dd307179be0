/*
 * Backs the radio options dialog for a single radio: it builds the subtitle from frequency and
 * band, reads the radio's favorite state and toggles it through the user-interactions repository.
 * Both requests write their result into the shared Radio, and the toggle sends the negation of
 * that flag, so the state should be read first. A successful toggle notifies the bus, the app
 * event bus and analytics, and then the caller. Repository errors reach the caller as a generic
 * Exception.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.events.FavoriteEvent;
import com.alrarix.firebase.FirebaseUtils;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.RadioMoreOptionsDialogMVP;
import com.alrarix.models.Radio;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.utils.AppEventBus;
import com.fenrofen.utils.AppEventBusController;
import com.fenrofen.utils.AppEventType;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;

public class RadioMoreOptionsDialogModel extends BaseModel implements RadioMoreOptionsDialogMVP.Model {

    /**
     * Mutated by both requests, so every reader sees the latest favorite state.
     */
    private final Radio radio;

    public RadioMoreOptionsDialogModel(Context context, @NonNull Radio radio) {
        super(context);
        this.radio = radio;
    }

    @Override
    public String getSubtitle() {
        // For example, frequency "99.5" with band "FM" gives "99.5 FM", band alone gives "FM", and
        // when both are null or empty the result is "".
        if (radio != null) {
            boolean isFrequencySafe = radio.getFrequency() != null && !radio.getFrequency().isEmpty();
            boolean isBandSafe = radio.getBand() != null && !radio.getBand().isEmpty();

            if (isFrequencySafe && isBandSafe)
                return radio.getFrequency() + " " + radio.getBand();
            else if (isFrequencySafe)
                return radio.getFrequency();
            else if (isBandSafe)
                return radio.getBand();
        }

        return "";
    }

    @NonNull
    @Override
    public Radio getRadio() {
        return radio;
    }

    @Override
    public void requestIsFavorite(GenericCallback<Boolean> successCallback, @Nullable ErrorCallback errorCallback) {
        // requestTag, inherited from BaseModel, is passed to the repository along with the
        // context.
        new UserInteractionsRepositoryImpl(context, requestTag).isRadioFavorite(radio.getRadioIdString(), new UserInteractionsRepository.IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                // Storing the answer lets a later toggle start from the confirmed state.
                radio.setFavorite(isFavorite);
                successCallback.onSuccess(isFavorite);
            }

            @Override
            public void onError() {
                if (errorCallback != null)
                    errorCallback.onError(new Exception("Repository error"));
            }
        });
    }

    @Override
    public void requestToggleFavorite(GenericCallback<Boolean> successCallback, @Nullable ErrorCallback errorCallback) {
        new UserInteractionsRepositoryImpl(context, requestTag).updateFavoriteRadio(radio.getRadioIdString(), !radio.isFavorite(), new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                // The flag is flipped only after the repository confirms, so a failed toggle
                // leaves it as it was.
                radio.setFavorite(!radio.isFavorite());
                BusProvider.getInstance().post(new FavoriteMediaInfoEvent(radio.getId(), radio.isFavorite(), "radios"));
                AppEventBusController.publishEvent(new AppEventBus(AppEventType.FAVORITE_RADIO, radio));
                BusProvider.getInstance().post(new FavoriteEvent(radio));

                FirebaseUtils.Companion.sendEventFavorite(context, "artista", radio.getId(),
                        radio.getTitle(), SourceMenuEnum.CONTEXTUAL_MENU.getValue(), radio.isFavorite());

                // The callback gets the new state. For example, a radio that just became favorite
                // reports true.
                successCallback.onSuccess(radio.isFavorite());
            }

            @Override
            public void onError(Throwable throwable) {
                if (errorCallback != null)
                    errorCallback.onError(new Exception("Repository error"));
            }
        });
    }
}
