/*
 * Hosts the music identification screen: a history fragment is placed at creation, and the
 * fragments call back through MusicIdActivityListener. A match, given as a TrackVO or as a Bundle,
 * is shown as a ViewListeningResult tagged BANNER_TAG, sent to analytics and handed to the pager
 * for its history list. A miss sends the main activity to search and closes this one. The result's
 * actions can later be disabled, the toolbar is recoloured on request, and setResult returns a
 * state code to the caller before closing.
 */
package com.alrarix.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.alrarix.fragments.MusicIdFragment;
import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.MusicIdHistoryView;
import com.draralor.imk.view.MusicIdPagerView;
import com.draralor.imk.view.ViewListeningResult;
import com.draralor.imk.view.ViewSearchNew;

public class MusicIdActivity extends BaseActivity implements MusicIdActivityListener{

	public static final int BUNDLE_RADIO_GENRE_DETAIL = 1;
	public static final int BUNDLE_RADIO_ARTIST_DETAIL = 2;
	public static final int BUNDLE_RADIO_PLAYLIST_DETAIL = 3;
	public static final int BUNDLE_RIBBON = 4;
	/**
	 * onMusicMatch places the result fragment under this tag, and onBackPressed and
	 * onTrackNotAvailable look it up by the same tag.
	 */
	public static final String BANNER_TAG = "banner_fragment";

