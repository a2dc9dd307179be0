/*
 * Shows a message in a dismissible popup above or below a view, choosing the side by which half of
 * the screen the view's top lies in. Both show overloads read the view's on-screen position,
 * choose a layout and a popup height, and then pass these to setComponents, which builds the
 * PopupWindow and wires its closing. They differ in how the height is derived and in which view
 * anchors the popup.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

/**
 * Funcionalidad para mostrar un globo emergente con un mensaje.
 */
public class ChatBalloon {

    public static void show(String msg, Context context, View v) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        PopupWindow popUp = null;
        int[] mPos1 = new int[]{0, 0};
        v.getLocationOnScreen(mPos1);
        DisplayMetrics d=Resources.getSystem().getDisplayMetrics();
        int margin;
        View popupWindowContainer;
        // A top below mid-screen gives a top popup of height y-150, so y=1500 on a 1920px screen
        // gives 1350; otherwise a bottom popup of height heightPixels-(y+300), so y=400 gives
        // 1220.
        if (mPos1[1] > d.heightPixels / 2) {
            margin = mPos1[1] - 150;
            popupWindowContainer = inflater.inflate(R.layout.imu_popup_tems, null, false);
        } else {
            margin = d.heightPixels - (mPos1[1] + 300);
            popupWindowContainer = inflater.inflate(R.layout.imu_popup_terms_down, null, false);
        }
        popUp = setComponents(popupWindowContainer, msg, margin);
        // The same test as above anchors a top-height popup at the screen top and a bottom one at
        // the bottom, so the popup reaches from that edge toward the view.
        if (mPos1[1] > d.heightPixels / 2) {
            popUp.showAtLocation(v, Gravity.TOP, 0, 0);
        } else {
            popUp.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Same placement, but the offsets come from the view's own height instead of 150 and 300, and
     * the popup is anchored to vParent.
     */
    public static void show(String msg, View v, View vParent) {
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        PopupWindow popUp = null;
        int[] mPos1 = new int[]{0, 0};
        v.getLocationOnScreen(mPos1);
        DisplayMetrics d=Resources.getSystem().getDisplayMetrics();
        int margin;
        View popupWindowContainer;
        if (mPos1[1] > d.heightPixels / 2) {
            // The popup ends at the view's vertical middle, so y=1500 with height 200 gives 1400.
            margin = mPos1[1] - v.getHeight() / 2;
            popupWindowContainer = inflater.inflate(R.layout.imu_popup_tems, null, false);
        } else {
            // The popup ends at the view's bottom edge, so y=400 with height 200 on a 1920px
            // screen gives 1320.
            margin = d.heightPixels - (mPos1[1] + v.getHeight());
            popupWindowContainer = inflater.inflate(R.layout.imu_popup_terms_down, null, false);
        }
        popUp = setComponents(popupWindowContainer, msg, margin);
        if (mPos1[1] > d.heightPixels / 2) {


            popUp.showAtLocation(vParent, Gravity.TOP, 0, 0);
        } else {

            popUp.showAtLocation(vParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Builds a full-width, focusable popup of the given height, fills in the message, and makes
     * both the close button and the rlMain container dismiss it.
     */
    private static PopupWindow setComponents(View popupWindowContainer, String msg, int margin) {
        final PopupWindow popUp = new PopupWindow(popupWindowContainer, ViewGroup.LayoutParams.MATCH_PARENT, margin, true);
        TextView content = popupWindowContainer.findViewById(R.id.imu_popupTerms_tvText);
        content.setText(msg);
        TextView close = popupWindowContainer.findViewById(R.id.imu_popupTerms_btClose);
        // The close label is read from ApaManager metadata under imu_popupTerms_btClose, not taken
        // from the layout.
        close.setText(ApaManager.getInstance().getMetadata().getString("imu_popupTerms_btClose"));
        close.setOnClickListener(v -> popUp.dismiss());

        View main = popupWindowContainer.findViewById(R.id.imu_popupTerms_rlMain);
        main.setOnClickListener(v -> popUp.dismiss());

        // A background together with outside-touchable lets a tap outside the popup dismiss it.
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popUp.setOutsideTouchable(true);
        return popUp;
    }
}
