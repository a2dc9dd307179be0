/*
 * Login model operations shared by the email landing models. saveSession reports the resulting
 * User to okCallback or a failure to errorCallback. hasCompleteDemographicData can then check that
 * user. Onboarding flags and pincode-related settings sit alongside.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

public interface BaseLoginMVP {

    interface Model extends BaseMVP.Model {
        void saveSession(LoginRegisterReq loginReq, GenericCallback<User> okCallback, ErrorCallback errorCallback);
        boolean hasCompleteDemographicData(User user);
        void removeLoginKey();
        boolean comesFromPincode();
        void savePinCodeFlagTypeDialog(@PinCodeDialog.Type int pinCodeType);
        void sendNewOnboardingSuccessLoginAnalytics(LoginRegisterReq loginReq);
        boolean showArtistTop();
        boolean useNewOnboarding();
        void saveFlagOnboarding();
    }

}
