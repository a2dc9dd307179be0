/*
 * Shows add-on plans as swipeable cards in a ViewPager, split into a music tab and a services tab,
 * and sends the user's choices to an MVP presenter. The host activity must implement
 * UpsellCallback, which onAttach checks and which receives every screen change. onCreate builds
 * the presenter and loads metadata, and onViewCreated then builds the tabs, adapter and pager in
 * that order. Products arrive through showProducts or from saved state in listProducts. Both
 * showProducts and initializePager filter them by tab with validaTab and post the page to show
 * onto the main thread. Deep-link arguments pick the starting tab and plan through
 * validateDeeplink.
 */
package com.alrarix.upsell.view;

import android.content.DialogInterface;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.adapters.AddonsCardPlanAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.CancelPlanDialogFragment;
import com.alrarix.fragments.GenericActionDialogFragment;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.fragments.UpsellCompareFragment;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.AddOnHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.view.AddPaymentMethodActivity;
import com.alrarix.upsell.contract.AddonsUpsellChooserMVP;
import com.alrarix.upsell.model.AddonsUpsellChooserModel;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.presenter.AddonsUpsellChooserPresenter;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.alrarix.utils.MemCacheHelper;
import com.google.android.material.tabs.TabLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogAddonsSignatureTutorial;
import com.draralor.imk.customviews.dialogs.DialogStartTutorial;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.CustomTabLayout;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AddonsUpsellChooserFragment extends AbstractFragment implements AddonsUpsellChooserMVP.View, ViewPager.OnPageChangeListener {

    /**
     * Request code used by onAddPayment to start the add-payment screen; onActivityResult handles
     * only results that carry this code.
     */
    public static final int REQUEST_CODE = 1;
    private static final String TAG = UpsellCompareFragment.class.getSimpleName();
    private AddonsCardPlanAdapter mPlansAdapter;
    private AddonsUpsellChooserMVP.Presenter mPresenter;
    private ArrayList<ProductUpsell> listProducts;
    private TabLayout tabLayout;
    private CustomTabLayout customTabLayout;
    private UpsellCallback upsellCallback;
    /**
     * Index of the page shown in the pager. validateDeeplink also sets it to a Pages tab constant,
     * and showProducts reuses it as a fallback page position.
     */
    private int currentItem = 0;
    private PermissionDialogFragment permissionDialogFragment;
    /**
     * Bundle key in the fragment arguments that stores the last selected tab or page;
     * validateDeeplink reads it back in its default case.
     */
    private final String PAGE_SELECTED = "PAGE_SELECTED";
    private ViewPager pager;
    /**
     * Plan id chosen by validateDeeplink. initializePager uses it to open on that plan's card, or
     * hands it to the presenter when there is no product list yet.
     */
    private int autoSelectedPlan;
    /**
     * Tab position last selected by the user, which getCurrentTab returns to the presenter.
     */
    private int positionTab;
    private ApaMetadata mData;

    @NonNull
    private List<Integer> getPages() {
        // Tabs are added in the same order as the Pages constants, so tab index 0 is music and 1
        // is services; setPlan and validaTab depend on this match.
        List<Integer> pages = new ArrayList<>();
        pages.add(Pages.MY_PLAN_MUSIC);
        customTabLayout.addCustomTab(mData.getString("claro_musica"));
        pages.add(Pages.MY_PLAN_SERVICE);
        customTabLayout.addCustomTab(mData.getString("services"));
        customTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        customTabLayout.setTabGravity(TabLayout.GRAVITY_START);
        return pages;
    }
    @Retention(RetentionPolicy.CLASS)
    public @interface Pages {
        int MY_PLAN_MUSIC = 0;
        int MY_PLAN_SERVICE = 1;
    }

    private void initializePager() {
        initializePager(Pages.MY_PLAN_MUSIC);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Detaching and reattaching rebuilds the fragment for the new configuration. The root view
        // is then inflated again by hand, and an IllegalStateException from either step is
        // ignored.
        super.onConfigurationChanged(newConfig);

        try {
            getParentFragmentManager().beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commitNowAllowingStateLoss();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = getView();
            if (view instanceof ViewGroup) {
                populateViewForOrientation(inflater, (ViewGroup) view);
            }
        } catch (IllegalStateException ignored) { }
    }


    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup rootView) {
        // Old children are removed so the new layout replaces the old one instead of stacking on
        // it. Passing a null state to onViewCreated rebuilds the view without restoring any saved
        // list.
        rootView.removeAllViewsInLayout();
        View subview = inflater.inflate(R.layout.view_upsell_choose_plan, rootView);
        onViewCreated(subview, null);
    }

    private void replaceProducts(ArrayList<ProductUpsell> listProducts) {
        // Only payments with id 1 are changed: each one is marked as the default and takes its
        // account from the mem-cache entry "mobile_data". Products with an empty payment list are
        // skipped.
        for (ProductUpsell lineProducts : listProducts) {
            if (!Util.isEmpty(lineProducts.getPaymentAvailableList())) {
                for (PaymentUpsell payment : lineProducts.getPaymentAvailableList()) {
                    if (payment.getId() == 1) {
                        payment.setDefault(true);
                        payment.setAccount(MemCacheHelper.getInstance().getMemCache("mobile_data"));
                    }
                }
            }
        }
    }

    private void setPlan(int plan){
        // The services tab is selected only when validaTab places the plan there; every other id,
        // including ones neither tab knows, falls back to the music tab.
        if(validaTab(Pages.MY_PLAN_SERVICE,plan)) {
            customTabLayout.select(Pages.MY_PLAN_SERVICE);
        }else{
            customTabLayout.select(Pages.MY_PLAN_MUSIC);
        }
    }


    // Tells whether the plan id belongs to the given tab (music or services)
    private Boolean validaTab(int tagTab,int  planId){
        // Matches are exact ids: music takes 0, 38, 39, 64 and -1, and services takes 65, 66, 67,
        // 68 and -2. The values -1 and -2 are the ids validateDeeplink assigns when the presenter
        // reports no payment.
        boolean validaPosition = false;

        if(tagTab == Pages.MY_PLAN_MUSIC) {
            validaPosition = 0 == planId || 38 == planId || 39 == planId || 64 == planId || -1 == planId;
        }else{
            validaPosition = (67 == planId || 65 == planId || 68 == planId || 66 == planId || -2 == planId);
        }

        return validaPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneralLog.d(TAG, "onCreate");

        // The model receives the fragment arguments, so deep-link values such as upsellType reach
        // the presenter from here.
        mPresenter = new AddonsUpsellChooserPresenter(this, new AddonsUpsellChooserModel(getContext(), getArguments()));
        // Metadata must be loaded before onViewCreated, because getPages reads the tab titles from
        // it.
        mData = ApaManager.getInstance().getMetadata();

        if (savedInstanceState != null) {
            // The saved list is read here, in onCreateView and in onViewCreated. Whichever runs
            // last decides listProducts before initializePager uses it.
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);

        // Fails fast if the host activity lacks UpsellCallback, since navigation, finish and
        // payment results all go through that callback.
        if (!(context instanceof UpsellCallback)) {
            throw new ClassCastException(context.getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        } else {
            upsellCallback = (UpsellCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GeneralLog.d(TAG, "onCreateView");

        GeneralLog.d(TAG, "savedInstanceState:" + savedInstanceState);

        if (savedInstanceState != null) {
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");
        }

        return inflater.inflate(R.layout.view_upsell_choose_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GeneralLog.d(TAG, "onViewCreated");
        GeneralLog.d(TAG, "savedInstanceState:" + savedInstanceState);

        pager = (ViewPager) view.findViewById(R.id.recycler_plan);

        if (savedInstanceState != null) {
            listProducts = savedInstanceState.getParcelableArrayList("listProducts");
        }

        // The cache flag is cleared only after a product list existed to update, so without one
        // the flag waits for a later onViewCreated.
        if (MemCacheHelper.getInstance().getMemCache("new_mobile_data", false)) {
            if (listProducts != null) {
                replaceProducts(listProducts);
                MemCacheHelper.getInstance().deleteFromCache("new_mobile_data");
            }
        }

        customTabLayout = (CustomTabLayout) view.findViewById(R.id.tabs);
        customTabLayout.setTabRippleColor(null);
        // The tab strip is only made visible here, when metadata has an add-ons config; otherwise
        // it keeps the visibility set in the layout.
        if(ApaManager.getInstance().getMetadata().hasAddonsConfig()){
            customTabLayout.setVisibility(View.VISIBLE);
        }
        getPages();
        customTabLayout.addCustomOnTabSelectedListener(new CustomTabLayout.CustomOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // On each tab change the pager jumps to the adapter's preselected item, stores the
                // tab in the arguments under PAGE_SELECTED, and refills the pager with that tab's
                // products.
                setTabSelected(tab.getPosition());
                currentItem = 0;
                int pagePreselected = 0;
                if (currentItem == 0) {
                    pagePreselected = mPlansAdapter.getPositionItemPreSelect();
                } else {
                    pagePreselected = currentItem;
                }

                pager.setCurrentItem(pagePreselected);
                positionTab = tab.getPosition();

                Bundle args = getArguments();
                if (args != null) {
                    args.putInt(PAGE_SELECTED, tab.getPosition());
                }

                // Each call refills the adapter with only this tab's products from listProducts,
                // so switching tabs never fetches data again.
                initializePager(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout = view.findViewById(R.id.into_tab_layout);

        // The adapter must exist before initializePager, which sets it on the pager and fills it.
        mPlansAdapter = new AddonsCardPlanAdapter(mPresenter);

        initializePager();
        mPresenter.sendScreenName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.onDestroy();
    }

    @Override
    public void hasPreviousSubscription() {
        if (upsellCallback!=null) {
            upsellCallback.hasPreviousSubscription();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only a real change of page is recorded, so firing again for the current page does
        // nothing.
        if (position != currentItem) {
            currentItem = position;
            Bundle arguments = getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putInt(PAGE_SELECTED, currentItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showDialogSuccessOrError(@NonNull String textText, @NonNull String textHeader, @NonNull String textBtnLeft, @NonNull String textBtnRight, @NonNull AddOnHomeMVP.View.OnClickListener callbackBtnRight) {

        DialogAddonsSignatureTutorial.Companion.setImgAddons("");
        // Each text is looked up as a metadata key, with the key itself as the fallback, so a raw
        // string passed in is shown unchanged. The dialog's static fields must be set before it is
        // shown.
        DialogAddonsSignatureTutorial.Companion.setTxtHeader(ApaManager.getInstance().getMetadata().getString(textHeader, textHeader));
        DialogAddonsSignatureTutorial.Companion.setTxtContent1(ApaManager.getInstance().getMetadata().getString(textText, textText));
        DialogAddonsSignatureTutorial.Companion.setTxtBtnRight(ApaManager.getInstance().getMetadata().getString(textBtnRight, textBtnRight));
        DialogAddonsSignatureTutorial.Companion.setTxtBtnLeft(ApaManager.getInstance().getMetadata().getString(textBtnLeft, textBtnLeft));
        DialogAddonsSignatureTutorial.Companion.setCallbackBtnRigth(callbackBtnRight);


        showDialogFragment(DialogStartTutorial.TAG, DialogAddonsSignatureTutorial.class);
    }


    @Override
    public void showDialogItunes() {
        // Status 0 with no button listener opens the generic action dialog in its default form.
        showAlertDialog(0, null);
    }

    @Override
    public void showProducts(List<ProductUpsell> products, int autoScrollPlan) {
        // Keeps the full, unfiltered list, so later tab switches and onSaveInstanceState work on
        // every product, not just the tab shown.
        listProducts = (ArrayList<ProductUpsell>) products;

        ArrayList<ProductUpsell> newIndexPlan = new ArrayList<>();
        boolean isContent = false;
        int position = 0;

        ArrayList<ProductUpsell> filterPlanList = mPresenter.filterList(listProducts);

        for (int i = 0; i < filterPlanList.size(); i++) {
            // The tab comes from the plan being scrolled to. For example, autoScrollPlan 66 gives
            // tab 1, which keeps only products in categories 65 to 68 or -2. If the product with
            // id 66 is the second kept, the page position becomes 1.
            if(validaTab(isServices(autoScrollPlan),filterPlanList.get(i).getCategoryId())) {
                newIndexPlan.add(filterPlanList.get(i));

                if (filterPlanList.get(i).getId() == autoScrollPlan) {
                    isContent = true;
                    position = newIndexPlan.size() - 1;
                }
            }
        }

        mPlansAdapter.setValues(newIndexPlan);

        final int pagePosition;

        if (isContent) {
            pagePosition = position;
        } else {
            // When the plan is not in the filtered list, the adapter's preselected item is used
            // unless a page other than 0 was already recorded.
            if (currentItem == 0) {
                pagePosition = mPlansAdapter.getPositionItemPreSelect();
            } else {
                pagePosition = currentItem;
            }
        }

        setPlan(autoScrollPlan);

        // Posting defers the page change until the pager has handled the new adapter values.
        new Handler().post(() -> pager.setCurrentItem(pagePosition));

    }

    @Override
    public void showCompareView(@NonNull ProductUpsell product) {
        if (upsellCallback != null) {
            upsellCallback.changeFragment(15, UpsellNavigationUtils.getBundleProductUpsell(product));
        }
    }

    @Override
    public void finish() {
        if (upsellCallback != null) {
            upsellCallback.finish();
        }
    }

    @Override
    public void showAlertDialog(int status, @Nullable HomeAbstractDialogFragment.ButtonListener listener) {
        GenericActionDialogFragment dialogFragment = showDialogFragment(GenericActionDialogFragment.TAG, GenericActionDialogFragment.class);

        if (dialogFragment != null) {
            dialogFragment.setType(status);

            if (listener != null) {
                dialogFragment.setButtonListener(listener);
            }
        }
    }

    @Override
    public void showCancelPlanDialog(@NonNull final ProductUpsell product, @NonNull String date) {
        // The product id is passed as the dialog type. Confirming calls the presenter with the
        // same product to cancel it.
        int status = product.getId();
        CancelPlanDialogFragment dialogFragment = showDialogFragment(CancelPlanDialogFragment.TAG,
                CancelPlanDialogFragment.class);

        if (dialogFragment != null) {
            dialogFragment.setType(status);
            dialogFragment.setDate(date);
            dialogFragment.setButtonListener(() -> mPresenter.onConfirmCancelSubscription(product));
        }
    }

    @Override
    public void redirectPaymentFragment(@NonNull ProductUpsell lineProduct) {
        // Stores the product id under upsellType, the key validateDeeplink reads, before moving on
        // to the payment screen.
        getArguments().putInt("upsellType", lineProduct.getId());
        upsellCallback.changeFragment(16, UpsellNavigationUtils.getBundleProductUpsell(lineProduct));
    }

    @Override
    public void onAddPayment(@NonNull PaymentVO payment) {
        Intent intent = new Intent(getContext(), AddPaymentMethodActivity.class);
        intent.putExtra("PAYMENT_METHOD", payment);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE) {
                // Only result code 2 carries a payment. A payment needing the PROVISION action
                // moves the host to screen 0; any other goes to the presenter with the full
                // product list.
                if (resultCode == 2) {
                    PaymentVO payment = data.getParcelableExtra("PAYMENT_METHOD");

                    if (payment != null) {
                        if (payment.isActionNeeded() && "PROVISION".equals(payment.getActionType())) {
                            upsellCallback.changeFragment(0);
                        } else {
                            mPresenter.onAddPayment(payment, listProducts);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while handling the result is shown as a short toast with the exception
            // text and is not rethrown.
            Util.openToastOnActivity(getContext(), ex.toString(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void openURL(@NonNull String url) {
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(url));
        startActivity(browser);
    }

    @Override
    public int validateDeeplink(int indexPlan) {
        // The given index is kept only when there are no arguments; with arguments, upsellType
        // replaces it and is 0 when missing.
        autoSelectedPlan = indexPlan;

        Bundle args = getArguments();
        if (args != null) {
            autoSelectedPlan = args.getInt("upsellType");
            switch (autoSelectedPlan){
                case 38:
                case 39:
                case 64:
                    // For these plans with a payment, the plan becomes the current subscription's
                    // product id, converted by Util.toInt with -1 as fallback. Without a payment
                    // it becomes -1, which validaTab puts on the music tab.
                    if (mPresenter.hasPayment()) {
                        String product = MySubscription.getInstance(context).getProductId();
                        if (product != null) {
                            autoSelectedPlan = Util.toInt(product, -1);
                        }
                    } else {
                        autoSelectedPlan = -1;
                    }
                    currentItem = Pages.MY_PLAN_MUSIC;
                    break;
                case 65:
                case 66:
                    // For these plans with a payment, the plan becomes the current subscription's
                    // product id if one exists, otherwise upsellType stays. Without a payment it
                    // is -2, which isServices and validaTab send to the services tab.
                    if (mPresenter.hasPayment()) {
                        if (MyQelloSubscription.hasPlan(context)) {
                            MyQelloSubscription mySubs = MyQelloSubscription.getInstance(context);
                            autoSelectedPlan = mySubs.getProductId();
                        }
                    } else {
                        autoSelectedPlan = -2;
                    }
                    currentItem = Pages.MY_PLAN_SERVICE;
                    break;
                case 67:
                case 68:
                    if (mPresenter.hasPayment()) {
                        if (MyStingraySubscription.hasPlan(context)) {
                            MyStingraySubscription mySubs = MyStingraySubscription.getInstance(context);
                            autoSelectedPlan = mySubs.getProductId();
                        }
                    } else {
                        autoSelectedPlan = -2;
                    }
                    currentItem = Pages.MY_PLAN_SERVICE;
                    break;
                default:
                    // Any other upsellType brings back the page stored under PAGE_SELECTED, or 0
                    // if none was stored.
                    currentItem = args.getInt(PAGE_SELECTED,0);

            }
        }
        return autoSelectedPlan;
    }

    @Override
    public void redirectProfileFragment(@NonNull ProductUpsell product) {
        if (upsellCallback != null) {
            upsellCallback.changeFragment(10, UpsellNavigationUtils.getBundleProductUpsell(product));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the full product list under the key that onCreate, onCreateView and onViewCreated
        // read back.
        outState.putParcelableArrayList("listProducts", listProducts);
        if (permissionDialogFragment != null) {
            permissionDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAcceptClick(@NonNull DialogFragment dialog) {
        // The acceptance is saved to disk before the dialog is dismissed and the presenter
        // continues the flow that needed the permission.
        PersistentDataDiskUtility.getInstance().saveUserAcceptAddressPermission(context);
        dialog.dismiss();
        mPresenter.continueAfterGrantAddressPermission();
    }



    @Override
    public void handleIfComesFromFamiliarPlan() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getBoolean("familiarPlanSelection", false)) {
                // With the familiarPlanSelection flag set, each product with id 64 is sent to the
                // presenter as if its card had been tapped.
                for (ProductUpsell  product: listProducts) {
                    if (product.getId() == 64) {
                        mPresenter.onSelectedCardPlan(product);
                    }
                }
            }
        }
    }

    @Override
    public void initializePager(int tabSelected) {
        pager.setClipChildren(false);
        pager.setClipToPadding(false);
        // Keeps more neighbouring cards alive on tablets, where more of them are visible at once;
        // with clipping off they can draw beyond the pager's padding.
        pager.setOffscreenPageLimit(MyApplication.isTablet() ? 6 : 4);

        final View child = pager.getChildAt(0);
        if (child != null) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        tabLayout.setupWithViewPager(pager);
        // Removing before adding keeps one listener registration, since this method runs again on
        // each tab selection.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        final int pagePosition;
        // With no product list yet, the adapter is set and loading is left to the presenter,
        // starting from the deep-linked plan.
        if (listProducts == null) {
            pager.setAdapter(mPlansAdapter);
            mPresenter.init(autoSelectedPlan);
        } else {
            boolean isContent = false;
            int position = 0;

            ArrayList<ProductUpsell> newIndexPlan = new ArrayList<>();
            ArrayList<ProductUpsell> filterPlanList = mPresenter.filterList(listProducts);

            for (int i = 0; i < filterPlanList.size(); i++) {
                if(validaTab(tabSelected,filterPlanList.get(i).getCategoryId())) {
                    newIndexPlan.add(filterPlanList.get(i));

                    if (filterPlanList.get(i).getId() == autoSelectedPlan) {
                        isContent = true;
                        position = newIndexPlan.size() - 1;
                    }
                }
            }

            mPlansAdapter.setValues(newIndexPlan);
            pager.setAdapter(mPlansAdapter);

            if (isContent) {
                pagePosition = position;
            } else {
                // Unlike showProducts, a plan missing from this tab makes the pager open on its
                // first card.
                pagePosition = 0;
            }

            new Handler().post(() -> pager.setCurrentItem(pagePosition));
        }
    }

    // Returns the services tab for service plan ids, otherwise the music tab
    private int isServices(int plan){
       int tabServices = 0;

        switch (plan){
            case 65:
            case 66:
            case 67:
            case 68:
            case -2:
                // The return value is a tab index, not a boolean: 1 for the services ids,
                // including -2, and 0 for everything else.
                tabServices =1;
                break;
            default:
                tabServices =0;
                break;
        }

        return tabServices;
    }

    private void setTabSelected(int position){
        // Only the stored tab changes here; the tab strip and pager are updated by the caller.
        positionTab=position;
    }

    @Override
    public int getCurrentTab() {
        return positionTab;
    }

    @Override
    public void onRejectClick(@NonNull DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void showSimpleAlert(String message, DialogInterface.OnDismissListener dismissListener) {
        // Nothing is shown once the fragment is detached from its activity, since the dialog needs
        // one.
        if (getActivity() != null) {
            DialogCustom.simpleDialog(getActivity(), message, dismissListener);
        }
    }
}
