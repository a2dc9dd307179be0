/*
 * Sends analytics events to the Krux event aggregator, but only while the SalesForce config in
 * ApaManager metadata is enabled. Each public fire method fills a Bundle with an event type and,
 * for the landing events, a page name, then hands it to fireEvent, which adds the event id.
 * First-play events are limited to one per calendar day for each media kind. A timestamp on disk
 * is checked and updated on a background thread under the class lock, which init also holds.
 */
package com.alrarix.salesforce;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.UserDataPersistentUtility;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.Calendar;
import java.util.Date;

public class KruxManager {

	private static final String TAG = "KruxManager";

	// Constants
	private static final String EVENT_TYPE = "event_type";
	/**
	 * Every landing event (Facebook login, login, register, pincode) sends the landing value under
	 * this key.
	 */
	private static final String PAGE_NAME = "page_name";
	private static final String FACEBOOK_LOGIN = "comenzar_facebook";
	private static final String LOGIN = "comenzar_usuario";
	private static final String REGISTER = "escucha_gratis_comenzar";
    private static final String PINCODE = "comenzar_promo";
    private static final String LANDING = "landing";
	private static final String HEADER_ENRICHMENT = "header_enr";
	private static final String FIRST_TRACK_EVENT_ID = "N_Z6uaFm";
	private static final String FIRST_RADIO_EVENT_ID = "N_Z7HSjU";
	private static final String FACEBOOK_LOGIN_ID = "N_c1D0UK";
	/**
	 * FACEBOOK_LOGIN_ID, LOGIN_ID, REGISTER_ID and PINCODE_ID share one value, so those four
	 * events differ only by their event_type parameter.
	 */
	private static final String LOGIN_ID = "N_c1D0UK";
	private static final String REGISTER_ID = "N_c1D0UK";
	private static final String PINCODE_ID = "N_c1D0UK";
	private static final String HEADER_ENRICHMENT_ID = "OC6zDFS4";
	private static final String CLICK = "clk";
	private static final String ARTIST = "artist";
	private static final String SONG = "song";
	private static final String RADIO_STATION = "radio_station";
	/**
	 * Names of the disk entries holding when a first radio or track play event was last sent.
	 */
	private static final String RADIO_TIMESTAMP = "radio_timestamp";
	private static final String TRACK_TIMESTAMP = "track_timestamp";

	/**
	 * Every event passes this gate, so nothing is sent while the config is disabled. The event id
	 * is written into the caller's bundle before it goes to the aggregator.
	 */
	private static void fireEvent(String eventId, Bundle params) {
		if(ApaManager.getInstance().getMetadata().getSalesForceConfig().isEnabled()) {
			params.putString("event_id", eventId);
			KruxEventAggregator.fireEvent("event_uid", params);
		}
	}

	public static void fireFacebookLoginEvent() {
		Bundle params = new Bundle();
		params.putString(PAGE_NAME, LANDING);
		params.putString(EVENT_TYPE, FACEBOOK_LOGIN);
		fireEvent(FACEBOOK_LOGIN_ID, params);
	}

	public static void fireLoginEvent() {
		Bundle params = new Bundle();
		params.putString(EVENT_TYPE, LOGIN);
		params.putString(PAGE_NAME, LANDING);
		fireEvent(LOGIN_ID, params);
	}

	public static void fireRegisterEvent() {
		Bundle params = new Bundle();
		params.putString(EVENT_TYPE, REGISTER);
		params.putString(PAGE_NAME, LANDING);
		fireEvent(REGISTER_ID, params);
	}

    public static void firePincodeEvent() {
        Bundle params = new Bundle();
        params.putString(EVENT_TYPE, PINCODE);
        params.putString(PAGE_NAME, LANDING);
        fireEvent(PINCODE_ID, params);
    }

	public static void fireHeaderEnrichmentEvent() {
		Bundle params = new Bundle();
		// Unlike the landing events, this sends no page name, only the header enrichment flag.
		params.putString(HEADER_ENRICHMENT, "si");
		fireEvent(HEADER_ENRICHMENT_ID, params);
	}

