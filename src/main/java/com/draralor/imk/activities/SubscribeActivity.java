/*
 * Hosts the subscribe and login screens in one content frame under a toolbar whose up arrow is
 * tinted white. The "goto" intent extra chooses what opens: a multi-login fragment with the
 * toolbar hidden, an email login fragment, a login request sent from this activity over the
 * default ViewSubscribe screen, or ViewSubscribe given the action and login request as arguments.
 * The fragment is committed only on first creation. Fragments reach the toolbar through the
 * SubscribeCallback show and hide methods.
 */
package com.draralor.imk.activities;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.alrarix.activities.BaseActivity;
import com.alrarix.fragments.ViewNewMultiLoginTAG;
import com.alrarix.fragments.ViewSubscribe;
import com.alrarix.interfaces.SubscribeCallback;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.view.LoginEmailPasswordTAG;

public class SubscribeActivity extends BaseActivity implements SubscribeCallback {

    /**
     * Intent extra key whose value picks the start screen. Values not matched in onCreate's
     * switch, such as CHECK_SUBSCRIPTION or MSISDN_LOGIN, fall to the default case.
     */
    public static final String GOTO_ACTION = "goto";
    public static final String LOGIN_ACTION = "login";
    public static final String MSISDN_LOGIN_ACTION = "MSISDN_LOGIN";
    public static final String CHECK_SUBSCRIPTION = "CHECK_SUBSCRIPTION";
    public static final String MULTI_LOGIN_ACTION = "MULTI_LOGIN";
    public static final String EMAIL_LOGIN_ACTION = "EMAIL_LOGIN";
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.suscribe_content_frame);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Phones are locked to portrait, while tablets keep the system orientation.
        if (!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null)
        {
            // The icon is wrapped and mutated before tinting so the white tint does not spread to
            // other drawables sharing the same constant state.
            Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrappedDrawable.mutate(), getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(wrappedDrawable);
        }

        String actionFromIntent = getIntent().getStringExtra(GOTO_ACTION);
        LoginRegisterReq loginReq = (LoginRegisterReq) getIntent().getSerializableExtra("loginRegisterReq");
        // ViewSubscribe stays the choice when there is no goto extra and for LOGIN_ACTION.
        Fragment fragmentToOpen = new ViewSubscribe();

        if (actionFromIntent != null) {
            switch (actionFromIntent) {
                case MULTI_LOGIN_ACTION:
                    hideToolbar();
                    fragmentToOpen = new ViewNewMultiLoginTAG();
                    break;
                case LOGIN_ACTION:
                    // The guard sends the login request only on first creation, not again when the
                    // activity is recreated.
                    if (savedInstanceState == null) {
                        new ControllerProfileLoginPost(MyApplication.getAppContext())._login(this, loginReq);
                    }
                    break;
                case EMAIL_LOGIN_ACTION:
                    fragmentToOpen = new LoginEmailPasswordTAG();
                    break;
                default:
                    // Any unmatched action, for example CHECK_SUBSCRIPTION, is handed to
                    // ViewSubscribe together with the login request.
                    Bundle argumentsToFragment = new Bundle();
                    argumentsToFragment.putString(GOTO_ACTION, actionFromIntent);
                    argumentsToFragment.putSerializable("loginRegisterReq", loginReq);
                    fragmentToOpen.setArguments(argumentsToFragment);
                    break;
            }
        }

        // After recreation the fragment manager restores the previous fragment, so replacing it
        // would throw that state away, and the fragment chosen above goes unused.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragmentToOpen);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow closes the activity only while a visible fragment is tagged
            // ViewSubscribe.TAG; otherwise it acts like the back button and pops the back stack.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ViewSubscribe.TAG);
            if (fragment != null && fragment.isVisible()) {
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideToolbar() {
        // GONE rather than INVISIBLE frees the toolbar's layout space; the multi-login path calls
        // this before its fragment is added.
        toolbar.setVisibility(View.GONE);
    }

}
