/*
 * Queues Linkfire events in the repository while the stored token is inside its validity window,
 * and once the window has passed it sends every queued event in one LinkfireTask request. The
 * presenter passes itself as the callback, so onLinkfireResponse clears the queue after a
 * successful send. RegisterSingleton's sent flag is raised before a send started from
 * validateIsLinkfireEnabled and lowered on any response, so that path starts no second send until
 * a response arrives.
 */
package com.alrarix.linkfire.presenter;

import android.content.Context;

import com.alrarix.linkfire.contract.LinkfireCallback;
import com.alrarix.linkfire.contract.LinkfireContract;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.model.LinkfireRepository;
import com.alrarix.linkfire.model.LinkfireRequest;
import com.alrarix.linkfire.model.LinkfireTask;
import com.alrarix.linkfire.model.RegisterSingleton;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class LinkfirePresenter implements LinkfireContract.Presenter, LinkfireCallback {

    private LinkfireRepository repository;
    private final UserDataPersistentUtility preferences;
    private Context context;

    public LinkfirePresenter(Context context) {
        repository = new LinkfireRepository(context);
        preferences = new UserDataPersistentUtility(context);
        this.context = context;
    }

    /**
     * The pattern ends in a literal 'Z', so the formatter must use UTC for that suffix to hold.
     */
    private String getFormattedDate() {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return simpleDateFormat.format(new Date());
    }

    /**
     * The caller checks first that the expiration is not null; a non-numeric stored value makes
     * parseLong throw. For example, a valid time of 5 minutes gives 5*60*1000 = 300000 ms, so the
     * token counts as valid until 300000 ms past the stored expiration.
     */
    private boolean isValidToken() {
        long expiration = Long.parseLong(preferences.getLinkfireExpiration());
        long validInMillis = ApaManager.getInstance().getMetadata().getLinkfireConfig().getValidTime() * 60 * 1000L;
        Date floating = new Date();
        return floating.getTime() < expiration + validInMillis;
    }

    @Override
    public void onLinkfireResponse(boolean success) {
        // The flag is cleared on failure too, so a later event can retry; failed events stay
        // queued because they are deleted only on success.
        RegisterSingleton.getInstance().setSent(false);
        if(success)
            repository.deleteAllRegisters();
    }

    @Override
    public void registerLinkfireEvents(boolean isVisible) {
        List<Linkfire> linkfires = repository.readAllRegisters();
        String authToken = preferences.getLinkfireToken();

        // With an empty token or an empty queue nothing is sent and the stored events are kept.
        if (!Util.isEmpty(authToken) && !linkfires.isEmpty()) {
            if (!Connectivity.isManualOfflineMode(MyApplication.getAppContext())) {
                // All stored registers go in one request with a fresh UUID and the current UTC
                // timestamp.
                LinkfireRequest request = new LinkfireRequest(authToken, getFormattedDate(), UUID.randomUUID().toString(), linkfires);
                LinkfireTask task = new LinkfireTask(context, request);
                repository.registerLinkFireEvents(task, this, isVisible);
            }
        }
    }

    @Override
    public void validateIsLinkfireEnabled(Linkfire linkfire) {
        if (ApaManager.getInstance().getMetadata().getLinkfireConfig().isEnabled()) {
            if (preferences.getLinkfireToken() != null && preferences.getLinkfireExpiration() != null) {
                // In this branch the event is queued; in the expired branch the given linkfire is
                // not saved, and only events already queued are sent.
                if (isValidToken()) {
                    saveLinkfireInformation(linkfire);
                }  else if(!RegisterSingleton.getInstance().isSent()
                        && !Util.isEmpty(preferences.getLinkfireToken())
                        && !repository.readAllRegisters().isEmpty()
                        && !Connectivity.isManualOfflineMode(MyApplication.getAppContext())) {
                    // The flag is set before the call so that events arriving during the request
                    // fail the isSent check.
                    RegisterSingleton.getInstance().setSent(true);
                    registerLinkfireEvents(false);
                }
            }
        }
    }

    private void saveLinkfireInformation(Linkfire linkfire) {
        repository.insertLinkfire(linkfire);
    }
}
