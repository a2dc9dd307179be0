package com.draralor.imk.activities;

import android.os.Bundle;

import com.draralor.imk.lib.R;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.view.ViewWhatsNew;

/**
 * The what's-new screen: a main screen (ResponsiveUIActivity, whose toolbar ViewWhatsNew hides)
 * that shows ViewWhatsNew in the older screens' container. The entry WhatsNewUtils chose comes as
 * JSON text under WhatsNewUtils.TAG_SCREEN_INFO and is handed to the pager as its "screen_info"
 * argument. Its pages go home in this same activity.
 */
public class WhatsNewActivity extends ResponsiveUIActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the pager (or the home that replaced
        // it) by itself.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString(WhatsNewUtils.TAG_SCREEN_INFO, getIntent().getStringExtra(WhatsNewUtils.TAG_SCREEN_INFO));
            ViewWhatsNew viewWhatsNew = new ViewWhatsNew();
            viewWhatsNew.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, viewWhatsNew, ViewWhatsNew.class.getCanonicalName())
                    .commit();
        }
    }
}
