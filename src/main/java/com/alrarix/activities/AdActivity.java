package com.alrarix.activities;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrarix.utils.activity.AdUtilsSound;
import com.draralor.imk.lib.R;

/**
 * Shows the ad that AdUtils launches over the main screen: AdUtilsSound plays it on this screen's
 * surface, image and container for the "adDuration" extra, and the screen closes when the ads
 * finish. While it is started the media notification is hidden (AdActivityMediaHelper).
 */
public class AdActivity extends BaseActivity {

    private AdActivityMediaHelper mediaHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        mediaHelper = new AdActivityMediaHelper(this, this);
        // While an ad is already playing, init only moves its output to these views.
        AdUtilsSound.getInstance().init((ViewGroup) findViewById(R.id.ad_ui_container),
                (ImageView) findViewById(R.id.ad_image),
                (SurfaceView) findViewById(R.id.ad_surface),
                getIntent().getIntExtra("adDuration", AdUtilsSound.adDuration),
                this::finish);
    }

    @Override
    public void onStart() {
        super.onStart();
        mediaHelper.onStart();
    }

    @Override
    public void onStop() {
        mediaHelper.onStop();
        super.onStop();
    }
}
