/*
 * Shows the available upsell plans as pages of a ViewPager linked to a TabLayout, backed by
 * CardPlanAdapter. onCreate builds the presenter from the arguments. onViewCreated then sets up
 * the pager and works out a plan to preselect from the upsellType argument. It either asks the
 * presenter to load the plans or refilters the list kept from saved state. The presenter answers
 * through showProducts or showProductsWithPaymentMethod, which store the full list in
 * listProducts; that list is saved in onSaveInstanceState. A shared isPaymentEdition flag in
 * UpsellChooserModel.Cache forces a new presenter and a fresh load, and is cleared afterwards.
 */
package com.alrarix.upsell.view;

import android.content.DialogInterface;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.CardPlanAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.CancelPlanDialogFragment;
import com.alrarix.fragments.GenericActionDialogFragment;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.fragments.UpsellCompareFragment;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.upsell.contract.UpsellChooserMVP;
import com.alrarix.upsell.model.UpsellChooserModel;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.UpsellChooserPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.google.android.material.tabs.TabLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UpsellChooserFragment extends AbstractFragment implements
        UpsellChooserMVP.View, ViewPager.OnPageChangeListener {

    private static final String TAG = UpsellCompareFragment.class.getSimpleName();
    /**
     * Index of the shown page. Zero also means that no page was chosen, which lets showProducts
     * jump to the adapter's preselected card.
     */
    private int currentItem = 0;
    /**
     * Key under which the selected page is written into the fragment's arguments and read back in
     * onViewCreated.
     */
    private final String PAGE_SELECTED = "PAGE_SELECTED";
    /**
     * Links onAddPayment's startActivityForResult with the check in onActivityResult.
     */
    private final int REQUEST_CODE = 1;

    private CardPlanAdapter mPlansAdapter;
    private UpsellChooserMVP.Presenter mPresenter;
    private UpsellCallback upsellCallback;
    /**
     * Full, unfiltered product list: filled by the presenter callbacks, saved with the instance
     * state and refiltered when the view is rebuilt.
     */
    private ArrayList<ProductUpsell> listProducts;
    /**
     * Taken from the upsellType argument, then replaced for some types by the subscription's
     * product id, or by -1.
     */
    private int autoSelectedPlan;
    private ViewPager pager;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host must implement UpsellCallback; otherwise attaching throws a ClassCastException
        // that names the activity class.
        if (activity instanceof UpsellCallback) {
            upsellCallback = (UpsellCallback) activity;
        } else {
            throw new ClassCastException(activity.getClass().getSimpleName() +
                    " must implement " + UpsellCallback.class.getSimpleName());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Detaching and re-attaching rebuilds the view at once. Because listProducts survives
            // in the field, onViewCreated takes the refilter branch and does not load again.
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            // the view is simply not refreshed when the transaction can't run now
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralLog.d(TAG, "onCreate");
        // The model is built from the arguments; onViewCreated may later replace this presenter
        // when a payment edition is pending.
        mPresenter = new UpsellChooserPresenter(this, new UpsellChooserModel(getContext(), getArguments()));
        if (savedInstanceState != null) {
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        GeneralLog.d(TAG, "onCreateView");
        GeneralLog.d(TAG, "savedInstanceState:" + savedInstanceState);
        if (savedInstanceState != null) {
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");
        }
        return inflater.inflate(R.layout.view_upsell_choose_plan, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int page) {
        // Only a real page change is recorded. When the fragment has arguments, the page is
        // written there, and onViewCreated restores it unless the upsellType is one that resets
        // the page to 0.
        if (page != currentItem) {
            currentItem = page;
            Bundle args = getArguments();
            args = args == null ? new Bundle() : args;
            args.putInt(PAGE_SELECTED, page);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void redirectPaymentFragment(ProductUpsell productUpsell) {
        // The product is packed into a bundle and passed with fragment id 16;
        // redirectProfileFragment uses id 10 the same way.
        upsellCallback.changeFragment(16, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
    }

    @Override
    public void redirectProfileFragment(ProductUpsell productUpsell) {
        if (upsellCallback != null)
            upsellCallback.changeFragment(10, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
    }

    @Override
    public void finish() {
        if (upsellCallback != null)
            upsellCallback.finish();
    }

    @Override
    public void hasPreviousSubscription() {
        if (upsellCallback != null)
            upsellCallback.hasPreviousSubscription();
    }

    @Override
    public void onAddPayment(PaymentVO payment) {
        Intent i = new Intent(getContext(), AddPaymentMethodActivity.class);
        i.putExtra("PAYMENT_METHOD", payment);
        startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (upsellCallback != null) {
            // The title text is looked up by the presenter under the key our_plans.
            upsellCallback.setTxtTitle(mPresenter.getApaText("our_plans"));
            upsellCallback.showBackToolbar(true);
            upsellCallback.showUserImage(false);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only this fragment's request code with result code 2 is handled. A returned payment
            // that still needs a PROVISION action goes to fragment 0. Any other payment is given
            // to the presenter together with the current product list.
            if (requestCode == REQUEST_CODE && resultCode == 2) {

                PaymentVO paymentVO = data.getParcelableExtra("PAYMENT_METHOD");
                if (paymentVO != null) {
                    if (paymentVO.isActionNeeded() && "PROVISION".equals(paymentVO.getActionType())) {
                        upsellCallback.changeFragment(0);
                    } else {
                        mPresenter.onAddPayment(paymentVO, listProducts);
                    }
                }

            }
        } catch (Exception e) {
            Util.openToastOnActivity(getContext(), e.toString(), 0);
        }

    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        GeneralLog.d(TAG, "onViewCreated");
        GeneralLog.d(TAG, "savedInstanceState:" + savedInstanceState);
        // When a payment edition is pending, the cached task is cleared and the presenter is
        // replaced with one whose model gets null arguments, so the arguments no longer feed the
        // model.
        if (UpsellChooserModel.Cache.getInstance().isPaymentEdition) {
            mPresenter.clearCacheTask();
            mPresenter = new UpsellChooserPresenter(this, new UpsellChooserModel(getContext(), null));
        }

        if (savedInstanceState != null)
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");

        TabLayout tab = v.findViewById(R.id.into_tab_layout);
        pager = v.findViewById(R.id.recycler_plan);
        mPlansAdapter = new CardPlanAdapter(mPresenter);
        pager.setAdapter(mPlansAdapter);
        pager.setClipChildren(false);
        pager.setClipToPadding(false);
        // Keeps up to 6 pages on each side of the current one alive on tablets and 4 elsewhere, so
        // neighbouring cards are not recreated while swiping.
        pager.setOffscreenPageLimit(MyApplication.isTablet() ? 6 : 4);
        // The first child may not exist yet before layout; only when it does is its overscroll
        // effect turned off.
        View cv = pager.getChildAt(0);
        if (cv != null) {
            cv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        tab.setupWithViewPager(pager);

        Bundle bundle = getArguments();

        if (bundle != null) {
            autoSelectedPlan = bundle.getInt("upsellType");
            // For these three upsellType values the page starts at 0. When the presenter reports a
            // payment, the preselected plan is the subscription's product id as an int, with -1 as
            // the fallback: a product id of "123" gives 123. Without a payment it is -1. For other
            // types the page comes from PAGE_SELECTED, or 0 if none was stored.
            if (autoSelectedPlan == 38 || autoSelectedPlan == 39 || autoSelectedPlan == 64) {

                if (mPresenter.hasPayment()) {
                    String productId = MySubscription.getInstance(context).getProductId();
                    autoSelectedPlan = Util.toInt(productId, -1);
                } else {
                    autoSelectedPlan = -1;
                }
                currentItem = 0;
            } else {
                currentItem = bundle.getInt(PAGE_SELECTED, 0);
            }
        }

        pager.addOnPageChangeListener(this);

        // A pending payment edition always reloads, and the flag is cleared so that later view
        // creations follow the normal path.
        if (UpsellChooserModel.Cache.getInstance().isPaymentEdition) {
            mPresenter.init(autoSelectedPlan);
            UpsellChooserModel.Cache.getInstance().isPaymentEdition = false;
        } else {

            // No kept list means a first load through the presenter. A kept list is only
            // refiltered and shown, without loading again.
            if (listProducts == null) {
                mPresenter.init(autoSelectedPlan);
            } else {
                ArrayList<ProductUpsell> filterList = mPresenter.filterList(listProducts);
                mPlansAdapter.setValues(filterList);
            }
        }
        mPresenter.sendScreenName();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the full list, which is still null if no products were ever shown.
        outState.putParcelableArrayList("listProducts", listProducts);
    }

    @Override
    public void showAlertDialog(int type, @Nullable HomeAbstractDialogFragment.ButtonListener listener) {
        // The dialog helper may return no dialog, in which case neither the type nor the listener
        // is applied.
        GenericActionDialogFragment dialog = showDialogFragment(GenericActionDialogFragment.TAG, GenericActionDialogFragment.class);
        if (dialog != null) {
            dialog.setType(type);
            if (listener != null) {
                dialog.setButtonListener(listener);
            }
        }
    }

    @Override
    public void showDialogItunes() {
        // Reuses the generic dialog with type 0 and no button listener.
        this.showAlertDialog(0, null);
    }

    @Override
    public void showCancelPlanDialog(int type, String startDate) {
        CancelPlanDialogFragment dialog = showDialogFragment(CancelPlanDialogFragment.TAG, CancelPlanDialogFragment.class);
        if (dialog != null) {
            dialog.setType(type);
            dialog.setDate(startDate);
            // Confirming in the cancel dialog asks the presenter to cancel the subscription.
            dialog.setButtonListener(() -> {
                mPresenter.onConfirmCancelSubscription();
            });
        }
    }

    @Override
    public void openURL(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void showProducts(List<ProductUpsell> productos, ArrayList<ProductUpsell> filteredProducts) {
        // The cast requires the presenter to pass an ArrayList. The full list is kept for saved
        // state, while only filteredProducts is shown. The page stays as stored unless it is 0:
        // currentItem 2 stays 2, but 0 becomes the adapter's preselected position.
        listProducts = (ArrayList<ProductUpsell>) productos;
        mPlansAdapter.setValues(filteredProducts);
        int item = currentItem;
        if (item == 0)
            item = mPlansAdapter.getPositionItemPreSelect();
        pager.setCurrentItem(item);
    }

    @Override
    public void showProductsWithPaymentMethod(List<ProductUpsell> productUpsellList) {
        listProducts = (ArrayList<ProductUpsell>) productUpsellList;
        // A new adapter replaces the old one and shows the list unfiltered; setting it on the
        // pager rebuilds every page.
        mPlansAdapter = new CardPlanAdapter(mPresenter);
        mPlansAdapter.setValues(productUpsellList);
        pager.setAdapter(mPlansAdapter);

    }

    @Override
    public void showCompareView(@NonNull ProductUpsell productUpsell) {
        if (upsellCallback != null) {
            // The compare screen is opened with fragment id 15 and the product bundle, only while
            // a host is attached.
            upsellCallback.changeFragment(15, UpsellNavigationUtils.getBundleProductUpsell(productUpsell));
        }

    }

    @Override
    public void showSimpleAlert(String message, DialogInterface.OnDismissListener dismissListener) {
        // The dialog is shown only while the fragment is attached to an activity, otherwise the
        // message is dropped.
        if (getActivity() != null) {
            DialogCustom.simpleDialog(getActivity(), message, dismissListener);
        }
    }
}
