/*
 * Runs a music-identification screen. After inflating the listening layout, onViewCreated builds
 * an ACRCloud-backed manager and registers this fragment as its listener. Identification starts
 * once, on the first resume, and any playing player is paused first. Most manager callbacks are
 * dropped when the activity is dying or the fragment is detached, and view updates run on the UI
 * thread. A match becomes a Bundle of string extras handed to the hosting MusicIdActivity, while a
 * miss shows the retry button and a not-found message. onPause cancels identification, and the
 * host must implement MusicIdActivityListener.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.activities.MusicIdActivity;
import com.alrarix.interfaces.MusicIdActivityListener;
import com.alrarix.interfaces.MusicIdListener;
import com.alrarix.managers.ACRCloudMusicIdManager;
import com.alrarix.managers.AbstractMusicIdManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicIdFragment extends AbstractFragment implements MusicIdListener{

    public static final String TAG = MusicIdFragment.class.getName();

    private MusicIdActivityListener mListener;

    private AbstractMusicIdManager musicIdManager;

    private Button buttonIDNow;
    private TextView statusText;
    private TextView lblAnswer;
    private ImageView imgListening;
    private AnimationDrawable animListening;
    /**
     * Makes only the first onResume start identification automatically; later resumes, which
     * follow an onPause that cancelled it, wait for the retry button.
     */
    private boolean firstTime = true;

    private Activity activity;

    public MusicIdFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks use this cached activity for the dying check and runOnUiThread; if there
        // is no activity, only the context falls back to the application context.
        activity = getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        } else {
            context = MyApplication.getAppContext();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.music_id_listening_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mListener was set in onAttach, which runs before this, so no null check is made here.
        mListener.updateToolbar(rootView.findViewById(R.id.root));

        imgListening = rootView.findViewById(R.id.img_search);

        imgListening.setScaleType(ImageView.ScaleType.FIT_CENTER);
        statusText = rootView.findViewById(R.id.statusText);
        buttonIDNow = rootView.findViewById(R.id.btn_try_again);
        if (Util.isEuropeanFlavor()){
            buttonIDNow.setBackground(getResources().getDrawable(R.drawable.rounded_corners));
        }
        buttonIDNow.setText(ApaManager.getInstance().getMetadata().getString("try_again_button_text"));
        lblAnswer = rootView.findViewById(R.id.lbl_answer);
        statusText.setVisibility(View.GONE);
        buttonIDNow.setEnabled(true);
        buttonIDNow.setOnClickListener(clickedView -> beginId());
        configControls(false);
        // A new manager is built for each view, and onPause and cancelId rely on it being set by
        // this point.
        musicIdManager = new ACRCloudMusicIdManager(getActivity());
        musicIdManager.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstTime) {
            firstTime = false;
            // Posting defers beginId until the current resume pass has finished, rather than
            // running it inside onResume.
            new Handler().post(mMyRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        musicIdManager.cancelID();
    }

    private Runnable mMyRunnable = this::beginId;

    @Override
    public void OnMatchFound(Object matchResult, int resultCount, boolean isMetadataJSON) {
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        callsResultActivity(matchResult, resultCount, isMetadataJSON);
    }

    @Override
    public void OnMatchNotFound(@NonNull String errorMessage) {
        GeneralLog.e(TAG, errorMessage);
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        configControls(true);
        // The analytics screen name is the fixed key with the error message appended directly,
        // with no separator.
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_GRACEEVENTNOTFOUND" + errorMessage);
    }

    @Override
    public void onRedirectSearchView(String trackName) {
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        if (mListener != null) {
            mListener.onRedirectSearchView(trackName);
        }
    }

    @Override
    public void OnStartId() {
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        activity.runOnUiThread(new updateControls(false));
    }

    @Override
    public void setMessage(String messageReceived) {
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        String message = messageReceived;
        GeneralLog.i(TAG, message);
        activity.runOnUiThread(new updateState(message));
    }

    @Override
    public void setError(String error) {
        String message = error;
        GeneralLog.e(TAG, message);
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        activity.runOnUiThread(new updateState(message));

    }

    /**
     * Toggles the shared player off only when it is playing, switches the controls to the
     * listening state, then asks the manager to start.
     */
    private void beginId() {
        if( PlayerSwitcher.getInstance().isPlaying()) {
            PlayerSwitcher.getInstance().onClickPlayPause();
        }
        configControls(false);
        musicIdManager.startId();
    }

    public void cancelId(){
        musicIdManager.cancelID();
    }

    /**
     * Handles two result shapes. A JSONArray is indexed by the count argument, so a count of 0
     * takes the first element. A JSONObject is read as bestResult.data. A JSONException logs and
     * skips the activity call, so the host is not told of the match.
     */
    private void callsResultActivity(Object metadata, int position, boolean isJsonObject) {
        try {
            Bundle args;
            if (!isJsonObject) {
                JSONObject obj = ((JSONArray) metadata).getJSONObject(position);
                args = generateBundle(obj);
            } else {
                JSONObject metadataJSONObject = ((JSONObject)metadata).getJSONObject("bestResult") ;
                JSONObject obj = metadataJSONObject.getJSONObject("data");
                args = generateBundle(obj);
            }

            // generateBundle always returns a new Bundle. isFavorite is rewritten with its own
            // value, and imk_music_id copies phonogramId, which is null when that key was absent.
            if (args!=null) {
                args.putString("status_downloading", "TAG_DOWNLOAD_FREE");
                args.putString("isFavorite",args.getString("isFavorite"));
                args.putString("imk_music_id",args.getString("phonogramId"));
                args.putString("isDownloaded","false");
            }
            ((MusicIdActivity)activity).onMusicMatch(args);
        } catch (JSONException e) {
            GeneralLog.d(TAG, "Problema en json"  );
        }
    }

    /**
     * Copies every key of the object into a Bundle as a string. When getString throws, the first
     * element of an array value is used; if that also fails, the key is left out.
     */
    private Bundle generateBundle(JSONObject obj){
        Bundle extras=new Bundle();
        Iterator<String> keys = obj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            try {
                extras.putString(key, obj.getString(key));
            } catch (JSONException e) {
                GeneralLog.e(TAG, e.getMessage());
                try {
                    // Fall back to the first element when the value is an array
                    extras.putString(key, obj.getJSONArray(key).getString(0));
                } catch (JSONException e1) {
                    GeneralLog.e("JSONException", e1.getMessage());
                }
            }
        }
        return extras;
    }

    /**
     * Sets the animation drawable as the background and starts it only when it is not already
     * running, so a repeated listening state does not restart it.
     */
    private void configImageAnimation() {
        imgListening.setBackgroundResource(R.drawable.listening_anim);
        animListening = (AnimationDrawable) imgListening.getBackground();
        if (null != animListening) {
            if (!animListening.isRunning()) {
                animListening.start();
                animListening.setVisible(true, true);
                imgListening.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts to the UI thread and restores the static lens icon only if the animation is running;
     * if it was never started, the current background is kept.
     */
    private void turnOffAnimation() {
        activity.runOnUiThread(() -> {
            if (null != animListening) {
                if (animListening.isRunning()) {
                    animListening.stop();
                    animListening.setVisible(false, true);
                    imgListening.setBackgroundResource(R.drawable.ic_lens_big);
                }
            }
        });
    }

    /**
     * true selects the not-found state: retry button shown, animation stopped, not-found text, and
     * a FAIL result recorded on the responsive UI activity. false selects the listening state:
     * button hidden, animation started, listening text. Nothing happens once the activity is dying
     * or the fragment is detached.
     */
    private void configControls(boolean channelId) {
        if ((ActivityUtils.isDying(activity)) || (!isAdded())) { return; }
        activity.runOnUiThread(() -> {
            if (channelId) {
                buttonIDNow.setVisibility(View.VISIBLE);
                turnOffAnimation();
                lblAnswer.setText(ApaManager.getInstance().getMetadata().getString("msg_track_not_found"));
                MyApplication.getResponsiveUIActivityReference().setResultGN("FAIL");
            } else {
                buttonIDNow.setVisibility(View.GONE);
                configImageAnimation();
                lblAnswer.setText(ApaManager.getInstance().getMetadata().getString("listening"));
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MusicIdActivityListener) {
            mListener = (MusicIdActivityListener) activity;
        } else {
            // Fails fast at attach time, so the unchecked mListener use in onViewCreated cannot
            // meet a host without the interface.
            throw new ClassCastException(getActivity().getClass().getSimpleName()
                    + " must implement " + MusicIdActivityListener.class.getSimpleName());
        }
    }


    /**
     * Passes its flag straight to configControls, so OnStartId's false selects the listening
     * state, not a visibility change.
     */
    class updateControls implements Runnable {

        private boolean visible;

        updateControls(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void run() {
            configControls(visible);
        }
    }

    /**
     * Writes the message into the status text only when that view exists, which it does only after
     * onViewCreated.
     */
    class updateState implements Runnable {
        private String message;

        updateState(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (null!=statusText) {
                statusText.setText(message);
            }
        }

    }

}
