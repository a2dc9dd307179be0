/*
 * Builds the account menu screen as a ViewCommon fragment: onCreateView inflates the layout and
 * fills its labels from ApaManager metadata strings, and the anonymous ControllerUpsellScreen
 * returned by getPrimaryController binds each row's click handler in setActions. Most clicks send
 * an analytics event and ask the hosting ResponsiveUIActivity to switch state through
 * alteraEstadoEExecuta. The plans row is the complex one: it branches on flavor, preview status,
 * login method and active payment type, and may fetch promotions before falling back to
 * goPlanosInfo. Offline mode hides the payment and plans rows, the search item and back
 * navigation. Logout opens a LogOutDialog targeted at this fragment, and its result comes back
 * through onActivityResult.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.dialogs.LogOutDialog;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This View displays the account menu of the current user: profile, plans,
 * payment, settings, about and logout.
 */
@SuppressLint("InflateParams")
public class ViewMyAccount extends ViewCommon {

    /**
     * Request code given to the logout dialog through setTargetFragment; onActivityResult matches
     * on it to decide whether to log out.
     */
    private final static int LOGOUT_DIALOG_REQUEST_CODE = 608;

    /**
     * Static, so one value is shared by every instance of this view; it is read and written only
     * through getPagerPosition and setPagerPosition.
     */
    protected static int pagerPosition;
    /**
     * Search action item, set in onCreateOptionsMenu; it must be set before configClickItemSearch
     * attaches its click listener to the item's action view.
     */
    private MenuItem menuItemSearch;
	private TextView imu_minha_conta_btn_minha_conta_perfil;
	private TextView imu_minha_conta_btn_minha_conta_forma_pagamento;
	private TextView imu_minha_conta_subtitle_minha_conta_forma_pagamento;
	private TextView imu_minha_conta_subtitle_config;
	private TextView imu_minha_conta_btn_config;
	private TextView imu_minha_conta_btn_about;
	/**
	 * True when the current subscription is not a preview. It is computed once in onCreateView and
	 * read later by goPlanosInfo, so it reflects the state at creation, not at click time.
	 */
	private boolean existPlan = false;
	/**
	 * Filled from the "isIncompleteData" argument and false when there are no arguments or no such
	 * key; when true, onResume removes the back button even when online.
	 */
	boolean isIncompleteData;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.my_account, null);
        // Resets the stored "seMostroImeiPromo" flag to false every time this view is built.
        PromotionsUtils.setValueDataStorage(MyApplication.getAppContext(), "seMostroImeiPromo", false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PERFIL");

		initController();

		// Without this call the fragment's onCreateOptionsMenu is not invoked, so the search item
		// would never be added.
		setHasOptionsMenu(true);

		imu_minha_conta_btn_minha_conta_forma_pagamento = (TextView) rootView.findViewById(R.id.imu_minha_conta_btn_minha_conta_forma_pagamento);
		// Every label here comes from the metadata store by key rather than from string resources,
		// so wording changes belong to the metadata values.
		imu_minha_conta_btn_minha_conta_forma_pagamento.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_minha_conta_forma_pagamento"));

		imu_minha_conta_subtitle_minha_conta_forma_pagamento = (TextView) rootView.findViewById(R.id.imu_minha_conta_subtitle_minha_conta_forma_pagamento);
		imu_minha_conta_subtitle_minha_conta_forma_pagamento.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_subtitle_minha_conta_forma_pagamento"));

		imu_minha_conta_btn_config = (TextView) rootView.findViewById(R.id.imu_minha_conta_btn_config);
		imu_minha_conta_btn_config.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_config"));

		imu_minha_conta_subtitle_config = (TextView) rootView.findViewById(R.id.imu_minha_conta_subtitle_config);
		imu_minha_conta_subtitle_config.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_subtitle_config"));

		imu_minha_conta_btn_about = (TextView) rootView.findViewById(R.id.imu_minha_conta_btn_about);
		imu_minha_conta_btn_about.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_about"));

		imu_minha_conta_btn_minha_conta_perfil = (TextView) rootView.findViewById(R.id.imu_minha_conta_btn_minha_conta_perfil);
		imu_minha_conta_btn_minha_conta_perfil.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_minha_conta_perfil"));

		getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_my_account"));

        TextView mPlansText = (TextView)rootView.findViewById(R.id.txtVw_minha_conta_planos);
        // Starts with the no-plan label; the block below overwrites it when a non-preview
        // subscription exists.
        mPlansText.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_minha_conta_planos"));

        MySubscription mSubscription = MySubscription.getInstance(getActivity().getApplicationContext());

		existPlan = !mSubscription.isPreview();

        if(existPlan) {
            mPlansText.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_minha_conta_planos_com_plano"));
        }

		// getArguments is null when the fragment was created without a bundle, so the flag keeps
		// its default false.
		if(getArguments() != null) {
			isIncompleteData = getArguments().getBoolean("isIncompleteData", false);
		}

		return rootView;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so existPlan and the plans label were computed before the
        // subscription cache is cleared here.
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    @Override
	public ControllerCommon getPrimaryController() {

		// The returned controller makes no request: URL and parameters are null and errors are
		// ignored. Its only work is setActions, which wires the rows on rootView.
		return new ControllerUpsellScreen(getActivity().getApplicationContext(), this) {

			@Override
			public String getUrlRequest(ViewCommon v, int requestCode) {
				return null;
			}

			@Override
			public HashMap<String, String> getParameters(int requestCode) {
				return null;
			}

			@Override
			public void treatError(ViewCommon v, View rootView, String error, int requestCode) {
			}

			@Override
			public void setActions(){

                //Family Plan Button
                if(FamilyPlanUtils.hasFamilyPlan() && !Connectivity.isOfflineMode(activity)){

                    // The family plan row and its divider are made visible only when a family plan
                    // exists and the app is online; otherwise they keep the layout's default
                    // visibility.
                    rootView.findViewById(R.id.my_account_rl_family_plan).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.my_account_vw_family_plan_divider).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.my_account_rl_family_plan).setOnClickListener(v -> {

						mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
								"ANALYTICS_KEY_PERFIL",
								"ANALYTICS_KEY_CATEGORY_FAMILY_PLAN");

						((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.FAMILY_PLAN_HOME);
					});
                }

				//Profile Button
				View mProfileButton = rootView.findViewById(R.id.btn_minha_conta_perfil);
				TextView mPerfilbtn = (TextView) rootView.findViewById(R.id.tx_minha_conta_perfil);
				mPerfilbtn.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_subtitle_minha_conta_perfil"));

				// Offline mode replaces the profile subtitle set just above with its offline
				// variant.
				if (Connectivity.isOfflineMode(getActivity().getApplicationContext())) {
					mPerfilbtn.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_subtitle_minha_conta_perfil_offline"));
				}

				// Rows are null-checked so a layout without a given row simply gets no handler.
				if (mProfileButton != null) {
					mProfileButton.setOnClickListener(v -> {
						mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
								"ANALYTICS_KEY_PERFIL",
								"ANALYTICS_KEY_ACTION_MY_PROFILE");
						((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PERFIL_USUARIO);
					});
				}

				// Plans Button
                TextView mPlansSubText = (TextView) rootView.findViewById(R.id.tv_minha_conta_planos);
                mPlansSubText.setText(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_subtitle_minha_conta_planos"));

				// Subtitle choice: non-preview with a promo plan uses the generic subtitle,
				// non-preview without one uses "com_plano", preview on the European flavor uses
				// "register", and any other preview uses the generic one.
				if (!MySubscription.isPreview(getActivity().getApplicationContext())) {
					String withPlanSubtitle = ApaManager.getInstance().getMetadata()
                            .getString("imu_minha_conta_subtitle_minha_conta_planos_com_plano");

					mPlansSubText.setText(MySubscription.isPlanPromo(context) ?
                            ApaManager.getInstance().getMetadata()
                                    .getString("imu_minha_conta_subtitle_minha_conta_planos") :
                            withPlanSubtitle);

				} else {
                    if (Util.isEuropeanFlavor()) {
                        mPlansSubText.setText(ApaManager.getInstance().getMetadata()
                                .getString("imu_minha_conta_subtitle_minha_conta_planos_register"));
                    } else {
					    mPlansSubText.setText(ApaManager.getInstance()
                                .getMetadata().getString("imu_minha_conta_subtitle_minha_conta_planos"));
                    }
				}

				View mPlansButton = rootView.findViewById(R.id.btn_minha_conta_planos);

				if (mPlansButton != null) {
					mPlansButton.setOnClickListener(v -> {

                        // Preview status is read again on each click, so this path follows the
                        // subscription state at click time rather than existPlan.
                        boolean mIsPreview = MySubscription.getInstance(MyApplication.getAppContext()).isPreview();

					    // European flavor: preview users enter the TAG flow "MSISDN_LOGIN", and
					    // everyone else opens PLANOS_INFO with USE_NAVIGATION_BACK set so back
					    // returns here.
					    if (Util.isEuropeanFlavor()) {
                            if (MySubscription.isPreview(MyApplication.getAppContext())) {
                                ActivityUtils.launchTAGFlow(getActivity(),
                                        "MSISDN_LOGIN");
                            } else {

                                final Bundle b = new Bundle();
                                b.putBoolean("USE_NAVIGATION_BACK", true);
                                ((ResponsiveUIActivity) getActivity())
                                        .alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO.setBundle(b));
                            }

                        } else {

                            // The active payment may be null, which the branch below treats like
                            // any payment type other than 10.
                            PaymentType mPaymentTypeAct = PaymentTypeReq.getActivePayment(getActivity());

                            // Non-preview users skip all checks and go straight to goPlanosInfo.
                            if (mIsPreview) {

                                String mLoginOrigin = LoginRegisterReq.getLoginMethodSelected(getActivity());

                                // A login method equal to "CLARO360", ignoring case, only shows a
                                // toast, and no navigation follows.
                                if ("CLARO360".equalsIgnoreCase(mLoginOrigin)) {
                                    Toast.makeText(getActivity(),
                                            ApaManager.getInstance().getMetadata()
                                                    .getString("alert_subscribe_360_user"),
                                            Toast.LENGTH_SHORT).show();

                                } else if (mPaymentTypeAct == null ||
                                        (mPaymentTypeAct.getPaymentType() != 10)) {

                                    // Reached when there is no active payment or its type is not
                                    // 10, while a type of 10 shows the "not_available_itunes_user"
                                    // toast instead. The promotion call is asynchronous, and every
                                    // outcome except an enabled, present promotion ends in
                                    // goPlanosInfo.
                                    PromotionsUtils.callServicePromotion(
                                            new PromotionsUtils.PromoCallbackListener() {

                                                @Override
                                                public void onSuccessPromotion(AvailablePromotions[] result) {

                                                    // A null or empty result is treated like no
                                                    // promotion and falls back to goPlanosInfo.
                                                    if (result != null && result.length > 0) {

                                                        PromotionsUtils.savePromotions(result);

                                                        boolean showypromo = PromotionsUtils.isEnabledPromotion(context);

                                                        // Both checks must pass: a saved promotion must
                                                        // exist and promotions must be enabled for this
                                                        // context; failing either falls back to the plans
                                                        // flow.
                                                        if (PromotionsUtils.hasPromotion() && showypromo) {

                                                            mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
                                                                    "ANALYTICS_KEY_PERFIL",
                                                                    "ANALYTICS_KEY_ACTION_SUBSCRIPTION");

                                                            final Bundle b = new Bundle();
                                                            // Sets the "showOneViewPromo" flag and passes
                                                            // "show_upsell_screen" in the bundle before the
                                                            // promotion screen starts.
                                                            DiskUtility.getInstance().setValueDataStorage(context,
                                                                    "showOneViewPromo", true);

                                                            b.putBoolean("show_upsell_screen", true);
                                                            PromotionsUtils.startViewPromotions(getActivity(), b);

                                                        } else {
                                                            goPlanosInfo();
                                                        }

                                                    } else {
                                                        goPlanosInfo();
                                                    }
                                                }

                                                @Override
                                                public void onErrorPromotion() {
                                                    // A failed promotion call takes the same fallback as
                                                    // an empty result, so the user still reaches a plans
                                                    // or subscription screen.
                                                    goPlanosInfo();
                                                }
                                            });
                                } else {

                                    Toast.makeText(getActivity(),
                                            ApaManager.getInstance().getMetadata()
                                                    .getString("not_available_itunes_user"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                goPlanosInfo();
                            }
                        }
					});
				}

				//Payment Button
				View mPaymentButton = rootView.findViewById(R.id.btn_minha_conta_forma_pagamento);

				if (mPaymentButton != null) {
					mPaymentButton.setOnClickListener(v -> {

					    // The login method is checked on each click. "CLARO360" users get a toast,
					    // and everyone else is logged in analytics and sent to PAYMENT_LIST.
					    String mLoginOrigin = LoginRegisterReq.getLoginMethodSelected(getActivity());

                        if ("CLARO360".equalsIgnoreCase(mLoginOrigin)) {
                            Toast.makeText(getActivity(),
                                    ApaManager.getInstance().getMetadata()
                                            .getString("not_available_360_user"),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
                                    "ANALYTICS_KEY_PERFIL",
                                    "ANALYTICS_KEY_REGISTER_NUMBER_TELCEL");

                            ((ResponsiveUIActivity) getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_LIST);
                        }
					});
				}

				//Config Button
				View mConfigButton = rootView.findViewById(R.id.btn_config);

				if (mConfigButton != null) {
					mConfigButton.setOnClickListener(v -> {

						mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
								"ANALYTICS_KEY_PERFIL",
								"ANALYTICS_KEY_ACTION_NETWORK_CONNECTION");

						// Config opens with an empty bundle, unlike the plans path, which sets
						// USE_NAVIGATION_BACK.
						final Bundle b = new Bundle();
						((ResponsiveUIActivity) getActivity())
                                .alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO.setBundle(b));
					});
				}

				//About Button
				View mAboutButton = rootView.findViewById(R.id.btn_about);

				if (mAboutButton != null) {
					mAboutButton.setOnClickListener(v -> {

						mAnalyticsManager.sendEvent("ANALYTICS_KEY_MENU_LATERAL",
								"ANALYTICS_KEY_PERFIL",
								"ANALYTICS_KEY_ACTION_ABOUT");

						((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SOBRE);
					});
				}

				//LogOut Button
				View mBtnLogOut = rootView.findViewById(R.id.btn_logout);
                ((Button) mBtnLogOut).setText(ApaManager.getInstance().getMetadata()
                        .getString("menu_logout"));

				if (mBtnLogOut != null) {
					mBtnLogOut.setOnClickListener(v -> {
						// getFragmentManager returns null when the fragment is not attached; the
						// click is then ignored instead of showing the dialog.
						if (getFragmentManager() != null) {
                            DialogFragment newFragment = LogOutDialog.newInstance();
                            // Targeting this fragment with LOGOUT_DIALOG_REQUEST_CODE routes the
                            // dialog's result to onActivityResult below.
                            newFragment.setTargetFragment(ViewMyAccount.this, LOGOUT_DIALOG_REQUEST_CODE);
                            newFragment.show(getFragmentManager(), LogOutDialog.class.getSimpleName());
						}
					});
				}

				// Offline mode hides the payment and plans rows together with their dividers; the
				// dividers are null-checked because a layout may omit them.
				if (Connectivity.isOfflineMode(getActivity().getApplicationContext())) {

				    mPaymentButton.setVisibility(View.GONE);
				    mPlansButton.setVisibility(View.GONE);

                    View mBtnPaymentDivider = rootView.findViewById(R.id.imu_payment_type_divider);
                    View mBtnPlansDivider = rootView.findViewById(R.id.imu_my_plans_divider);

                    if (mBtnPaymentDivider != null) {
						mBtnPaymentDivider.setVisibility(View.GONE);
                    }

                    if (mBtnPlansDivider != null) {
						mBtnPlansDivider.setVisibility(View.GONE);
                    }
				}
			}
		};
	}

	@Override
	public void setFirstRequest() {
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> groupData, int numberOfColumns, View rootView) {
	}

	/**
	 * Without a plan, the route is the TAG flow "MULTI_LOGIN" on the European flavor,
	 * openNewUpsell when a family plan exists, and otherwise
	 * ControllerUpsellMapping.atSubscription. The decision uses existPlan from creation time.
	 */
	final void goPlanosInfo() {
        final Bundle b = new Bundle();

        // The bundle is used only by the PLANOS_INFO branch; the other branches ignore it.
        b.putBoolean("USE_NAVIGATION_BACK", true);

        if (existPlan) {
            ((ResponsiveUIActivity) getActivity())
                    .alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO.setBundle(b));
        } else {
		    if (Util.isEuropeanFlavor()) {
                ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
            } else {
                if (FamilyPlanUtils.hasFamilyPlan()) {
					((ResponsiveUIActivity) getActivity()).openNewUpsell();
				} else {
					ControllerUpsellMapping.getInstance().atSubscription(getActivity(), null);
				}
            }
        }
    }

	/**
	 * Returns 2 when offline and 5 otherwise; searchViewShown does not affect the result.
	 */
	@Override
	public int getMenuItemPosition(boolean searchViewShown) {
		if (isOffline()) {
			return 2;
		} else {
			return 5;
		}
	}

	@Override
	public int getPagerPosition() {
		return pagerPosition;
	}

	@Override
	public void setPagerPosition(int pagerPosition) {
		// Writes the static field, so the new position applies to every instance of this view.
		ViewMyAccount.pagerPosition = pagerPosition;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Clears existing items before inflating, so the menu holds only this view's items on each
		// rebuild.
		menu.clear();

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.view_my_account_options_menu, menu);

		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

		// Offline hides the search item, but the click listener is still attached below.
		if (isOffline()) {
			menuItemSearch.setVisible(false);
		}

		// Must run after menuItemSearch is assigned, since it reads that item's action view.
		configClickItemSearch();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Selecting the search item is consumed here without navigating; navigation happens
		// through the action view's listener set in configClickItemSearch.
		if (item.getItemId() == R.id.search_lens) {
			// User chose the "Search" item
			return true;
		}

		// If we got here, the user's action was not recognized
		// Invoke the superclass to handle it
		return super.onOptionsItemSelected(item);
	}

	private void configClickItemSearch() {
		// Switches the activity to the SEARCH state and then closes the left navigation drawer.
		View.OnClickListener sv = view -> {
            ResponsiveUIActivity activity = ((ResponsiveUIActivity) getActivity());
            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            activity.closeLeftNavigationDrawer();
		};
		// The listener goes on the item's action view, so taps on that view bypass
		// onOptionsItemSelected.
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(sv);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for the logout code triggers controller._logout. A cancelled logout
		// and every other request code are passed to the superclass.
		switch (requestCode) {
			case LOGOUT_DIALOG_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					controller._logout(getActivity());
				} else {
					super.onActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Runs on every resume, so the toolbar title and back-button mode are reapplied each time the
	 * view returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((ResponsiveUIActivity) getActivity()).modificarToolbar(
                false, ApaManager.getInstance().getMetadata().getString("title_view_my_account"));

		// Offline always removes the back button. Online it is removed only when isIncompleteData
		// is true, and otherwise back navigation is enabled.
		if (Connectivity.isOfflineMode(getActivity())) {
			((ResponsiveUIActivity) getActivity()).removeBarBackButton();
		} else {
			if(isIncompleteData) {
				((ResponsiveUIActivity) getActivity()).removeBarBackButton();
			} else {
				((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
			}
		}
	}
}
