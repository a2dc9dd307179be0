/*
 * Model for an event detail screen: it reads and sets the user's attendance status for one event
 * and maps statuses to display texts. The last known status lives in a static Cache shared by all
 * instances and tied to one event id. The constructor drops that cache when it belongs to another
 * event, so requestGetEventStatus can return a cached action without a network call.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.EventArtistDetailMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.GetEventActionTask;
import com.alrarix.managers.request.tasks.SetEventActionTask;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.EventDetail;

public class EventArtistDetailModel extends BaseModel implements EventArtistDetailMVP.Model {

    @NonNull
    private final EventDetail event;
    
    public EventArtistDetailModel(Context context, @NonNull EventDetail event) {
        super(context);
        this.event = event;
        clearCacheIfNeeded();
    }
    
    /**
     * Runs in the constructor. A cache for a different event, or one whose event id was never set,
     * is cleared so a stale status is not shown.
     */
    private void clearCacheIfNeeded() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        String curId = cache.eventId;
        if (!event.getEntityID().equals(curId)) {
            clearCache();
        }
    }
    
    @Override
    public void clearCache() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        cache.eventId = null;
        cache.action = null;
        Cache.instance = null;
    }
    
    @Override
    @NonNull
    public String getStatusText(String status) {
        // Status keys map to the first three entries of the event_status string array. Any other
        // value falls back to the defaultEventAction text from the metadata.
        String[] eventStatus = context.getResources().getStringArray(R.array.event_status);
        switch (status) {
            case "event_going":
                return eventStatus[0];
            case "event_maybe":
                return eventStatus[1];
            case "event_notgoing":
                return eventStatus[2];
            default:
                return ApaManager.getInstance().getMetadata().getString("defaultEventAction");
        }
    }

    @Override
    public void requestGetEventStatus(GenericCallback<String> callback) {
        // getInstance creates the cache if it is missing. A non-null action is returned at once;
        // otherwise the task fetches the action, and only its success stores it together with this
        // event's id.
        final String cachedAction = Cache.getInstance().action;
        if (cachedAction != null) {
            callback.onSuccess(cachedAction);
        } else {
            GetEventActionTask task = new GetEventActionTask(context, event.getEntityID());
            task.setOnRequestSuccess(action -> {
                Cache.getInstance().eventId = event.getEntityID();
                Cache.getInstance().action = action;
                callback.onSuccess(action);
            });
            sendRequest(task);
        }
    }

    @Override
    public void requestSetEventStatus(
        String action,
        GenericCallback<Boolean> callback,
        ErrorCallback errorCallback
    ) {
        SetEventActionTask task = new SetEventActionTask(context, action, event.getEntityID(), event.getHeadline());
        // The task result is a flag. True caches the new action for this event and reports
        // success, while false becomes the error "action not sent"; request failures go straight
        // to errorCallback.
        task.setOnRequestSuccess(success -> {
            if (success) {
                Cache.getInstance().eventId = event.getEntityID();
                Cache.getInstance().action = action;
                callback.onSuccess(success);
            } else {
                errorCallback.onError(new Exception("action not sent"));
            }
        });
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }
    
    @Override
    @NonNull
    public String getBuyTicketsText() {
        return ApaManager.getInstance().getMetadata().getString("ticketsEventScreen");
    }
    
    @Override
    @NonNull
    public EventDetail getEvent() {
        return event;
    }
    
    @Override
    @NonNull
    public String getStatusAction(int actionPos) {
        // Inverse of getStatusText's indices: position 1 gives "event_maybe", which getStatusText
        // shows as eventStatus[1]. Positions outside 0 to 2 give an empty string.
        switch (actionPos) {
            case 0:
                return "event_going";
            case 1:
                return "event_maybe";
            case 2:
                return "event_notgoing";
            default:
                return "";
        }
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "events_details");
    }
    
    /**
     * Static holder, so the status outlives a single model instance and is reused when the same
     * event is opened again.
     */
    public static class Cache {

        @Nullable
        static Cache instance;

        @Nullable
        String eventId;
        
        @Nullable
        String action;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {}
    }
}
