package com.draralor.imk.customviews.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

/**
 * Tells the user that the profile has no name. Its button opens the profile screen asking for the
 * full name (DialogFragmentNoFullNameProfileListener), so the host must be a ResponsiveUIActivity.
 */
public class DialogFragmentNoFullName extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.alert_no_name, null);

        TextView title = layout.findViewById(R.id.text_view_name);
        title.setText(ApaManager.getInstance().getMetadata().getString("alert_perfil_no_name"));

        Button okButton = layout.findViewById(R.id.btn_alert_ok);
        okButton.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        TextViewFunctions.setFontView(requireActivity(), (ViewGroup) layout);

        DialogCustom dialog = new DialogCustom(requireActivity(), layout, false);
        okButton.setOnClickListener(new DialogFragmentNoFullNameProfileListener(this, dialog));
        return dialog;
    }
}