	Button btnCloseListening;
	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_id_layout);

		// Phones are locked to portrait, and tablets keep whatever orientation they have.
		if (!MyApplication.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar_listening);
		btnCloseListening = (Button) toolbar.findViewById(R.id.btn_cerrar_listening);
		btnCloseListening.setText(ApaManager.getInstance().getMetadata().getString("msg_close"));
		// Close goes through onBackPressed so that its cancel step runs as well.
		btnCloseListening.setOnClickListener(view -> MusicIdActivity.this.onBackPressed());
		// On recreation the fragment manager restores the history fragment itself, so it is added
		// only on a first start, which avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.gracenoteHistory, new MusicIdHistoryView())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Only a MusicIdFragment found under the tag gets cancelled; the ViewListeningResult that
		// onMusicMatch tags this way fails the check, and back then proceeds unchanged.
		Fragment resultFragment = getSupportFragmentManager().findFragmentByTag(BANNER_TAG);
		if (resultFragment instanceof MusicIdFragment) {
			((MusicIdFragment) resultFragment).cancelId();
		}
		super.onBackPressed();
	}

	/**
	 * Operacion realizada cuando una consulta voliente el resultado positivo 
	 * @param bundle Resultado de la consulta a la libreria
	 */
	public void onMusicMatch(Bundle bundle) {

		Connectivity.startingApp(getApplicationContext(), true);
		ViewListeningResult resultListeningFragment = new ViewListeningResult();
		resultListeningFragment.setArguments(bundle);

		// replace drops whatever fragment was in gracenotesSearch, so a second match swaps out the
		// first result rather than stacking on it.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.gracenotesSearch, resultListeningFragment, BANNER_TAG).commit();

		String name = bundle.getString("name", null); 	// name puede ser null, sino podria guardar "null" en vez de un falso positivo
		if (name != null) {
			AnalyticsManager.getInstance(this).sendEvent("ANALYTICS_KEY_GRACEEVENT", name, "");
		}
		
		// The pager in content_pager keeps the history list; when it is absent the match is still
		// shown and sent to analytics, and only a warning is logged.
		final Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_pager);
		if (contentFragment instanceof MusicIdPagerView) {
			((MusicIdPagerView)contentFragment).onMusicMatch(bundle);
		} else {
			GeneralLog.w("MusicIdActivity", "Can't add new phonogram to history list (MusicIdPagerView fragment not found)");
		}
	}
	
	/**
	 * A matched track given as a TrackVO: the result screen gets it in the form of the matched
	 * JSON, each field a string and an artist list by its first entry.
	 */
	@Override
	public void onMusicMatch(TrackVO trackVO) {
		Bundle bundle = new Bundle();
		bundle.putString("phonogramId", String.valueOf(trackVO.getPhonogramId()));
		bundle.putString("name", trackVO.getName());
		bundle.putString("albumId", trackVO.getAlbumId());
		bundle.putString("albumName", trackVO.getAlbumName());
		bundle.putString("albumCover", trackVO.getAlbumCover());
		// A null or empty artist list leaves its key out of the Bundle entirely, so the result
		// screen sees no artist rather than an empty string.
		if (trackVO.getArtistName() != null && !trackVO.getArtistName().isEmpty()) {
			bundle.putString("artistName", trackVO.getArtistName().get(0));
		}
		if (trackVO.getArtistId() != null && !trackVO.getArtistId().isEmpty()) {
			bundle.putString("artistId", trackVO.getArtistId().get(0));
		}
		onMusicMatch(bundle);
	}

	/**
	 * No match: the search opens with the track's name, and this screen closes.
	 */
	@Override
	public void onRedirectSearchView(String trackName) {
		Bundle bundle = new Bundle();
		bundle.putString("searchTrack", trackName);
		ViewSearchNew.setAlreadyGetArguments(0);
		ResponsiveUIActivity responsiveUIActivity = MyApplication.getResponsiveUIActivityReference();
		// Without a live main activity no search opens, but this screen still closes.
		if (responsiveUIActivity != null) {
			responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(bundle));
		}
		finish();
	}

	/** This screen's toolbar has no listening icon: there is nothing to update or show. */
	@Override
	public void updateIconListening() {
	}

	/**
	 * Empty for the same reason as updateIconListening.
	 */
	@Override
	public void showIconListening(boolean value) {
	}

	/**
	 * If the tag holds another fragment type or nothing, the actions stay enabled and only a
	 * warning is logged.
	 */
	public void onTrackNotAvailable() {
		final Fragment resultFragment = getSupportFragmentManager().findFragmentByTag(BANNER_TAG);
		if (resultFragment instanceof ViewListeningResult) {
			((ViewListeningResult)resultFragment).disableActions();
		} else {
			GeneralLog.w("MusicIdActivity", "Can't disable result track actions (ViewListeningResult fragment not found)");
		}
	}

	/**
	 * Devuelve el resultado a la actividad que abrio esta y la cierra
	 * @param resultCode Estado guardado bajo la clave de ResponsiveUIState
	 * @param bundle Bundle con informacion para un intent
	 */
	@Override
	public void setResult(int resultCode, Bundle bundle) {

		// The caller gets the bundle's extras plus resultCode under ResponsiveUIState's simple
		// name, always with RESULT_OK, so resultCode travels only as that extra.
		Intent intent = new Intent();

		intent.putExtras(bundle);
		intent.putExtra(ResponsiveUIState.class.getSimpleName(), resultCode);

		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public void updateToolbar (View container) {

		// The European flavor paints the optional container and uses a plain text button with no
		// background; a null container is left alone while the toolbar is still recoloured.
		if (Util.isEuropeanFlavor()) {
			if (container != null) {
				container.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.shazam_background));
			}
			toolbar.setBackgroundColor(0xff282828);
			btnCloseListening.setBackground(null);
			btnCloseListening.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
		} else {
			// Other flavors draw the close button with rounded corners over the toolbar button
			// colour.
			toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_button_background));
			btnCloseListening.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_rounded_corners_shazam));
			btnCloseListening.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.shazam_textcolor));
		}


	}



	@Override
	public void onResume() {
		super.onResume();

		// Each resume posts one setupWazeBanner call to run a second later on the main thread, so
		// repeated resumes queue one call each.
		new Handler().postDelayed(this::setupWazeBanner, 1000L);
	}

	@Override
	public void updateToolbarWhite() {
		// Keeps the same text colour as the non-European branch of updateToolbar, but with the
		// main toolbar background and the white rounded button.
		toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.toolbar_button_background_main));
		btnCloseListening.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_rounded_corners_shazam_white));
		btnCloseListening.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.shazam_textcolor));
	}
}
