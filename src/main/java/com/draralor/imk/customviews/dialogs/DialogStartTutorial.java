/*
 * Builds the tutorial's opening tooltip from the shared tooltip layout, filling the title and the
 * start button from the metadata texts. Each button first closes this dialog and only then tells
 * TutorialManager to move on or to skip. Both the layout and the TutorialManager singleton are
 * shared with the other tutorial steps.
 */
package com.draralor.imk.customviews.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.TutorialManager;
import com.draralor.imk.lib.R;

/**
 * The welcome step of the tutorial: starting goes on to the next tip, skipping ends the tutorial.
 */
public class DialogStartTutorial extends DialogFragment {

    public static final String TAG = DialogStartTutorial.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tooltip_tutorial_layout, container, false);

        TextView title = view.findViewById(R.id.title);
        title.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_greeting"));
        // The shared tooltip layout has a subtitle that this step leaves unused, so GONE takes it
        // out of the layout instead of leaving a blank line.
        view.findViewById(R.id.subtitle).setVisibility(View.GONE);

        Button btnNext = view.findViewById(R.id.btn_next);
        btnNext.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_start_now"));
        btnNext.setOnClickListener(v -> {
            // dismiss is called before nextTip, so the welcome dialog is already closing when the
            // manager moves on to the next tip.
            dismiss();
            TutorialManager.getInstance().nextTip();
        });

        view.findViewById(R.id.btn_skip).setOnClickListener(v -> {
            dismiss();
            TutorialManager.getInstance().skipTip();
        });
        return view;
    }
}
