/*
 * Builds and shows the app's alert dialogs. Static factories inflate one of several alert layouts,
 * fill its header, body and button texts with strings looked up in the ApaManager metadata, and
 * hide any slot whose text is null or empty. The finished view is placed in a DialogCustom, whose
 * constructors remove the title bar and, for pop-ups on phones, pin a transparent window to the
 * bottom of the screen. Each public builder then wires the buttons so that a tap closes the dialog
 * and calls one of the nested callback interfaces or a Volley listener. Some builders return the
 * dialog for the caller to show, and others show it themselves.
 */
package com.draralor.imk.customviews.dialogs;

import com.android.volley.Response;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import java.util.HashMap;

/**
 * A Dialog with no title bar whose content is a view built before construction; the static
 * builders below create, fill and wire that view and then wrap it.
 */
public class DialogCustom extends Dialog {

    /**
     * Inflates alert_style1 with no parent, so the dialog's window supplies the layout params once
     * it becomes the content. Each text slot is set when its string is non-empty and hidden
     * otherwise. For example, passing "" as txtHeader leaves txtViewHeader GONE, and the body
     * moves up in its place.
     */
    private static View alertStyle1Factory( LayoutInflater inflater, String txtHeader, int imgResId, String txtContent1, String txtContent2, String txtErrorCodeMsg, String btnText, String href) {
        View view = inflater.inflate(R.layout.alert_style1, null);

        boolean hasHeader = treatTextView(view, R.id.txtViewHeader, txtHeader);
        boolean hasContent1 = treatTextView(view, R.id.txtViewContent1, txtContent1);
        boolean hasContent2 = treatTextView(view, R.id.txtViewContent2, txtContent2);
        boolean hasError = treatTextView(view, R.id.txtViewErrorCodeMsg, txtErrorCodeMsg);
        boolean hasButton = treatButton(view, R.id.btn_left, btnText);

        return view;
    }

    /**
     * Fills alert_style3 in the same way, with a left and a right button. An empty right text
     * hides btn_right, and this is how the single-button dialogs below (dialogConnectionError,
     * dialogAlertNewCharts) are made.
     */
    public static View alertStyle3Factory(LayoutInflater inflater, String txtHeader, String txtContent1, String txtErrorCodeMsg, String btnLeftText, String btnRightText) {
        View view = inflater.inflate(R.layout.alert_style3, null);

        boolean hasHeader = treatTextView(view, R.id.txtViewHeader, txtHeader);
        boolean hasContent1 = treatTextView(view, R.id.txtViewContent1, txtContent1);
        boolean hasError = treatTextView(view, R.id.txtViewErrorCodeMsg, txtErrorCodeMsg);
        boolean hasButtonLeft = treatButton(view, R.id.btn_left, btnLeftText);
        boolean hasButtonRight = treatButton(view, R.id.btn_right, btnRightText);

        return view;
    }

    /**
     * Fills the same header, body, error and two-button slots in the alert_onboarding layout,
     * which the confirm and login dialogs use.
     */
    public static View alertStyleOnboardingFactory(LayoutInflater inflater, String txtHeader, String txtContent1, String txtErrorCodeMsg, String btnLeftText, String btnRightText) {
        View view = inflater.inflate(R.layout.alert_onboarding, null);

        boolean hasHeader = treatTextView(view, R.id.txtViewHeader, txtHeader);
        boolean hasContent1 = treatTextView(view, R.id.txtViewContent1, txtContent1);
        boolean hasError = treatTextView(view, R.id.txtViewErrorCodeMsg, txtErrorCodeMsg);
        boolean hasButtonLeft = treatButton(view, R.id.btn_left, btnLeftText);
        boolean hasButtonRight = treatButton(view, R.id.btn_right, btnRightText);

        return view;
    }

    /**
     * Fills the same header, body, error and two-button slots in the addons_alert_dialog_signature
     * layout.
     */
    public static View alertStyleDialogSignatureFactory(LayoutInflater inflater, String txtHeader, String txtContent1, String txtErrorCodeMsg, String btnLeftText, String btnRightText) {
        View view = inflater.inflate(R.layout.addons_alert_dialog_signature, null);

        boolean hasHeader = treatTextView(view, R.id.txtViewHeader, txtHeader);
        boolean hasContent1 = treatTextView(view, R.id.txtViewContent1, txtContent1);
        boolean hasError = treatTextView(view, R.id.txtViewErrorCodeMsg, txtErrorCodeMsg);
        boolean hasButtonLeft = treatButton(view, R.id.btn_left, btnLeftText);
        boolean hasButtonRight = treatButton(view, R.id.btn_right, btnRightText);

        return view;
    }

