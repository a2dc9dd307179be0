/*
 * Hosts the profile menu screens in content_frame and implements ProfileMenuCallback, so its
 * fragments can drive the toolbar, replace screens and return results through it. onCreate loads
 * ProfileMenuFragment with the launch extras, registers on the event bus and keeps the caller's
 * request code. Upgrade events of types 3 to 5 are stored and flagged in MemCacheHelper, and the
 * next onResume pushes FamilyPlanHomeFragment; any other type finishes the activity. showMyMusic
 * and showSocialProfileScreen end the activity with RESULT_OK and echo the request code.
 */
package com.alrarix.profile_menu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.activities.BaseActivity;
import com.alrarix.fragments.AddressFragment;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.presentation.dialog.deleteaccount.DeleteAccountDialog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileMenuActivity extends BaseActivity implements ProfileMenuCallback {

    public static String GOTO = "goto";
    public static final int PROFILE_MENU_FLAG = 1000;
    private static final String TAG = ProfileMenuActivity.class.getSimpleName();

    private boolean goHome;
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Upgrade event type waiting to be handled in onResume. Null means nothing is pending, and it
     * is cleared once handled.
     */
    private Integer redirectType;
    /**
     * Read from the launch intent's "interaction_code_key" (-1 when absent) and put back into
     * every result intent.
     */
    private Integer requestCode;

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The dialog is added with no container view and committed at once.
     */
    private void showDialogAtBottom(DeleteAccountDialog dialogFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogFragment, dialogFragment.getTag());
        fragmentTransaction.commit();
    }

    /**
     * Sets a true flag under three fragment class names. onDestroy removes two of these entries.
     */
    private void updateFragments() {
        MemCacheHelper.getInstance().addMemCache(NewPlanInfoFragment.class.getSimpleName(), true);
        MemCacheHelper.getInstance().addMemCache(ProfileMenuFragment.class.getSimpleName(), true);
        MemCacheHelper.getInstance().addMemCache(FamilyPlanHomeFragment.class.getSimpleName(), true);
    }

    @Override
    public void hideToolbarIcons(int action) {
        ApaManager apaManager = ApaManager.getInstance();
        apaManager.getMetadata();
        // setupToolbar passes 1 (logo shown) and resetToolbar passes 0 (logo and title hidden). 3
        // also shows the logo, and any other value changes nothing.
        switch (action) {
            case 1:
            case 3:
                showToolbarLogo(true);
                break;
            case 0:
                showToolbarLogo(false);
                titleView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        // Registering lets onEvent receive UpgradeSubscriptionEvent while this activity is alive.
        BusProvider.getInstance().register(this);
        MyApplication.setProfileMenuActivity(this);
        // Phones are locked to portrait; tablets keep whatever orientation the system chooses.
        if (!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = findViewById(R.id.responsive_toolbar);
        titleView = findViewById(R.id.title_view);
        ProfileMenuFragment profBFragment = new ProfileMenuFragment();
        profBFragment.setArguments(getIntent().getExtras());
        // Replaced without a back stack entry, so this is the root screen and back from it leaves
        // the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, profBFragment).commit();
        setSupportActionBar(toolbar);
        setupActionBar();
        // Stored for showMyMusic and showSocialProfileScreen, which return it to the caller.
        requestCode = getIntent().getIntExtra("interaction_code_key", -1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemCacheHelper.getInstance().deleteFromCache(ProfileMenuFragment.class.getSimpleName());
        MemCacheHelper.getInstance().deleteFromCache(FamilyPlanHomeFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpgradeSubscriptionEvent event) {
        // Runs on the main thread. Types 3, 4 and 5 are only recorded here and acted on at the
        // next onResume. For example, type 5 later opens FamilyPlanHomeFragment with
        // DIALOG_PROVISION true, while 3 or 4 open it with false.
        int type = event.getType();
        switch (type) {
            case 3:
            case 4:
            case 5:
                redirectType = event.getType();
                updateFragments();
                break;
            default:
                super.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // goHome is set from outside through setGoHome. When it is true, each resume finishes the
        // activity.
        if (isGoHome())
            showHome();
        if (redirectType != null) {
            Fragment fragment = new FamilyPlanHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("DIALOG_PROVISION", redirectType == 5);
            fragment.setArguments(bundle);
            showNewScreen(fragment);
            // Cleared after one push, so later resumes do not open the family plan screen again.
            redirectType = null;
        }
    }

    @Override
    public void resetToolbar() {
        // Used for the root screen: no back arrow, no logo, no title. setupToolbar below is used
        // for child screens and gives them a back arrow, a logo and a title.
        showBack(false);
        hideToolbarIcons(0);
        showToolbarTitle("");
    }

    @Override
    public void setupToolbar(String title) {
        showBack(true);
        hideToolbarIcons(1);
        showToolbarTitle(title);
    }

    @Override
    public void showAddressScreen() {
        AddressFragment addressDialog = new AddressFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(addressDialog, addressDialog.getTag());
        fragmentTransaction.commit();
    }

    @Override
    public void showBack(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(show);
            actionBar.setDisplayHomeAsUpEnabled(show);
            // The custom back icon is set only when shown; null clears the indicator.
            Drawable homeDrawable = show ? getResources().getDrawable(R.drawable.ic_btn_back) : null;
            actionBar.setHomeAsUpIndicator(homeDrawable);
            actionBar.setHomeActionContentDescription(R.string.content_description_home_navigation);
        }
    }

    @Override
    public void showDeleteAccountFragmentAtBottom() {
        DeleteAccountDialog dialogDelete = new DeleteAccountDialog();
        showDialogAtBottom(dialogDelete);
    }

    @Override
    public void showMyMusic() {
        Intent data = new Intent();
        // The flag tells the caller to redirect to My Music, and the request code lets it match
        // this result to its request.
        data.putExtra("interaction_code_key", requestCode);
        data.putExtra("REDIRECT_MY_MUSIC", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showSocialProfileScreen() {
        Intent data = new Intent();
        data.putExtra("isSocialProfile", true);
        data.putExtra("interaction_code_key", requestCode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showToolbarLogo(boolean show) {
        if (toolbar != null) {
            if (show) {
                toolbar.setLogo(R.drawable.pm_logo_cm);
            } else {
                toolbar.setLogo(null);
            }
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void hideToolbar(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public boolean isGoHome() {
        return goHome;
    }

    @Override
    public void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves the same as the system back button. Returning true marks the up
        // navigation as handled.
        onBackPressed();
        return true;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Posted with runOnUiThread so callers on other threads can set the title. The action
        // bar's own title is blanked so only titleView shows text, and titleView hides whenever
        // Util.isEmpty reports the title empty.
        runOnUiThread(() -> {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(null);
            }
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(Util.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void showHome() {
        finish();
    }

    @Override
    public void showNewScreen(Fragment fragment) {
        // Each new screen replaces the current one and is pushed on the back stack under TAG, so
        // back returns to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(TAG).commit();
    }

    @Override
    public void showProvisionScreen() {
        NavigationTransactionManager.showProvisionScreens(this, null, false);
    }

    @Override
    public void showToolbarTitle(String name) {
        setTitle(name);
    }

    @Override
    public void stopBubbleNotification() {
        MyApplication.stopBubbleService(this);
    }

}
