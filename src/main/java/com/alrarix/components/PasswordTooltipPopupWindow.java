/*
 * Shows a popup with a bold title and one line for each password rule, coloured by whether that
 * rule passes. The constructor inflates the layout, keeps its body container, reads the top
 * padding and then calls setRules to fill the body. setRules clears the body, adds the title taken
 * from ApaManager metadata, and calls addRuleView for each map entry. A rule whose value is null
 * is shown in black with no icon. True gets a green check icon and false a red one.
 */
package com.alrarix.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

import java.util.Collections;
import java.util.Map;

public class PasswordTooltipPopupWindow extends PopupWindow {
    private final LinearLayout body;
    private final int textPaddingTop;

    public PasswordTooltipPopupWindow(Context context) {
        this(context, Collections.emptyMap());
    }

    /**
     * setRules runs only after body and textPaddingTop are assigned, because addRuleView reads
     * both.
     */
    public PasswordTooltipPopupWindow(Context context, Map<String, Boolean> rules) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tooltip_password, null, false);

        body = view.findViewById(R.id.body);
        this.textPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.imu_normalSize_5dp);

        setContentView(view);
        setBackgroundDrawable(null);
        setFocusable(true);

        setRules(rules);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addRuleView(String text, Boolean isValid) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(body.getContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(text);

        Drawable drawable;
        int resColor;
        // A null value marks a rule as neither passed nor failed. It gets black text and no icon.
        if (isValid == null) {
            resColor = R.color.black;
            drawable = null;
        } else if (isValid) {
            drawable = ContextCompat.getDrawable(body.getContext(), R.drawable.ic_green_check);
            resColor = R.color.dark_green;
        } else {
            drawable = ContextCompat.getDrawable(body.getContext(), R.drawable.ic_red_check);
            resColor = R.color.red;
        }

        // Rows without an icon get a left padding from the 15dp dimension. Rows with an icon get
        // none.
        int padding = 0;
        if (drawable == null) {
            padding = body.getResources().getDimensionPixelSize(R.dimen.imu_normalSize_15dp);
        }

        // This gap is 5 raw pixels, not a dimension resource.
        textView.setCompoundDrawablePadding(5);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setTextColor(ContextCompat.getColor(body.getContext(), resColor));
        textView.setPadding(padding, textPaddingTop, 0, 0);

        body.addView(textView);
    }

    public void setRules(Map<String, Boolean> rules) {
        // If the inflated layout has no view with the body id, body is null and nothing is built.
        if (body != null) {
            // Clearing first means a repeated call replaces the rows instead of adding to them.
            body.removeAllViews();

            TextView title = new TextView(body.getContext());
            title.setText(ApaManager.getInstance().getMetadata().getString("error_password_title"));
            title.setTextColor(Color.BLACK);
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, textPaddingTop, 0, textPaddingTop);
            body.addView(title);

            // Rows appear in the map's iteration order. An empty map, as the one-argument
            // constructor passes, leaves only the title.
            for (Map.Entry<String, Boolean> entry : rules.entrySet()) {
                addRuleView(entry.getKey(), entry.getValue());
            }
        }
    }
}
