/*
 * Turns event JSON into Event and EventDetail models and starts event requests for a ViewCommon.
 * Four static methods fill an EventDetail from one JSON object, reading each field from an English
 * key, then a Portuguese fallback key, then an empty string. Two of them first fetch that object
 * through a TopEventDetailTask URL, and the other two parse a string they are given. parseEvents
 * turns an array into Event objects. The instance loaders queue tasks on the RequestMusicManager
 * singleton and hand a successful response to setContentInController, tagged with REQUEST_EVENTS
 * or REQUEST_DETAIL.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.TopEventDetailTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.RequestEventsURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides interface between GUI and backend to get info regarding
 * events happening
 * 
 */
@Instrumented
public class ControllerEvents extends ControllerCommon {
	/**
	 * Request code that loadAllEvents attaches to its parsed array when it hands the array to
	 * setContentInController.
	 */
	public static final int REQUEST_EVENTS = 1;
	/**
	 * Request code that loadEventDetail attaches to the raw detail response.
	 */
	public static final int REQUEST_DETAIL = 2;

	/**
	 * Keeps the view given to the constructor, which is also passed to the superclass.
	 */
	private ViewCommon viewCommon;

	public ControllerEvents(Context context, ViewCommon viewCommon) {
		super(context, viewCommon);
		this.viewCommon = viewCommon;
	}

	/**
	 * Returns detailed information of an event
	 * 
	 * @param eventId event ID
	 * @return an {@link EventDetail} instance containing all the information on the corresponding Event
	 */
	public static EventDetail getEventDetail(String eventId){
		// Starts as a new instance so the method never returns null, even when the response cannot
		// be parsed.
		EventDetail eventDetail = new EventDetail();
		try {
			// Builds the URL with a TopEventDetailTask for this eventId, gets the response through
			// JSON.getJSONFromURL on the calling thread, and parses it as a single object.
			JSONObject object = JSONObjectInstrumentation.init(JSON.getJSONFromURL(new TopEventDetailTask(c, eventId).getUrl(), false));
			
			// Each field tries the English key, then the Portuguese one, then falls back to an
			// empty string. For example, {"id_entidade":"7","place":"X"} gives entityID "7" and
			// place "X", and empty partner, imageURL, description, partnerURL and date.
			if(object.has("entityId")) {
				eventDetail.setEntityID(object.getString("entityId") );
			} else if(object.has("id_entidade")){
				eventDetail.setEntityID(object.getString("id_entidade") );
			} else {
				eventDetail.setEntityID("");
			}
			
			if(object.has("place")) {
				eventDetail.setPlace(object.getString("place"));
			} else if(object.has("localidade")){
				eventDetail.setPlace(object.getString("localidade") );
			} else {
				eventDetail.setPlace("");
			}
			
			if(object.has("partner")){
				eventDetail.setPartner( object.getString("partner") );
			} else if(object.has("plataforma")){
				eventDetail.setPartner( object.getString("plataforma") );
			} else {
				eventDetail.setPartner("");
			}
			
			if(object.has("image")){
				eventDetail.setImageURL( object.getString("image") );
			} else if(object.has("foto")){
				eventDetail.setImageURL( object.getString("foto") );
			} else {
				eventDetail.setImageURL("");
			}
			
			if(object.has("description")){
				eventDetail.setDescription( object.getString("description") );
			} else if(object.has("descricao")){
				eventDetail.setDescription( object.getString("descricao") );
			} else {
				eventDetail.setDescription("");
			}
			
			if(object.has("partnerUrl")){
				eventDetail.setPartnerURL( object.getString("partnerUrl") );
			} else if(object.has("url_parceiro")){
				eventDetail.setPartnerURL( object.getString("url_parceiro") );
			} else {
				eventDetail.setPartnerURL("");
			}	
			
			//checking if it has 'date' and setting it
			if(object.has("date")) {
				eventDetail.setDate(object.getString("date") );
	        } else {
	        	eventDetail.setDate("");
	        }
			
		} catch (JSONException e) {
			// Only JSONException is caught here, so a malformed response is logged rather than
			// thrown.
			GeneralLog.d("JSONException.." + e);
			GeneralLog.e(e);
			// Discards fields set before the failure, so the caller gets a fresh default
			// EventDetail rather than a partly filled one.
			eventDetail = new EventDetail();
		}
		
		return eventDetail;
	}
	
