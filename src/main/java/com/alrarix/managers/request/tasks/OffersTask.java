/*
 * Fetches offers with a GET through the JWT-authorized base task, limits them to one product
 * family and converts the body into an OffersResponse with a dedicated parser.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.OffersResponse;
import com.alrarix.parsers.OffersResponseParser;

import java.util.Map;

public class OffersTask extends JwtAuthorizationRequestTask<OffersResponse> {
    private static final String API_ENDPOINT = "/services/payway/offers";

    public OffersTask(Context context) {
        super(context);
    }

    public OffersTask(Context context, String token) {
        super(context, token);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The filter is added only when the superclass supplies a map. A null map is returned as
        // it is, and then no filter is sent.
        if (params != null) {
            params.put("filters[product_family_name]", "Ilimitado");
        }
        return params;
    }

    @Override
    public OffersResponse processResponse(String data) throws Exception {
        return new OffersResponseParser().parse(data);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }
}
