/*
 * Shows a title and one accept button; pressing the button dismisses the dialog and then notifies
 * the buttonListener inherited from HomeAbstractDialogFragment.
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

import com.facebook.R;
import com.draralor.imk.customviews.TextViewFunctions;

public class FreeAccountDialogFragment extends HomeAbstractDialogFragment {
    public static final String TAG = FreeAccountDialogFragment.class.getName();

    private TextView txtTitle;
    private Button apaButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance is kept across configuration changes instead of being recreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.draralor.imk.lib.R.layout.free_account_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title id comes from the Facebook SDK's R class, while the layout and button come
        // from the library's R; the inflated layout must contain both ids.
        txtTitle = view.findViewById(R.id.title);
        apaButton = view.findViewById(com.draralor.imk.lib.R.id.accept);
        apaButton.setOnClickListener(clicked -> {
            // Dismisses before notifying; buttonListener is not null-checked here, so it must be
            // set before the button can be pressed.
            dismiss();
            buttonListener.onClickButton();
        });
        setFonts();
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), apaButton, "bold");
    }



    @Override
    public String getDialogId() {
        // Returns the same fixed identifier for every instance.
        return "free_account";
    }
}
