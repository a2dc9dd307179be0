/*
 * Loads the artist radio stations for the stored country and turns the JSON array reply into a
 * list of ArtistStationModel, one per element in array order.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ArtistStationModel;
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
public class GetArtistRadiosTask extends AbstractRequestTask<ArrayList<ArtistStationModel>> {

	public GetArtistRadiosTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(Store
				.getCountryCode(mContext));
	}

	@Override
	public ArrayList<ArtistStationModel> processResponse(String response)
			throws Exception {
		ArrayList<ArtistStationModel> models = new ArrayList<ArtistStationModel>();
		// A new Gson is created on each call. A JSONException is logged, and the list built so far
		// is returned, so a reply that is not an array yields an empty list rather than an error.
		try {
			Gson mapper = new Gson();
			JSONArray jsonArray = new JSONArray(response);

			for (int i = 0; i < jsonArray.length(); i++) {
				String jsonString;
				// getString gives each element's JSON text, which Gson then parses on its own.
				jsonString = jsonArray.getString(i);
				ArtistStationModel artistStationModel;
				artistStationModel = !(mapper instanceof Gson) ? mapper.fromJson(jsonString, ArtistStationModel.class) : GsonInstrumentation.fromJson((Gson) mapper, jsonString, ArtistStationModel.class);
				models.add(artistStationModel);
			}
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return models;
	}

	@Override
	public boolean getCache() {
		return true;
	}

}
