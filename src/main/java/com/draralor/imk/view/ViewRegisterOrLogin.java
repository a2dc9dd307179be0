/*
 * Shows the screen where a user who is not logged in can register, log in or skip. onCreate works
 * out the country and applies its language. onCreateView fills every label from ApaManager
 * metadata strings and wires buttons that move the hosting ResponsiveUIActivity to another state.
 * onViewCreated refetches that metadata when it is not yet initialized for the country, then
 * rewrites the labels. For Brazil with network auth enabled, the login button opens a dialog of
 * login choices instead. Each choice either starts the NetDialogWebView activity or switches to
 * the MULTI_LOGIN state, passing the fromLanding flag along.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * rootView, context, mImageManager, showLoading and hideLoadingImmediately are not declared here;
 * they are inherited from ViewCommon.
 */
public class ViewRegisterOrLogin extends ViewCommon {


    // --------------------------------------------------------------------------
    // CONSTANTES
    // --------------------------------------------------------------------------

    public static final String COUNTRY_BR = "BR";
    private static final String TAG = "ViewRegisterOrLogin";

    // --------------------------------------------------------------------------
    // ATRIBUTOS
    // --------------------------------------------------------------------------

    private Activity mActivity;
    private TextView cuerpo_1;
    private TextView cuerpo_2;
    private TextView cuerpo_3;
    private Button boton_registrate;
    private Button boton_ahora_no;
    private Button title_login;
    /**
     * Read from the "isNotNowDisabled" argument; when true, the "not now" button is hidden so the
     * user cannot skip this screen.
     */
    private boolean isNotNowDisabled;
    /**
     * A new instance is built on each eligible login click and kept here so the option listeners
     * and onDestroyView can dismiss it.
     */
    private DialogCustom dialogOptionLogin;
    /**
     * Holds the identifier config's enabled flag; when true, onViewCreated and onResume hide the
     * activity's music-id button.
     */
    private boolean isVisible;
    /**
     * Saved and restored under the key "current_country_landing_ui"; it drives the language and
     * the metadata refetch.
     */
    private String currentCountry;
    /**
     * Forwarded as "fromLanding" in the bundle given to the MULTI_LOGIN state.
     */
    private boolean isFromLanding;

    // --------------------------------------------------------------------------
    // MÉTODOS
    // --------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // A retained instance keeps its fields across configuration changes; onCreate then runs
        // only on first creation or after process recreation.
        setRetainInstance(true);
        initController();

        // Saved state wins over arguments, and arguments win over Store. The first two fall back
        // to Store's code when the key is absent, e.g. arguments without the key resolve to
        // Store.getCountryCode.
        if (savedInstanceState != null) {
            currentCountry = savedInstanceState.getString("current_country_landing_ui", Store.getCountryCode(getActivity()));
        } else if (getArguments() != null) {
            currentCountry = getArguments().getString("current_country_landing_ui", Store.getCountryCode(getActivity()));
        } else {
            GeneralLog.e(TAG, "Couldn't retrieve country from backstack nor savedInstance. Retrievieng country from Store", new Object[0]);
            currentCountry = Store.getCountryCode(getActivity());
        }

        GeneralLog.d(TAG, "currentCountry=" + currentCountry, new Object[0]);
        // The language is set on both the disk utility and Store before any view is built.
        DiskUtility.getInstance().setLanguage(currentCountry);
        Store.changeLang(getActivity(), currentCountry);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The ticker stays hidden from start until onDestroy, so a stopped but not destroyed
        // screen still has it hidden.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super keeps the dialog window from outliving the fragment's view.
        if (dialogOptionLogin != null) {
            dialogOptionLogin.dismiss();
        }
        super.onDestroyView();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mensagem de depuração
        GeneralLog.d(TAG, "onSavedInstanceState", new Object[0]);
        // The key must match the one read back in onCreate.
        outState.putString("current_country_landing_ui", currentCountry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.content_login_activity_anonymous, container, false);
        View topLogin = rootView.findViewById(R.id.header_top_login);
        ImageView modal = (ImageView) rootView.findViewById(R.id.modalComercial);

