/*
 * Static factories for ad hoc dialogs built from inflated layouts with ApaManager metadata texts.
 * They cover an artist picker that navigates to an artist page, two configuration warnings that
 * share one layout, and a simple last-song notice. Each factory inflates a layout or uses an alert
 * builder, sets the texts, and attaches click listeners that close the dialog before acting. Only
 * getDialogLastSong shows its dialog; the others return it for the caller to show.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.DialogInterface;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.AlertDialogUtil;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class DialogUtils {

    /**
     * Returns null when the alert layout or its artist container cannot be found. Rows are built
     * from the two arrays position by position, so artistIds[i] must belong to artistNames[i].
     */
    public static Dialog getArtistDialog(final Activity activity, String[] artistIds, String[] artistNames) {

        LayoutInflater inflater = activity.getLayoutInflater();
        final View alertView = inflater.inflate(R.layout.alert_artists, null);
        if (alertView == null) {
            return null;
        }

        // setApaText tolerates a null view or a view that is not a TextView and leaves it
        // untouched.
        setApaText(alertView, R.id.pincode_description1, "tab_artistas");
        setApaText(alertView, R.id.btn_alert_cancel, "title_alert_cancelar_v2");

        final ViewGroup lntArtists = (ViewGroup) alertView.findViewById(R.id.lnt_artists);

        if (lntArtists == null) {
            return null;
        }

        // Fonts are applied before the artist rows are added, so the rows inflated below are not
        // covered by this call.
        TextViewFunctions.setFontView(activity, (ViewGroup) alertView);
        final DialogCustom dialog = new DialogCustom(activity, alertView, true);

        // Arrays of different lengths produce no rows at all, and any pair with a null name or id
        // is skipped; for example, names {"A", null} with ids {"1", "2"} add only the row for "A".
        if (artistNames.length == artistIds.length) {
            for (int i = 0; i < artistNames.length; i++) {

                final String artistName = artistNames[i];
                final String artistId = artistIds[i];

                if (artistName != null && artistId != null) {
                    View artistView = inflater.inflate(R.layout.alert_artist_items, null);
                    if (artistView != null) {
                        TextView item_value = (TextView) artistView.findViewById(R.id.txt_alert_item_value);
                        if (item_value != null) {
                            item_value.setText(artistName.trim());
                        }
                        // Each listener captures its own artistId, which is trimmed when the click
                        // happens; an id of " 42 " puts "42" in the bundle.
                        artistView.setOnClickListener(v -> {
                            dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("artistId", artistId.trim());

                            // Navigation happens only from a ResponsiveUIActivity; from any other
                            // activity a click only dismisses. The player is collapsed first if it
                            // is expanded, and offline mode selects the offline artist screen.
                            if (activity instanceof ResponsiveUIActivity) {
                                ResponsiveUIActivity activity1 = (ResponsiveUIActivity) activity;
                                if (activity1.isPlayerExpanded()) {
                                    activity1.collapsePlayer();
                                }
                                if (activity1.isOffline()) {
                                    activity1.navigateTo(RootNavigation.ARTIST_DETAIL_OFFLINE, bundle);
                                } else {
                                    activity1.navigateTo(RootNavigation.ARTIST_DETAIL, bundle);
                                }
                            }
                        });
                        lntArtists.addView(artistView);
                    }
                }
            }
        }

        // Looked up on the dialog rather than on alertView; if the button is missing, no cancel
        // handler is attached.
        View button_Cancel = dialog.findViewById(R.id.btn_alert_cancel);
        if (button_Cancel != null) {
            // cancel() fires any cancel listener registered on the dialog as it closes.
            button_Cancel.setOnClickListener(v -> {
                dialog.cancel();
                dialog.dismiss();
            });
        }
        return dialog;
    }

    /**
     * Warns that downloading is blocked by the current configuration. Both buttons cancel the
     * dialog; then the "no" button calls onCancel and the other calls onAccept, and a null
     * dialogInterface just closes the dialog.
     */
    public static DialogCustom getCantDownloadByConfig(Activity activity, final DialogInterface dialogInterface) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_config_download, null);

        ((TextView) layout.findViewById(R.id.textView2)).setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_content"));

        TextView no = (TextView) layout.findViewById(R.id.btn_alert_no_turn_off);
        TextView wantTo = (TextView) layout.findViewById(R.id.btn_alert_turn_off);

        no.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_off"));
        wantTo.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_on"));

        TextViewFunctions.setFontView(activity, (ViewGroup) layout);

        final DialogCustom dialog = new DialogCustom(activity, layout, false);

        no.setOnClickListener(view -> {
            dialog.cancel();
            if (dialogInterface != null) {
                dialogInterface.onCancel();
            }
        });

        wantTo.setOnClickListener(view -> {
            dialog.cancel();
            if (dialogInterface != null) {
                dialogInterface.onAccept();
            }
        });
        return dialog;
    }

    /**
     * Uses the same layout, buttons and callbacks as getCantDownloadByConfig; only the content key
     * differs, and the button labels reuse the download keys.
     */
    public static DialogCustom getCantListenByConfig(Activity activity, final DialogInterface dialogInterface) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_config_download, null);

        ((TextView) layout.findViewById(R.id.textView2)).setText(ApaManager.getInstance().getMetadata().getString("config_erro_listen_content"));

        TextView no = (TextView) layout.findViewById(R.id.btn_alert_no_turn_off);
        TextView wantTo = (TextView) layout.findViewById(R.id.btn_alert_turn_off);

        no.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_off"));
        wantTo.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_on"));

        TextViewFunctions.setFontView(activity, (ViewGroup) layout);

        final DialogCustom dialog = new DialogCustom(activity, layout, false);

        no.setOnClickListener(view -> {
            dialog.cancel();
            if (dialogInterface != null) {
                dialogInterface.onCancel();
            }
        });

        wantTo.setOnClickListener(view -> {
            dialog.cancel();
            if (dialogInterface != null) {
                dialogInterface.onAccept();
            }
        });
        return dialog;
    }

    /**
     * Unlike the other factories, this one builds and shows the dialog at once and returns it
     * already visible.
     */
    public static Dialog getDialogLastSong(final Context context) {
        return AlertDialogUtil.getAlertDialogBuilder(
                false,
                ApaManager.getInstance().getMetadata().getString("imu_last_music"),
                context,
                ApaManager.getInstance().getMetadata().getString("imu_ok"),
                null,
                null,
                null
        ).show();
    }

    /**
     * Sets the metadata text for metadataTag on the child viewId; Button extends TextView, so
     * buttons qualify as well.
     */
    private static void setApaText(@Nullable View view, int viewId, @NonNull String metadataTag) {
        if (view != null) {
            final View viewById = view.findViewById(viewId);
            if (viewById != null && viewById instanceof TextView) {
                ((TextView) viewById).setText(ApaManager.getInstance().getMetadata().getString(metadataTag));
            }
        }
    }
}
