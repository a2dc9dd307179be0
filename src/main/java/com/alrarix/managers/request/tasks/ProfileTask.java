/*
 * Fetches the payway profile through the JWT-authorized base task and turns the body into the
 * caller's SubscriptionWrapper type with ProfileResponseParser.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.parsers.ProfileResponseParser;

public class ProfileTask<E extends SubscriptionWrapper> extends JwtAuthorizationRequestTask<E> {
    private static final String API_ENDPOINT = "/services/payway/profile";

    public ProfileTask(Context context) {
        super(context);
    }

    /**
     * xToken goes to the base task unchanged.
     */
    public ProfileTask(Context context, String xToken) {
        super(context, xToken);
    }

    @Override
    public E processResponse(String response) throws Exception {
        // The cast to E is unchecked, so callers must choose an E that matches what the parser
        // returns.
        return (E) new ProfileResponseParser().parse(response);
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
