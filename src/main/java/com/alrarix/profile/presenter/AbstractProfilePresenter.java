/*
 * Base presenter that copies a fetched user's profile from the model into the view: name, image,
 * follower count and following count.
 */
package com.alrarix.profile.presenter;

import com.alrarix.profile.contract.BaseProfileMVP;
import com.draralor.imk.model.User;

public abstract class AbstractProfilePresenter {

    private final BaseProfileMVP.View view;
    private final BaseProfileMVP.Model model;

    public AbstractProfilePresenter(BaseProfileMVP.View view, BaseProfileMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    public void updateInfoUser(User userData) {
        // Stored first because every value shown below is read back from the model, not from
        // userData.
        model.setUserData(userData);
        updateNameInfo();
        view.setTextFollower(model.getUserFollowers());
        view.setTextFollowing(model.getUserFollowing());
    }

    public void updateNameInfo() {
        view.setTextName(model.getUserName());
        model.setImage(view.getImageView());
    }
}
