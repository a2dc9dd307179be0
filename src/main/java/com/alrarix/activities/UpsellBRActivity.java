/*
 * Runs an upsell purchase as a chain of fragments in one container: the plan chooser, then a
 * confirm or buy step, then a success screen. Which step follows the chooser depends on the
 * LoginRegisterReq passed in the intent extras under LOGIN_REQ: MSISDN and SMART_LOGIN go straight
 * to confirmation, and other login methods go to UpsellBRFragment. goHome, reached through back or
 * the callback, logs in with that same request, or closes the screen when the intent has no
 * extras.
 */
package com.alrarix.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.alrarix.fragments.UpsellBRChooserPlanFragment;
import com.alrarix.fragments.UpsellBRConfirmPlan;
import com.alrarix.fragments.UpsellBRFragment;
import com.alrarix.fragments.UpsellBRSuccessFragment;
import com.alrarix.interfaces.UpsellBRCallback;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class UpsellBRActivity extends BaseActivity implements UpsellBRCallback {

    /**
     * The first back press sets this so goHome runs only once from back; any later press is
     * ignored, even when goHome neither logged in nor closed.
     */
    public boolean isBackPressed = false;
    public static final String LOGIN_REQ = "loginreq";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upsell_content_frame);
        if (!MyApplication.isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs on every creation, recreation included, so a restored fragment is replaced by a
        // fresh chooser.
        loadFragment();
    }

    public void loadFragment() {
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, UpsellBRChooserPlanFragment.newInstance(null), UpsellBRChooserPlanFragment.class.getSimpleName()).commit();
    }

    @Override
    public void changeFragmentBuyPlan(ProductsReq.Product product) {
        // With no extras, or no request under LOGIN_REQ, no step follows and the chooser stays on
        // screen.
        if (getIntent().getExtras() != null) {
            LoginRegisterReq loginRegisterReq = (LoginRegisterReq) getIntent().getExtras().getSerializable(LOGIN_REQ);
            if (loginRegisterReq != null) {
                if ("MSISDN".equals(loginRegisterReq.getLoginMethodSelected())
                        || "SMART_LOGIN".equals(loginRegisterReq.getLoginMethodSelected())) {
                    changeConfirmPlan(product);
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // The product travels under ProductsReq.Product.ID, the key the confirm and
                    // success steps use as well.
                    bundle.putParcelable(ProductsReq.Product.ID, product);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container,
                            UpsellBRFragment.newInstance(bundle),
                            UpsellBRFragment.class.getSimpleName()).commit();
                }
            }
        }
    }

    @Override
    public void changeConfirmPlan(ProductsReq.Product product) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ProductsReq.Product.ID, product);
        // Steps replace one another without a back stack, so back never returns to an earlier step
        // and always goes to goHome instead.
        fragmentManager.beginTransaction().replace(R.id.fragment_container, UpsellBRConfirmPlan.newInstance(bundle), UpsellBRConfirmPlan.class.getSimpleName()).commit();
    }

    @Override
    public void changeFragmentCongrats(ProductsReq.Product product, PaymentOptionsReq.User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ProductsReq.Product.ID, product);
        // The success screen reads both the product and the user from this bundle, each under its
        // model's ID key.
        bundle.putParcelable(PaymentOptionsReq.User.ID, user);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, UpsellBRSuccessFragment.newInstance(bundle), UpsellBRSuccessFragment.class.getSimpleName()).commit();
    }

    @Override
    public void goHome() {
        // Extras present but holding no request leave goHome doing nothing, and the screen stays
        // open.
        if (getIntent().getExtras() != null) {
            LoginRegisterReq loginRegisterReq = (LoginRegisterReq) getIntent().getExtras().getSerializable(LOGIN_REQ);
            if (loginRegisterReq != null) {
                ControllerProfileLoginPost controllerProfileLoginPost = new ControllerProfileLoginPost(MyApplication.getAppContext());
                controllerProfileLoginPost._login(this, loginRegisterReq);
            }
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        if (!isBackPressed) {
            isBackPressed = true;
            goHome();
        }
    }
}
