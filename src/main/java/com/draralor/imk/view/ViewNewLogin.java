/*
 * Shows a fragment screen with login, register and "not now" choices, and sends each choice to the
 * hosting activity by changing that activity's UI state. Lifecycle callbacks hide a ticker view
 * once the screen starts and show it again when the fragment is destroyed. They also reshape the
 * host toolbar and navigation on resume and restore the hamburger menu on stop. When the store
 * country is BR and the stored "isNetFlowAvailable" flag is set, login opens a dialog of login
 * options instead of going straight to multi-login. Those options either launch a separate web
 * view activity or move to the multi-login state with a "fromLanding" flag in a bundle.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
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
 * Responsible for showing Login view that has three options - Login, Register
 * and Not Now.
 */

public class ViewNewLogin extends ViewCommon {
    /**
     * Compared with Store.getCountryCode on each login click to decide whether the login option
     * dialog is offered.
     */
    public static final String COUNTRY_BR = "BR";
    private Button buttonLogin;
    private Button buttonRegister;
    private Button buttonNotNow;
    /**
     * Read from the "isNotNowDisabled" argument in onCreateView; when true the Not Now button is
     * set to GONE.
     */
    private boolean isNotNowDisabled;
    /**
     * Captured in onAttach and cast to ResponsiveUIActivity in onResume and onStop, so those
     * callbacks assume that host type.
     */
    private Activity mActivity;
    /**
     * Copied into a bundle under "fromLanding" whenever a dialog option moves the host to the
     * multi-login state.
     */
    private boolean isFromLanding;
    /**
     * Holds the stored "useGracenote" flag; when true, onViewCreated and onResume call
     * showMusicIdButton with false.
     */
    private boolean isVisible;

    /**
     * Built anew on each qualifying login click, so it refers only to the most recent dialog;
     * cleared in onDestroyView.
     */
    private DialogCustom dialogOptionLogin;
    private DialogCustom dialogWebview;

    private WebView netWebView;

    private View layoutOptionLogin;

