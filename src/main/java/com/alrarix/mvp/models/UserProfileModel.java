/*
 * Backs the profile-completion screen. It reads the name, last name and email from the User stored
 * in shared preferences. Edits are sent through an EditProfileTask, and only on success are the
 * new values written back to that stored User before the presenter is told. The launch arguments
 * decide whether updateFlagPF marks the family-plan home in the memory cache and which product
 * getProductUpsell returns. Error texts come from the metadata captured at construction.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.interfaces.mvp.UserProfileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.User;

public class UserProfileModel implements UserProfileMVP.Model {

    private Context context;
    /**
     * Fetched once in the constructor, so every error string reflects the metadata that was loaded
     * at that moment.
     */
    private ApaMetadata apaManager;
    private UserProfileMVP.Presenter<UserProfileMVP.Model> presenter;

    private ProductUpsell productUpsell;
    private boolean hasComesFromFamilyHome = false;

    public UserProfileModel(Context context, Bundle args, UserProfileMVP.Presenter<UserProfileMVP.Model> presenter) {
        this.context = context;
        this.presenter = presenter;
        apaManager = ApaManager.getInstance().getMetadata();
        parseArgs(args);
    }

    private void parseArgs(Bundle bundle) {
        // A null bundle keeps the defaults: the family-home flag stays false and the product stays
        // null.
        if (bundle != null) {
            hasComesFromFamilyHome = bundle.getBoolean("familiarPlanSelection", false);
            productUpsell = bundle.getParcelable(ProductUpsell.ID);
        }
    }

    @Override
    public void requestEditProfile(String name, String secName, String email) {
        EditProfileTask request = new EditProfileTask(context);
        request.setName(name);
        request.setSecName(secName);
        request.setEmail(email);
        // The stored user is changed only after the server accepts the edit, so a failed request
        // leaves the saved data untouched.
        request.setOnRequestSuccess(status -> {
            User user = User.loadSharedPreference(context);
            user.setName(name);
            user.setSecName(secName);
            user.setEmail(email);
            user.saveSharedPreference(context);
            presenter.onSuccessEditProfile();
        });
        request.setOnRequestFailed(error -> presenter.onFailEditProfile(error));

        RequestMusicManager.getInstance().addRequest(request);
    }

    @Override
    public void updateFlagPF() {
        // Acts only when the screen was opened from the family-plan selection. It then stores true
        // under the simple class name of FamilyPlanHomeFragment.
        if (hasComesFromFamilyHome) {
            MemCacheHelper.getInstance().addMemCache(FamilyPlanHomeFragment.class.getSimpleName(), true);
        }
    }

    @Override
    public String getEmailData() {
        // Each data getter reloads the User from shared preferences, so it returns the latest
        // saved edit.
        User user = User.loadSharedPreference(context);
        return user.getEmail();
    }

    @Override
    public String getErrorEmailEmpty() {
        return apaManager.getString("alert_perfil_invalid_email");
    }

    @Override
    public String getErrorEmailInvalid() {
        return apaManager.getString("alert_perfil_invalid_email");
    }

    @Override
    public String getErrorException() {
        return apaManager.getString("EMAIL_ALREADY_REGISTERED");
    }

    @Override
    public String getErrorLastNameInvalid() {
        return apaManager.getString("alert_perfil_invalid_last_name");
    }

    @Override
    public String getErrorNameInvalid() {
        return apaManager.getString("alert_perfil_invalid_name");
    }

    @Override
    public String getLastNameData() {
        User user = User.loadSharedPreference(context);
        return user.getSecName();
    }

    @Override
    public String getNameData() {
        User user = User.loadSharedPreference(context);
        return user.getName();
    }

    @Override
    public ProductUpsell getProductUpsell() {
        return productUpsell;
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "register_missing_data");
    }
}
