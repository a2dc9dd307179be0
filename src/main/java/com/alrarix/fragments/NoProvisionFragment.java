/*
 * Shows the missing_provision layout, swapping its background image when Store.isBrasil returns
 * true, and sends its button and close icon to one exit handler. The handler picks a route from
 * activity references held by MyApplication: the profile menu activity first, then the responsive
 * UI activity, and otherwise it only clears the landing-login flag.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class NoProvisionFragment extends AbstractFragment {

    /**
     * The given bundle is attached as the fragment's arguments.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new NoProvisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a profile menu activity, the current activity finishes and that activity is flagged to
     * go home; otherwise the navigation stack is reset, the responsive UI activity switches to
     * HOME, and the current activity finishes only if it is a different kind of activity.
     */
    private void onClick(final View view) {
        if (MyApplication.getProfileMenuActivity() != null && getActivity() != null) {
            getActivity().finish();
            MyApplication.getProfileMenuActivity().setGoHome(true);
        } else if (MyApplication.getResponsiveUIActivityReference() != null) {
            NavigationController.getInstance().resetNavigationStack();
            MyApplication.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.HOME);
            if (!(getActivity() instanceof ResponsiveUIActivity) && getActivity() != null) {
                getActivity().finish();
            }
        } else {
            MyApplication.setLandingLogin(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft keyboard is hidden as soon as the fragment is created, when an activity is
        // attached.
        if (getActivity() != null) {
            Util.hideKeyboard(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.missing_provision, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imgBackground = view.findViewById(R.id.img_background);
        if (Store.isBrasil(context)){
            imgBackground.setImageResource(R.drawable.img_cm_gratis_brasil);
        }
        View button = view.findViewById(R.id.btn_free);
        View imageClose = view.findViewById(R.id.img_close);
        button.setOnClickListener(this::onClick);
        imageClose.setOnClickListener(this::onClick);
    }
}
