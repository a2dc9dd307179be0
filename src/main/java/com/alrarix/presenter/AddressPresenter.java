/*
 * Checks an address form and asks the model to create a group from it. Fields are coded 1 street,
 * 2 exterior, 3 colony, 4 interior and 5 zip. Empty checks run first, then the zip check. The
 * first failure goes to view.setError with its code and message. setModel must run before
 * validateData or getMaxLength, since model starts null. The outcome of creation comes back
 * through onSuccessCreateGroup or onFailCreateGroup.
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.AddressMVP;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.utils.Util;

public class AddressPresenter implements AddressMVP.Presenter<AddressMVP.Model> {

    private final AddressMVP.View view;
    private AddressMVP.Model model;

    public AddressPresenter(AddressMVP.View view) {
        this.view = view;
    }

    /**
     * Only exterior (2) may be empty, so it never fails the empty check, even outside home
     * addresses.
     */
    private boolean couldByEmpty(@AddressMVP.AddressFields int field){
        switch (field){
            case 2:
                return true;
        }
        return false;
    }

    // fields 2, 3 and 5 are not required for home addresses
    private Pair<Integer, String> validateEmptyFields(boolean isHome, Pair<Integer, String>... fields){
        // Returns the first failing field in argument order. For example, a home address then
        // requires only street (1) and interior (4).
        Pair<Integer, String> response = null;
        for (Pair<Integer, String> item : fields) {
            if(!isHome||
                    (
                            item.first != 3 &&
                            item.first != 2 &&
                            item.first != 5)){
                // Null and whitespace-only values both count as empty.
                if (TextUtils.isEmpty(item.second == null ? null : item.second.trim()) && !couldByEmpty(item.first) ) {
                    response = new Pair<>(item.first, model.getErrorMsg());
                    return response;
                }
            }
        }
        return null;
    }

    // field 5 is the zip code
    @SafeVarargs
    private final Pair<Integer, String> validateErrorFields(boolean isHome, Pair<Integer, String>... fields){
        // Only runs the zip check when not a home address. getMaxLength acts as the minimum
        // length. For example, with 5, "1234" fails on length, "00000" fails as invalid, and
        // "123456" passes.
        Pair<Integer, String> response = null;
        for (Pair<Integer, String> item : fields) {
            if(!isHome || (item.first != 5)){
                if (item.first == 5) {
                    String item_param = item.second;
                    int length = getMaxLength();
                    if (TextUtils.isEmpty(item_param) || item_param.length() < length) {
                        response = new Pair<>(item.first, model.getErrorAddressLength(length));
                        return response;
                    } else if (item_param.equals("00000")) {
                        response = new Pair<>(item.first, model.getErrorInvalidZIP(length));
                        return response;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void validateData(String street, String colony, String exterior,
                             String interior, String cp,
                             boolean isHome,
                             final GenericCallback<Boolean> callback) {


        Pair<Integer, String> street_pair = new Pair<>(1, street);
        Pair<Integer, String> colony_pair = new Pair<>(3, colony);
        Pair<Integer, String> newExterior = new Pair<>(2, exterior);
        Pair<Integer, String> newInterior = new Pair<>(4, interior);
        Pair<Integer, String> cp_pair = new Pair<>(5, cp);
        Pair<Integer, String> error = validateEmptyFields(isHome, street_pair, colony_pair, newExterior, newInterior, cp_pair);
        if (error == null) {
            error = validateErrorFields(isHome, cp_pair);
        }
        // The create request runs only when both checks return null.
        if (error == null) {
            view.showLoading();
            // Values are trimmed here before sending. The empty check also ignores surrounding
            // spaces.
            model.requestCreateGroup(street.trim(), colony.trim(), exterior.trim(), interior.trim(), cp.trim(), callback);
        } else {
            // On a validation failure the callback still gets onSuccess(true), and no request is
            // sent.
            callback.onSuccess(true);
            view.setError(error.first, error.second);
        }
    }

    @Override
    public void onSuccessCreateGroup() {
        view.hideLoadingImmediately();
        view.redirectFamilyPlanHome();
    }

    @Override
    public void onFailCreateGroup(Throwable error) {
        view.hideLoadingImmediately();
        // A PlanFamiliarException whose code maps to a message shows a simple alert. An unmapped
        // code or any other error offers a retry.
        if (error instanceof PlanFamiliarException) {
            final String message = FamilyPlanUtils.getErrorMessage(
                    ((PlanFamiliarException) error).getCode());
            if (Util.isEmpty(message)) {
                view.showRetryDialog(error);
            } else {
                view.showSimpleAlert(message);
            }
        } else {
            view.showRetryDialog(error);
        }
    }

    @Override
    public void setModel(AddressMVP.Model mModel) {
        model = mModel;
    }

    @Override
    public int getMaxLength() {
        return model.getMaxLength();
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }
}
