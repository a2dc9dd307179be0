/*
 * Model for pin-code redemption. It decides whether to show the artist-top step and registers or
 * applies the code through a new PinCodeRepository. It stores dialog state in the in-memory cache
 * and sends an analytics event. The method string passed to the constructor is only stored and
 * returned.
 */
package com.alrarix.register_number.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.managers.ApaManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.pincode.contract.PinCodeContract;
import com.alrarix.pincode.model.PinCodeRepository;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;

public class PinCodeRegisterModel extends BaseModel implements PinCodeRegisterMVP.Model {
    private final String method;

    public PinCodeRegisterModel(Context context, String method) {
        super(context);
        this.method = method;
    }

    @Override
    public boolean showArtistTop() {
        // True only if the user has not finished onboarding, auto playlist is enabled in metadata,
        // and there is no deeplink. For example, a user who has finished onboarding gets false
        // whatever the other two checks say.
        return !User.loadSharedPreference(this.context).hasOnBoarding() && ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled() && !DeeplinkHelper.hasDeeplink(context);
    }

    @Override
    public void registerPinCode(String pinCode, PinCodeContract.RegisterPinCodeCallback callback) {
        PinCodeRepository repository = new PinCodeRepository(context);

        // GatewayBr uses applyPinCode and the default path uses registerPinCode; both report to
        // the same callback.
        if (usesGatewayBr()) {
            repository.applyPinCode(pinCode, callback);
        } else {
            repository.registerPinCode(pinCode, callback);
        }
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public boolean isBrazilCode() {
        // An exact, case-sensitive match, so only "BR" counts and "br" does not.
        return Store.getCountryCode(this.context).equals("BR");
    }

    @Override
    public void savePinCodeFlagSubscriptionDialog(@PinCodeDialog.Type int type) {
        // Every dialog type except 2 marks the pin code flag
        if (type != 2) {
            MemCacheHelper.getInstance().addMemCache("isPinCode", true);
        }
        // The dialog type and the PINCODE_UPSELL marker are cached for every type, including 2.
        MemCacheHelper.getInstance().addMemCache(PinCodeDialog.TAG, type);
        MemCacheHelper.getInstance().addMemCache("pincode_success", "PINCODE_UPSELL");
    }

    @Override
    public void sendEventPincode() {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("method", "validar");
        // Logs a promotional_code event with method set to "validar".
        sendEvent(context, "promotional_code", eventBundle);
    }
}
