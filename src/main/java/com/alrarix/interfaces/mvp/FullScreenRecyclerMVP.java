/*
 * Shared View contract for full-screen list screens, adding a not-found message and an inner
 * loading indicator to the base View.
 */
package com.alrarix.interfaces.mvp;

public interface FullScreenRecyclerMVP {

    interface View extends BaseMVP.View {

        void showResultsNotFound();

        void hideResultsNotFound();

        /**
         * Sets the not-found text by name; showResultsNotFound and hideResultsNotFound only toggle
         * visibility.
         */
        void setResultsNotFound(String name);

        void hideInternalLoading();

        void showInternalLoading();
    }
}
