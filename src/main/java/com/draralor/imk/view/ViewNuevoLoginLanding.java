/*
 * Shows a landing screen that offers an anonymous user three choices: log in, register or skip.
 * Each choice is handed to the hosting LandingUIActivity as a state change or a back navigation.
 * onCreateView inflates the layout, reads launch flags from the fragment arguments and wires the
 * buttons, and a shared bundle carries fromLanding into whichever state the host runs next. When
 * the country code is "BR" and a stored isNetFlowAvailable flag is true, login first opens a
 * dialog of options, each of which dismisses it before opening a web view activity or continuing
 * to multi-login. Lifecycle hooks adjust the host toolbar and close the dialog when the view is
 * torn down.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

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

public class ViewNuevoLoginLanding extends ViewCommon {

    public static final String COUNTRY_BR = "BR";
    private Button buttonLogin;
    private Button buttonRegister;
    private Button buttonNotNow;
    /**
     * Read from arguments in onCreateView; when true the not-now button is hidden.
     */
    private boolean isNotNowDisabled;
    private boolean isFromLanding;
    private View layoutOptionLogin;
    private DialogCustom dialogOptionLogin;
    /**
     * The empty default holds only when no arguments are passed; with arguments it takes whatever
     * the "index" key holds.
     */
    private String indexString = "";
    private boolean isVisible;
    /**
     * Kept from onAttach so onResume can reach the host; it is cast to LandingUIActivity there and
     * in every click handler.
     */
    private Activity mActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);
        // The retained instance keeps these fields across configuration changes, while
        // onCreateView still runs again for each new view.
        this.setRetainInstance(true);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_login_activity_anonymous, container,false);
        rootView.findViewById(R.id.header_top_login).setVisibility(View.GONE);

        ImageView imgBanner = rootView.findViewById(R.id.modalComercial);
        if (Store.isBrasil(getActivity())) {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imgBanner);
        } else {
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imgBanner);
        }

        // Keys missing from the arguments leave both flags false.
        if (getArguments() != null) {
            isNotNowDisabled = getArguments().getBoolean("isNotNowDisabled", false);
            isFromLanding = getArguments().getBoolean("fromLanding", false);
            indexString = getArguments().getString("index");

        }

        buttonLogin = rootView.findViewById(R.id.login_anonymous);
        buttonRegister = rootView.findViewById(R.id.register_anonymous_login);
        buttonNotNow = rootView.findViewById(R.id.not_now);

        // Built once per view and shared by the register and login clicks, so both pass the
        // isFromLanding value read above.
        final Bundle bundle = new Bundle();
        bundle.putBoolean("fromLanding", isFromLanding);

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The action name joins "Banner" with indexString, so index "2" gives "Banner2",
                // tagged with the label "Registra".
                ClickAnalitcs.LANDING.addActionParams("Banner" + indexString)
                        .addLabelParams("Registra").doAnalitics(getActivity());
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTRO_DESDE_ANONIMO.setBundle(bundle));
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // proceso para el login para Brasil
                final boolean isNetFlowAvailable = DiskUtility.getInstance().getBooleanValueDataStorage(getActivity(), "isNetFlowAvailable");
                // Both tests must pass: code "BR" with the stored flag true opens the option
                // dialog and sends no analytics here, while "BR" with the flag false takes the
                // else branch, logging "Inicia" and going straight to multi-login.
                if (Store.getCountryCode(context).equals(COUNTRY_BR) && isNetFlowAvailable) {
                    showDialogOptionsLogin();
                } else {
                    ClickAnalitcs.LANDING.addActionParams("Banner" + indexString)
                            .addLabelParams("Inicia").doAnalitics(getActivity());
                    ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
                }

            }
        });

        if (isNotNowDisabled) {
            buttonNotNow.setVisibility(View.GONE);
        } else {
            buttonNotNow.setVisibility(View.VISIBLE);
        }

        buttonNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Skips the click once the fragment is no longer added, since the host activity is
                // needed for the cast.
                if (!isAdded())
                    return;
                ((LandingUIActivity) getActivity()).backNavagation();
                ClickAnalitcs.NOT_NOW.doAnalitics(getActivity());
            }
        });

        // Runs after all views are found and wired, applying the font handling to the whole
        // inflated tree.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "Registro -Inicia sesion");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LandingUIActivity) getActivity()).ocultaToolbar(false);
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog here keeps it from outliving its view; clearing the field lets the
        // next showDialogOptionsLogin build a new one.
        if (dialogOptionLogin != null) {
            dialogOptionLogin.dismiss();
            dialogOptionLogin = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int pagerPosition, View rootView) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getMenuItemPosition(boolean ones) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the host title is cleared, the toolbar shown and back navigation mode
        // set.
        if (mActivity != null) {
            ((LandingUIActivity) mActivity).setTitle("");
            ((LandingUIActivity) mActivity).ocultaToolbar(false);
            ((LandingUIActivity) mActivity).setNavigationModeBack();
        }
    }


    /**
     * Each call inflates a new layout and replaces dialogOptionLogin, the field every listener
     * below reads when dismissing.
     */
    private void showDialogOptionsLogin() {
        layoutOptionLogin = getActivity().getLayoutInflater().inflate(R.layout.multilogin_dialog, null);
        dialogOptionLogin = new DialogCustom(getActivity(), layoutOptionLogin, false);
        // Not cancelable, so the close icon or one of the options is the only way out of the
        // dialog.
        dialogOptionLogin.setCancelable(false);
        dialogOptionLogin.show();

        ImageView closedialog = layoutOptionLogin.findViewById(R.id.close_dlogin);
        closedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
            }
        });

        // These two images open the same web view activity.
        showWebViewDialog((ImageView) layoutOptionLogin.findViewById(R.id.login_net));
        showWebViewDialog((ImageView) layoutOptionLogin.findViewById(R.id.login_htv));

        Button buttonClaroMusica = layoutOptionLogin.findViewById(R.id.button_login_claro_musica);
        buttonClaroMusica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
                final Bundle bundle = new Bundle();
                bundle.putBoolean("fromLanding", isFromLanding);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
            }
        });

        // This image and the Claro Musica button both lead to multi-login with a bundle built at
        // click time from isFromLanding.
        normalLogin((ImageView) layoutOptionLogin.findViewById(R.id.login_cmovel));

    }

    /**
     * Dismisses the dialog before asking the host to run the multi-login state.
     */
    private void normalLogin(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
                final Bundle bundle = new Bundle();
                bundle.putBoolean("fromLanding", isFromLanding);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
            }
        });
    }

    /**
     * Dismisses the dialog, then starts NetDialogWebView with no extras.
     */
    private void showWebViewDialog(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
                Intent textActivity = new Intent(getActivity(), NetDialogWebView.class);
                getActivity().startActivity(textActivity);
            }
        });
    }
}