    private View layoutWebviewDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Retaining the instance keeps these fields across configuration changes, while dialogs
        // are still dismissed with the view.
        setRetainInstance(true);
        initController();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with showTickerView in onDestroy, so the ticker stays hidden from the first start
        // until the fragment is destroyed.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the fragment's view; setting it to null
        // lets a later click build a fresh one.
        if (dialogOptionLogin != null) {
            dialogOptionLogin.dismiss();
            dialogOptionLogin = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_login_activity_anonymous,
                container, false);
        View header = rootView.findViewById(R.id.header_top_login);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.modalComercial);
        isVisible=DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "useGracenote") ;

        if(Store.isBrasil(getActivity()))
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imageView);
        else
            mImageManager.setImage(mImageManager.resourceIdToUrl(R.drawable.logo_claromusica_inicio), imageView);
        // Tablets in landscape drop the header entirely.
        if (MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            header.setVisibility(View.GONE);
        }


        // Any exception while reading arguments resets isNotNowDisabled to false, so Not Now stays
        // visible; without arguments both flags keep their current values.
        try {
            if (getArguments() != null) {

                isNotNowDisabled = getArguments().getBoolean("isNotNowDisabled");
                isFromLanding = getArguments().getBoolean("fromLanding");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNotNowDisabled = false;
        }

        buttonLogin = (Button) rootView.findViewById(R.id.login_anonymous);
        buttonRegister = (Button) rootView.findViewById(R.id.register_anonymous_login);
        buttonNotNow = (Button) rootView.findViewById(R.id.not_now);

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.REGISTRO_DESDE_ANONIMO);
                ((ResponsiveUIActivity) getActivity()).ocultaToolbar(true);
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every click, so a change in storage applies without rebuilding the view.
                boolean isNetFlowAvailable = DiskUtility.getInstance().getBooleanValueDataStorage(getActivity(), "isNetFlowAvailable");
                // For example, country "BR" with the flag false skips the dialog and goes straight
                // to MULTI_LOGIN. A ClassCastException raised while building the dialog is only
                // logged, and the click then does nothing more.
                if (Store.getCountryCode(context).equals(COUNTRY_BR) && isNetFlowAvailable) {
                    try {
                        showDialogOptionsLogin();
                    } catch(ClassCastException e) {
                        GeneralLog.d("ViewNewLogin", "onClick: "+e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN);
                    ((ResponsiveUIActivity) getActivity()).ocultaToolbar(true);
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
            public void onClick(View view) {
                // isAdded guards against a detached fragment, where getActivity would give nothing
                // to cast; analytics is sent only after back navigation ran.
                if (isAdded()) {
                    ((ResponsiveUIActivity) getActivity()).backNavagation();
                    ClickAnalitcs.NOT_NOW.doAnalitics(context);
                }
            }
        });


        // Applied after every view is found, to the whole inflated tree.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ScreenAnalitcs.sendScreenEnhanced(context,"Registro -Inicia sesion");
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
       if(isVisible)
       ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
    }




    /**
     * This screen has no pager, menu item or list content, so positions are fixed at 0 and the
     * content hooks below do nothing.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public int getMenuItemPosition(boolean isTablet) {
        return 0;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> objects,
                           int pos, View v) {
    }

    /**
     * No controller backs this screen, so callers of this hook receive null.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isVisible)
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        // mActivity is null until onAttach, and this check skips the toolbar changes in that case.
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
        // Undoes the back navigation mode set in onResume by bringing the hamburger menu back.
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).showMenuHamburger();
        }
    }

    /**
     * Inflates the option layout and shows it at once; listeners are attached to the inflated
     * views afterwards, which works because they are the same views the dialog displays.
     */
    private void showDialogOptionsLogin() {
        layoutOptionLogin = getActivity().getLayoutInflater().inflate(R.layout.multilogin_dialog, null);
        dialogOptionLogin = new DialogCustom(getActivity(), layoutOptionLogin, false);
        // Back and outside touches cannot close it; only the close image or one of the options
        // dismisses it.
        dialogOptionLogin.setCancelable(false);

        dialogOptionLogin.show();

        ImageView imageClose = (ImageView) layoutOptionLogin.findViewById(R.id.close_dlogin);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
            }
        });
        ImageView logIngNet = (ImageView) layoutOptionLogin.findViewById(R.id.login_net);

        // Both the net and the htv images open the same web view activity.
        showWebViewDialog(logIngNet);

        ImageView loginHtv = (ImageView) layoutOptionLogin.findViewById(R.id.login_htv);
        showWebViewDialog(loginHtv);


        Button loginClaroMusic = (Button) layoutOptionLogin.findViewById(R.id.button_login_claro_musica);
        loginClaroMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();

                Bundle bundle = new Bundle();
                bundle.putBoolean("fromLanding", isFromLanding);
                // The button checks the host type and throws ClassCastException for any other
                // host; this happens inside its own click, outside the earlier try in the login
                // listener.
                if (getActivity() instanceof LandingUIActivity) {
                    ((LandingUIActivity)getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
                } else if (getActivity() instanceof ResponsiveUIActivity) {
                    ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN.setBundle(bundle));
                } else {
                    throw new ClassCastException("getActivity is neither an instance of LandingUIActivity nor ResponsiveUIActivity");
                }
            }
        });

        // This image also leads to multi-login, but through normalLogin, which always casts the
        // host to ResponsiveUIActivity.
        ImageView normalLogin = (ImageView) layoutOptionLogin.findViewById(R.id.login_cmovel);
        normalLogin(normalLogin);


    }


    private void normalLogin(ImageView normalLogin) {
        normalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the dialog does not remain over the multi-login screen.
                dialogOptionLogin.dismiss();

                Bundle bundle = new Bundle();
                bundle.putBoolean("fromLanding", isFromLanding);

                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MULTI_LOGIN.setBundle(bundle));

            }
        });
    }

    /**
     * Wires the given image to dismiss the option dialog and then start NetDialogWebView from the
     * current activity.
     */
    private void showWebViewDialog(ImageView logIng) {
        logIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOptionLogin.dismiss();
                Intent intent = new Intent(getActivity(), NetDialogWebView.class);
                getActivity().startActivity(intent);
            }
        });
    }
}
