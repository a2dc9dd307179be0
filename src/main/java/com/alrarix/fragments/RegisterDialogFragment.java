/*
 * A dialog that shows the stored user's email with a title, a body and an accept button, setting a
 * regular or bold typeface on each. Accepting dismisses the dialog and then notifies the inherited
 * buttonListener. getDialogId identifies it as "register".
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

public class RegisterDialogFragment extends HomeAbstractDialogFragment {
    public static final String TAG = "com.alrarix.fragments.RegisterDialogFragment";
    private TextView txtTitle, txtBody, txtEmail;
    private Button apaButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_email_dialog, container, false);
    }

    /**
     * Must run after onViewCreated has bound the four views, or the typefaces are applied to null
     * fields.
     */
    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), txtBody, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), txtEmail, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), apaButton, "bold");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtEmail = view.findViewById(R.id.email);
        txtBody = view.findViewById(R.id.subtitle);
        // The title view is found by an id from the com.facebook R class, not from the library's
        // own R.
        txtTitle = view.findViewById(com.facebook.R.id.title);
        apaButton = view.findViewById(R.id.accept);

        view.findViewById(R.id.accept).setOnClickListener(v -> {
            // Dismiss comes first and the listener runs after it, so the listener sees the dialog
            // already closing.
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });
        setEmail();
        setFonts();
    }

    private void setEmail() {
        // The user is read from shared preferences each time the view is created, so the email
        // shown is the latest stored value.
        User user = User.loadSharedPreference(getContext());
        txtEmail.setText(user.getEmail());
    }

    @Override
    public String getDialogId() {
        return "register";
    }
}
