/*
 * Defines the help screen: the Presenter asks the Model for FAQ questions and shows them, or an
 * error view if the request fails.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Question;

import java.util.List;

public interface HelpMVP {

    interface View extends BaseMVP.View {
        void showFaq(List<Question> data);

        void showError();
    }

    interface Presenter {
        void onViewCreated();

        void requestFaqs();

        void onDestroy();
    }

    interface Model extends BaseMVP.Model {
        /**
         * The Model reports screen views separately from fetching FAQs.
         */
        void sendScreenName();

        void getFaq(GenericCallback<List<Question>> callback, ErrorCallback errorCallback);

        /**
         * Redeclares cancelPendingRequests from BaseMVP.Model with the same signature, so one
         * implementation satisfies both.
         */
        @Override
        void cancelPendingRequests();
    }
}
