/*
 * Shows the "about" settings rows (help, terms, privacy, portal, version) and a back button, and
 * sends each tap to a presenter, which answers through the view methods this fragment implements.
 * The presenter is built in onCreate, before onCreateView binds the rows and onViewCreated asks it
 * for the screen name and the portal check, so that order must hold. The host toolbar is hidden on
 * each resume and shown again on destroy. The portal and privacy rows are never visible together.
 */
package com.alrarix.profile_menu.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.profile_menu.contract.SettingsMenuMVP;
import com.alrarix.profile_menu.model.SettingsMenuModel;
import com.alrarix.profile_menu.presenter.SettingsMenuPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.HelpFragment;
import com.draralor.imk.view.ViewAbout;

public class AboutMenuFragment extends AbstractFragment implements SettingsMenuMVP.View, View.OnClickListener {

    private SettingsMenuMVP.Presenter presenter;
    private ImageButton ibBack;
    private RelativeLayout rlHelp;
    private RelativeLayout rlTerms;
    private RelativeLayout rlPrivacy;
    private RelativeLayout rlPortal;
    private RelativeLayout rlVersion;

    /**
     * Needs rootView to be inflated already, so it is only called from onCreateView. It ends by
     * calling setupViews so that listeners are only attached to views that were just found.
     */
    private void initViews() {
        ibBack = rootView.findViewById(R.id.ib_back);
        rlHelp = rootView.findViewById(R.id.row_help);
        rlTerms = rootView.findViewById(R.id.row_terms);
        rlPrivacy = rootView.findViewById(R.id.row_privacy);
        rlPortal = rootView.findViewById(R.id.row_portal);
        rlVersion = rootView.findViewById(R.id.row_version);
        setupViews();
    }

    private void setupViews() {
        ibBack.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlTerms.setOnClickListener(this);
        rlPrivacy.setOnClickListener(this);
        rlPortal.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every row except back goes through the presenter, which decides what to show. Back pops
        // the fragment back stack directly, and does nothing if the fragment has no manager.
        switch (v.getId()) {
            case R.id.ib_back:
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.row_help:
                presenter.onHelpClick();
                break;
            case R.id.row_terms:
                presenter.onTermsAndConditionsClick();
                break;
            case R.id.row_privacy:
                presenter.onPrivacyClick();
                break;
            case R.id.row_portal:
                presenter.onPortalClick();
                break;
            case R.id.row_version:
                presenter.onVersionClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so that the presenter exists before
        // onViewCreated uses it. The model gets the fragment's current context.
        presenter = new SettingsMenuPresenter(this, new SettingsMenuModel(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_menu_settings, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the hiding done in onResume, so screens shown after this one get their toolbar
        // back.
        profileMenuCallback.getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (profileMenuCallback != null) {
            profileMenuCallback.getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen name is sent first, then the portal check runs. The result of that check can
        // come back through showPortalButton, so the rows must already be bound.
        presenter.sendScreenName();
        presenter.validateShowPortalButton();
    }

    @Override
    public void showHelpScreen() {
        if (profileMenuCallback != null)
            profileMenuCallback.showNewScreen(new HelpFragment());
    }

    @Override
    public void showPortalButton(boolean show) {
        // The two rows swap: show=true displays portal and hides privacy, and show=false does the
        // reverse.
        if (show) {
            rlPortal.setVisibility(View.VISIBLE);
            rlPrivacy.setVisibility(View.GONE);
        } else {
            rlPortal.setVisibility(View.GONE);
            rlPrivacy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVersionScreen() {
        if (profileMenuCallback != null)
            profileMenuCallback.showNewScreen(new ViewAbout());
    }

    @Override
    public void openBrowser(String url) {
        // An ACTION_VIEW intent on the parsed URI lets the system choose which app opens the
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void showPrivacyNotice() {
        NavigationTransactionManager.showPrivacyLegals(getContext());
    }

    @Override
    public void showTermsAndConditionsScreen() {
        NavigationTransactionManager.showTermsAndConditionsLegals(activity);
    }
}
