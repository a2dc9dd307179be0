package com.alrarix.repository.interfaces;

/**
 * Base repository with common methods to use across
 * different use cases. The objective is provide a simple way to abort all pending requests
 * before close any view or use case.
 */
public interface BaseRepository {

    /**
     * Interface used to notify as a callback
     * the repository layer.
     *
     * @param <T>
     */
    interface OnCallbackRepository<T> {
        void onSuccess(T t);
        /**
         * Once cancelPendingRequests has run, these callbacks are not part of what the cancel
         * logic has to manage.
         */
        void onError(Throwable e);
    }

    /**
     * The main repository process is to download some data on
     * behalf of a ui component. In some cases it is necessary
     * to cancel this process. In that scenarios a call to this
     * method can be performed. Only must be implemented the
     * logic to cancel, not a management of success or error callbacks
     * cause it does not depends of the use case
     */
    void cancelPendingRequests();
}
