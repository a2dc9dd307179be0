/*
 * Drives the profile menu screen. It inflates the menu layout, routes every row tap through one
 * click handler, and hands most actions to an MVP presenter. The presenter calls back into the
 * view methods here to show or hide rows, gray rows out, open dialogs or push the next screen
 * through the host callback. The presenter is built in onCreate and must exist before initViews
 * runs, because setupFragment asks it for onViewReady once the views are bound. On view creation
 * and on each resume, validateRefresh rebuilds the presenter and rebinds the views when the
 * presenter reports a return from an upsell.
 */
package com.alrarix.profile_menu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentOnAttachListener;

import com.alrarix.dialogs.LogOutDialog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.fragments.GenericActionDialogFragment;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.fragments.NewPlanInfoFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.PaymentGroup;
import com.alrarix.payment_methods.view.NewPaymentMethodsFragment;
import com.alrarix.profile_menu.contract.ProfileMenuMVP;
import com.alrarix.profile_menu.presenter.ProfileMenuPresenter;
import com.alrarix.repository.LogoutRepository;
import com.alrarix.setting.view.SettingsFragment;
import com.alrarix.user_data_permissions.PermissionAlertType;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserNameUtil;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;

/**
 * Implements the presenter's view contract and serves as the click listener for every menu row, so
 * each row is told apart by its view id in onClick rather than by separate listeners.
 */
