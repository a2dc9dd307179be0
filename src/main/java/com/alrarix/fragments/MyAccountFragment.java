/*
 * Builds the "my account" screen: it fills labels from ApaManager metadata strings, wires each
 * row's click to a MyAccountPresenter, and implements the MyAccountMVP.View callbacks that the
 * presenter uses to change text, hide or show sections and move the host ResponsiveUIActivity to
 * another state. The presenter and the event-bus registration are made in onCreate, before any
 * view exists. onViewCreated sets up every label and listener and only then calls
 * presenter.onViewReady. All view methods look up children in rootView, so they depend on
 * onCreateView having run. A logout confirmation returns through the target-fragment result in
 * onActivityResult, and subscription changes arrive as MySubscriptionUpdateEvent on the main
 * thread.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.dialogs.LogOutDialog;
import com.alrarix.interfaces.mvp.MyAccountMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.MyAccountModel;
import com.alrarix.presenter.MyAccountPresenter;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.MySubscriptionUpdateEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PromotionsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountFragment extends AbstractFragment implements MyAccountMVP.View {

    /**
     * Passed to the logout dialog via setTargetFragment and matched in onActivityResult, so the
     * dialog's answer is routed back to this fragment.
     */
    private static final int LOGOUT_DIALOG_REQUEST_CODE = 608;
    /**
     * Created in onCreate, so it exists before any click listener, menu callback or bus event can
     * reach it.
     */
    private MyAccountPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, MySubscriptionUpdateEvent
        // posts reach onEvent.
        EventBusProvider.getInstance().register(this);
        MyAccountModel model = new MyAccountModel(getActivity());
        // The presenter gets this fragment as its view and a model built from the host activity.
        presenter = new MyAccountPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView; every setter and hide method below finds
        // its views through this root.
        rootView = inflater.inflate(R.layout.my_account, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the stored "seMostroImeiPromo" flag to false each time the view is created.
        PromotionsUtils.setValueDataStorage(MyApplication.getAppContext(), "seMostroImeiPromo", false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PERFIL");
        // Needed so onCreateOptionsMenu is called and the search item is added.
        setHasOptionsMenu(true);

        final TextView btnMetodoPagamento =
                rootView.findViewById(R.id.imu_minha_conta_btn_minha_conta_forma_pagamento);
        // Each label's text comes from a metadata key that has the same name as the view id it
        // fills.
        btnMetodoPagamento.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_btn_minha_conta_forma_pagamento"));

        final TextView tvMetodoPagamento =
                rootView.findViewById(R.id.imu_minha_conta_subtitle_minha_conta_forma_pagamento);
        tvMetodoPagamento.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_subtitle_minha_conta_forma_pagamento"));

        final TextView btnConfig =
                rootView.findViewById(R.id.imu_minha_conta_btn_config);
        btnConfig.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_btn_config"));

        final TextView tvConfig =
                rootView.findViewById(R.id.imu_minha_conta_subtitle_config);
        tvConfig.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_subtitle_config"));

        final TextView btnAbout =
                rootView.findViewById(R.id.imu_minha_conta_btn_about);
        btnAbout.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_btn_about"));

        final TextView btnPerfil =
                rootView.findViewById(R.id.imu_minha_conta_btn_minha_conta_perfil);
        btnPerfil.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_btn_minha_conta_perfil"));

        // The title goes on the host activity, not on a view inside this fragment.
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_my_account"));

        // setPaymentMethodText later overwrites this view's text, and setPlanText overwrites the
        // next one (tv_minha_conta_planos).
        final TextView tvPlanos =
                rootView.findViewById(R.id.txtVw_minha_conta_planos);
        tvPlanos.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_btn_minha_conta_planos"));

        final TextView btnPlanos =
                rootView.findViewById(R.id.tv_minha_conta_planos);
        btnPlanos.setText(
                ApaManager.getInstance().getMetadata()
                        .getString("imu_minha_conta_subtitle_minha_conta_planos"));

        // The profile, payment, config and about rows get a listener only if the layout has them;
        // the plan row and the logout view are used without a null check, so the layout must
        // contain both.
        View clickableView = rootView.findViewById(R.id.btn_minha_conta_perfil);
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> presenter.onUserProfileClick());
        }

        clickableView = rootView.findViewById(R.id.btn_minha_conta_planos);
        clickableView.setOnClickListener(v -> presenter.onPlanClick());

        clickableView = rootView.findViewById(R.id.btn_minha_conta_forma_pagamento);
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> presenter.onPaymentMethodClick());
        }

        clickableView = rootView.findViewById(R.id.btn_config);
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> presenter.onConfigClick());
        }

        clickableView = rootView.findViewById(R.id.btn_about);
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> presenter.onAboutClick());
        }

        TextView textView;
        // One lookup serves as both the TextView that gets the logout label and the view that gets
        // the click listener.
        clickableView = textView = rootView.findViewById(R.id.btn_logout);
        textView.setText(ApaManager.getInstance().getMetadata().getString("menu_logout"));
        clickableView.setOnClickListener(v -> presenter.onLogoutClick());

        // Called last, so any presenter callback such as hidePlanSection or setProfileText finds
        // views that are already labeled and wired.
        presenter.onViewReady();
    }

    @Override
    public void setPaymentMethodText(String text) {
        // Writes to txtVw_minha_conta_planos, the same view onViewCreated labeled with the plan
        // button key.
        TextView tvPagamento = rootView.findViewById(R.id.txtVw_minha_conta_planos);
        tvPagamento.setText(text);
    }

    @Override
    public void removeBarBackButton() {
        // Like most navigation methods here, this does nothing unless the host is a
        // ResponsiveUIActivity.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        }
    }

    @Override
    public void showFamilyPlanHomeScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            // The analytics event is sent only when the host check passes, together with the
            // switch to FAMILY_PLAN_HOME.
            mAnalyticsManager.sendEvent(
                    "ANALYTICS_KEY_MENU_LATERAL",
                    "ANALYTICS_KEY_PERFIL",
                    "ANALYTICS_KEY_CATEGORY_FAMILY_PLAN");

            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.FAMILY_PLAN_HOME);
        }
    }

    @Override
    public void showProfileScreen() {
        // The cast below has no instanceof check, so this path requires the host to be a
        // ResponsiveUIActivity.
        mAnalyticsManager.sendEvent(
                "ANALYTICS_KEY_MENU_LATERAL",
                "ANALYTICS_KEY_PERFIL",
                "ANALYTICS_KEY_ACTION_MY_PROFILE");
        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PERFIL_USUARIO);
    }

    @Override
    public void setProfileText(String text) {
        TextView txVw_minha_conta_perfil = rootView.findViewById(R.id.tx_minha_conta_perfil);
        txVw_minha_conta_perfil.setText(text);
    }

    @Override
    public void showSearchScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            // Switches to the search state first, then closes the left drawer.
            activity.closeLeftNavigationDrawer();
        }
    }

    @Override
    public void modificarToolbar(boolean showLogo, String title) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(showLogo, title);
        }
    }

    @Override
    public void setNavigationModeBack() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }
    }

    /**
     * The family-plan row gets its click listener only here, so it stays inert until the presenter
     * enables it.
     */
    @Override
    public void enableFamilyPlanSection() {
        View familyPlanLayout;
        familyPlanLayout = rootView.findViewById(R.id.my_account_rl_family_plan);
        familyPlanLayout.setVisibility(View.VISIBLE);

        View divider = rootView.findViewById(R.id.my_account_vw_family_plan_divider);
        divider.setVisibility(View.VISIBLE);
        familyPlanLayout.setOnClickListener(v -> presenter.onFamilyPlanClick());
    }

    @Override
    public void setPlanText(String text) {
        TextView tv_minha_conta_planos = rootView.findViewById(R.id.tv_minha_conta_planos);
        tv_minha_conta_planos.setText(text);
    }

    @Override
    public void showPlanInfoScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The flag travels with PLANOS_INFO in its bundle, asking the target screen to use
            // back navigation.
            bundle.putBoolean("USE_NAVIGATION_BACK", true);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
                    ResponsiveUIState.PLANOS_INFO.setBundle(bundle));
        }
    }

    @Override
    public void launchTagFlow() {
        ActivityUtils.launchTAGFlow(getActivity(), "MSISDN_LOGIN");
    }

    @Override
    public void showPromotionScreen() {
        mAnalyticsManager.sendEvent(
                "ANALYTICS_KEY_MENU_LATERAL",
                "ANALYTICS_KEY_PERFIL",
                "ANALYTICS_KEY_ACTION_SUBSCRIPTION");
        Bundle bundle = new Bundle();
        // Stores "showOneViewPromo" as true before the promotions view is started with
        // show_upsell_screen set.
        DiskUtility.getInstance().setValueDataStorage(context, "showOneViewPromo", true);
        bundle.putBoolean("show_upsell_screen", true);
        PromotionsUtils.startViewPromotions(getActivity(), bundle);
    }

    @Override
    public void openNewUpsell() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).openNewUpsell();
        }
    }

    @Override
    public void openReactUpsell() {
        // Hands the subscription flow to the upsell controller, passing null as the second
        // argument.
        ControllerUpsellMapping.getInstance().atSubscription(getActivity(), null);
    }

    @Override
    public void showPaymentMethodScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            mAnalyticsManager.sendEvent(
                    "ANALYTICS_KEY_MENU_LATERAL",
                    "ANALYTICS_KEY_PERFIL",
                    "ANALYTICS_KEY_REGISTER_NUMBER_TELCEL");

            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_LIST);
        }
    }

    @Override
    public void showConfigScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            mAnalyticsManager.sendEvent(
                    "ANALYTICS_KEY_MENU_LATERAL",
                    "ANALYTICS_KEY_PERFIL",
                    "ANALYTICS_KEY_ACTION_NETWORK_CONNECTION");
            // An empty bundle is attached to CONFIGURACAO, so no extras reach the configuration
            // screen.
            Bundle b = new Bundle();
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
                    ResponsiveUIState.CONFIGURACAO.setBundle(b));
        }
    }

    @Override
    public void showAboutScreen() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            mAnalyticsManager.sendEvent(
                    "ANALYTICS_KEY_MENU_LATERAL",
                    "ANALYTICS_KEY_PERFIL",
                    "ANALYTICS_KEY_ACTION_ABOUT");
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SOBRE);
        }
    }

    @Override
    public void showLogoutDialog() {
        // getFragmentManager returns null when the fragment is not attached; in that case no
        // dialog is shown.
        if (getFragmentManager() != null) {
            DialogFragment logoutDialog = LogOutDialog.newInstance();
            // Targeting this fragment with LOGOUT_DIALOG_REQUEST_CODE is what lets
            // onActivityResult receive the user's choice.
            logoutDialog.setTargetFragment(this, LOGOUT_DIALOG_REQUEST_CODE);
            logoutDialog.show(getFragmentManager(), LogOutDialog.class.getSimpleName());
        }
    }

    @Override
    public void hidePaymentSection() {
        View clickableView = rootView.findViewById(R.id.btn_minha_conta_forma_pagamento);
        View divider = rootView.findViewById(R.id.imu_payment_type_divider);

        // GONE removes the row and its divider from the layout, so they take up no space.
        clickableView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void hidePlanSection() {
        View clickableView = rootView.findViewById(R.id.btn_minha_conta_planos);
        View divider = rootView.findViewById(R.id.imu_my_plans_divider);

        // Hidden the same way as the payment section, with its own divider.
        clickableView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments, so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.view_my_account_options_menu, menu);
        MenuItem searchLens = menu.findItem(R.id.search_lens);
        searchLens.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        // When offline the item is hidden, but its listener is still attached below.
        if (isOffline()) {
            searchLens.setVisible(false);
        }
        // The search item uses an action view, so taps arrive through this listener rather than
        // through onOptionsItemSelected.
        View item = MenuItemCompat.getActionView(searchLens);
        item.setOnClickListener(v -> presenter.onSearchItemClick());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here with true so it is not handled further; every other
        // item goes to the superclass.
        if (item.getItemId() != R.id.search_lens) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the register in onCreate, so the bus stops calling a
        // destroyed fragment.
        EventBusProvider.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK on the logout request code starts logout through
        // ControllerProfileLoginPost; any other result or request code is passed to the
        // superclass.
        switch (requestCode) {
            case LOGOUT_DIALOG_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    ControllerProfileLoginPost handler = new ControllerProfileLoginPost(getActivity());
                    handler._logout(getActivity());
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered on the main thread because the presenter may update views in response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MySubscriptionUpdateEvent event) {
        presenter.onSubscriptionUpdated();
    }
}
