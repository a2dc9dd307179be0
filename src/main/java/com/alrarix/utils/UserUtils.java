/*
 * Checks the profile values saved on disk against the mandatory profile fields in the metadata
 * held by ApaManager. When data is missing, a registered user sees a dialog whose message depends
 * on the action code. An anonymous user is instead sent to the landing screen. Also reports
 * whether notifications are enabled and maps the subscription state to a plan label.
 */
package com.alrarix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.Html;

import androidx.core.app.NotificationManagerCompat;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ProfileConfig;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

public class UserUtils {

    /**
     * Whether the user lets the app post notifications.
     */
    public static boolean isNotificationGranted() {
        return NotificationManagerCompat.from(MyApplication.getAppContext()).areNotificationsEnabled();
    }

    public static boolean userHasNoEmail(Activity context) {
        String profileEmail = DiskUtility.getInstance().getValueDataStorage(context, "profile_email");
        ProfileConfig.Mandatory mandatoryFields = ApaManager
                .getInstance()
                .getMetadata()
                .getProfileMandatoryFields();

        // True only when email is both mandatory and empty. A missing email that is optional
        // counts as present.
        return  mandatoryFields.isEmailMandatory() && Util.isEmpty(profileEmail);
    }

    public static boolean userHasCompleteData(Context context) {
        String profileEmail = DiskUtility.getInstance().getValueDataStorage(context, "profile_email");
        String profileName = DiskUtility.getInstance().getValueDataStorage(context, "profile_name");
        String profileLastName = DiskUtility.getInstance().getValueDataStorage(context, "profile_secName");
        String profileSocialId = DiskUtility.getInstance().getValueDataStorage(context, "profile_social_id");
        ProfileConfig.Mandatory mandatoryFields = ApaManager
                .getInstance()
                .getMetadata()
                .getProfileMandatoryFields();

        boolean emailDoesntExist = Util.isEmpty(profileEmail) && mandatoryFields.isEmailMandatory();
        boolean nameDoesntExist = Util.isEmpty(profileName) && mandatoryFields.isFirstNameMandatory();
        boolean lastNameDoesntExist = Util.isEmpty(profileLastName) && mandatoryFields.isLastNameMandatory();
        boolean
                socialIdDoesntExist = Util.isEmpty(profileSocialId) && mandatoryFields.isSocialIdMandatory();

        // A field blocks completeness only when it is both empty and mandatory. For example, an
        // empty email with email optional and a present name still gives true.
        return !(emailDoesntExist || nameDoesntExist || lastNameDoesntExist || socialIdDoesntExist);
    }

    public static boolean userHasCompleteDataWithDialog(Fragment fragment, int actionCode) {
        boolean completeData = userHasCompleteData(fragment.getContext());
        if (!completeData) {
            // The dialog goes only to signed-in users. Anonymous users get the landing-screen path
            // below.
            if(!LoginRegisterReq.isAnonymous(fragment.getContext())) {
                String message = "";
                // Codes not listed here leave message as "", and the dialog is still shown with
                // that empty text.
                switch (actionCode) {
                    case 7:
                    case 35:
                        message = ApaManager.getInstance().getMetadata().getString("dialog_incomplete_single_song_download");
                        break;
                    case 3:
                        // This metadata text is HTML. It is parsed and then flattened by
                        // String.valueOf into plain text without its markup.
                        message = String.valueOf(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("dialog_incomplete_data_follow_users")));
                        break;
                    case 4:
                        message = ApaManager.getInstance().getMetadata().getString("dialog_incomplete_data_follow_lists");
                        break;
                    case 93:
                        message = ApaManager.getInstance().getMetadata().getString("dialog_incomplete_data_create_lists");
                        break;
                    case 100:
                    case 101:
                    case 102:
                        message = ApaManager.getInstance().getMetadata().getString("dialog_incomplete_data_share");
                        break;
                    case 1004:
                        message = ApaManager.getInstance().getMetadata().getString("dialog_incomplete_add_playlist");
                        break;
                }

                showIncompleteDataDialog(fragment, message);
            } else if(fragment.getActivity() != null && !Util.isEuropeanFlavor()) {
                Intent intent = new Intent(fragment.getActivity(), LandingUIActivity.class);
                intent.putExtra("isRegisterFromAnonymous", true);
                // SINGLE_TOP reuses the landing activity if it is already on top, and finishing
                // the current activity removes it from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fragment.getActivity().startActivity(intent);
                fragment.getActivity().finish();
            }
        }

        // The result reflects only the profile check. Any dialog or navigation above has already
        // been started by this point.
        return completeData;
    }

    private static void showIncompleteDataDialog(Fragment fragment, String message) {
        NewIncompleteDataDialogFragment newIncompleteDataDialogFragment = new NewIncompleteDataDialogFragment();
        newIncompleteDataDialogFragment.setCustomMessage(message);

        // Target fragment with request code 1, so the dialog can report its result back to the
        // calling fragment.
        newIncompleteDataDialogFragment.setTargetFragment(fragment, 1);
        // With no fragment manager (for example a detached fragment) the dialog is skipped
        // silently.
        if (fragment.getFragmentManager() != null) {
            newIncompleteDataDialogFragment.show(fragment.getFragmentManager().beginTransaction(), "IncompleteDataDialog");
        }
    }

    public static String getUser(){
        // Preview users get "Anonimo" when anonymous and "Gratis" otherwise. Every other user gets
        // "Ilimitado".
        if(MySubscription.isPreview(MyApplication.getAppContext())){
            if(LoginRegisterReq.isAnonymous(MyApplication.getAppContext()))
                return "Anonimo";

            return "Gratis";
        }

        return "Ilimitado";
    }
}
