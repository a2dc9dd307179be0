/*
 * Maps integer download states onto a DownloadIconView, and optionally a TextView, by converting
 * them through DownloadStateProvider.
 */
package com.alrarix.utils.rateus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.DownloadStateProvider;
import com.draralor.imk.customviews.DownloadIconView;

public class DownloadIconUtil {

    public static void setDownloadState(int state, @NonNull DownloadIconView downloadIconView) {
        setDownloadState(state, downloadIconView, null);
    }

    public static void setDownloadStateOrHide(int state, @NonNull DownloadIconView downloadIconView) {
        // The view is reset to state 0 and made visible first, so a view reused from an earlier
        // item keeps neither its old state nor its old visibility. State 0 then hides it while it
        // keeps its layout space.
        downloadIconView.setState(0);
        downloadIconView.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                downloadIconView.setVisibility(View.INVISIBLE);
                break;
            default:
                setDownloadState(state, downloadIconView);
        }
    }

    public static void setDownloadStatePodcast(int state, @NonNull DownloadIconView downloadIconView) {
        // Unlike setDownloadState, this forces the view visible, undoing any earlier hide.
        downloadIconView.setVisibility(View.VISIBLE);
        downloadIconView.setState(DownloadStateProvider.toDownloadIconViewState(state));
    }

    public static void setDownloadState(int state, @NonNull DownloadIconView downloadIconView, @Nullable TextView textView) {
        downloadIconView.setState(DownloadStateProvider.toDownloadIconViewState(state));
        // With a null TextView, only the icon changes.
        if (textView != null) {
            textView.setText(DownloadStateProvider.toApaText(state));
        }
    }
}
