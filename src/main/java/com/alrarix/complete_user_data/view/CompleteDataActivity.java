/*
 * Walks the user through missing profile fields one fragment at a time. validateMissingData reads
 * the stored user and shows the first step whose field is empty and whose code is not in saved.
 * saveDataSuccess records a finished step's code, so that step is skipped on later checks whatever
 * the stored user holds. When no step is left, showArtistOrHome leaves the flow. The origin and
 * method extras given to start reach each fragment as arguments.
 */
package com.alrarix.complete_user_data.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrarix.activities.BaseActivity;
import com.alrarix.complete_user_data.contract.CompleteDataContract;
import com.alrarix.complete_user_data.view.fragment.BirthDateFragment;
import com.alrarix.complete_user_data.view.fragment.GenderFragment;
import com.alrarix.complete_user_data.view.fragment.NameFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.utils.Util;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.fenrofen.utils.ContextExtensionKt;

import java.util.ArrayList;

/**
 * Hosts the complete-data steps (ActivityUtils.showCompleteData): the name (step 2), the birth date
 * (step 0) and the gender (step 1), each shown while the stored user lacks it and it was not saved
 * here. Then the top-artist step opens for a user without onboarding (as the login screens decide),
 * else the home screen.
 */
public class CompleteDataActivity extends BaseActivity implements CompleteDataContract {

    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_METHOD = "method";
    /**
     * Bundle key under which saved survives recreation.
     */
    private static final String KEY_SAVED = "saved";

    /**
     * Step codes reported by saveDataSuccess; a code added twice does no harm, as only contains
     * reads the list.
     */
    private ArrayList<Integer> saved = new ArrayList<>();

    public static void start(Activity activity, String origin, String method) {
        activity.startActivity(new Intent(activity, CompleteDataActivity.class)
                .putExtra(KEY_ORIGIN, origin)
                .putExtra(KEY_METHOD, method));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_content_frame);
        // Only the first creation picks a step; after recreation the fragment manager restores the
        // shown fragment itself, so only saved is read back.
        if (savedInstanceState == null) {
            validateMissingData();
        } else {
            saved = savedInstanceState.getIntegerArrayList(KEY_SAVED);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(KEY_SAVED, saved);
    }

    @Override
    public void showArtistOrHome() {
        // All three must hold for the artist step: no onboarding on the stored user, the auto
        // playlist config enabled and no pending deeplink.
        if (!User.loadSharedPreference(this).hasOnBoarding()
                && ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled()
                && !DeeplinkHelper.hasDeeplink(this)) {
            ActivityUtils.showRecommendationArtist(this, getIntent().getStringExtra(KEY_ORIGIN));
            // Finishing here drops this activity, so back from the artist step does not return to
            // the forms.
            finish();
        } else {
            ContextExtensionKt.startResponsiveClass(this);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // A fresh bundle per fragment; an extra missing from the start intent arrives as null.
        Bundle args = new Bundle();
        args.putString(KEY_ORIGIN, getIntent().getStringExtra(KEY_ORIGIN));
        args.putString(KEY_METHOD, getIntent().getStringExtra(KEY_METHOD));
        fragment.setArguments(args);
        // Replace without a back stack entry keeps one step in content_frame, and back does not
        // return to an earlier step.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void saveDataSuccess(int completedAt) {
        saved.add(completedAt);
    }

    @Override
    public void validateMissingData() {
        User user = User.loadSharedPreference(this);
        // Checks run name, then birth date, then gender: a user with a name but an empty birth
        // date and gender, and saved holding 0, gets GenderFragment.
        if (Util.isEmpty(user.getName()) && !saved.contains(2)) {
            showFragment(new NameFragment());
        } else if (Util.isEmpty(user.getBorndate()) && !saved.contains(0)) {
            showFragment(new BirthDateFragment());
        } else if (Util.isEmpty(user.getSex()) && !saved.contains(1)) {
            showFragment(new GenderFragment());
        } else {
            showArtistOrHome();
        }
    }
}