@Instrumented
public class ProfileMenuFragment extends AbstractFragment
        implements ProfileMenuMVP.View, View.OnClickListener {
    /**
     * Used as the fragment tag when the incomplete data dialog is shown.
     */
    private static final String TAG = ProfileMenuFragment.class.getCanonicalName();
    private LinearLayout llMyProfile;
    private RelativeLayout rvUserData;
    private RelativeLayout rvSubscription;
    private RelativeLayout rvGetUnlimitedPlan;
    private RelativeLayout rvFamilyPlan;
    private RelativeLayout rvPaymentMethod;
    private RelativeLayout rvOnline;
    private RelativeLayout rvAbout;
    private RelativeLayout rvSettings;
    private Button btnLogout;

    private ImageView ivUserImage;
    private TextView tvUserName;
    private TextView tvSubscription;
    private TextView tvFamiliarPlan;
    private TextView tvPaymentMethods;
    private ImageView ivMyProfile;
    private ImageView ivSubscription;
    private ImageView ivFamiliarPlan;
    private ImageView ivPaymentMethods;
    /**
     * Created in onCreate and replaced by validateRefresh, so it must not be cached elsewhere
     * across a resume.
     */
    private ProfileMenuMVP.Presenter presenter;
    private ToggleButton toggleButton;
    private TextView tvToggleTitle;

    /**
     * Set both when the address dialog is shown and when the child manager re-attaches one, so
     * onSaveInstanceState can dismiss whichever instance is live.
     */
    private PermissionDialogFragment permissionDialogFragment;
    /**
     * Runs whenever a fragment attaches to the child fragment manager, including a dialog restored
     * after recreation, and re-binds the accept and reject listener on it. Accept dismisses the
     * dialog and then tells the presenter; reject only dismisses.
     */
    private final FragmentOnAttachListener addressAttachListener = (fragmentManager, fragment) -> {
        if (fragment instanceof PermissionDialogFragment) {
            permissionDialogFragment = (PermissionDialogFragment) fragment;
            permissionDialogFragment.setListener(new PermissionDialogFragment.RejectDialogListener() {
                @Override
                public void onAcceptClick(@NonNull DialogFragment dialog) {
                    dialog.dismiss();
                    presenter.onAcceptPermissionAddress();
                }

                @Override
                public void onRejectClick(@NonNull DialogFragment dialog) {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * When online, a full subscriber who is not anonymous is switched to manual offline mode; a
     * preview or anonymous user gets the download upsell instead, and the mode stays unchanged.
     * When offline, it always switches back to manual online.
     */
    private void attemptChangeConnection() {
        if(!isOffline()){
            if(!MySubscription.getInstance(activity).isPreview() && !LoginRegisterReq.isAnonymous(activity)){
                Connectivity.goManualOffline(activity);
            }else{
                ControllerUpsellMapping.getInstance().
                        atDownloadPremium(activity, null);

            }
        }else{//OFFLINE- Boton activ/desac modo offline
            Connectivity.goManualOnline(activity);
        }
    }

    /**
     * Skipped entirely when there is no fragment manager. The confirm callback is attached after
     * show, and a false answer does nothing.
     */
    private void goToLogout() {
        if(getFragmentManager() != null){
            LogOutDialog dialog = LogOutDialog.newInstance();
            dialog.show(getFragmentManager(), LogOutDialog.class.getSimpleName());

            dialog.setCallback(confirm -> {

                if(confirm){
                    if(getActivity() != null){
                        showLoading();
                        // Puts a LOGOUT flag into the in-memory cache before the logout starts, so
                        // anything reading that cache during the sign-out can see it is in
                        // progress.
                        MemCacheHelper.getInstance().addMemCache("LOGOUT", true);
                        logout(getActivity());
                        // Also stops the host's bubble notification, but only on the confirmed
                        // path where an activity was present.
                        profileMenuCallback.stopBubbleNotification();
                    }
                }
            });
        }
    }

    /**
     * Signs the user out (the repository also leaves for the landing); the loading shown for it
     * goes when it is done.
     */
    private void logout(FragmentActivity activity) {
        new LogoutRepository(activity).logout(activity, this::hideLoadingImmediately);
    }

    /**
     * Reads a one-shot navigation request from the fragment arguments.
     */
    private void hasBundlePF() {
        Bundle bundle = getArguments();

        if(bundle != null && bundle.containsKey(ProfileMenuActivity.GOTO)){

            // Only the value 16 has an effect here: it opens the family plan through the
            // presenter.
            if(bundle.getInt(ProfileMenuActivity.GOTO) == 16)
                presenter.onFamilyPlanClick();

            // The key is removed whether or not it matched. Later initViews runs, such as those
            // from validateRefresh, then don't repeat the navigation.
            bundle.remove(ProfileMenuActivity.GOTO);
        }
    }

    /**
     * Binds every view, then wires them up and handles the pending argument. It runs from
     * onViewCreated and again from validateRefresh.
     */
    private void initViews(){
        llMyProfile         = (LinearLayout) rootView.findViewById(R.id.linearlayout_myprofile);
        ivUserImage         = (ImageView) rootView.findViewById(R.id.imageview_profile);
        tvUserName          = (TextView) rootView.findViewById(R.id.textview_username);
        rvUserData          = (RelativeLayout) rootView.findViewById(R.id.row_user_data);
        rvSubscription      = (RelativeLayout) rootView.findViewById(R.id.row_subscription);
        rvGetUnlimitedPlan  = (RelativeLayout) rootView.findViewById(R.id.row_get_unlimited_plan);
        // The metadata text is lower-cased and its first letter capitalised, for example "GET
        // UNLIMITED" becomes "get unlimited" and then "Get unlimited". substring(0, 1) needs the
        // text to hold at least one character.
        String getUnlimited = ApaManager.getInstance().getMetadata().getString("get_unlimited");
        getUnlimited        = getUnlimited.toLowerCase();
        getUnlimited        = getUnlimited.substring(0, 1).toUpperCase() + getUnlimited.substring(1);
        TextView txtGetUnlimitedPlan = (TextView) rvGetUnlimitedPlan.findViewById(R.id.txt_get_unlimited_plan);
        txtGetUnlimitedPlan.setText(getUnlimited);
        rvFamilyPlan        = (RelativeLayout) rootView.findViewById(R.id.row_family_plan);
        rvPaymentMethod     = (RelativeLayout) rootView.findViewById(R.id.row_payment_method);
        rvAbout             = (RelativeLayout) rootView.findViewById(R.id.row_about);
        tvSubscription      = (TextView) rootView.findViewById(R.id.textview_my_subscription);
        tvFamiliarPlan      = (TextView) rootView.findViewById(R.id.textview_family_plan);
        tvPaymentMethods    = (TextView) rootView.findViewById(R.id.textview_payment_method);
        ivMyProfile         = (ImageView) rootView.findViewById(R.id.image_view_myprofile);
        ivSubscription      = (ImageView) rootView.findViewById(R.id.imageview_my_subscription);
        ivFamiliarPlan      = (ImageView) rootView.findViewById(R.id.imageview_family_plan);
        ivPaymentMethods    = (ImageView) rootView.findViewById(R.id.imageview_payment_method);
        rvOnline            = (RelativeLayout) rootView.findViewById(R.id.relativelayout_online);
        toggleButton        = (ToggleButton) rootView.findViewById(R.id.toggle_button_online);
        tvToggleTitle       = (TextView) rootView.findViewById(R.id.textview_toggle_title);
        rvSettings          = (RelativeLayout) rootView.findViewById(R.id.row_settings);
        btnLogout           = (Button) rootView.findViewById(R.id.button_logout);

        // Must come after all the lookups above, because setupFragment and the presenter callbacks
        // it triggers write to these fields.
        setupFragment();
        hasBundlePF();
    }

    /**
     * Sets the toggle to the state the tap should lead to, then performs the switch. Online and
     * connected, not preview and not anonymous: the toggle is unchecked and
     * attemptChangeConnection goes offline. Any other case with a connection, for example offline
     * and connected: the toggle is checked, then online mode is restored, or the upsell opens for
     * preview or anonymous users. With no connection the toggle is left as is, but
     * attemptChangeConnection still runs.
     */
    private void onToggleClick() {
        if(!isOffline() &&
                Connectivity.hasConnection(activity) &&
                !MySubscription.getInstance(activity).isPreview() &&
                !LoginRegisterReq.isAnonymous(activity)
        ){
            toggleButton.setChecked(false);
        }else if(Connectivity.hasConnection(activity)){
            toggleButton.setChecked(true);
        }

        attemptChangeConnection();
    }

    /**
     * Fills in the name and profile image, lets the presenter adjust the rows, then attaches this
     * fragment as the click listener of every row and the logout button.
     */
    private void setupFragment() {
        tvUserName.setText(UserNameUtil.Companion.getUserName());
        UserNameUtil.Companion.loadImageProfile(ivUserImage);
        // Called before the listeners are attached. Any enable, disable or visibility calls the
        // presenter makes here need the views bound by initViews.
        presenter.onViewReady();
        llMyProfile.setOnClickListener(this);
        rvUserData.setOnClickListener(this);
        rvSubscription.setOnClickListener(this);
        rvGetUnlimitedPlan.setOnClickListener(this);
        rvFamilyPlan.setOnClickListener(this);
        rvPaymentMethod.setOnClickListener(this);
        rvOnline.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rvAbout.setOnClickListener(this);
        rvSettings.setOnClickListener(this);
    }

    /**
     * When the presenter reports a return from an upsell, the flag is cleared first so the rebuild
     * happens only once. A new presenter is then created and initViews reruns, which reloads the
     * user data and calls onViewReady on the fresh presenter.
     */
    private void validateRefresh() {
        if(presenter.comesFromUpsell()){
            presenter.removeFlagUpsell();
            presenter = new ProfileMenuPresenter(this);
            initViews();
        }
    }

    /**
     * Unchecks the toggle, shows the text looked up under its key in mData, disables the profile,
     * subscription, family plan and payment rows, and tints their texts and icons gray. The user
     * data, online, about and settings rows and the logout button are left as they are.
     */
    @Override
    public void disableViews() {
        toggleButton.setChecked(false);
        tvToggleTitle.setText(mData.getString("desligado"));

        llMyProfile.setEnabled(false);
        rvSubscription.setEnabled(false);
        rvFamilyPlan.setEnabled(false);
        rvPaymentMethod.setEnabled(false);

        tvUserName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        tvSubscription.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        tvFamiliarPlan.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        tvPaymentMethods.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        ivMyProfile.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        ivSubscription.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        ivFamiliarPlan.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));
        ivPaymentMethods.setColorFilter(ContextCompat.getColor(getContext(), R.color.color_gray_disable_profile));

    }

    /**
     * Ids that match no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_myprofile:
                presenter.onMyProfileClick();
            break;

            case R.id.row_user_data:
                presenter.onUserDataClick();
                break;

            // Both subscription rows take the same path. After the presenter acts, the host
            // activity is finished, which closes this menu.
            case R.id.row_subscription:
                presenter.onModifySubscription();
                activity.finish();
                break;

            case R.id.row_get_unlimited_plan:
                presenter.onModifySubscription();
                activity.finish();
                break;

            case R.id.row_family_plan:
                presenter.onFamilyPlanClick();
                break;

            case R.id.row_payment_method:
                presenter.onPaymentMethodClick();
                break;

            case R.id.relativelayout_online:
                onToggleClick();
                break;

            case R.id.button_logout:
                goToLogout();
                break;

            case R.id.row_about:
                presenter.onAboutClick();
                break;

            case R.id.row_settings:
                presenter.onSettingsClick();
                break;
        }
    }

    /**
     * The presenter must be created here, before onCreateView and onViewCreated use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfileMenuPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The inflated view is stored before validateRefresh runs, because a refresh reruns
        // initViews, which reads rootView.
        rootView = inflater.inflate(R.layout.fragment_menu_profile, container, false);
        validateRefresh();
        return rootView;
    }

    /**
     * Clears the cached subscription before the presenter's resume runs, restores the toolbar with
     * a back button, then checks again for a return from an upsell.
     */
    @Override
    public void onResume() {
        super.onResume();
        MySubscriptionController.clearSubscriptionCache(getContext());
        presenter.onResume();
        profileMenuCallback.hideToolbar(View.VISIBLE);
        profileMenuCallback.resetToolbar();
        profileMenuCallback.showBack(true);
        validateRefresh();
    }

    /**
     * Dismisses the address dialog while state is saved, allowing state loss so the dismissal does
     * not throw after saving.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (permissionDialogFragment != null) permissionDialogFragment.dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Passes the payment group to the upseller as JSON under PaymentGroup.ID_JSON, together with a
     * FROM_FAMILY flag set to true.
     */
    @Override
    public void openUpsellPF(PaymentGroup group) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_FAMILY", true);
        bundle.putString(PaymentGroup.ID_JSON, GsonSingleton.getInstanceGson().toJson(group));

        NavigationTransactionManager.showFPUpSellerActivity(this, bundle);
    }

    /**
     * Like the other screen-opening methods that check the host type, this does nothing unless the
     * host callback is the profile menu activity.
     */
    @Override
    public void showAboutScreen() {
        if(profileMenuCallback instanceof ProfileMenuActivity){
            AboutMenuFragment aboutMenuFragment = new AboutMenuFragment();
            ProfileMenuCallback callback = profileMenuCallback;
            callback.showNewScreen(aboutMenuFragment);
        }
    }

    /**
     * If showDialogFragment returns no dialog, the type and listener are dropped. A null listener
     * leaves any listener already on the dialog unchanged.
     */
    @Override
    public void showAlertDialog(int type, @Nullable HomeAbstractDialogFragment.ButtonListener listener) {
        GenericActionDialogFragment dialogFragment =
                showDialogFragment(GenericActionDialogFragment.TAG,
                        GenericActionDialogFragment.class
                );

        if(dialogFragment != null) {
            dialogFragment.setType(type);

            if(listener!= null){
                dialogFragment.setButtonListener(listener);
            }
        }
    }

    /**
     * Accept opens the data screen only when the host is the profile menu activity. Both buttons
     * dismiss the dialog.
     */
    @Override
    public void showCompleteDataDialog() {
        if(getFragmentManager() != null) {
            NewIncompleteDataDialogFragment dialog = new NewIncompleteDataDialogFragment();
            dialog.setButtonsClickListener(new NewIncompleteDataDialogFragment.ButtonsClickListener() {
                @Override
                public void onClickAccept() {
                    dialog.dismiss();
                    if (profileMenuCallback instanceof ProfileMenuActivity) {
                        MyDataFragment fragment = new MyDataFragment();
                        profileMenuCallback.showNewScreen(fragment);
                    }
                }

                @Override
                public void onClickCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show(getFragmentManager(), TAG);
        }

    }

    /**
     * The dialog is created here and made non-cancelable, so only its buttons close it. The
     * listener above binds its callbacks when it attaches.
     */
    @Override
    public void showDialogAddress() {
        permissionDialogFragment = PermissionDialogFragment.Companion.newInstance(PermissionAlertType.ADDRESS);
        // Removing the listener before adding it keeps one registration after repeated calls, so
        // each attach binds the callbacks once.
        getChildFragmentManager().removeFragmentOnAttachListener(addressAttachListener);
        getChildFragmentManager().addFragmentOnAttachListener(addressAttachListener);
        permissionDialogFragment.setCancelable(false);
        permissionDialogFragment.show(getChildFragmentManager(), PermissionDialogFragment.getTAG());
    }

    @Override
    public void showFamilyPlanScreen() {
        if(profileMenuCallback instanceof ProfileMenuActivity){
            FamilyPlanHomeFragment familyPlanHomeFragment = new FamilyPlanHomeFragment();
            ProfileMenuCallback callback = profileMenuCallback;
            callback.showNewScreen(familyPlanHomeFragment);
        }
    }

    @Override
    public void showMyMusicScreen() {
        if(profileMenuCallback!= null){
            profileMenuCallback.showMyMusic();
        }
    }

    /**
     * Goes through the activity directly rather than the callback, and does nothing under any
     * other activity.
     */
    @Override
    public void showMyProfileScreen() {
        if(getActivity() instanceof ProfileMenuActivity){
            ProfileMenuActivity activity = (ProfileMenuActivity) getActivity();
            activity.showSocialProfileScreen();
        }
    }

    @Override
    public void showMySubscriptionNew() {
        if(profileMenuCallback instanceof ProfileMenuActivity){
            NewPlanInfoFragment newPlanInfoFragment = new NewPlanInfoFragment();
            ProfileMenuCallback callback = profileMenuCallback;
            callback.showNewScreen(newPlanInfoFragment);
        }
    }

    @Override
    public void showPaymentMethodScreen() {
        if(profileMenuCallback instanceof ProfileMenuActivity){
            NewPaymentMethodsFragment newPaymentMethodsFragment = new NewPaymentMethodsFragment();
            ProfileMenuCallback callback = profileMenuCallback;

            callback.showNewScreen(newPaymentMethodsFragment);
        }
    }

    @Override
    public void showSettingsScreen() {
        if(profileMenuCallback instanceof ProfileMenuActivity){
            SettingsFragment settingsFragment = new SettingsFragment();
            ProfileMenuCallback callback = profileMenuCallback;
            callback.showNewScreen(settingsFragment);
        }
    }

    /**
     * Hides the toolbar before pushing the data screen, which is only pushed when an activity is
     * attached.
     */
    @Override
    public void showUserDataScreen() {
        if(profileMenuCallback != null){
            profileMenuCallback.hideToolbar(View.GONE);
        }
        if(getActivity() != null){
            MyDataFragment myDataFragment = new MyDataFragment();
            ( (ProfileMenuActivity) getActivity()).showNewScreen(myDataFragment);
        }
    }

    /**
     * These section toggles use GONE rather than INVISIBLE, so a hidden row takes no space in the
     * menu layout.
     */
    @Override
    public void disableGetUnlimitedPlanSection() {
        rvGetUnlimitedPlan.setVisibility(View.GONE);
    }

    @Override
    public void disableSuscriptionSection() {
        rvSubscription.setVisibility(View.GONE);
    }

    @Override
    public void enableFamilyPlanSection() {
        rvFamilyPlan.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableGetUnlimitedPlanSection() {
        rvGetUnlimitedPlan.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableSuscriptionSection() {
        rvSubscription.setVisibility(View.VISIBLE);
    }

    @Override
    public void openUpsell() {
        // Passes the current activity, which may be null once detached.
        ControllerUpsellMapping.getInstance().atSubscription(getActivity(), null);
    }

    @Override
    public void showAddressScreen() {
        profileMenuCallback.showAddressScreen();
    }
}
