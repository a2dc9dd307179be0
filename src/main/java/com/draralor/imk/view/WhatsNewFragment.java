package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.WhatsNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * One page of ViewWhatsNew: an element of the entry's "data" array, with the entry's userType.
 * Nothing in the code names the keys of a page, so it reads those named like the views its binder
 * (WhatsNewFragment$$ViewBinder) fills: "logo" and "center" are image URLs for logo1 and
 * logoCentral, "texto1" to "texto3" the texts. A missing key leaves its view empty; a page that is
 * not JSON shows nothing. closeWhatsNew goes home.
 */
@Instrumented
public class WhatsNewFragment extends Fragment {
    private static final String ARG_PAGE = "page";
    private static final String ARG_USER_TYPE = "userType";

    private static final String LOGO = "logo";
    private static final String CENTER = "center";
    private static final String TEXTO1 = "texto1";
    private static final String TEXTO2 = "texto2";
    private static final String TEXTO3 = "texto3";

    ImageView logo;
    ImageView center;
    TextView texto1;
    TextView texto2;
    TextView texto3;

    public static WhatsNewFragment newInstance(String pageJson, String userType) {
        WhatsNewFragment fragment = new WhatsNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, pageJson);
        args.putString(ARG_USER_TYPE, userType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.whats_new_page, container, false);
        ButterKnife.bind(this, rootView);

        try {
            JSONObject page = JSONObjectInstrumentation.init(getArguments().getString(ARG_PAGE));
            setImage(page.optString(LOGO), logo);
            setImage(page.optString(CENTER), center);
            texto1.setText(page.optString(TEXTO1));
            texto2.setText(page.optString(TEXTO2));
            texto3.setText(page.optString(TEXTO3));
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        return rootView;
    }

    private void setImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            ImageManager.getInstance().setImage(url, imageView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Leaves the what's-new screen for home the way WhatsNewUtils.startAccordingWhatsNewOrHome goes
     * there. The flag set at login (WhatsNewUtils.showWhatsNew(true)) is cleared, since the user has
     * now seen the screen.
     */
    void navigateHome() {
        WhatsNewUtils.showWhatsNew(false);
        NavigationController.getInstance().resetNavigationStack();
        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.getState());
    }
}
