/*
 * Shows the signed-in user's profile, read from shared preferences, and offers edit and
 * delete-account actions. onViewCreated binds every view and only then calls setUserInformation to
 * fill them, so the view fields are null before that point. Toolbar setup depends on the host:
 * with a profile menu callback the profile toolbar is used and reset in onDestroy, otherwise a
 * responsive UI callback receives the title and back navigation. Editing opens the my-data screen
 * by the route that matches the host. The delete button works only through the profile menu
 * callback.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.UserNameUtil;
import com.fenrofen.presentation.fragments.deleteaccount.DeleteAccountFragment;
import com.fenrofen.presentation.fragments.mydata.MyDataFragment;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public class ViewNewUserProfile extends AbstractFragment {
    private ImageView ivProfilePicture;
    private TextView tvUserName;
    private TextView tvBornDate;
    private TextView tvCountry;
    private TextView tvEmail;
    private View addressLayout;
    private View userEmailLy;
    private Button btnDeleteAccount;
    private View nacimiento;

    private void setUserInformation() {
        User user = User.loadSharedPreference(context);
        // The country name comes from the stored app language, not from the user record.
        String countryName = Store.getCountryDisplayName(DiskUtility.getInstance().getLanguage());

        UserNameUtil.Companion.loadImageProfile(ivProfilePicture);

        tvUserName.setText(User.loadSharedPreference(context).getFullName());

        tvCountry.setText(countryName);

        // Net users get no email row and no birth row. The birth date text is still set below, but
        // its row stays hidden.
        if (LoginRegisterReq.isNetUser(context)) {
            userEmailLy.setVisibility(View.GONE);
            tvEmail.setText("");
            nacimiento.setVisibility(View.GONE);
        } else {
            userEmailLy.setVisibility(View.VISIBLE);
            tvEmail.setText(user.getEmail());
        }

        tvBornDate.setText(user.getBorndate());

        // Display address if is manager group.
        if (user.isManagerGroup() && Util.isNotEmpty(user.getGroupId())) {
            addressLayout.setVisibility(View.VISIBLE);
        }

        String deleteLabel = ApaManager.getInstance().getMetadata().getString("go_delete_account_button_label");
        btnDeleteAccount.setText(deleteLabel);
        // Without a profile menu callback the click does nothing. With one, the toolbar is hidden
        // first and then the delete screen is shown with an empty bundle.
        btnDeleteAccount.setOnClickListener(v -> {
            ProfileMenuCallback profileMenuCallback = this.profileMenuCallback;
            if (profileMenuCallback != null) {
                profileMenuCallback.hideToolbar(View.GONE);
            }

            Bundle bundle = new Bundle();

            if (this.profileMenuCallback != null) {
                final Fragment f = new DeleteAccountFragment();
                f.setArguments(bundle);
                this.profileMenuCallback.showNewScreen(f);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.view_profile_options_menu_editar, menu);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_perfil, container, false);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProfileMenuCallback profileMenuCallback = this.profileMenuCallback;
        if (profileMenuCallback != null) {
            profileMenuCallback.resetToolbar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true once the edit item matches, even when there is neither a responsive host
        // nor a callback and nothing opens.
        if (item.getItemId() == R.id.imu_action_edit_perfil) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isfromRegister", false);
            bundle.putBoolean("isEnableSkip", false);

            // A ResponsiveUIActivity host navigates by route; any other host needs the profile
            // menu callback to push the fragment.
            if (getActivity() instanceof ResponsiveUIActivity) {
                navigateTo(RootNavigation.MY_DATA, bundle);
            } else if (profileMenuCallback != null) {
                final Fragment f = new MyDataFragment();
                f.setArguments(bundle);
                profileMenuCallback.showNewScreen(f);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem editItem = menu.findItem(R.id.imu_action_edit_perfil);

        if (editItem != null) {
            editItem.setTitle(ApaManager.getInstance().getMetadata().getString("imu_hint_edit"));
            // The item is visible only when the app is online and the user is not a net user. For
            // example, an offline email user and an online net user both lose the item.
            editItem.setVisible(!isOfflineMode() && !LoginRegisterReq.isNetUser(context));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileMenuCallback profileMenuCallback = this.profileMenuCallback;
        // The profile callback takes precedence; the responsive branch runs only when it is null,
        // and neither branch runs when both callbacks are null.
        if (profileMenuCallback != null) {
            profileMenuCallback.hideToolbar(View.VISIBLE);
            this.profileMenuCallback.setupToolbar(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_btn_minha_conta_perfil"));
            this.profileMenuCallback.showToolbarLogo(false);
        } else {// Responsive
            ResponsiveUICallback uiCallback = this.uiCallback;
            if (uiCallback != null) {
                uiCallback.hideToolbarIcons(View.VISIBLE);
                this.uiCallback.showBackNavigation(true);
                this.uiCallback.setToolbarTitle(ApaManager.getInstance().getMetadata().getString("title_perfil"));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivProfilePicture = rootView.findViewById(R.id.imagen_perfil);
        tvUserName = rootView.findViewById(R.id.nombre_usuario);
        tvBornDate = rootView.findViewById(R.id.fecha_nacimiento);
        tvCountry = rootView.findViewById(R.id.user_pais);
        tvEmail = rootView.findViewById(R.id.user_email);
        addressLayout = rootView.findViewById(R.id.address_layout);
        userEmailLy = rootView.findViewById(R.id.user_email_ly);
        btnDeleteAccount = rootView.findViewById(R.id.btn_delete_account);
        nacimiento = rootView.findViewById(R.id.nacimiento);
        // Must run after all the views above are bound, because it writes into each of them.
        setUserInformation();
        FirebaseEngagement.sendScreen(context, "user_data");
    }

    private boolean isOfflineMode() {
        return Connectivity.isOfflineMode(getActivity());
    }
}