	/**
	 * Returns detailed information of an event
	 * @param entity_id id entidade
	 * @param event_id  id event
	 * @return EventDetail instance
	 */
	public static EventDetail getEventDetail(String entity_id, String event_id){
		EventDetail eventDetail = new EventDetail();
		try {			
			// Works like the single-id overload, but the task URL is built from both the entity id
			// and the event id.
			JSONObject object = JSONObjectInstrumentation.init(JSON.getJSONFromURL(new TopEventDetailTask(c, entity_id, event_id).getUrl(), false));
			// Field mapping and fallbacks match getEventDetail(String) key for key.
			if(object.has("entityId")) {
				eventDetail.setEntityID(object.getString("entityId") );
			} else if(object.has("id_entidade")){
				eventDetail.setEntityID(object.getString("id_entidade") );
			} else {
				eventDetail.setEntityID("");
			}			
			if(object.has("place")) {
				eventDetail.setPlace(object.getString("place"));
			} else if(object.has("localidade")){
				eventDetail.setPlace(object.getString("localidade") );
			} else {
				eventDetail.setPlace("");
			}			
			if(object.has("partner")){
				eventDetail.setPartner( object.getString("partner") );
			} else if(object.has("plataforma")){
				eventDetail.setPartner( object.getString("plataforma") );
			} else {
				eventDetail.setPartner("");
			}			
			if(object.has("image")){
				eventDetail.setImageURL( object.getString("image") );
			} else if(object.has("foto")){
				eventDetail.setImageURL( object.getString("foto") );
			} else {
				eventDetail.setImageURL("");
			}			
			if(object.has("description")){
				eventDetail.setDescription( object.getString("description") );
			} else if(object.has("descricao")){
				eventDetail.setDescription( object.getString("descricao") );
			} else {
				eventDetail.setDescription("");
			}		
			if(object.has("partnerUrl")){
				eventDetail.setPartnerURL( object.getString("partnerUrl") );
			} else if(object.has("url_parceiro")){
				eventDetail.setPartnerURL( object.getString("url_parceiro") );
			} else {
				eventDetail.setPartnerURL("");
			}		
			//checking if it has 'date' and setting it
			if(object.has("date")) {
				eventDetail.setDate(object.getString("date") );
	        } else {
	        	eventDetail.setDate("");
	        }			
		} catch (JSONException e) {
			GeneralLog.d("JSONException.." + e);
			GeneralLog.e(e);
			eventDetail = new EventDetail();
		}
		return eventDetail;
	}