        cuerpo_1 = (TextView) rootView.findViewById(R.id.cuerpo_1);
        // These six labels are set again from the same keys in onViewCreated's refetch callback,
        // so any new label must be added in both places.
        cuerpo_1.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_1"));

        cuerpo_2 = (TextView) rootView.findViewById(R.id.cuerpo_2);
        cuerpo_2.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_2"));

        cuerpo_3 = (TextView) rootView.findViewById(R.id.cuerpo_3);
        cuerpo_3.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_3"));

        boton_registrate = (Button) rootView.findViewById(R.id.register_anonymous_login);
        boton_registrate.setText(ApaManager.getInstance().getMetadata().getString("boton_registrate"));

        title_login = (Button) rootView.findViewById(R.id.login_anonymous);
        title_login.setText(ApaManager.getInstance().getMetadata().getString("title_login"));

        boton_ahora_no = (Button) rootView.findViewById(R.id.not_now);
        // Html.fromHtml lets the metadata string for this label carry markup.
        boton_ahora_no.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("boton_ahora_no")));

        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        if (Store.isBrasil(getActivity())) {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), modal);
        } else {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), modal);
        }

        // On tablets in landscape the top header is removed.
        if (MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topLogin.setVisibility(View.GONE);
        }

        // getBoolean returns false for a missing key. If reading the arguments throws, the "not
        // now" button stays visible.
        try {
            if (getArguments() != null) {
                isNotNowDisabled = getArguments().getBoolean("isNotNowDisabled");
                isFromLanding = getArguments().getBoolean("fromLanding");
            }

        } catch (Exception ex) {
            GeneralLog.e(ex);
            isNotNowDisabled = false;
        }


        // Moves the host activity to the register-from-anonymous state and hides its toolbar; this
        // assumes the host is a ResponsiveUIActivity.
        boton_registrate.setOnClickListener(v -> {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.REGISTRO_DESDE_ANONIMO);
            ((ResponsiveUIActivity) getActivity()).ocultaToolbar(true);
        });

        title_login.setOnClickListener(v -> {
            boolean useNetAuth = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getUseNetAuth());
            // Both conditions must hold for the options dialog. Any other country, or the flag
            // off, goes straight to MULTI_LOGIN.
            if (Store.getCountryCode(context).equals(COUNTRY_BR) && useNetAuth) {
                try {
                    showDialogOptionsLogin();
                } catch (ClassCastException ex) {
                    GeneralLog.d("ViewNewLogin", "onClick: " + ex.getMessage(), new Object[0]);
                    GeneralLog.e(ex);
                }
            } else {
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN);
                ((ResponsiveUIActivity) getActivity()).ocultaToolbar(true);
            }

        });


        if (isNotNowDisabled)
            boton_ahora_no.setVisibility(View.GONE);
        else
            boton_ahora_no.setVisibility(View.VISIBLE);

        boton_ahora_no.setOnClickListener(view14 -> {
            // The isAdded check avoids calling into a null activity when a click arrives after the
            // fragment detached.
            if (isAdded())
                ((ResponsiveUIActivity) getActivity()).backNavagation();
        });

        // Fonts are applied to the whole view tree after all labels exist.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_REGISTRO_LOGIN");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
        if (isVisible)
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);

        // Only refetches when the metadata is not initialized for currentCountry and the host can
        // request it. The loading indicator shown here is cleared only inside the callback.
        if (!ApaManager.getInstance().isInitialized(currentCountry) && getActivity() instanceof BaseActivity) {
            showLoading();
            ((BaseActivity) getActivity()).requestApa(currentCountry, null, () -> {
                GeneralLog.d(TAG, "Apa refetched for " + ViewRegisterOrLogin.this.currentCountry, new Object[0]);
                cuerpo_1.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_1"));
                cuerpo_2.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_2"));
                cuerpo_3.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_3"));
                boton_registrate.setText(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
                title_login.setText(ApaManager.getInstance().getMetadata().getString("title_login"));
                boton_ahora_no.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("boton_ahora_no")));
                hideLoadingImmediately();
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible)
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        // These calls resize the top margin, hide the toolbar and switch to back navigation each
        // time the screen resumes.
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, "");
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // On phones only, the hamburger menu is restored once the screen stops.
        if (mActivity != null && !MyApplication.isTablet())
            ((ResponsiveUIActivity) mActivity).showMenuHamburger();
    }

    // --------------------------------------------------------------------------
    // HELPERS
    // --------------------------------------------------------------------------

    private void showDialogOptionsLogin() {
        // Inflated with a null root because the dialog, not a parent view, hosts it.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.multilogin_dialog, null);
        dialogOptionLogin = new DialogCustom(getActivity(), contentView, false);
        // Not cancelable, so back or an outside touch does not close it. Only the close icon, an
        // option click or onDestroyView dismisses it.
        dialogOptionLogin.setCancelable(false);
        dialogOptionLogin.show();

        TextView loginNet = (TextView) contentView.findViewById(R.id.tv_login_net);
        loginNet.setText(ApaManager.getInstance().getMetadata().getString("login_net"));

        TextView loginClaroMusica = (TextView) contentView.findViewById(R.id.login_claro_musica);
        loginClaroMusica.setText(ApaManager.getInstance().getMetadata().getString("login_claro_musica"));

        ImageView imageViewClose = (ImageView) contentView.findViewById(R.id.close_dlogin);
        imageViewClose.setOnClickListener(v -> dialogOptionLogin.dismiss());

        ImageView loginNetImage = (ImageView) contentView.findViewById(R.id.login_net);
        // The net and htv images both get the same web-view handler.
        showWebViewDialog(loginNetImage);

        ImageView loginHtv = (ImageView) contentView.findViewById(R.id.login_htv);
        showWebViewDialog(loginHtv);

        Button buttonLoginClaroMusica = (Button) contentView.findViewById(R.id.button_login_claro_musica);
        buttonLoginClaroMusica.setText(ApaManager.getInstance().getMetadata().getString("button_login_claro_musica"));
        // Chooses the state machine by host type. A host of neither type throws when the button is
        // clicked, which is outside the try around showDialogOptionsLogin.
        buttonLoginClaroMusica.setOnClickListener(v -> {
            dialogOptionLogin.dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", isFromLanding);
            if (ViewRegisterOrLogin.this.getActivity() instanceof LandingUIActivity)
                ((LandingUIActivity) ViewRegisterOrLogin.this.getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
            else if (ViewRegisterOrLogin.this.getActivity() instanceof ResponsiveUIActivity)
                ((ResponsiveUIActivity) ViewRegisterOrLogin.this.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN.setBundle(bundle));
            else
                throw new ClassCastException("getActivity is neither an instance of LandingUIActivity nor ResponsiveUIActivity");
        });

        ImageView loginCmovel = (ImageView) contentView.findViewById(R.id.login_cmovel);
        // Unlike the dialog's login button, this path always casts the host to
        // ResponsiveUIActivity.
        normalLogin(loginCmovel);
    }


    /**
     * Dismisses the options dialog, then moves to MULTI_LOGIN with the fromLanding flag.
     */
    private void normalLogin(ImageView imageView) {
        imageView.setOnClickListener(view -> {
            dialogOptionLogin.dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", isFromLanding);
            ((ResponsiveUIActivity) ViewRegisterOrLogin.this.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN.setBundle(bundle));
        });
    }


    /**
     * Dismisses the options dialog before starting NetDialogWebView as a separate activity.
     */
    private void showWebViewDialog(ImageView buttonImage) {
        buttonImage.setOnClickListener(view -> {
            dialogOptionLogin.dismiss();
            Intent in = new Intent(getActivity(), NetDialogWebView.class);
            getActivity().startActivity(in);
        });
    }


    /**
     * This screen has no primary controller and returns null.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    /**
     * No first request is made for this screen.
     */
    @Override
    public void setFirstRequest() {

    }

    /**
     * Always reports menu position 0.
     */
    @Override
    public int getMenuItemPosition(boolean selected) {
        return 0;
    }

    /**
     * Incoming request data is ignored; labels come only from ApaManager metadata.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int requestCode, View view) {

    }

    /**
     * No pager here, so the position is always 0.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Pager position changes are ignored.
     */
    @Override
    public void setPagerPosition(int pagerPosition) {

    }


}