	private static void fireFirstPlayEvent(@NonNull TrackVO track) {
		String artist;
		// Only the first artist is sent; when Util.isNotEmpty rejects the list, the literal EMPTY
		// goes out instead.
		if (Util.isNotEmpty(track.getArtistName())) {
			artist = track.getArtistName().get(0);
		} else {
			artist = "EMPTY";
		}

		String song = track.getTitle();
		Bundle params = new Bundle();
		params.putString(EVENT_TYPE, CLICK);
		params.putString(ARTIST, artist);
		params.putString(SONG, song);
		KruxManager.fireEvent(FIRST_TRACK_EVENT_ID, params);
	}

	private static void fireFirstPlayEvent(@NonNull Radio radio) {
		Bundle params = new Bundle();
		params.putString(EVENT_TYPE, CLICK);
		params.putString(RADIO_STATION, radio.getTitle());
		fireEvent(FIRST_RADIO_EVENT_ID, params);
	}

	public synchronized static void init(Context applicationContext) {
		if(ApaManager.getInstance().getMetadata().getSalesForceConfig().isEnabled()) {
			// Skipped under the same enabled check as fireEvent; the segments the aggregator
			// returns are only logged. Being static synchronized, it holds the same class lock as
			// the first-play check.
			KruxEventAggregator.initialize(applicationContext, getId(applicationContext), s -> GeneralLog.d(TAG, "Segments: " + s), false);
		}
	}

	private static String getId(Context applicationContext) {
		return applicationContext.getString(R.string.krux_id);
	}

	// Media type 0 is a track, 1 is a radio
	private static void fireFirstPlayEvent(@NonNull MediaInfo mediaInfo) {
		// Any media type other than 0 or 1 sends nothing.
		if (mediaInfo.getMediaType() == 0) {
			KruxManager.fireFirstPlayEvent((TrackVO) mediaInfo);
		} else if (mediaInfo.getMediaType() == 1) {
			KruxManager.fireFirstPlayEvent((Radio) mediaInfo);
		}
	}

	/**
	 * Chooses the disk key by media type, so tracks and radios each get their own daily first
	 * play; other types return without scheduling any work.
	 */
	public static void fireFirstPlayEvent(@NonNull Context context, @NonNull MediaInfo mediaInfo) {
		String localStorageKeyAux = null;
		if (mediaInfo.getMediaType() == 0) {
			localStorageKeyAux = TRACK_TIMESTAMP;
		} else if (mediaInfo.getMediaType() == 1) {
			localStorageKeyAux = RADIO_TIMESTAMP;
		}

		if (localStorageKeyAux != null) {
			final String localStorageKey = localStorageKeyAux;
			BackgroundUtil.executeLongTaskInBackground(() -> {
				KruxManager.fireFirstPlayEvent(context, localStorageKey, mediaInfo);
			});
		}
	}

	private static void fireFirstPlayEvent(@NonNull Context context, @NonNull String localStorageKey,
										   @NonNull MediaInfo mediaInfo) {
		// The class lock makes read, compare and write one step, so two plays arriving together
		// cannot both see an old date and both fire.
		synchronized (KruxManager.class) {
			AbstractsDisk userDataPersistentUtility = new UserDataPersistentUtility();

			// A missing entry reads as 0, the epoch, so on first use the stored date is the
			// epoch's and a play on any later date passes the check.
			long applicationTimestamp = userDataPersistentUtility.getValueDataStorage(context, localStorageKey, 0L);
			long deviceTimestamp = System.currentTimeMillis();

			Calendar calendarApplication = Calendar.getInstance();
			calendarApplication.setTime(new Date(applicationTimestamp));

			Calendar calendarDevice = Calendar.getInstance();
			calendarDevice.setTime(new Date(deviceTimestamp));

			// Dates are compared as day of year plus year in the default Calendar time zone, not
			// as 24 hours elapsed. Example: stored day 120 and now day 120 of the same year skips;
			// now day 121, or day 120 of the next year, fires.
			int dayApplication = calendarApplication.get(Calendar.DAY_OF_YEAR);
			int dayDevice = calendarDevice.get(Calendar.DAY_OF_YEAR);
			int yearApplication = calendarApplication.get(Calendar.YEAR);
			int yearDevice = calendarDevice.get(Calendar.YEAR);

			if (dayDevice != dayApplication || yearDevice != yearApplication) {
				KruxManager.fireFirstPlayEvent(mediaInfo);
				// The timestamp is stored only after firing, so later plays on the same day are
				// skipped.
				userDataPersistentUtility.setValueDataStorage(context, localStorageKey, deviceTimestamp);
			}
		}
	}
}