    /**
     * Returns true only when the text was set. Any exception is logged and turns into false, so a
     * layout without this id does not stop the dialog from being built. In that case findViewById
     * gives null, setText throws, and the catch returns false.
     */
    private static boolean treatTextView(View view, int id, String text) {
        try {
            TextView txtView1 = view.findViewById(id);
            // Both null and "" count as absent, so callers can pass "" for slots they do not use.
            if (text != null && !text.isEmpty()) {
                txtView1.setText(text);
                return true;
            } else {
                // GONE, rather than INVISIBLE, frees the slot's space in the layout.
                txtView1.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    /**
     * Same rule as treatTextView, applied to a Button: a non-empty text sets the label, and null
     * or "" hides the button entirely.
     */
    private static boolean treatButton(View view, int id, String text) {
        try {
            Button button = view.findViewById(id);
            if (text != null && !text.isEmpty()) {
                button.setText(text);
                return true;
            } else {
                button.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    /**
     * A resource id of 0 is never a valid resource, so it serves as "no image" and hides the
     * ImageView.
     */
    private static boolean treatImgView(View view, int id, int resId) {
        try {
            ImageView img = view.findViewById(id);
            if (resId != 0) {
                img.setImageResource(resId);
                return true;
            } else {
                img.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            return false;
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, because Android throws once the
     * window already has content. With isPopUp false, the window keeps the theme's default
     * background and centred position.
     */
    public DialogCustom(Activity activity, View view, boolean isPopUp) {
        super(activity);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);

        boolean isTablet = MyApplication.isTablet();
        // The pop-up look applies only on phones: on a tablet, isPopUp true still leaves a centred
        // dialog with the default background.
        if (isPopUp && !isTablet && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.BOTTOM);
        }

    }

    /**
     * Same as the first constructor but with an explicit theme. On phones, a pop-up also gets
     * FLAG_FULLSCREEN, which hides the status bar while the dialog is up.
     */
    public DialogCustom(Activity activity, int style, View view, boolean isPopUp) {
        super(activity, style);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Window is fetched before the content is set, but it is the same object getWindow()
        // returns below, so both null checks test the same window.
        Window window = getWindow();
        this.setContentView(view);

        boolean isTablet = MyApplication.isTablet();
        if (isPopUp && !isTablet && getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (window != null)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Makes the view with the given id, inside the given layout, close this dialog.
     */
    public void setCloseButton(View layout, int id) {
        layout.findViewById(id).setOnClickListener(v -> cancel());
    }

    /**
     * Builds a one-button error alert with no header, and leaves showing it to the caller. The
     * button uses dismiss, not cancel, so no cancel listener fires, and the listener runs after
     * the dialog is gone. The dialog stays cancelable, so the back key or a touch outside closes
     * it without calling the listener.
     */
    public static DialogCustom getOnCreateGroupErrorAlert(Activity activity, final CallbackDialog listener) {

        View v = alertStyle1Factory(
                activity.getLayoutInflater(),
                "",
                0,
                ApaManager.getInstance().getMetadata().getString("family_plan_home_on_create_group_error_msg"),
                "",
                "",
                ApaManager.getInstance().getMetadata().getString("imu_ok"),
                ""
        );

        DialogCustom dialog = new DialogCustom(activity, v, false);

        v.findViewById(R.id.btn_left).setOnClickListener(view -> {
            dialog.dismiss();

            if (listener != null) listener.onAccept();
        });

        return dialog;
    }

    /**
     * Back key and outside touches are disabled, so the only way out is one of the two buttons,
     * and each button runs its own callback. onSuccess is called with no arguments, so its varargs
     * array is empty.
     */
    public static DialogCustom getExitFamilyPlanConfirmDialog(Activity activity, final CallbackDialogSuccess success, final CallbackDialogCancel cancel, String title, String message) {

        ApaMetadata meta = ApaManager.getInstance().getMetadata();

        View v = alertStyleOnboardingFactory(
                activity.getLayoutInflater(),
                title,
                message,
                "",
                meta.getString("title_alert_cancelar"),
                meta.getString("family_plan_home_exit_family_plan_confirm_btn")
        );

        DialogCustom dialog = new DialogCustom(activity, v, false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        v.findViewById(R.id.btn_left).setOnClickListener(v2 -> {
            dialog.cancel();

            if (cancel != null) cancel.onCancel();
        });

        v.findViewById(R.id.btn_right).setOnClickListener(v2 -> {
            dialog.cancel();

            if (success != null) success.onSuccess();
        });

        return dialog;
    }

    /**
     * Builds the title by formatting the member's name or mail into the
     * dialog_delete_dependent_title template. For example, a template "Remove %s?" becomes "Remove
     * " plus that name plus "?". The message carries the subscription's expiration date.
     */
    public static DialogCustom DialogDeleteDependent(Activity activity, GroupInfoResponse.Member member, CallbackDialogSuccess listener, CallbackDialogCancel cancel) {

        ApaMetadata meta = ApaManager.getInstance().getMetadata();

        // Textos
        String title = String.format(
                meta.getString("dialog_delete_dependent_title"),
                FamilyPlanUtils.getUserNameOrMail(member)
        );

        // The expiration date is read when the dialog is built, so a later change to
        // MySubscription does not update an already-built dialog.
        String msg = String.format(
                meta.getString("dialog_delete_dependent_message"),
                MySubscription.getInstance(activity).getExpirationDateFormatted()
        );

        // Dialog
        View view = DialogCustom.alertStyleOnboardingFactory(
                activity.getLayoutInflater(),
                title,
                msg,
                "",
                meta.getString("title_alert_cancelar"),
                meta.getString("accept")
        );

        // Not cancelable, like the exit dialog: only Cancel (left) or Accept (right) closes it,
        // and each button calls its own callback.
        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (cancel != null)
                cancel.onCancel();
        });

        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.cancel();
            if (listener != null)
                listener.onSuccess();
        });

        return dial;
    }

    /**
     * Builds a confirm dialog with no header; the member's name or mail is formatted into the
     * message. Cancel calls cancel.onCancel, and Accept calls listener.onSuccess with no
     * arguments.
     */
    public static DialogCustom DialogCancelInvite(Activity activity, GroupInfoResponse.Member member, CallbackDialogSuccess listener, CallbackDialogCancel cancel) {

        ApaMetadata meta = ApaManager.getInstance().getMetadata();

        // Textos
        String msg = String.format(
                meta.getString("dialog_cancel_invite_msg"),
                FamilyPlanUtils.getUserNameOrMail(member)
        );

        // Dialog
        View view = DialogCustom.alertStyleOnboardingFactory(
                activity.getLayoutInflater(),
                "",
                msg,
                "",
                meta.getString("title_alert_cancelar"),
                meta.getString("accept")
        );

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (cancel != null)
                cancel.onCancel();
        });

        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.cancel();
            if (listener != null)
                listener.onSuccess();
        });

        return dial;
    }

    /**
     * The fragment must be attached, since its activity supplies both the inflater and the
     * dialog's owner. The dialog stays cancelable, so the back key and outside touches reach the
     * cancel listener below, just as the button does.
     */
    public static Dialog dialogNotFoundDeeplink(Fragment fragment) {
        View view = DialogCustom.alertStyle1Factory(
                fragment.getActivity().getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("imu_ohoh"), 0,
                ApaManager.getInstance().getMetadata().getString("imu_deeplink_error"),
                "",
                "",
                ApaManager.getInstance().getMetadata().getString("btn_accept"),
                "");

        DialogCustom dial = new DialogCustom(fragment.getActivity(), view, false);
        // Each way of closing the dialog leads here. A ResponsiveUIActivity navigates back, a
        // ProfileMenuActivity shows its back control, and any other host is left as it is.
        dial.setOnCancelListener(dialog1 -> {
            if (fragment.getActivity() instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) fragment.getActivity()).backNavagation();
            } else if (fragment.getActivity() instanceof ProfileMenuActivity) {
                ((ProfileMenuActivity) fragment.getActivity()).showBack(true);
            }

        });


        // dismiss alone does not fire the OnCancelListener. cancel() still sends the cancel event
        // after the dismissal, so the tap also triggers the back navigation above.
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.dismiss();
            dial.cancel();
        });

        return dial;
    }

    /**
     * A dialog that covers the whole screen with the given view, with no title.
     */
    public static Dialog getDialogFullscreen(Activity activity, View view) {
        // A plain Dialog using the platform's black, no-title, fullscreen theme. It does not go
        // through the DialogCustom pop-up handling.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * A single "retrying" button, with the right button hidden by its empty text. The dialog is
     * not cancelable, so the user cannot leave without retrying. The button cancels the dialog,
     * then calls onRetrying if a listener was given.
     */
    public static Dialog dialogConnectionError(final Activity activity, final CallbackConnection listener) {
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("title_ops"),
                ApaManager.getInstance().getMetadata().getString("alert_verify_connection"),
                "",
                ApaManager.getInstance().getMetadata().getString("retrying"),
                "");

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (listener != null)
                listener.onRetrying();
        });

        return dial;
    }


    /** An episode row of the older podcast screens: its podcast, description, date and duration. */
    public static void showDialogPodcastInfo(Activity activity, HashMap<String, String> row) {
        StringBuilder info = new StringBuilder();
        for (String key : new String[]{"podcastName", "podcastDescription", "podcastEpisodeDate", "podcastEpisodeDuration"}) {
            if (!Util.isEmpty(row.get(key))) {
                info.append(info.length() > 0 ? "\n" : "").append(row.get(key));
            }
        }
        simpleDialog(activity, info.toString(), null);
    }

    /** No connection on the login screen: retrying restarts its activity. */
    public static Dialog dialogRestartViewProfileLoginPostActivity(Activity activity) {
        return dialogConnectionError(activity, activity::recreate);
    }

    /**
     * Returns null without building anything when ActivityUtils.isDying reports the activity as
     * dying, so callers must check the result before calling show(). The left button leads to
     * cancel.onCancel, and the right (retry) button leads to success.onAccept.
     */
    public static Dialog dialogGenericError(Activity activity, final CallbackDialogCancel cancel, final CallbackDialog success) {
        ApaManager apaManager = ApaManager.getInstance();
        if (ActivityUtils.isDying(activity))
            return null;
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                apaManager.getMetadata().getString("alert_title_offline_title"),
                apaManager.getMetadata().getString("alert_title_offline_content"),
                "",
                apaManager.getMetadata().getString("alert_title_offline_cancel"),
                apaManager.getMetadata().getString("alert_title_offline_retry"));

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (cancel != null)
                cancel.onCancel();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.cancel();
            if (success != null)
                success.onAccept();
        });

        return dial;
    }

    /**
     * Uses the same offline texts as dialogGenericError and also returns null for a dying
     * activity. Only the left button does anything.
     */
    public static Dialog dialogGenericAcceptError(Activity activity, final CallbackDialogCancel cancel) {
        ApaManager apaManager = ApaManager.getInstance();
        if (ActivityUtils.isDying(activity))
            return null;
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                apaManager.getMetadata().getString("alert_title_offline_title"),
                apaManager.getMetadata().getString("alert_title_offline_content"),
                "",
                apaManager.getMetadata().getString("alert_title_offline_cancel"),
                apaManager.getMetadata().getString("alert_title_offline_retry"));

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (cancel != null)
                cancel.onCancel();
        });
        // The retry text is non-empty, so the factory left btn_right visible; hiding it here
        // leaves the single cancel button.
        view.findViewById(R.id.btn_right).setVisibility(View.GONE);

        return dial;
    }

    /**
     * Shown at once: the charts title and message with a confirm button (right) and a cancel
     * button (left). Each listener is expected to dismiss the returned dialog itself.
     */
    public static Dialog dialogAlertCharts(Activity activity, String title, String message, final View.OnClickListener confirm, final View.OnClickListener cancel) {
        ApaManager apaManager = ApaManager.getInstance();
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                title,
                message,
                "",
                apaManager.getMetadata().getString("title_alert_cancelar"),
                apaManager.getMetadata().getString("title_btn_cofirmar"));

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(cancel);
        view.findViewById(R.id.btn_right).setOnClickListener(confirm);
        dial.show();

        return dial;
    }

    /**
     * Shown at once: the new-charts title and message with a single accept button. The listener is
     * expected to dismiss the returned dialog itself.
     */
    public static Dialog dialogAlertNewCharts(Activity activity, String title, String message, final View.OnClickListener accept) {
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                title,
                message,
                "",
                ApaManager.getInstance().getMetadata().getString("imu_ok"),
                "");

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(accept);
        dial.show();

        return dial;
    }

    /**
     * A close/retry pair with the landing's disconnection texts. It is not cancelable: close leads
     * to cancel.onCancel, and retry leads to listener.onRetrying, each after the dialog is
     * cancelled.
     */
    public static Dialog dialogConectionErrorLanding(final Activity activity, final CallbackConnection listener, final CallbackDialogCancel cancel) {

        View view = DialogCustom.alertStyle3Factory(
                activity.getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("dialog_disconected_title"),
                ApaManager.getInstance().getMetadata().getString("dialog_disconected_message"),
                "",
                ApaManager.getInstance().getMetadata().getString("dialog_disconected_close"),
                ApaManager.getInstance().getMetadata().getString("dialog_disconected_retry"));

        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            if (dial != null) {
                dial.cancel();
            }
            if (cancel != null)
                cancel.onCancel();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            if (dial != null) {
                dial.cancel();
            }
            if (listener != null)
                listener.onRetrying();
        });

        return dial;
    }

    /**
     * Uses the metadata key "imu_ok" for the button label.
     */
    public static void simpleDialog(Activity activity, final String msg, final OnDismissListener dismiss) {
        simpleDialog(activity, msg, dismiss, "imu_ok");
    }

    /**
     * Builds and shows the dialog inside runOnUiThread, so it may be called from any thread. For
     * the same reason it returns nothing, since the dialog may not exist yet when the method
     * returns. The dialog is not cancelable, so its button is the only way to close it, and the
     * dismiss listener runs on that close.
     */
    public static void simpleDialog(Activity activity, final String msg, final OnDismissListener dismiss, final String btnKey) {
        activity.runOnUiThread(() -> {
            // Passing the root view lets the inflater apply the layout's root params, while
            // attachToRoot false keeps the alert out of the activity's own hierarchy.
            View view = activity.getLayoutInflater().inflate(R.layout.alert_ok, ActivityUtils.getRootView(activity), false);
            ((TextView) view.findViewById(R.id.tv_message)).setText(msg);
            final DialogCustom dial = new DialogCustom(activity, view, false);

            if (dismiss != null)
                dial.setOnDismissListener(dismiss);

            Button button = (Button) view.findViewById(R.id.btn_alert_confirm);
            // btnKey is a metadata key, not display text; it is looked up at this point.
            button.setText(ApaManager.getInstance().getMetadata().getString(btnKey));
            button.setOnClickListener(v -> {
                dial.cancel();
                dial.dismiss();
            });

            TextViewFunctions.setAmxFontView(activity, (ViewGroup) view);

            // getDimension returns pixels for the current screen density, and the int cast drops
            // the fraction, so 720.75 becomes 720. Height wraps the content, and the transparent
            // background leaves only the layout's own drawing visible.
            final Window window = dial.getWindow();
            if (window != null) {
                int width = (int) activity.getResources().getDimension(R.dimen.imu_normalSize_360dp);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dial.setCancelable(false);
            dial.setCanceledOnTouchOutside(false);
            dial.show();
        });
    }

    /**
     * Texts are set on the inflated view, and dialog.findViewById then finds the same buttons
     * because that view is now the dialog's content. Confirm calls listener.onAccept before
     * dismissing, and Cancel calls cancel.onCancel before dismissing. The dialog is cancelable by
     * default, so the back key closes it with neither callback.
     */
    public static void showDeleteTrackAlert(@NonNull Activity activity, final @Nullable CallbackDialog listener, @Nullable CallbackDialogCancel cancel) {
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.alert_delete_music, null);
        TextView txt = viewInflated.findViewById(R.id.pincode_description1);
        Button btnCancel = viewInflated.findViewById(R.id.btn_alert_cancel);

        Button btnConfirm = viewInflated.findViewById(R.id.btn_alert_confirm);

        txt.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_music"));

        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        final DialogCustom dialog = new DialogCustom(activity, viewInflated, false);


        // A layout without this id makes findViewById return null, and the button is then simply
        // left without a handler.
        View confirmButton = dialog.findViewById(R.id.btn_alert_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (listener != null)
                    listener.onAccept();
                dialog.dismiss();
            });
        }

        View cancelButton = dialog.findViewById(R.id.btn_alert_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (cancel != null)
                    cancel.onCancel();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    /**
     * Same flow as showDeleteTrackAlert, using the alert_delete_album layout and the
     * imu_delete_album text.
     */
    public static void showDeleteAlbumAlert(@NonNull Activity activity, final @Nullable CallbackDialog listener, @Nullable CallbackDialogCancel cancel) {
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.alert_delete_album, null);
        TextView txt = viewInflated.findViewById(R.id.pincode_description1);
        Button btnCancel = viewInflated.findViewById(R.id.btn_alert_cancel);

        Button btnConfirm = viewInflated.findViewById(R.id.btn_alert_confirm);

        txt.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_album"));

        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        final DialogCustom dialog = new DialogCustom(activity, viewInflated, false);


        View confirmButton = dialog.findViewById(R.id.btn_alert_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (listener != null)
                    listener.onAccept();
                dialog.dismiss();
            });
        }

        View cancelButton = dialog.findViewById(R.id.btn_alert_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (cancel != null)
                    cancel.onCancel();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    /**
     * Same flow as showDeleteTrackAlert, using the alert_delete_playlist layout and the
     * imu_delete_playlist message.
     */
    public static void showDeletePlaylistAlert(@NonNull Activity activity, final @Nullable CallbackDialog listener, @Nullable CallbackDialogCancel cancel) {
        String message = ApaManager.getInstance().getMetadata().getString("imu_delete_playlist");
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.alert_delete_playlist, null);
        TextView txt = viewInflated.findViewById(R.id.pincode_description1);
        Button btnCancel = viewInflated.findViewById(R.id.btn_alert_cancel);

        Button btnConfirm = viewInflated.findViewById(R.id.btn_alert_confirm);

        txt.setText(message);

        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        final DialogCustom dialog = new DialogCustom(activity, viewInflated, false);


        View confirmButton = dialog.findViewById(R.id.btn_alert_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (listener != null)
                    listener.onAccept();
                dialog.dismiss();
            });
        }

        View cancelButton = dialog.findViewById(R.id.btn_alert_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (cancel != null)
                    cancel.onCancel();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    public static void showDeleteAllMySongsAlert(@NonNull Activity activity, @NonNull final CallbackDialog listener, @Nullable CallbackDialogCancel cancel) {
        View view = activity.getLayoutInflater().inflate(R.layout.alert_delete_canciones, null);
        ApaManager apaManager = ApaManager.getInstance();

        TextView description = view.findViewById(R.id.pincode_description1);
        Button btnCancel = view.findViewById(R.id.btn_alert_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_alert_confirm);

        description.setText(Html.fromHtml(apaManager.getMetadata().getString("mi_musica_alert")));
        btnCancel.setText(apaManager.getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(apaManager.getMetadata().getString("imu_ok"));
        final DialogCustom dialog = new DialogCustom(activity, view, false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancel != null)
                cancel.onCancel();
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onAccept();
        });
    }

    /**
     * A cancel/retry pair built on the shared connection-error texts. It is not cancelable: left
     * leads to cancel.onCancel and right leads to listener.onAccept, each after the dialog is
     * cancelled.
     */
    public static Dialog dialogErrorConnectionRetryOrCancel(Activity activity,
                                                            final CallbackDialog listener,
                                                            CallbackDialogCancel cancel) {
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("title_ops"),
                ApaManager.getInstance().getMetadata().getString("alert_verify_connection"),
                "",
                ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"),
                ApaManager.getInstance().getMetadata().getString("title_btn_tentar_novamente"));
        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.cancel();
            if (cancel != null)
                cancel.onCancel();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.cancel();
            if (listener != null)
                listener.onAccept();
        });
        return dial;
    }

    /**
     * The retry-or-cancel connection error dialog with Volley's listeners: cancel calls
     * onErrorResponse and retry calls onResponse, each with null.
     */
    public static Dialog dialogErrorConnection(Activity activity, final Response.ErrorListener cancel,
                                               final Response.Listener retry) {
        return dialogErrorConnectionRetryOrCancel(activity, () -> retry.onResponse(null),
                () -> cancel.onErrorResponse(null));
    }

    /**
     * Reuses the alert_delete_album layout with the imu_delete_episode text. Confirm and cancel
     * behave as in showDeleteTrackAlert.
     */
    public static void showDeletePodcastAlert(@Nullable Activity activity, final @Nullable CallbackDialog listener, @Nullable CallbackDialogCancel cancel) {
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.alert_delete_album, null);
        TextView txt = viewInflated.findViewById(R.id.pincode_description1);
        Button btnCancel = viewInflated.findViewById(R.id.btn_alert_cancel);

        Button btnConfirm = viewInflated.findViewById(R.id.btn_alert_confirm);

        txt.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_episode"));

        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        final DialogCustom dialog = new DialogCustom(activity, viewInflated, false);


        View confirmButton = dialog.findViewById(R.id.btn_alert_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (listener != null)
                    listener.onAccept();
                dialog.dismiss();
            });
        }

        View cancelButton = dialog.findViewById(R.id.btn_alert_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (cancel != null)
                    cancel.onCancel();
                dialog.dismiss();
            });
        }
        dialog.show();
    }

    /**
     * Uses an AppCompat AlertDialog, not the custom layouts. It cannot be cancelled, so the
     * positive button is the only exit; AlertDialog closes itself after calling the listener.
     */
    public static void showUnauthorizedContentAlert(Activity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(ApaManager.getInstance().getMetadata().getString("unauthorized_profile_alert"))
                .setCancelable(false)
                .setPositiveButton(ApaManager.getInstance().getMetadata().getString("imu_ok"), listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Default action after OK: a ResponsiveUIActivity navigates back, and a ProfileMenuActivity
     * shows its back control.
     */
    public static void showUnauthorizedContentAlert(Activity activity) {

        showUnauthorizedContentAlert(activity, (dialog, which) -> {
            if (activity instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) activity).backNavagation();
            } else if (activity instanceof ProfileMenuActivity) {
                ((ProfileMenuActivity) activity).showBack(true);
            }
        });
    }

    /**
     * A plain, non-cancelable toast-like dialog that closes itself 3000 ms after being shown. The
     * dismiss is skipped when ActivityUtils.isDying reports the activity as dying by then.
     */
    public static void showAddedToYourPlaylistAlert(Activity activity) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_added_to_playlist, null);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized to wrap its content, so the dialog is only as large as the layout
        // needs.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        view.postDelayed(() -> {
            if (!ActivityUtils.isDying(activity))
                dialog.dismiss();
        }, 3000);
    }

    /**
     * Picks the added_track text when isMusic is true and the added_list text otherwise.
     * listener.onAccept runs after the automatic dismiss, 3000 ms later, and only when the
     * activity is not dying. The listener is called without a null check.
     */
    public static void showAddedToYourPlaylist(Activity activity, boolean isMusic,
                                               final CallbackDialog listener) {

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_added_to_playlist, null);

        final TextView mTextView = view.findViewById(R.id.device_name);
        mTextView.setText(isMusic ? ApaManager.getInstance().getMetadata().getString("added_track_to_your_list")
                : ApaManager.getInstance().getMetadata().getString("added_list_to_your_list"));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        view.postDelayed(() -> {
            if (!ActivityUtils.isDying(activity)) {
                dialog.dismiss();
                listener.onAccept();
            }
        }, 3000);
    }

    /**
     * Confirm passes the "don't show again" checkbox state to the listener: ticked gives
     * onSuccess(true), unticked gives onSuccess(false). In both buttons the callback runs before
     * the dialog is cancelled. The dialog stays cancelable, so the back key closes it with no
     * callback.
     */
    public static void showPossiblePaymentAlert(@NonNull Activity activity, @Nullable final GenericCallback<Boolean> listener, @Nullable CallbackDialogCancel cancel) {
        View viewInflated = activity.getLayoutInflater().inflate(R.layout.alert_possible_payment, null);
        TextView txt = viewInflated.findViewById(R.id.pincode_description1);
        CheckBox checkBox = viewInflated.findViewById(R.id.chkNotSeeAgain);
        Button btnCancel = viewInflated.findViewById(R.id.btn_alert_cancel);
        Button btnConfirm = viewInflated.findViewById(R.id.btn_alert_confirm);

        txt.setText(ApaManager.getInstance().getMetadata().getString("title_possible_additional_payments"));
        checkBox.setText(ApaManager.getInstance().getMetadata().getString("check_not_see_again"));

        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_aceptar"));
        TextView txtPaymentAlert = viewInflated.findViewById(R.id.messagePossiblePayment);
        // The second message comes from the metadata's commercial parameters, read through
        // getParamComerciales().getRadiosCobroDatos().
        txtPaymentAlert.setText(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getMensajePosibleCobro());

        TextViewFunctions.setFontView(activity, (ViewGroup) viewInflated);
        final DialogCustom dialog = new DialogCustom(activity, viewInflated, false);


        btnConfirm.setOnClickListener(v -> {
            if (listener != null)
                listener.onSuccess(checkBox.isChecked());
            dialog.cancel();
        });

        btnCancel.setOnClickListener(v -> {
            if (cancel != null)
                cancel.onCancel();
            dialog.cancel();
        });
        dialog.show();
    }


    /**
     * Tells an anonymous user that following needs a login (users when isUser, else lists). The
     * right button closes the dialog and calls the listener, which opens the login.
     */
    public static void showDialogFollowGoLogin(Activity activity, boolean isUser, final CallbackDialog listener) {
        showDialogGoLogin(activity, isUser ? "dialog_anonymous_follow_users" : "dialog_anonymous_follow_lists", listener);
    }

    /**
     * Asks an anonymous user to log in before creating a playlist; the login button calls the listener.
     */
    public static void showDialogCreateListLogin(Activity activity, final CallbackDialog listener) {
        showDialogGoLogin(activity, "dialog_anonymous_create_lists", listener);
    }

    /**
     * The left button only cancels the dialog, with no callback. The dialog stays cancelable, so
     * the back key and outside touches do the same, and only the login button reaches the
     * listener.
     */
    private static void showDialogGoLogin(Activity activity, String messageKey, final CallbackDialog listener) {
        ApaMetadata meta = ApaManager.getInstance().getMetadata();
        View view = alertStyleOnboardingFactory(
                activity.getLayoutInflater(),
                "",
                meta.getString(messageKey),
                "",
                meta.getString("title_alert_cancelar"),
                meta.getString("btn_login"));

        DialogCustom dial = new DialogCustom(activity, view, false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> dial.cancel());
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.cancel();
            if (listener != null)
                listener.onAccept();
        });
        dial.show();
    }

    /**
     * Tells the user, on the current activity, that the line already has a plan; the button closes
     * the dialog and calls the listener.
     */
    public static void showDialogUserWithPlan(final View.OnClickListener listener) {
        showSingleButtonDialog(ApaManager.getInstance().getMetadata().getString("already_subscribe"), listener);
    }

    /**
     * Same, naming the plan the line has.
     */
    public static void showDialogUserWithPlan(String productName, final View.OnClickListener listener) {
        showSingleButtonDialog(String.format(ApaManager.getInstance().getMetadata().getString("already_subscribe_plan"), productName), listener);
    }

    /**
     * Tells the user, on the current activity, that the line has no plan to activate; the button
     * closes the dialog and calls the listener.
     */
    public static void showDialogDontProvision(final View.OnClickListener listener) {
        showSingleButtonDialog(ApaManager.getInstance().getMetadata().getString("dialog_dont_provision"), listener);
    }

    /**
     * Shows on MyApplication.currentActivity(), not on a caller's activity, and silently shows
     * nothing when ActivityUtils.isDying reports that activity as dying. The listener receives
     * null as its View.
     */
    private static void showSingleButtonDialog(String message, final View.OnClickListener listener) {
        Activity activity = MyApplication.currentActivity();
        if (ActivityUtils.isDying(activity))
            return;
        // simpleDialog can only be closed by its button, so its dismiss listener runs the caller's.
        simpleDialog(activity, message, listener == null ? null : dialog -> listener.onClick(null));
    }

    /**
     * Error of a pin code registration: the server message, with the two optional lines below it.
     */
    public static DialogCustom dialogErrorRegisterPinCode(Fragment fragment, String message, String txtContent2, String txtErrorCodeMsg) {
        // Either optional line passed as null or "" is hidden. For example, with only message
        // given, the dialog shows the title, the message and the OK button.
        View view = alertStyle1Factory(
                fragment.getActivity().getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("title_ops"),
                0,
                message,
                txtContent2,
                txtErrorCodeMsg,
                ApaManager.getInstance().getMetadata().getString("imu_ok"),
                "");

        DialogCustom dial = new DialogCustom(fragment.getActivity(), view, false);
        // dismiss rather than cancel, so no cancel listener runs. Back and outside touches still
        // close the dialog.
        view.findViewById(R.id.btn_left).setOnClickListener(v -> dial.dismiss());
        return dial;
    }


    /**
     * Called when the user accepts or confirms; the builders skip the call when null is passed.
     */
    public interface CallbackDialog {
        void onAccept();
    }

    /**
     * Called when the user picks the cancel or close button, never on a back-key cancel.
     */
    public interface CallbackDialogCancel {
        void onCancel();
    }

    /**
     * Called from the retry button of the connection-error dialogs.
     */
    public interface CallbackConnection {
        void onRetrying();
    }


    /**
     * onSuccess takes generic varargs, and every call in this class passes no arguments, so
     * implementations receive an empty array.
     */
    public interface CallbackDialogSuccess {

        public abstract <T> void onSuccess(T... result);
    }

    /**
     * Asks to confirm changing currentPlan for newPlan. Confirming opens the payment screen for
     * newPlan (as "plan_selected") in a ResponsiveUIActivity; either button closes the dialog.
     */
    public static DialogCustom dialogConfirmChangePlan(Activity activity, Plan currentPlan, Plan newPlan) {
        // For a current plan named "Basic" and a new plan "Plus", the header is the
        // title_trocar_por text plus " Plus", and the body reads "Basic > Plus". The dialog stays
        // cancelable, and back or outside touches close it without any navigation.
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("title_trocar_por") + " " + newPlan.getNameFormatted(),
                currentPlan.getNameFormatted() + " > " + newPlan.getNameFormatted(),
                "",
                ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"),
                ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        DialogCustom dial = new DialogCustom(activity, view, false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> dial.dismiss());
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.dismiss();
            // A host that is not a ResponsiveUIActivity gets only the dismissal; the plan change
            // is not started.
            if (activity instanceof ResponsiveUIActivity) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_selected", newPlan);
                ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(bundle));
            }
        });
        return dial;
    }

    /**
     * Same texts and buttons as dialogErrorConnectionRetryOrCancel, but it returns the
     * DialogCustom type and closes with dismiss, so no cancel event is sent before onCancel or
     * onRetrying.
     */
    public static DialogCustom getErrorConnectionDialog(Activity activity, final CallbackConnection listener, final CallbackDialogCancel cancel) {
        View view = alertStyle3Factory(
                activity.getLayoutInflater(),
                ApaManager.getInstance().getMetadata().getString("title_ops"),
                ApaManager.getInstance().getMetadata().getString("alert_verify_connection"),
                "",
                ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"),
                ApaManager.getInstance().getMetadata().getString("title_btn_tentar_novamente"));
        DialogCustom dial = new DialogCustom(activity, view, false);
        dial.setCancelable(false);
        dial.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dial.dismiss();
            if (cancel != null)
                cancel.onCancel();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            dial.dismiss();
            if (listener != null)
                listener.onRetrying();
        });
        return dial;
    }
}