	/**
	 * Parses an event JSON string the caller already holds, with no request, using the same key
	 * fallbacks as getEventDetail.
	 */
	public static EventDetail getDetailFromEvent(String event) {
		EventDetail eventDetail = new EventDetail();
		
		try {
			JSONObject jObj = JSONObjectInstrumentation.init(event);
			
			if(jObj.has("entityId")) {
				eventDetail.setEntityID(jObj.getString("entityId") );
			} else if(jObj.has("id_entidade")){
				eventDetail.setEntityID(jObj.getString("id_entidade") );
			} else {
				eventDetail.setEntityID("");
			}
			
			if(jObj.has("place")) {
				eventDetail.setPlace(jObj.getString("place"));
			} else if(jObj.has("localidade")){
				eventDetail.setPlace(jObj.getString("localidade") );
			} else {
				eventDetail.setPlace("");
			}
			
			if(jObj.has("partner")){
				eventDetail.setPartner( jObj.getString("partner") );
			} else if(jObj.has("plataforma")){
				eventDetail.setPartner( jObj.getString("plataforma") );
			} else {
				eventDetail.setPartner("");
			}
			
			if(jObj.has("image")){
				eventDetail.setImageURL( jObj.getString("image") );
			} else if(jObj.has("foto")){
				eventDetail.setImageURL( jObj.getString("foto") );
			} else {
				eventDetail.setImageURL("");
			}
			
			if(jObj.has("description")){
				eventDetail.setDescription( jObj.getString("description") );
			} else if(jObj.has("descricao")){
				eventDetail.setDescription( jObj.getString("descricao") );
			} else {
				eventDetail.setDescription("");
			}
			
			if(jObj.has("partnerUrl")){
				eventDetail.setPartnerURL( jObj.getString("partnerUrl") );
			} else if(jObj.has("url_parceiro")){
				eventDetail.setPartnerURL( jObj.getString("url_parceiro") );
			} else {
				eventDetail.setPartnerURL("");
			}	
			
			//checking if it has 'date' and setting it
			if(jObj.has("date")) {
				eventDetail.setDate(jObj.getString("date") );
	        } else {
	        	eventDetail.setDate("");
	        }
			
		} catch (JSONException e) {
			GeneralLog.d("JSONException.." , e);
			GeneralLog.e(e);
			eventDetail = new EventDetail();
		}
		return eventDetail;
	}
	
	/**
	 * Performs the same mapping as getDetailFromEvent, so the two return equal field values for
	 * the same input string.
	 */
	public static EventDetail setDeatilEvent( String json) {
		
		EventDetail eventDetail = new EventDetail();
		
		try {
			JSONObject jObj = JSONObjectInstrumentation.init(json);
			
			if(jObj.has("entityId")) {
				eventDetail.setEntityID(jObj.getString("entityId") );
			} else if(jObj.has("id_entidade")){
				eventDetail.setEntityID(jObj.getString("id_entidade") );
			} else {
				eventDetail.setEntityID("");
			}
			
			if(jObj.has("place")) {
				eventDetail.setPlace(jObj.getString("place"));
			} else if(jObj.has("localidade")){
				eventDetail.setPlace(jObj.getString("localidade") );
			} else {
				eventDetail.setPlace("");
			}
			
			if(jObj.has("partner")){
				eventDetail.setPartner( jObj.getString("partner") );
			} else if(jObj.has("plataforma")){
				eventDetail.setPartner( jObj.getString("plataforma") );
			} else {
				eventDetail.setPartner("");
			}
			
			if(jObj.has("image")){
				eventDetail.setImageURL( jObj.getString("image") );
			} else if(jObj.has("foto")){
				eventDetail.setImageURL( jObj.getString("foto") );
			} else {
				eventDetail.setImageURL("");
			}
			
			if(jObj.has("description")){
				eventDetail.setDescription( jObj.getString("description") );
			} else if(jObj.has("descricao")){
				eventDetail.setDescription( jObj.getString("descricao") );
			} else {
				eventDetail.setDescription("");
			}
			
			if(jObj.has("partnerUrl")){
				eventDetail.setPartnerURL( jObj.getString("partnerUrl") );
			} else if(jObj.has("url_parceiro")){
				eventDetail.setPartnerURL( jObj.getString("url_parceiro") );
			} else {
				eventDetail.setPartnerURL("");
			}	
			
			//checking if it has 'date' and setting it
			if(jObj.has("date")) {
				eventDetail.setDate(jObj.getString("date") );
	        } else {
	        	eventDetail.setDate("");
	        }
			
		} catch (JSONException e) {
			GeneralLog.d("JSONException..", e);
			GeneralLog.e(e);
			
			eventDetail = new EventDetail();
		}
		
		return eventDetail;
	}
	
