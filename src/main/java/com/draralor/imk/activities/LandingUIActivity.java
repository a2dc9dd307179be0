/*
 * Runs the landing, login, register and payment screens in one activity, one screen at a time,
 * each as a LandingUIState whose execute puts its fragment into the content frame. onCreate picks
 * the first state from saved state or intent extras and passes it to alteraEstadoEExecuta. That
 * method pushes states kept in history, with their bundles, on the LandingNavigationController
 * stack, then executes the state. backNavagation is reached from the toolbar, the up action, the
 * back key and cancelled activity results. For each state it decides whether to pop that stack,
 * restart the landing through PromotionsUtils, finish, or do nothing.
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ConfirmSMSCodeLanding;

@SuppressWarnings({"unused", "CheckResult"})
public class LandingUIActivity extends BaseActivity {
    public static final String CURRENT_COUNTRY = "current_country_landing_ui";
    // Read from LOGIN_ANONYMOUS and PAYMENT_REGISTER_BUY bundles in backNavagation; when true,
    // back resets the stack and starts a new landing instead of returning to the previous entry.
    public static final String BUNDLE_IS_NOT_NOW_DISABLED = "isNotNowDisabled";

    // For MULTI_LOGIN, REGISTRO_DESDE_ANONIMO and NEW_REGISTER, back returns to the previous stack
    // entry when this flag is set and BUNDLE_FROM_LANDING is not.
    public static final String BUNDLE_FROM_LOGIN = "fromLogin";
    // Bundle flag that makes backNavagation reset the stack and start a new landing for several
    // states, and ignore back on PAYMENT_INFO and PAYMENT_NEW_PIN_CODE.
    public static final String BUNDLE_FROM_LANDING = "fromLanding";
    public static final String BUNDLE_FROM_LANDING_PHONE = "fromLandingPhone";
    public static final String BUNDLE_COUNTRY = "countryCode";
    // On a fresh start, a true extra opens NEW_REGISTER with a from-landing bundle and clears the
    // landing-login flag.
    public static final String EXTRA_ANONYMOUS_REGISTER = "isRegisterFromAnonymous";
    public static final String INDEX_FROM_LANDING = "index";
    // Keys under which the one-argument onSaveInstanceState stores the state constant and its
    // bundle separately; onCreate and onRestoreInstanceState read them back.
    public static final String CURRENT_BUNDLE = "CURRENT_BUNDLE";
    public static final String CURRENT_STATE = "CURRENT_STATE";
    private static final String PREVIOUS_ORIENTATION_STATE = "previousOrientationState";
    // Saved copy of MyApplication's landing-login flag, restored in onCreate with true as default,
    // the same value a fresh start sets.
    private static final String LANDING_LOGIN_FLAG_KEY = "isLandingLoginKey";
    private static final String TAG = LandingUIActivity.class.getCanonicalName();
    private LandingNavigationController navigationController;
    private boolean showPromotion;
    private boolean autoregisterError;
    private boolean isAnonymousUserRegister;
    private String currentCountry;
    // Travels as extra_index from the intent or saved state into the bundle of the first state,
    // except on the anonymous register path.
    private int index;
    private TextView titleView;
    // The screen now shown; backNavagation reads the bundle held by this constant to choose where
    // back goes.
    protected LandingUIState state;

    private Toolbar toolbar;

    private ImageView backgroundApp;

    private int previousOrientation;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; tablets keep rotating freely.
        if (!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        navigationController = LandingNavigationController.getInstance();
        setContentView(R.layout.landing_content_frame);
        MyApplication.setLandingUIActivity(this);

        if (savedInstanceState != null) {
            MyApplication.setLandingLogin(savedInstanceState.getBoolean(LANDING_LOGIN_FLAG_KEY, true));
            previousOrientation = savedInstanceState.getInt(PREVIOUS_ORIENTATION_STATE);
        } else {
            MyApplication.setLandingLogin(true);
            previousOrientation = getResources().getConfiguration().orientation;
        }

        titleView = findViewById(R.id.title_view);

        toolbar = findViewById(R.id.toolbar);

        backgroundApp = findViewById(R.id.background_app);

        toolbar.setNavigationOnClickListener(view -> backNavagation());

        setSupportActionBar(toolbar);

        state = LandingUIState.LANDING;
        // The language is read and written back with the same value, then Store switches language
        // for the stored country.
        currentCountry = Store.getCountryCode(this);
        String currentLang = DiskUtility.getInstance().getLanguage();
        DiskUtility.getInstance().setLanguage(currentLang);
        Store.changeLang(this.getApplicationContext(), currentCountry);

        // The orientation is read before the first state runs; at the end it replaces whatever
        // previousOrientation was restored or read above.
        int currentOrientation = getResources().getConfiguration().orientation;
        Bundle b = new Bundle();

        // Saved state wins over the intent; keys missing from it fall back to false, 0 or the
        // country from Store.
        if (savedInstanceState != null) {
            showPromotion = savedInstanceState.getBoolean("extra_is_promotion", false);
            autoregisterError = savedInstanceState.getBoolean("extra_autoregister_error", false);
            currentCountry = savedInstanceState.getString("extra_country", currentCountry);
            index = savedInstanceState.getInt("extra_index", 0);
            b.putString("extra_country", currentCountry);
            b.putInt("extra_index", index);
        } else {
            // Without extras every flag stays false and b stays empty, so LANDING starts with an
            // empty bundle.
            if (getIntent().getExtras() != null) {
                isAnonymousUserRegister = getIntent().getBooleanExtra(EXTRA_ANONYMOUS_REGISTER, false);
                showPromotion = getIntent().getExtras().getBoolean("extra_is_promotion", false);
                autoregisterError = getIntent().getExtras().getBoolean("extra_autoregister_error", false);
                currentCountry = getIntent().getExtras().getString("extra_country", currentCountry);
                // The anonymous register bundle carries the from-landing flag and Store's country
                // instead of extra_country and extra_index, so back from NEW_REGISTER resets the
                // stack and starts a new landing.
                if (isAnonymousUserRegister) {
                    b.putBoolean(BUNDLE_FROM_LANDING, true);
                    b.putString(BUNDLE_COUNTRY, Store.getCountryCode(this));
                    MyApplication.setLandingLogin(false);
                } else {
                    index = getIntent().getExtras().getInt("extra_index", 0);
                    b.putString("extra_country", currentCountry);
                    b.putInt("extra_index", index);
                }
            }
        }

        // A recreated activity shows again the state it had. Otherwise priority is anonymous
        // register, then promotion, then autoregister error, then landing.
        // PROMOTIONS gets no new bundle and keeps whatever that constant last held.
        if (savedInstanceState != null) {
            // Enum constants keep their identity through a Bundle, so the restored value can be
            // compared with == against peekNav.
            state = (LandingUIState) savedInstanceState.getSerializable(CURRENT_STATE);
            // On top of the navigation stack it takes the bundle it has there, so it is not pushed
            // twice.
            alteraEstadoEExecuta(state == navigationController.peekNav() ? state.setBundle(navigationController.peekBundle()) : state);
        } else if (isAnonymousUserRegister) {
            alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(b));
        } else if (showPromotion) {
            alteraEstadoEExecuta(LandingUIState.PROMOTIONS);
        } else if (autoregisterError) {
            alteraEstadoEExecuta(LandingUIState.REGISTER_ERROR.setBundle(b));
        } else {
            alteraEstadoEExecuta(LandingUIState.LANDING.setBundle(b));
        }

        previousOrientation = currentOrientation;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    // initUIState is empty here, so resuming does nothing more unless a subclass overrides it.
    @Override
    public void onResume() {
        super.onResume();
        initUIState();
    }

    // Clears the landing-login flag and sets the promotions flow session to 3; backNavagation only
    // reacts to session values 1 and 2.
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.setLandingLogin(false);
        PromotionsUtils.setFlowMpSession(3);
    }

    // Writes the same four extras as the one-argument overload, but not the state, its bundle or
    // the landing-login flag.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putBoolean("extra_is_promotion", showPromotion);
        savedInstanceState.putBoolean("extra_autoregister_error", autoregisterError);
        savedInstanceState.putString("extra_country", currentCountry);
        savedInstanceState.putInt("extra_index", index);
    }

    public boolean isShowPromotion() {
        return showPromotion;
    }

    public void setShowPromotion(boolean showPromotion) {
        this.showPromotion = showPromotion;
    }

    // Runs a fixed order of per-state checks; the first that matches decides. It returns true only
    // when LANDING finishes, or when a from-landing MULTI_LOGIN, REGISTRO_DESDE_ANONIMO or
    // NEW_REGISTER bundle starts a new landing. onKeyDown and onSupportNavigateUp return this
    // value as their own result.
    public boolean backNavagation() {
        Util.hideKeyboard(this, titleView);

        // Promotions session 2 starts a new landing and 1 goes to the start activity; any other
        // value falls through to the generic pop at the end.
        if (state == LandingUIState.PROMOTIONS) {
            if (PromotionsUtils.getFlowMpSession() == 2) {
                PromotionsUtils.startNewLanding(this);
                return false;
            } else if (PromotionsUtils.getFlowMpSession() == 1) {
                PromotionsUtils.goStartActivity(this);
                return false;
            }
        }

        // With a null bundle, back does nothing on these two states.
        if (state == LandingUIState.LOGIN_ANONYMOUS || state == LandingUIState.PAYMENT_REGISTER_BUY) {
            if (state.getBundle() == null) {
                return false;
            } else if (state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LANDING)) {
                LandingNavigationController.getInstance().resetNavigationStack();
                PromotionsUtils.startNewLanding(this);
                return false;
            }
        }

        // These states first restore the language for currentCountry. Without a deciding flag they
        // go to LOGIN_ANONYMOUS, which runs with whatever bundle that constant last held.
        if (state == LandingUIState.MULTI_LOGIN
                || state == LandingUIState.REGISTRO_DESDE_ANONIMO
                || state == LandingUIState.NEW_REGISTER) {
            Store.changeLang(this, currentCountry);
            if (state.getBundle() != null) {
                boolean isLanding = state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LANDING);
                boolean isLogin = state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LOGIN);
                if (isLanding) {
                    LandingNavigationController.getInstance().resetNavigationStack();
                    PromotionsUtils.startNewLanding(this);
                    return true;
                } else if (isLogin) {

                    // remove is called before popNav and popBundle, in the same order the generic
                    // path uses for states kept in history.
                    navigationController.remove();
                    alteraEstadoEExecuta(navigationController.popNav().setBundle(navigationController.popBundle()));
                    return false;
                }
            }
            //Temos que enviar para a tela de login no Voltar
            alteraEstadoEExecuta(LandingUIState.LOGIN_ANONYMOUS);
            return false;
        }

        if (state == LandingUIState.LOGIN_ANONYMOUS || state == LandingUIState.PAYMENT_REGISTER_BUY) {
            if (state.getBundle() == null) {
                return false;
            } else if (state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LANDING)) {
                LandingNavigationController.getInstance().resetNavigationStack();
                PromotionsUtils.startNewLanding(this);
                return false;
            }

            // With the flag false or absent, back returns to the previous stack entry; with it
            // true, the stack is reset and a new landing starts.
            boolean isNotNowDisabled = state.getBundle().getBoolean(BUNDLE_IS_NOT_NOW_DISABLED);

            if (!isNotNowDisabled) {
                navigationController.remove();
                alteraEstadoEExecuta(navigationController.popNav().setBundle(navigationController.popBundle()));
                return false;
            }

            LandingNavigationController.getInstance().resetNavigationStack();
            PromotionsUtils.startNewLanding(this);
            return false;
        }

        // From-landing payment info and PIN screens ignore back; without that flag they take the
        // generic pop below.
        if (state == LandingUIState.PAYMENT_INFO) {
            if (state.getBundle() != null && state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LANDING)) {
                return false;
            }
        } else if (state == LandingUIState.PAYMENT_NEW_PIN_CODE) {
            if (state.getBundle() != null && state.getBundle().getBoolean(LandingUIActivity.BUNDLE_FROM_LANDING)) {
                return false;
            }
        }

        // COMPLETAR_MIS_DATOS and CONGRATULATIONS always ignore back, and LANDING finishes the
        // activity.
        if (state == LandingUIState.COMPLETAR_MIS_DATOS) {
            return false;
        }

        if (state == LandingUIState.LANDING) {
            finish();
            return true;
        }

        if (state == LandingUIState.CONGRATULATIONS) {
            return false;
        }

        // The generic path hides the toolbar before the previous screen is executed.
        ocultaToolbar(true);

        // A state kept in history was pushed when it was shown (see alteraEstadoEExecuta), so it
        // is removed before popping. A state with addHistory false was never pushed.
        if (state.isToHistory()) {
            navigationController.remove();
        }
        LandingUIState estadoVoltar = navigationController.popNav().setBundle(navigationController.popBundle());

        if ((state == LandingUIState.NEW_REGISTER) && (estadoVoltar == LandingUIState.REGISTRO_DESDE_ANONIMO)) {
            estadoVoltar.getBundle().putBoolean("newLandingKey", true);
        }

        // The popped state is pushed again by alteraEstadoEExecuta if it is kept in history and is
        // not already the stack top with the same bundle.
        alteraEstadoEExecuta(estadoVoltar);

        return false;
    }

    // Makes estado current and executes it, storing the returned fragment in mCurrentFragment, a
    // field this class uses without declaring it.
    public void alteraEstadoEExecuta(LandingUIState estado) {


        // When estado is the stack top and its bundle is the very same object as the top bundle,
        // state is not changed or pushed, and the current state runs again. onCreate uses this to
        // show the restored top without a duplicate entry.
        if (!((estado == navigationController.peekNav()) && (estado.getBundle() == navigationController.peekBundle()))) {
            state = estado;
            if (state.isToHistory()) {
                navigationController.push(state, state.getBundle());
            }
        }

        mCurrentFragment = state.execute(this);
    }


    // true sets GONE so the toolbar takes no space; false makes it visible.
    public void ocultaToolbar(boolean state) {
        GeneralLog.d(TAG, "ocultaToolbar " + state);
        if (toolbar != null) {
            toolbar.setVisibility(state ? View.GONE : View.VISIBLE);
        }
    }


    // Empty hook called from every onResume.
    public void initUIState() {
    }

    // The bundle is saved separately because it is a field of the enum constant, and a serialized
    // enum keeps only the constant itself.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CURRENT_STATE, state);
        outState.putBundle(CURRENT_BUNDLE, state.getBundle());
        outState.putBoolean(LANDING_LOGIN_FLAG_KEY, MyApplication.isLandingLogin());
        outState.putInt(PREVIOUS_ORIENTATION_STATE, previousOrientation);
        outState.putBoolean("extra_is_promotion", showPromotion);
        outState.putBoolean("extra_autoregister_error", autoregisterError);
        outState.putString("extra_country", currentCountry);
        outState.putInt("extra_index", index);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate and onStart. It sets again the state onCreate restored, now with
        // the saved bundle, without executing it again.
        state = (LandingUIState) savedInstanceState.getSerializable(CURRENT_STATE);
        state.setBundle(savedInstanceState.getBundle(CURRENT_BUNDLE));
    }

    @Override
    public boolean onSupportNavigateUp() {
        return backNavagation();
    }

    // Only the back key goes to backNavagation; every other key takes the default handling.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return backNavagation();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setNavigationModeBack() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    public void removeBarBackButton() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    // A null title is ignored and leaves the view's text and visibility as they were.
    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    // A cancelled result goes back one screen, except on NEW_REGISTER and NEW_LANDING. Every
    // result is then forwarded to a ConfirmSMSCodeLanding found by its canonical class name, the
    // tag colocaOuBuscaFragmentNaTela gives it.
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                GeneralLog.d(TAG, "onActivityResult: Result_OK");
                break;
            case RESULT_CANCELED:
                if (!state.equals(LandingUIState.NEW_REGISTER) && !state.equals(LandingUIState.NEW_LANDING)) {
                    backNavagation();
                }
                break;
        }

        ConfirmSMSCodeLanding fragment = (ConfirmSMSCodeLanding) getSupportFragmentManager().findFragmentByTag(ConfirmSMSCodeLanding.class.getCanonicalName());

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    // Replaces the full-screen background image with the background_aup drawable.
    public void setAUPBackground() {
        backgroundApp.setImageDrawable(getResources().getDrawable(R.drawable.background_aup));
    }
}
