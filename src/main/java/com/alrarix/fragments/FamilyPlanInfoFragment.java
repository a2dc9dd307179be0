/*
 * Fragment that acts as the passive view of an MVP screen for showing and changing a subscription
 * plan: it owns the widgets and Android lifecycle, while the presenter decides what to show. In
 * onCreate it builds the model from any saved subscription and offers, then creates the presenter
 * with this fragment and that model. onViewCreated binds every widget, routes each click to a
 * presenter callback, and finally calls presenter.onViewCreated; the show, hide and set methods
 * below are the view side the presenter holds. onSaveInstanceState writes the model's four
 * parcelables and two UI flags back to the bundle that onCreate reads on recreation.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.interfaces.mvp.FamilyPlanInfoMVP;
import com.alrarix.models.Offer;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.FamilyPlanInfoModel;
import com.alrarix.presenter.FamilyPlanInfoPresenter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class FamilyPlanInfoFragment extends AbstractFragment implements FamilyPlanInfoMVP.View {

    /**
     * Bundle keys for the three offers and the two UI flags; they are written in
     * onSaveInstanceState and read in onCreate, while the subscription uses Subscription.ID as its
     * key.
     */
    private static final String FAMILY_OFFER = "famOffer";
    private static final String MONTHLY_OFFER = "monthlyOffer";
    private static final String WEEKLY_OFFER = "weeklyOffer";
    private static final String IS_SHOWING_CANCELLATION_DIALOG = "isShowingCancellationD";
    private static final String IS_SHOWING_EDIT_LAYOUT = "isShowingEditLayout";


    private View editSubscriptionPlanFamiliarLayout;
    private View editSubscriptionPlanIlimitadoLayout;
    private View successfulCancellationLayout;
    private View memberTypeLayout;
    private View cancellationInProgressLayout;
    private TextView txtPlanPrice;
    private TextView txtPlanExpiration;
    private TextView txtPlanPaymentMethod;
    private TextView txtPlanPeriodicity;
    private Button btnCancelSubscription;
    private ImageView imageBanner;

    private TextView txtCancelSubscription;
    private TextView txtMemberType;
    private Button btnMonthlyPlan;
    private Button btnWeeklyPlan;
    private Button btnFamilyPlan;

    /**
     * Stays null until onCreateOptionsMenu runs, so showEditButton and hideEditButton null-check
     * it and record the requested state in shouldShowEditButton instead.
     */
    private MenuItem menuItemEditPlan;

    /**
     * Created lazily by the first showCancellationDialog call and reused after that; only
     * onDestroy sets it back to null.
     */
    private Dialog confirmCancellationDialog;

    private FamilyPlanInfoMVP.Model model;
    private FamilyPlanInfoMVP.Presenter presenter;

    /**
     * These two flags go into the bundle and are exposed through the isShowing getters, so the
     * dialog and edit-layout state can be queried after the fragment is recreated.
     */
    private boolean isShowingCancellationDialog = false;
    /**
     * Not saved to the bundle, so after recreation it starts false until the presenter calls
     * showEditButton again.
     */
    private boolean shouldShowEditButton = false;
    private boolean isShowingEditLayout = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);

        Subscription subscription = null;
        Offer familyOffer = null, monthlyOffer = null, weeklyOffer = null;
        // On first creation all four objects stay null and both flags stay false. The instanceof
        // checks turn a missing key or a parcelable of another type into null rather than a
        // ClassCastException.
        if (savedInstanceState != null) {
            Parcelable parcelableSubscription = savedInstanceState.getParcelable(Subscription.ID);
            subscription = (parcelableSubscription instanceof Subscription) ? (Subscription) parcelableSubscription : null;

            Parcelable famOffer = savedInstanceState.getParcelable(FAMILY_OFFER);
            familyOffer = (famOffer instanceof Offer) ? (Offer) famOffer : null;

            Parcelable mOffer = savedInstanceState.getParcelable(MONTHLY_OFFER);
            monthlyOffer = (mOffer instanceof Offer) ? (Offer) mOffer : null;

            Parcelable wOffer = savedInstanceState.getParcelable(WEEKLY_OFFER);
            weeklyOffer = (wOffer instanceof Offer) ? (Offer) wOffer : null;

            isShowingCancellationDialog = savedInstanceState.getBoolean(IS_SHOWING_CANCELLATION_DIALOG, false);
            isShowingEditLayout = savedInstanceState.getBoolean(IS_SHOWING_EDIT_LAYOUT, false);
        }

        // The model is filled before the presenter is built, so the presenter sees the restored
        // values from its constructor onward.
        model = new FamilyPlanInfoModel(getActivity());
        model.setSubscription(subscription);
        model.setFamilyOffer(familyOffer);
        model.setMonthlyOffer(monthlyOffer);
        model.setWeeklyOffer(weeklyOffer);

        // Must exist before onViewCreated, whose click lambdas and final call dereference it
        // without a null check.
        presenter = new FamilyPlanInfoPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is a field from AbstractFragment, and onViewCreated finds every child through
        // it; this works because this method returns that same view.
        rootView = inflater.inflate(R.layout.family_plan_info, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageBanner = rootView.findViewById(R.id.image_banner);
        editSubscriptionPlanFamiliarLayout = rootView.findViewById(R.id.layout_edit_subscription_plan_familiar);
        editSubscriptionPlanIlimitadoLayout = rootView.findViewById(R.id.layout_edit_subscription_ilimitado);
        successfulCancellationLayout = rootView.findViewById(R.id.layout_successful_cancellation);
        cancellationInProgressLayout = rootView.findViewById(R.id.layout_cancel_in_progress);

        txtPlanPrice = rootView.findViewById(R.id.txt_plan_price);
        txtPlanPeriodicity = rootView.findViewById(R.id.txt_plan_periodicity);
        txtPlanExpiration = rootView.findViewById(R.id.txt_plan_expiration);
        txtPlanPaymentMethod = rootView.findViewById(R.id.txt_plan_payment_method);

        TextView tvPlanInfoTitle = rootView.findViewById(R.id.tvPlanInfoTitle);
        memberTypeLayout = rootView.findViewById(R.id.layout_member_type);

        txtMemberType = rootView.findViewById(R.id.txt_member_type);

        btnCancelSubscription = rootView.findViewById(R.id.btn_cancel_subscription);
        // The button and the text link show the same metadata label and call the same presenter
        // callback; hideAllCancellationButtons hides both of them together.
        btnCancelSubscription.setText(mApaManager.getMetadata().getString("title_btn_cancelar_plano"));
        btnCancelSubscription.setOnClickListener(clickedView -> presenter.onCancelSubscriptionClick());

        txtCancelSubscription = rootView.findViewById(R.id.txt_cancel_subscription);
        txtCancelSubscription.setText(mApaManager.getMetadata().getString("title_btn_cancelar_plano"));
        txtCancelSubscription.setOnClickListener(clickedView -> presenter.onCancelSubscriptionClick());

        btnFamilyPlan = rootView.findViewById(R.id.btn_plan_familiar);
        btnFamilyPlan.setOnClickListener(clickedView -> presenter.onFamilyPlanClick());

        btnMonthlyPlan = rootView.findViewById(R.id.btn_plan_ilimitado_mensual);
        btnMonthlyPlan.setOnClickListener(clickedView -> presenter.onMonthlyPlanClick());

        btnWeeklyPlan = rootView.findViewById(R.id.btn_plan_ilimitado_semanal);
        btnWeeklyPlan.setOnClickListener(clickedView -> presenter.onWeeklyPlanClick());

        // The bold face for the title is set after the Roboto font is applied to all views, so the
        // title keeps the bold variant.
        TextViewFunctions.setRobotoFontAllViews(FamilyPlanInfoFragment.this);
        TextViewFunctions.setRobotoTypeface(context, tvPlanInfoTitle, "-Bold.ttf");

        // Comes last because the presenter may call any view method here, and those methods use
        // the widget fields without null checks.
        presenter.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar, background and back-navigation changes apply only when the host is a
        // ResponsiveUIActivity; any other host gets none of them.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "");
            ((ResponsiveUIActivity) getActivity()).setPlanInfoBackground();
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes setPlanInfoBackground from onResume.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).removePlanInfoBackground();
        }

        // The dialog is dismissed so its window does not outlive the fragment, and the reference
        // is cleared.
        if (confirmCancellationDialog != null) {
            confirmCancellationDialog.dismiss();
            confirmCancellationDialog = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the activity or other fragments, so only this fragment's menu
        // remains.
        menu.clear();
        inflater.inflate(R.menu.view_family_plan_info_options_menu, menu);

        menuItemEditPlan = menu.findItem(R.id.imu_action_edit_plan);
        // Uses the remembered flag because the presenter may have called showEditButton or
        // hideEditButton before this menu existed.
        menuItemEditPlan.setVisible(shouldShowEditButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_edit_plan) {
            presenter.onEditSubscriptionClick();
        }

        // Always returns the superclass result, even after handling the edit item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are skipped rather than stored, and onCreate reads a missing key back as
        // null, so a round trip keeps nulls as nulls.
        final Subscription subscription = (model != null) ? model.getSubscription() : null;
        if (subscription != null) {
            outState.putParcelable(Subscription.ID, subscription);
        }
        final Offer familyOffer = (model != null) ? model.getFamilyOffer() : null;
        if (familyOffer != null) {
            outState.putParcelable(FAMILY_OFFER, familyOffer);
        }
        final Offer monthlyOffer = (model != null) ? model.getMonthlyOffer() : null;
        if (monthlyOffer != null) {
            outState.putParcelable(MONTHLY_OFFER, monthlyOffer);
        }
        final Offer weeklyOffer = (model != null) ? model.getWeeklyOffer() : null;
        if (weeklyOffer != null) {
            outState.putParcelable(WEEKLY_OFFER, weeklyOffer);
        }
        outState.putBoolean(IS_SHOWING_CANCELLATION_DIALOG, isShowingCancellationDialog);
        outState.putBoolean(IS_SHOWING_EDIT_LAYOUT, isShowingEditLayout);
    }

    @Override
    public void showErrorMessage(String message) {
        // openToast comes from AbstractFragment.
        openToast(message);
    }

    @Override
    public void setPlanInfo(String planPrice, String planExpiration, String periodicity, String paymentMethod) {
        txtPlanPrice.setText(planPrice);
        txtPlanExpiration.setText(planExpiration);
        txtPlanPaymentMethod.setText(paymentMethod);
        txtPlanPeriodicity.setText(periodicity);
    }

    @Override
    public void showEditButton() {
        shouldShowEditButton = true;

        if (menuItemEditPlan != null) {
            menuItemEditPlan.setVisible(true);
        }
    }

    @Override
    public void hideEditButton() {
        shouldShowEditButton = false;

        if (menuItemEditPlan != null) {
            menuItemEditPlan.setVisible(false);
        }
    }

    @Override
    public void showCancellationDialog(String dialogTitle, String dialogBody) {
        // The dialog is built only once per fragment instance, and only while attached to an
        // activity. If there is no activity and no dialog yet, nothing is shown and the flag stays
        // unchanged.
        if (confirmCancellationDialog == null && getActivity() != null) {
            final View layout = DialogCustom.alertStyle3Factory(getActivity().getLayoutInflater(),
                    dialogTitle, dialogBody, "",
                    mApaManager.getMetadata().getString("title_alert_cancelar"),
                    mApaManager.getMetadata().getString("title_btn_aceptar"));

            // Uses the activity field from AbstractFragment, while the layout was inflated with
            // getActivity()'s inflater.
            confirmCancellationDialog = new DialogCustom(activity, layout, false);
            confirmCancellationDialog.setCancelable(true);
            confirmCancellationDialog.setCanceledOnTouchOutside(true);

            // btn_left gets the cancel label and btn_right the accept label, matching the order
            // the two metadata strings are passed to alertStyle3Factory. Only the left button
            // clears the flag and closes the dialog itself.
            layout.findViewById(R.id.btn_left).setOnClickListener(clickedView -> {
                if (confirmCancellationDialog != null) {
                    isShowingCancellationDialog = false;
                    confirmCancellationDialog.cancel();
                }
            });

            // Accepting does not close the dialog here; closing it is left to
            // hideCancellationDialog.
            layout.findViewById(R.id.btn_right).setOnClickListener(clickedView -> presenter.onAcceptCancellationClick());
        }

        if (confirmCancellationDialog != null) {
            isShowingCancellationDialog = true;
            confirmCancellationDialog.show();
        }
    }

    @Override
    public void hideCancellationDialog() {
        // The flag is cleared even when no dialog exists. dismiss keeps the instance, so a later
        // showCancellationDialog shows it again with its first title and body.
        isShowingCancellationDialog = false;

        if (confirmCancellationDialog != null) {
            confirmCancellationDialog.dismiss();
        }
    }

    @Override
    public void showSuccessfulCancellationLayout() {
        successfulCancellationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuccessfulCancellationLayout() {
        successfulCancellationLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCancelInProgressLayout() {
        cancellationInProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancelInProgressLayout() {
        // INVISIBLE keeps the layout's space, unlike the GONE used by the other hide methods.
        cancellationInProgressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isShowingCancellationDialog() {
        return isShowingCancellationDialog;
    }

    @Override
    public void showEditPlanFamiliarLayout() {
        // Both edit layouts share the single isShowingEditLayout flag. For example, showing both
        // and then hiding the family one sets it to false while the other layout is still visible.
        isShowingEditLayout = true;
        editSubscriptionPlanFamiliarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditPlanFamiliarLayout() {
        isShowingEditLayout = false;
        editSubscriptionPlanFamiliarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEditPlanIlimitadoLayout() {
        isShowingEditLayout = true;
        editSubscriptionPlanIlimitadoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditPlanIlimitadoLayout() {
        isShowingEditLayout = false;
        editSubscriptionPlanIlimitadoLayout.setVisibility(View.GONE);
    }

    @Override
    public void setFamilyPlanOfferButtonText(String buttonText) {
        btnFamilyPlan.setText(buttonText);
    }

    @Override
    public void setImageBanner(int imageId) {
        // -1 means no banner; in that case the current image is left in place.
        if (imageId != -1) {
            imageBanner.setImageResource(imageId);
        }
    }

    @Override
    public boolean isShowingEditLayout() {
        return isShowingEditLayout;
    }

    @Override
    public void goBackNavigation() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).backNavagation();
        }
    }

    @Override
    public void showClaro360Alert() {
        openToast(mApaManager.getMetadata().getString("not_available_360_user"));
    }

    @Override
    public void showMonthlyPlanOfferButton() {
        btnMonthlyPlan.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMonthlyPlanOfferButton() {
        btnMonthlyPlan.setVisibility(View.GONE);
    }

    @Override
    public void showWeeklyPlanOfferButton() {
        btnWeeklyPlan.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWeeklyPlanOfferButton() {
        btnWeeklyPlan.setVisibility(View.GONE);
    }

    @Override
    public void setMonthlyPlanOfferButtonText(String buttonText) {
        btnMonthlyPlan.setText(buttonText);
    }

    @Override
    public void setWeeklyPlanOfferButtonText(String buttonText) {
        btnWeeklyPlan.setText(buttonText);
    }

    /**
     * No show counterpart exists in this class, so after this call both cancel controls stay
     * hidden for the life of the view.
     */
    @Override
    public void hideAllCancellationButtons() {
        btnCancelSubscription.setVisibility(View.GONE);
        txtCancelSubscription.setVisibility(View.GONE);
    }

    @Override
    public void showFamilyPlanMemberTypeLayout() {
        memberTypeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFamilyPlanMemberTypeLayout() {
        memberTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void setFamilyPlanMemberTypeText(String memberTypeText) {
        txtMemberType.setText(memberTypeText);
    }

    /**
     * The plan id goes to the upsell screen under the "AUTOSELECTED_PLAN" key. Nothing happens
     * when the host is not a ResponsiveUIActivity.
     */
    @Override
    public void showUpsellScreen(String planId) {
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof ResponsiveUIActivity) {
            final Bundle bundle = new Bundle();
            bundle.putString("AUTOSELECTED_PLAN", planId);
            ((ResponsiveUIActivity) fragmentActivity).openNewUpsell(bundle);
        }
    }
}
