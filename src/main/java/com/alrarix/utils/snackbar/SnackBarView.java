/*
 * Content view for the custom snackbar. It inflates its layout into itself and exposes the message
 * text and the action button that CustomSnackBar fills in.
 */
package com.alrarix.utils.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.ContentViewCallback;
import com.draralor.imk.lib.R;

public class SnackBarView extends ConstraintLayout implements ContentViewCallback {

    private TextView tvMessage;
    private Button btnGet;

    public SnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.snackbar_view, this);
        // Both lookups depend on ids in snackbar_view. They are resolved once here and then
        // returned by the getters.
        tvMessage = findViewById(R.id.text_view_message);
        btnGet = findViewById(R.id.button_get);
    }

    /**
     * Left empty, so the content runs no animation of its own when the bar appears or hides.
     */
    public void animateContentIn(int delay, int duration) {

    }

    public void animateContentOut(int delay, int duration) {

    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public Button getBtnGet() {
        return btnGet;
    }
}
