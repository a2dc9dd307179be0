/*
 * Creates a family group from address fields and supplies the address form's error texts and
 * limits. requestCreateGroup fills a CreateGroupTask and queues it. On success the stored user
 * gets the new group id and manager flag before the callback and presenter are notified, and a
 * failure reports false and forwards the error. Texts and the maximum length come from the
 * metadata captured once in the constructor.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.CreateGroupTask;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.User;

public class AddressModel implements AddressMVP.Model{

    private Context context;
    private ApaMetadata apaManager;
    private AddressMVP.Presenter presenter;

    public AddressModel(Context context, Bundle extra, AddressMVP.Presenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // Metadata is fetched once here, so the getters below read this snapshot rather than
        // refetching.
        apaManager = ApaManager.getInstance().getMetadata();
    }


    @Override
    public void requestCreateGroup(String streetName, String streetNumber, String insideNumber, String colony, String postalCode, final GenericCallback<Boolean> callback) {
        CreateGroupTask task = new CreateGroupTask(context);
        task.setStreetName(streetName);
        task.setStreetNumber(streetNumber);
        task.setInsideNumber(insideNumber);
        task.setColony(colony);
        task.setPostalCode(postalCode);

        task.setOnRequestSuccess(createGroupResponse -> {
            // The user is reloaded, updated and saved before the callback and presenter are told,
            // so anything they read from preferences already sees the new group id.
            User user = User.loadSharedPreference(context);
            user.setGroupId(createGroupResponse.getId());
            user.setManagerGroup(true);
            user.saveSharedPreference(context);
            callback.onSuccess(true);
            presenter.onSuccessCreateGroup();

        });

        task.setOnRequestFailed(throwable -> {
            // The callback receives false before the presenter gets the cause, mirroring the
            // true-then-presenter order on success.
            callback.onSuccess(false);
            presenter.onFailCreateGroup(throwable);
        });
        RequestMusicManager.getInstance().addRequest(task);
    }


    @Override
    public String getErrorAddressLength(int length) {
        // The metadata string is a format pattern, so a length of 50 is substituted into its
        // placeholder.
        return String.format(apaManager.getString("error_address_length"), length);
    }

    @Override
    public String getErrorInvalidZIP(int length) {
        return apaManager.getString("error_zip");
    }

    @Override
    public String getErrorMsg() {
        return apaManager.getString("required_field");
    }

    @Override
    public int getMaxLength() {
        // The maximum length is the zip length from the family plan configuration.
        return apaManager.getFamilyPlanConfig().getZipLength();
    }


    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "register_address");
    }
}
