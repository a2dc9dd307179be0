/*
 * Request task for recommendations built from a seed, which the URL treats as a genre when isGenre
 * is set. Successful bodies go to RecommendationsParser. In failed bodies, the code of the "error"
 * object selects which exception is returned.
 */
package com.alrarix.recommendation.model;

import android.content.Context;

import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.alrarix.parsers.RecommendationsParser;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationsTask extends AbstractRequestTask<Recommendations> {

    private final String seed;
    private final boolean isGenre;

    /**
     * Defaults to a seed that is not a genre.
     */
    public RecommendationsTask(final Context context, final String seed) {
        this(context, seed, false);
    }

    public RecommendationsTask(final Context context, final String seed, boolean isGenre) {
        super(context);
        this.seed = seed;
        this.isGenre = isGenre;
    }

    @Override
    public Throwable processErrorResponse(final Throwable error, final String responseData) {


        try {

            final JSONObject response = new JSONObject(responseData);

            if (response.has("error")) {

                final JSONObject jsonError = (JSONObject) response.get("error");
                final String errorCode = jsonError.getString("code");

                // NO_RECOMMENDATIONS and GRACENOTE_ERROR map to RecommendationsException, and
                // INVALID_TOKEN maps to InvalidTokenException. Any other code throws, and the
                // catch below turns that into a RecommendationsException.
                switch (errorCode) {
                    case RecommendationsException.NO_RECOMMENDATIONS:
                    case RecommendationsException.GRACENOTE_ERROR: {

                        return new RecommendationsException(responseData);
                    }

                    case "INVALID_TOKEN": {

                        return new InvalidTokenException(responseData);
                    }

                    default: {
                        throw new Exception(responseData);
                    }
                }


            } else {
                // When there is no "error" key, the base class chooses the error to return.
                return super.processErrorResponse(error, responseData);
            }

        } catch (Throwable throwable) {
            // Bodies that can't be parsed, an "error" that is not an object, a missing "code", an
            // unknown code, and anything the base class throws all end here. So the method returns
            // an exception instead of throwing one, with the whole body as the message.
            return new RecommendationsException(responseData);
        }

    }


    @Override
    public Recommendations processResponse(String response) throws JSONException {
        return new RecommendationsParser().parse(response);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return Request_URLs.REQUEST_URL_RECOMMENDATIONS(getCountryCode(), seed, isGenre);
    }

}