	/**
	 * Builds one Event per array element. Every key except description is required: getString
	 * throws on a missing key, and the whole result then becomes an empty list.
	 */
	public static List<Event> parseEvents(JSONArray listEvents) {
		
		// initialize a list of events
		List<Event> events = new ArrayList<Event>();
		
		try {
			// For example, three elements where the second lacks "url" return an empty list, not
			// the first event alone, because the catch replaces everything gathered so far.
			for(int i=0;i<listEvents.length();i++) {
				Event event = new Event();
				
				JSONObject obj = listEvents.getJSONObject(i);
				event.setData_fim( obj.getString("data_fim"));
				event.setDate( obj.getString("date"));
				event.setEntityID( obj.getString("entityId"));
				event.setHeadline( obj.getString("headline"));
				event.setImgURL( obj.getString("img"));
				event.setPartner( obj.getString("partner"));
				event.setPartnerURL( obj.getString("partnerUrl"));
				event.setPlace( obj.getString("place"));
				event.setUrl( obj.getString("url"));
				event.setEventID(obj.getString("eventId"));
				// optString makes description optional, giving an empty string when the key is
				// absent.
				event.setDescription(obj.optString("description"));
				
				events.add(event);
			}
		} catch (JSONException e) {
			// On failure the list is replaced by Collections.emptyList(), which is immutable, so
			// callers cannot add to what is returned in that case.
			GeneralLog.e(e);
			// on error return empty list
			events = Collections.emptyList();
		}
		
		return events;
	}

	/**
	 * Loads all events
	 * @param filterName value used to build the events URL
	 */
	public void loadAllEvents(String filterName) {
		// The same URL is both requested and passed to setContentInController along with the
		// parsed array.
		final String allEventsUrl = RequestEventsURLs.REQUEST_URL_EVENTS_PRE(filterName);
		final DummyTask task = new DummyTask(c, allEventsUrl);
		// Only a success listener is attached, so a failed request produces no callback to the
		// view here.
		task.setOnRequestSuccess(response -> {
            try {
                // The response must be a JSON array; an object or malformed text is logged and
                // nothing is passed on, so the view is not updated.
                final JSONArray json = JSONArrayInstrumentation.init(response);
                setContentInController(
                        getIContentGson(),
                        json,
                        ControllerEvents.REQUEST_EVENTS,
                        allEventsUrl);
            } catch (JSONException e) {
                GeneralLog.e(e);

            }
        });
		// Queues the task on the RequestMusicManager singleton after the listener is attached; the
		// method returns without waiting for the response.
		RequestMusicManager.getInstance().addRequest(task);
	}

	public void loadArtistDetail(String artistId){
		// A null id does nothing; otherwise the URL carries the country code, the artist id and
		// the token from getToken().
		if(artistId != null){
			String urlArtistDetail = Request_URLs.REQUEST_URL_ARTIST_DETAIL(getCountryCode(), artistId, getToken());
			// Loads through the inherited loadContent with request code 21.
			loadContent(view, null, urlArtistDetail, 21, null, true, null, null, null);
		}
	}
	
	@Override
	public String getToken() {
		// Resolves the token through the inherited getToken(Context) overload, passing c.
		return getToken(c);
	}

	/**
	 * Load details of an event
	 */
	public void loadEventDetail(String url) {
		// The url argument goes straight into the two-argument TopEventDetailTask constructor, the
		// same form getEventDetail uses with an event id.
		final TopEventDetailTask task = new TopEventDetailTask(c, url);
		// Passes the raw response string, not a parsed object, together with REQUEST_DETAIL and
		// the task's own URL.
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson()
                , response, ControllerEvents.REQUEST_DETAIL, task.getUrl()));
		// The failure listener is empty, so a failed detail request leaves the view as it was.
		task.setOnRequestFailed(jsonString -> {
        });
		RequestMusicManager.getInstance().addRequest(task);
	}

	@Override
	public void setActions() {
		
	}

	@Override
	public String getUrlRequest(ViewCommon viewCommon, int requestCode) {
		// Returns null, since the load methods above build their own URLs instead.
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int requestCode) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int currentPosition,
			int limit, int requestCode) {
		return null;
	}

	/**
	 * Errors reported to this controller are ignored.
	 */
	@Override
	protected void treatError(ViewCommon view, View source, String msgError, int requestCode) {
		
	}
}
