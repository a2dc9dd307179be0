/*
 * Shows a landing screen that offers an anonymous user three choices: register, log in or skip.
 * Its texts come from ApaManager metadata for the current country. onCreate settles that country
 * and switches the language to it, and onCreateView fills the labels and wires the buttons. The
 * buttons log ClickAnalitcs events and move the hosting LandingUIActivity to another
 * LandingUIState, so the host must be a LandingUIActivity. onViewCreated refetches the metadata
 * when it is not initialized for that country and then rewrites the labels. For Brazil with net
 * auth turned on, login opens an options dialog instead of going straight to the login flow.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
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
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Landing top login class
 */
public class ViewRegisterOrLoginLanding extends ViewCommon {


    /**
     * Compared with Store.getCountryCode in the login listener; only for this code, and only with
     * net auth on, does login open the options dialog.
     */
    public static final String COUNTRY_BR = "BR";
    private static final String TAG = ViewRegisterOrLoginLanding.class.getSimpleName();

    private Activity mActivity;
    private TextView cuerpo_1;
    private TextView cuerpo_2;
    private TextView cuerpo_3;
    private Button boton_registrate;
    private Button title_login;
    private Button boton_ahora_no;
    private Button buttonRegister;
    private Button buttonLogin;
    private Button buttonNotNow;

