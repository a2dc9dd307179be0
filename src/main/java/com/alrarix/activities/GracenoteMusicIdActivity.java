/*
 * Hosts the music-identification screen: it locks phones to portrait, wires the toolbar close
 * button to the back action, and adds a history fragment on first creation. When onMusicMatch
 * receives a match bundle, it swaps a ViewListeningResult into the search container under
 * BANNER_TAG and passes the same bundle to the pager fragment so the history list gains the entry.
 * onBackPressed looks up the fragment under BANNER_TAG and calls cancelGn only when that fragment
 * is a GracenoteMusicIdView, then runs the normal back handling.
 */
package com.alrarix.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.view.GracenoteHistoryView;
import com.draralor.imk.view.GracenoteMusicIdView;
import com.draralor.imk.view.GracenotePagerView;
import com.draralor.imk.view.ViewListeningResult;

public class GracenoteMusicIdActivity extends BaseActivity {

    /**
     * Shared by onMusicMatch, which commits the result fragment under this tag, and onBackPressed,
     * which looks it up to decide whether to call cancelGn.
     */
    public static final String BANNER_TAG = "banner_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gracenotes_id_layout);
        if(!MyApplication.isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_listening);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        Button redoBtn = (Button)toolbar.findViewById(R.id.btn_cerrar_listening);
        redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.gracenoteHistory, new GracenoteHistoryView())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BANNER_TAG);
        if(fragment instanceof GracenoteMusicIdView){
            ((GracenoteMusicIdView)fragment).cancelGn();
        }
        super.onBackPressed();
    }

    public void onMusicMatch(Bundle bundle) {
        Connectivity.startingApp(getApplicationContext(), true);

        ViewListeningResult resultFragment = new ViewListeningResult();
        resultFragment.setArguments(bundle);
        // Replacing under BANNER_TAG means a later back press finds this ViewListeningResult, not
        // a GracenoteMusicIdView, so cancelGn is skipped.
        getSupportFragmentManager().beginTransaction().replace(R.id.gracenotesSearch, resultFragment, BANNER_TAG)
                .commit();

        // add item to history list
        Fragment pagerFragment = getSupportFragmentManager().findFragmentById(R.id.content_pager);
        // Without the pager fragment the match still shows, but the history entry is only logged
        // as missing.
        if(pagerFragment instanceof GracenotePagerView) {
            ((GracenotePagerView) pagerFragment).onMusicMatch(bundle);
        } else{
            GeneralLog.w("GracenoteMusicIdActivity",
                    "Can't add new phonogram to history list (GracenotePagerView fragment not found)");
        }
    }
}
