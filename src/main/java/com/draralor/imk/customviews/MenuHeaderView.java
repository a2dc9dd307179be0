/*
 * Header of the side menu, built for a ResponsiveUIActivity context. For an anonymous user it
 * inflates a login prompt whose button logs out through the profile controller. For a signed-in
 * user it shows the name, or a fallback title, and the profile image, and a tap opens the user's
 * profile. While attached to a window it is registered on the event bus, and a ProfileUpdatedEvent
 * refreshes the name and image.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.events.ProfileUpdatedEvent;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuHeaderView extends RelativeLayout {

    private ResponsiveUIActivity mainActivity;
    private ImageManager imageManager = ImageManager.getInstance();

    public MenuHeaderView(Context context) {
        super(context);
        // The cast throws a ClassCastException unless the context is a ResponsiveUIActivity.
        mainActivity = (ResponsiveUIActivity) context;
        if (LoginRegisterReq.isAnonymous(context)) {
            LayoutInflater.from(context).inflate(R.layout.anonymous_header, this, true);
            View btnLogin = findViewById(R.id.btn_login_register);
            View dividerView = findViewById(R.id.vHeaderBottomDivider);
            TextView nameText = (TextView) findViewById(R.id.txt_full_name);
            ImageView imgPhoto = (ImageView) findViewById(R.id.img_perfil_left_menu);
            String loginRegisterTitle = ApaManager.getInstance().getMetadata().getString("registrate_o_inicia_sesion");
            nameText.setText(loginRegisterTitle);
            // Analytics are skipped in the European flavor. In that flavor, after the logout call,
            // finishAffinity closes this activity and those below it in the task.
            btnLogin.setOnClickListener(v -> {
                if (!Util.isEuropeanFlavor())
                    ClickAnalitcs.LEFT_MENU_REGISTER_LOGIN.doAnalitics(MyApplication
                            .getAppContext());
                new ControllerProfileLoginPost(mainActivity)._logout(mainActivity);
                if(Util.isEuropeanFlavor()){
                    mainActivity.finishAffinity();
                }
            });
            // The European flavor hides the divider and shows a fixed avatar instead of a user
            // image.
            if(Util.isEuropeanFlavor()){
                dividerView.setVisibility(INVISIBLE);
                imgPhoto.setImageDrawable(getResources().getDrawable(
                        R.drawable.avatar_menu_header));
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.menu_header, this, true);
            View headerView = findViewById(R.id.btn_perfil_menu_left);
            View dividerView = findViewById(R.id.vHeaderBottomDivider);
            headerView.setOnClickListener(v -> {
                // Toggles the menu first. The profile screen opens only when the current fragment
                // is a ViewCommon and the user-data check passes, with the stored user's id passed
                // as idPerfil.
                mainActivity.changeMenuState();
                Fragment fragment = mainActivity.getCurrentFragment();
                if (fragment instanceof ViewCommon
                        && UserUtils.userHasCompleteDataWithDialog(fragment, 2)) {
                    User user = User.loadSharedPreference(mainActivity.getApplicationContext());
                    Bundle args = new Bundle();
                    args.putString("idPerfil", user.getUserId());
                    mainActivity.alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(args));
                }
            });
            if(Util.isEuropeanFlavor()){
                dividerView.setVisibility(INVISIBLE);
            }
            
            User user = User.loadSharedPreference(mainActivity.getApplicationContext());
            TextView nameText = (TextView) headerView.findViewById(R.id.txt_full_name);
            // Falls back to a metadata title when the user has no full name.
            if (user.hasFullName()) {
                nameText.setText(user.getFullName());
            } else {
                nameText.setText(ApaManager.getInstance().getMetadata().getString("title_view_my_account"));
            }
            updateProfileImage();
        }
        // Applied after either layout is inflated, so it reaches this header's views.
        if (Util.isEuropeanFlavor())
            TextViewFunctions.setTitleFontView(mainActivity, this);
    }

    /**
     * Reloads the user from shared preferences on every call, then shows the photo or the first
     * letter of the name or email. It runs from the constructor and from each profile event.
     */
    public synchronized void updateProfileImage() {
        View headerView = findViewById(R.id.btn_perfil_menu_left);
        User user = User.loadSharedPreference(mainActivity.getApplicationContext());
        ImageView imgPhoto = (ImageView) headerView.findViewById(R.id.img_perfil_left_menu);
        Util.setUserImageOrFirstLetter(user.getUser_photo(), user.getUserNameOrEmail(), imgPhoto);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, so the bus does not keep
        // a detached header.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the text and image views may
     * be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileUpdatedEvent profileUpdatedEvent) {
        TextView textViewName = (TextView) findViewById(R.id.txt_full_name);
        String fullName = profileUpdatedEvent.getUpdatedName();
        textViewName.setText(fullName);
        updateProfileImage();
    }
}
