/*
 * Runs one song-recognition session inside its host screen. The fragment creates the recogniser
 * with itself as listener and starts listening on every resume; the recogniser's callbacks show
 * remote-metadata texts in the answer label. A match is flattened into a Bundle of strings for the
 * host activity, and errors are only logged.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.activities.GracenoteMusicIdActivity;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.MusicIdListener;
import com.alrarix.managers.ACRCloudMusicIdManager;
import com.alrarix.managers.AbstractMusicIdManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.lib.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listening pane of GracenoteMusicIdActivity: it listens with the app's recogniser from each
 * resume and hands a match, each field a string, to the activity; cancelGn stops a listening.
 */
public class GracenoteMusicIdView extends AbstractFragment implements MusicIdListener {

	private AbstractMusicIdManager musicIdManager;
	private TextView lblAnswer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.music_id_listening_search, container, false);
		lblAnswer = rootView.findViewById(R.id.lbl_answer);
		musicIdManager = new ACRCloudMusicIdManager(getActivity());
		musicIdManager.setListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starting on each resume means returning to the screen listens again.
		musicIdManager.startId();
	}

	public void cancelGn() {
		musicIdManager.cancelID();
	}

	@Override
	public void OnStartId() {
		setMessage(mApaManager.getMetadata().getString("listening"));
	}

	@Override
	public void OnMatchFound(Object matchResult, int resultCount, boolean isMetadataJSON) {
		try {
			// With metadata JSON the match is bestResult.data; otherwise it is the array entry at
			// index resultCount.
			JSONObject match = isMetadataJSON ? ((JSONObject) matchResult).getJSONObject("bestResult").getJSONObject("data")
					: ((JSONArray) matchResult).getJSONObject(resultCount);
			Bundle bundle = new Bundle();
			for (Iterator<String> keys = match.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// An array keeps only its first element: {"title":["A","B"],"artist":"X"} gives
				// title "A" and artist "X".
				JSONArray values = match.optJSONArray(key);
				bundle.putString(key, values != null ? values.optString(0) : match.optString(key));
			}
			// The match's phonogramId is also stored as imk_music_id; without one, that key holds
			// null.
			bundle.putString("imk_music_id", bundle.getString("phonogramId"));
			// Any other host activity gets nothing.
			if (getActivity() instanceof GracenoteMusicIdActivity)
				((GracenoteMusicIdActivity) getActivity()).onMusicMatch(bundle);
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
	}

	@Override
	public void OnMatchNotFound(String trackName) {
		setMessage(mApaManager.getMetadata().getString("msg_track_not_found"));
	}

	@Override
	public void onRedirectSearchView(String trackName) {
		// A redirect is shown as no match.
		OnMatchNotFound(trackName);
	}

	@Override
	public void setError(String errorCode) {
		GeneralLog.e("GracenoteMusicIdView", errorCode);
	}

	@Override
	public void setMessage(String message) {
		// Posted through runOnUiThread so callbacks on any thread can set the label; a detached
		// fragment shows nothing.
		if (getActivity() != null)
			getActivity().runOnUiThread(() -> lblAnswer.setText(message));
	}
}
