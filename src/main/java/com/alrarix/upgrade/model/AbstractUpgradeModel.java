/*
 * Implements the shared part of the upgrade model. It picks the version rule that fits the
 * device's SDK level from remote config held by ApaManager, reads texts from the same metadata,
 * and records in persistent storage which recommended version the user declined. Subclasses supply
 * executeCommonFlow, the path taken when no listener is given.
 */
package com.alrarix.upgrade.model;

import android.content.Context;
import android.os.Build;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.Rule;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.upgrade.contract.UpgradeAppMVP;
import com.alrarix.utils.DeviceUtil;
import com.draralor.imk.disk.PersistentDataDiskUtility;

public abstract class AbstractUpgradeModel implements UpgradeAppMVP.Model {

    //
    // Variables
    //

    private final int sdkVersion = Build.VERSION.SDK_INT;
    private final Context context;

    //
    // Constructors
    //

    public AbstractUpgradeModel(UpgradeAppMVP.Presenter presenter, Context context) {
        this.context = context;
    }

    //
    // Interface methods
    //

    @Override
    public void continueAfterUpdateRejection(ApaManager.ApaListener listener) {
        // Saving the recommended version first makes wasAlertShowed return true for it afterwards,
        // so the same recommendation is not offered again.
        PersistentDataDiskUtility.getInstance().saveUpgrade(context, getRuleByVersion().getMinVersionRecommended());
        if (listener != null) {
            listener.onSuccess();
        } else {
            executeCommonFlow();
        }
    }

    @Override
    public Rule getRuleByVersion() {
        // Returns the first rule, in list order, whose minimum SDK the device meets, so the order
        // of the rules matters: on SDK 30 with rules for 33 and then 26, the 26 rule wins. When no
        // rule matches, a default Rule is returned.
        for (Rule rule : getUpdateAlertConfig().getCountryParamsByFlavor().getVersionRules()) {
            if (sdkVersion >= rule.getMinSDK())
                return rule;
        }
        return new Rule();
    }

    @Override
    public boolean isDeviceRestrictedForApp() {
        return DeviceUtil.isHuaweiWithouthPlayServices(context) && !WidevineUtils.isDrmAvailable(context, ApaManager.getInstance().getMetadata().getDrmConfig().getValidationExpiration());
    }

    @Override
    public String getApaText(String key)
    {
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public UpdateAlertConfig getUpdateAlertConfig() {
        return ApaManager.getInstance().getMetadata().getUpdateAlertConfig();
    }

    @Override
    public boolean wasAlertShowed(long versionCode) {
        // Compares against the last saved version: if 1600 was saved, any code up to 1600 counts
        // as already shown.
        return versionCode <= PersistentDataDiskUtility.getInstance().lastUpgradeVersion(context);
    }
}
