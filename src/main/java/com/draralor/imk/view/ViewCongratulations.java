/*
 * Shows a congratulations screen whose texts come from a JSON string in the app metadata, with a
 * button that starts a login using a request passed in the fragment arguments. onCreateView
 * inflates the layout and wires the button. onViewCreated then reads the "loginreq" argument and
 * fills the texts, so the views already exist when updateTexts runs. onResume calls
 * ocultaToolbar(true) on the hosting LandingUIActivity. The pager, menu and content hooks from
 * ViewCommon are left empty.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.CongratulationsTexts;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class ViewCongratulations extends ViewCommon {

    TextView txtTitle;
    TextView txtTitleBullets;
    LinearLayout lnrBullets;
    Button btnSendHome;

    /**
     * Stays null when the fragment has no arguments or no "loginreq" entry; sendToHome then does
     * nothing.
     */
    private LoginRegisterReq loginRegisterReq;

    /**
     * Provides no controller; setFirstRequest and setContent are empty too, so all content comes
     * from metadata.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean isTop) {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.congratulations, container, false);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_congrat_title);
        txtTitleBullets = (TextView) rootView.findViewById(R.id.txt_congrat_title_bullets);
        lnrBullets = (LinearLayout) rootView.findViewById(R.id.lnr_congrat_bullets);

        btnSendHome = (Button) rootView.findViewById(R.id.btnSendHome);
        btnSendHome.setOnClickListener(view -> sendToHome());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            loginRegisterReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
        }
        updateTexts();
    }


    /**
     * Parses the congratulations JSON from metadata and writes it into the views. All steps share
     * one try block, so a failure part way keeps whatever was already set. For example, if the
     * bullet list is null, both titles are set, no bullets are added and the button keeps its
     * layout text.
     */
    private void updateTexts(){
        try {
            CongratulationsTexts apaText = GsonSingleton.getInstanceGson().fromJson(ApaManager.getInstance().getMetadata().getCongratulations()
                    , CongratulationsTexts.class);

            txtTitle.setText(apaText.getTitle());
            txtTitleBullets.setText(apaText.getTitleBullet());
            // Each non-empty bullet becomes a new TextView with the congrats_bullets style,
            // prefixed by a filled circle and a space. Empty strings are skipped, so three bullets
            // with one empty give two rows. The container belongs to the layout just inflated in
            // onCreateView, so rows are not stacked on an earlier fill.
            for (int i = 0; i < apaText.getBullets().size(); i++) {
                if(!apaText.getBullets().get(i).isEmpty()) {
                    TextView text = new TextView(getContext());
                    TextViewCompat.setTextAppearance(text, R.style.congrats_bullets);
                    text.setText("\u25CF " + apaText.getBullets().get(i));
                    lnrBullets.addView(text);
                }
            }
            btnSendHome.setText(apaText.getBtn());

        } catch (Exception e){
            GeneralLog.e(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to LandingUIActivity; the null check skips the call when no activity is
        // attached.
        if (getActivity() != null) {
            ((LandingUIActivity) getActivity()).ocultaToolbar(true);
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int requestType, View currentSection) {

    }

    @Override
    public void setFirstRequest() {

    }


    /**
     * Runs from the button click. The login starts only when a request arrived in the arguments.
     * It uses the activity of the landing activity's current fragment, not this fragment's own
     * activity.
     */
    public void sendToHome() {
        if (loginRegisterReq != null){
            ControllerProfileLoginPost profile = new ControllerProfileLoginPost(MyApplication
                    .getAppContext());
            profile._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), loginRegisterReq);
        }
    }
}
