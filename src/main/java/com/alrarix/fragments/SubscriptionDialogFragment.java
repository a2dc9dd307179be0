/*
 * Shows a welcome dialog for the current subscription. In onViewCreated it binds the views, reads
 * MySubscription and sets isFamilyPlan when the product ID equals "64", ignoring case. That flag
 * then chooses the banner, the welcome text key, whether the "new" text is hidden and whether the
 * invite button is shown. The provision label appears only when metadata enables the new
 * onboarding and the subscription is a provision. Both buttons report to an optional callback and
 * then dismiss the dialog.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;

public class SubscriptionDialogFragment extends HomeAbstractDialogFragment implements View.OnClickListener {
    public static final String TAG = SubscriptionDialogFragment.class.getCanonicalName();

    private ApaTextView txtWelcome;
    private ApaTextView txtNew;
    private Button btnAccept;
    private Button btnInvite;
    private ImageView imgBanner;
    private MySubscription mySubscription;
    private boolean isFamilyPlan;
    private SubscriptionDialogCallback callback;
    private TextView lblProvision;

    /**
     * The result is true only when FamilyPlanUtils.hasFamilyPlan() and isFamilyPlan both hold. For
     * example, product "64" with hasFamilyPlan() false gives false.
     */
    private boolean canRedirectFPHome() {
        if (FamilyPlanUtils.hasFamilyPlan()) {
            return isFamilyPlan;
        } else {
            return false;
        }
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), btnAccept, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), btnInvite, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), txtNew, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), txtWelcome, "bold");
    }

    /**
     * shows the invite button, if the user has the family plan.
     */
    private void showButtons() {
        // This only ever makes the button visible. When the check fails, the visibility set in the
        // layout stays.
        if (canRedirectFPHome()) {
            btnInvite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.accept) {
            // The callback is optional, and the dialog dismisses whether or not one was set.
            if (callback != null) {
                callback.clickAccept();
            }
            dismiss();
        } else if (id == R.id.invite) {
            if (callback != null) {
                callback.clickInvite();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps its fields, including the callback, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtWelcome = (ApaTextView) view.findViewById(R.id.txt_welcome);
        txtNew = (ApaTextView) view.findViewById(R.id.txt_new);
        imgBanner = (ImageView) view.findViewById(R.id.img_banner_icon);
        lblProvision = (TextView) view.findViewById(R.id.label_provision);
        btnAccept = (Button) view.findViewById(R.id.accept);
        btnAccept.setOnClickListener(this);
        btnInvite = (Button) view.findViewById(R.id.invite);
        btnInvite.setOnClickListener(this);

        mySubscription = MySubscription.getInstance(getContext());
        // If getProductId() returns null, equalsIgnoreCase returns false, so the dialog takes the
        // non-"64" path.
        isFamilyPlan = String.valueOf(64).equalsIgnoreCase(mySubscription.getProductId());

        // isFamilyPlan is assigned above because each of these helpers reads it.
        setFonts();
        setImage();
        setWelcome();
        showNew();
        showButtons();
        // MySubscription is fetched again here instead of reusing the mySubscription field. Both
        // conditions must be true to show the label.
        boolean showProvision = ApaManager.getInstance().getMetadata().useNewOnboarding()
            && MySubscription.getInstance(getContext()).isProvision();

        showLabelProvision(showProvision);
    }

    private void setImage() {
        imgBanner.setImageResource(
                isFamilyPlan ? R.drawable.ic_logo_claromusica_planfamliar : R.drawable.ic_logo_claromusica_ilimitado);
    }

    private void setWelcome() {
        // The argument is a text key passed to setApaText, not display text.
        txtWelcome.setApaText(isFamilyPlan ? "welcome_to" : "welcome_at");
    }

    private void showNew() {
        txtNew.setVisibility(isFamilyPlan ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getDialogId() {
        return "subscription";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so that the dialog machinery attaches the view.
        return inflater.inflate(R.layout.subscription_dialog, container, false);
    }

    public void setCallback(SubscriptionDialogCallback callback) {
        this.callback = callback;
    }


    /**
     * This is public, so a caller can also change the label after the view exists, but
     * lblProvision is set only in onViewCreated.
     */
    public void showLabelProvision(boolean isProvision) {
        lblProvision.setVisibility(isProvision ? View.VISIBLE:View.GONE);
    }

    public interface SubscriptionDialogCallback {
        void clickInvite();

        void clickAccept();
    }
}