    /**
     * Taken from the "isNotNowDisabled" argument; true hides the not-now button.
     */
    private boolean isNotNowDisabled;
    private boolean isVisible;
    /**
     * Sent as "fromLanding" in every bundle handed to a LandingUIState from this screen.
     */
    private boolean isFromLanding;
    /**
     * Created by showDialogOptionsLogin, so it stays null until login options are shown;
     * onDestroyView dismisses it.
     */
    private DialogCustom dialogOptionLogin;
    private View layoutOptionLogin;
    /**
     * Sent as the action parameter of every click event; Bundle.getString returns null when
     * arguments exist without an "index" key.
     */
    private String indexString = "";
    /**
     * Saved under "current_country_landing_ui" by onSaveInstanceState and read back in onCreate.
     */
    private String currentCountry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The fragment instance is kept across configuration changes, so its fields survive them;
        // the saved-state branch below covers full recreation.
        setRetainInstance(true);
        // Saved state wins over arguments, and arguments win over the Store value; both lookups
        // also fall back to Store's code when the key is absent.
        if (savedInstanceState != null) {
            currentCountry = savedInstanceState.getString("current_country_landing_ui", Store.getCountryCode(getActivity()));
        } else if (getArguments() != null) {
            currentCountry = getArguments().getString("current_country_landing_ui", Store.getCountryCode(getActivity()));
        } else {
            currentCountry = Store.getCountryCode(getActivity());
        }
        // The language has to be switched here, before onCreateView reads the metadata strings.
        DiskUtility.getInstance().setLanguage(currentCountry);
        Store.changeLang(getActivity(), currentCountry);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_login_activity_anonymous, container, false);
        View mToolbar = rootView.findViewById(R.id.header_top_login);
        // The layout's own header is hidden on this screen.
        mToolbar.setVisibility(View.GONE);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.modalComercial);
        cuerpo_1 = (TextView) rootView.findViewById(R.id.cuerpo_1);
        // These texts use whatever metadata is loaded now, which may belong to another country;
        // onViewCreated rewrites them with the same keys after a refetch.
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
        // The not-now text is parsed as HTML, both here and in the refetch callback.
        boton_ahora_no.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("boton_ahora_no")));

        if (Store.isBrasil(getActivity())) {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imageView);
        } else {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imageView);
        }

        // Without arguments the flags stay false and indexString stays empty.
        if (getArguments() != null) {
            isNotNowDisabled = getArguments().getBoolean("isNotNowDisabled", false);
            isFromLanding = getArguments().getBoolean("fromLanding", false);
            indexString = getArguments().getString("index");
        }

        // These look up the same view ids as title_login and boton_registrate, so each pair of
        // fields points at one Button.
        buttonLogin = (Button) rootView.findViewById(R.id.login_anonymous);
        buttonRegister = (Button) rootView.findViewById(R.id.register_anonymous_login);
        buttonRegister.setText(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
        buttonNotNow = (Button) rootView.findViewById(R.id.not_now);
        // Built once with the value isFromLanding has now, and shared by the register and login
        // listeners.
        final Bundle bundleLanding = new Bundle();
        bundleLanding.putBoolean("fromLanding", isFromLanding);
        final ViewRegisterOrLoginLanding viewRegisterOrLoginLanding = this;
        buttonRegister.setOnClickListener(v -> {
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_BANNER", indexString)
                    .addLabelParams("Registra")
                    .doAnalitics(getActivity());
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTRO_DESDE_ANONIMO.setBundle(bundleLanding));
        });
        buttonLogin.setOnClickListener(v -> {
            boolean isNetAuth = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getUseNetAuth());
            // The country here comes from Store, not from currentCountry. "BR" with net auth on
            // opens the dialog and logs no event; any other case logs "Inicia" and goes to
            // MULTI_LOGIN.
            if (Store.getCountryCode(context).equals(COUNTRY_BR) && isNetAuth) {

                viewRegisterOrLoginLanding.showDialogOptionsLogin();

            } else {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_BANNER", indexString)
                        .addLabelParams("Inicia")
                        .doAnalitics(getActivity());
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundleLanding));
            }
        });

        if (isNotNowDisabled) {
            buttonNotNow.setVisibility(View.GONE);
        } else {
            buttonNotNow.setVisibility(View.VISIBLE);
        }

        buttonNotNow.setOnClickListener(v -> {
            // Runs only while attached, because getActivity() is needed for the cast and the
            // analytics call.
            if (isAdded()) {
                ((LandingUIActivity) getActivity()).backNavagation();
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_BANNER", indexString)
                        .addLabelParams("Ahora no")
                        .doAnalitics(getActivity());
            }
        });
        // Fonts are applied to the whole view tree after all the texts are set.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_REGISTRO_LOGIN");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LandingUIActivity) getActivity()).ocultaToolbar(false);
        // The refetch is skipped when metadata is ready for currentCountry or when the host is not
        // a BaseActivity; showLoading stays on until the callback hides it.
        if (!ApaManager.getInstance().isInitialized(currentCountry) && getActivity() instanceof BaseActivity) {
            showLoading();
            ((BaseActivity) getActivity()).requestApa(currentCountry, null, () -> {
                GeneralLog.d(TAG, "Apa refetched for " + currentCountry);
                cuerpo_1.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_1"));
                cuerpo_2.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_2"));
                cuerpo_3.setText(ApaManager.getInstance().getMetadata().getString("cuerpo_3"));
                boton_registrate.setText(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
                title_login.setText(ApaManager.getInstance().getMetadata().getString("title_login"));
                boton_ahora_no.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("boton_ahora_no")));
                buttonRegister.setText(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
                hideLoadingImmediately();
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed so the options dialog does not stay on screen after its view is gone.
        if (dialogOptionLogin != null) {
            dialogOptionLogin.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GeneralLog.d(TAG, "onSavedInstanceState");
        // Read back in onCreate to restore the chosen country.
        outState.putString("current_country_landing_ui", currentCountry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mActivity is set in onAttach; the toolbar setup is skipped until then.
        if (mActivity != null) {
            ((LandingUIActivity) mActivity).setTitle("");
            ((LandingUIActivity) mActivity).ocultaToolbar(false);

            ((LandingUIActivity) mActivity).setNavigationModeBack();
        }
    }

    /**
     * Each call inflates a new dialog and replaces the field. The dialog cannot be cancelled, so
     * only the close icon or one of its options dismisses it. The two web images open
     * NetDialogWebView, while the button and the login_cmovel image go to MULTI_LOGIN.
     */
    private void showDialogOptionsLogin() {
        layoutOptionLogin = getActivity().getLayoutInflater().inflate(R.layout.multilogin_dialog, null);
        dialogOptionLogin = new DialogCustom(getActivity(), layoutOptionLogin, false);
        dialogOptionLogin.setCancelable(false);
        dialogOptionLogin.show();

        TextView tvLoginNet = (TextView) layoutOptionLogin.findViewById(R.id.tv_login_net);
        tvLoginNet.setText(ApaManager.getInstance().getMetadata().getString("login_net"));

        TextView tvLoginClaroMusica = (TextView) layoutOptionLogin.findViewById(R.id.login_claro_musica);
        tvLoginClaroMusica.setText(ApaManager.getInstance().getMetadata().getString("login_claro_musica"));

        ImageView closeDialog = (ImageView) layoutOptionLogin.findViewById(R.id.close_dlogin);
        // The close icon only dismisses the dialog and navigates nowhere.
        closeDialog.setOnClickListener(v -> dialogOptionLogin.dismiss());

        ImageView loginNet = (ImageView) layoutOptionLogin.findViewById(R.id.login_net);
        showWebViewDialog(loginNet);

        ImageView loginHtv = (ImageView) layoutOptionLogin.findViewById(R.id.login_htv);
        showWebViewDialog(loginHtv);

        Button buttonLoginClaroMusica = (Button) layoutOptionLogin.findViewById(R.id.button_login_claro_musica);
        buttonLoginClaroMusica.setText(ApaManager.getInstance().getMetadata().getString("button_login_claro_musica"));
        // Unlike the main login button, this path logs no click event; it builds a fresh bundle
        // carrying fromLanding.
        buttonLoginClaroMusica.setOnClickListener(v -> {
            dialogOptionLogin.dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", isFromLanding);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
        });

        final ImageView loginCMovel = (ImageView) layoutOptionLogin.findViewById(R.id.login_cmovel);
        normalLogin(loginCMovel);
    }

    /**
     * Gives the image the same behaviour as the dialog's login button: dismiss, then go to
     * MULTI_LOGIN.
     */
    private void normalLogin(ImageView loginCMovel) {
        loginCMovel.setOnClickListener(v -> {
            dialogOptionLogin.dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", isFromLanding);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
        });
    }

    /**
     * Dismisses the options dialog, then starts NetDialogWebView with no extras.
     */
    private void showWebViewDialog(ImageView net) {
        net.setOnClickListener(v -> {
            dialogOptionLogin.dismiss();
            Intent intent = new Intent(getActivity(), NetDialogWebView.class);
            getActivity().startActivity(intent);
        });
    }

    @Override
    public int getMenuItemPosition(boolean isRemoveMyPlaylist) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View serverResponse) {

    }

    /**
     * Returns null, so this screen has no primary controller; setFirstRequest and setContent do
     * nothing here.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getPagerPosition() {
        // Always reports position 0, and setPagerPosition ignores its value.
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {

    }
}
