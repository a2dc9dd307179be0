/*
 * Loads the top radio stations by genre for the stored country, and maps each element of the JSON
 * array reply to a GenreStationModel in array order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.GenreStationModel;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class GetGenreRadiosTask extends AbstractRequestTask<ArrayList<GenreStationModel>> {

	public GetGenreRadiosTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return Request_URLs.REQUEST_URL_RADIO_TOPS(mContext,
				Store.getCountryCode(mContext));
	}

	@Override
	public ArrayList<GenreStationModel> processResponse(String response)
			throws Exception {
		ArrayList<GenreStationModel> models = new ArrayList<GenreStationModel>();
		try {
			Gson mapper = new Gson();
			JSONArray jsonArray = new JSONArray(response);

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is read back as text, so Gson parses it independently of the
				// others.
				String jsonString = jsonArray.getString(i);
				GenreStationModel genreStationModel = !(mapper instanceof Gson) ? mapper.fromJson(jsonString, GenreStationModel.class) : GsonInstrumentation.fromJson((Gson) mapper, jsonString, GenreStationModel.class);
				models.add(genreStationModel);
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged: the caller gets the stations parsed before the
			// failure, possibly none, and never null.
			GeneralLog.e(e);
		}
		return models;
	}

	@Override
	public boolean getCache() {
		// Returns true, so the base class's cache flag is on, as for the artist radio request.
		return true;
	}

}
