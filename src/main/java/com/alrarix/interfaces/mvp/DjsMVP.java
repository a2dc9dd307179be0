/*
 * Declares the contract for a DJ list screen: the Model loads DJs through ICallBack success and
 * error listeners and sends the screen name, the View shows toolbar icons and the list, and the
 * Presenter loads and reacts to resume.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.models.DJ;
import com.draralor.imk.services.ICallBack;

import java.util.List;

public interface DjsMVP {

    interface View extends BaseMVP.View {
        void showToolbarIcons();

        void setDjs(@NonNull List<DJ> djs);
    }

    interface Model extends BaseMVP.Model {

        /**
         * The error listener is typed ICallBack<Void>, so it signals a failure without carrying an
         * error value.
         */
        void getDjs(ICallBack<List<DJ>> responseListener, ICallBack<Void> errorListener);

        void sendScreenName();
    }

    interface Presenter {

        void getDjs();

        void onResume();
    }
}
