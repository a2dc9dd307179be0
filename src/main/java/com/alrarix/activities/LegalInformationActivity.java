package com.alrarix.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrarix.interfaces.mvp.LegalInformationMVP;
import com.alrarix.mvp.models.LegalInformationModel;
import com.alrarix.presenter.LegalInformationPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

/**
 * Legal Information activity showing the Terms and Conditions or Privacy Policies text
 *
 */
public class LegalInformationActivity  extends BaseActivity implements LegalInformationMVP.View {
    /**
     * Boolean intent extra choosing which legal text is shown. Missing extras or a missing key
     * leave the choice false.
     */
    public static String SHOULD_SHOW_TERMS_AND_CONDITIONS_KEY = "shouldShowTermsAndConditions";

    private boolean shouldAskForTermsAndConditions;
    private ImageButton btnOk;
    private TextView tvWebContent;
    private TextView tvViewTitle;
    private LegalInformationMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.term_conditions_privacy_policies_screen);

        // Phones are locked to portrait, while tablets keep their normal orientation.
        if (!MyApplication.isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // get extras
        if (getIntent().getExtras() != null) {
            // get should show terms and conditions
            if (getIntent().getExtras().containsKey(SHOULD_SHOW_TERMS_AND_CONDITIONS_KEY)) {
                // Both the extras and the key are checked first, so the field stays false unless
                // the caller set it.
                shouldAskForTermsAndConditions = this.getIntent().getBooleanExtra(SHOULD_SHOW_TERMS_AND_CONDITIONS_KEY, false);
            }
        }

        // get references
        btnOk = (ImageButton) findViewById(R.id.ib_back);
        tvWebContent = (TextView) findViewById(R.id.tv_content);
        tvViewTitle = (TextView) findViewById(R.id.tv_title);

        // Presenter
        presenter = new LegalInformationPresenter(this);

        // Model
        LegalInformationMVP.Model model = new LegalInformationModel(presenter, this);
        // The model takes the presenter, so the presenter is built first, and the model must be
        // set before content is requested.
        presenter.setModel(model);

        // request web content
        presenter.requestViewContent(shouldAskForTermsAndConditions);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Send screen information
        presenter.sendScreen();
    }

    /**
     * Set the HTML content and the title of the view
     *
     * @param viewContent HTML content
     * @param viewTitle View TextView title
     */
    @Override
    public void setViewContent(String viewContent, String viewTitle) {
        tvWebContent.setText(Html.fromHtml(viewContent));
        // Without a movement method, links in the HTML render but cannot be tapped.
        tvWebContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvViewTitle.setText(viewTitle);
        // The close handler is attached only once content arrives, so the button does nothing
        // before that.
        btnOk.setOnClickListener(view -> {
            // Disabling the button first stops repeated taps from calling finish more than once.
            btnOk.setClickable(false);
            finish();
        });
    }

    /**
     * Request view closing
     */
    @Override
    public void requestViewClosing() {
        super.onBackPressed();
    }

    /**
     * Show a connection error dialog with retry and cancel callbacks
     */
    @Override
    public void showRetryDialog(DialogCustom.CallbackConnection callback, DialogCustom.CallbackDialogCancel callbackDialogCancel) {
        DialogCustom.getErrorConnectionDialog(this, callback, callbackDialogCancel).show();
    }
}
