package com.draralor.imk.activities;

import android.os.Bundle;

import com.alrarix.activities.BaseActivity;
import com.draralor.imk.view.ReproductionListFragment;

/**
 * Hosts the play queue (ReproductionListFragment), opened from the player for a result. While it
 * is started it stays connected to the player's media session through PlayerListMediaHelper.
 */
public class PlayerListActivity extends BaseActivity {

    private PlayerListMediaHelper mediaHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaHelper = new PlayerListMediaHelper(this, this);
        // After a recreation the FragmentManager restores the queue itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ReproductionListFragment(), ReproductionListFragment.TAG)
                    .commit();
        }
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
