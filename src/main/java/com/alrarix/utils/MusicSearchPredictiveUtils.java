/*
 * Helpers that route a search result into the album detail screen. Both checks require the host
 * activity to be a ResponsiveUIActivity, whose state switch performs the navigation.
 */
package com.alrarix.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.utils.Util;

public class MusicSearchPredictiveUtils {

    public static boolean shouldShowAlbumDetailView(String albumId, Fragment mView) {

        // True only when the album id is non-empty and the fragment is attached to a
        // ResponsiveUIActivity.
        return Util.isNotEmpty(albumId) &&
                mView != null &&
                mView.getActivity() != null &&
                mView.getActivity() instanceof ResponsiveUIActivity;
    }

    public static void showAlbumDetail(Activity activity, Bundle bundle, String albumId) {

        // Any other activity is ignored without notice. The caller's bundle must be non-null, and
        // it gains the albumId key.
        if (activity instanceof ResponsiveUIActivity) {

            bundle.putString("albumId", albumId);

            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(
                    ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle)
            );
        }
    }

}
