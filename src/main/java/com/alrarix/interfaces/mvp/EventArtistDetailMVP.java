/*
 * Declares the contract for an event detail screen, split into a passive View, a Presenter driven
 * by lifecycle and click callbacks, and a Model that holds the EventDetail and sends requests.
 * Model requests return nothing directly; results arrive through GenericCallback and failures
 * through ErrorCallback, so the Presenter reacts inside those callbacks rather than to return
 * values.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.model.EventDetail;

public interface EventArtistDetailMVP {

    interface View extends BaseMVP.View {
        boolean shouldShowRoamingAlert(String statusActionText);

        void setDate(String dateText);

        void setBuyTicketsButtonVisible(boolean visible);

        void setBuyTicketsButtonText(String buyNowText);

        void setEventCover(String upperCaseImageName);

        void setPlace(String place);

        void setHeadLine(String headLine);

        void setPartner(String partner);

        void openBuyIntentOrShowError(String status, String formattedUrl);

        /**
         * The answer comes back asynchronously through the Boolean callback instead of a return
         * value, and the callback must not be null.
         */
        void showPossiblePaymentAlert(@NonNull GenericCallback<Boolean> showPossiblePaymentDialogCallback);
    }

    interface Presenter {

        void onViewCreated();

        void onBuyTicketsClick();

        void onShareClick();

        void onDestroy(boolean isFinishing);
    }

    interface Model extends BaseMVP.Model {
        void sendScreenName();

        /**
         * Success is reported as a Boolean through the first callback, and failure goes to
         * errorCallback instead.
         */
        void requestSetEventStatus(String trackedStatus, GenericCallback<Boolean> booleanGenericCallback, ErrorCallback errorCallback);

        /**
         * Only a success callback is taken here, so this request has no error path through this
         * signature.
         */
        void requestGetEventStatus(GenericCallback<String> stringGenericCallback);

        @NonNull EventDetail getEvent();

        @NonNull String getStatusText(String statusText);

        /**
         * Maps an int status code to its action text, and the NonNull return spares callers a null
         * check.
         */
        @NonNull String getStatusAction(int newEventDetailStatus);

        @NonNull String getBuyTicketsText();

        void clearCache();
    }
}
