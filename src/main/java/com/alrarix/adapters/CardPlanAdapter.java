/*
 * Builds the pages of a swipeable pager of upsell cards, one per ProductUpsell, choosing a layout
 * and filling it by the product's UI type from metadata strings. setValues accepts a list only
 * when every product carries UI data, and otherwise reports onError. instantiateItem inflates a
 * page, fills the common texts, branches on the type, applies an optional coloured top flag and
 * wires clicks to the PlansAdapterCallback. For plan cards it checks whether the product is the
 * user's current subscription; if so it shows the current-plan details, a status label and a
 * cancel button, and records that page as the preselected one. The view fields are shared: each
 * instantiateItem call reassigns them, and the plan helpers write into whichever page was inflated
 * last.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each page's key object is its own inflated root view, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
public class CardPlanAdapter extends PagerAdapter {

    private static final String TAG = "CardPlanAdapter";

    /**
     * Starts as an empty list, so getCount is 0 until setValues supplies products.
     */
    public List<ProductUpsell> mValues = new ArrayList<>();
    public PlansAdapterCallback mCallback;
    private final ApaMetadata mData;
    /**
     * Position of the page whose product matches the user's current subscription. It is set in
     * setPlansUI only on a match and otherwise stays 0.
     */
    public int itemPreSelect = 0;

    /**
     * These point into the page that instantiateItem most recently inflated. configEditionPlans,
     * disabledButton, setPlansUI and buildStreamingImage act on them, so they must run inside
     * instantiateItem after the lookups below.
     */
    private ImageView vLogo;
    private TextView vButtonCard;
    private TextView vMoreInfo;
    private TextView textSituation;
    private TextView planCancelled;

    public CardPlanAdapter(PlansAdapterCallback callback) {
        this.mCallback = callback;
        // Metadata is fetched once here and used for most text lookups. disabledButton and
        // getApaText fetch it again from ApaManager instead.
        this.mData = ApaManager.getInstance().getMetadata();
    }

    /**
     * If any product lacks a ProductUI, the whole list is rejected, the previous list stays and
     * onError is called. An empty list passes validation. notifyDataSetChanged runs in both cases.
     */
    public void setValues(@NonNull List<ProductUpsell> values) {
        if (validateProductsUI(values)) {
            this.mValues = values;
        } else {
            mCallback.onError();
        }

        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // position indexes mValues directly; the pager asks only for positions below getCount.
        ProductUpsell product = mValues.get(position);
        ProductUI productUI = product.getProductUI();

        // The layout depends on the UI type, and some views are missing from some layouts. For
        // that reason the advertisement, button and legal texts are null-checked before they are
        // set.
        ViewGroup viewRoot = (ViewGroup) inflater.inflate(getResourceId(product), container, false);

        vLogo = viewRoot.findViewById(R.id.upsell_card_logo);
        TextView cardPlanAdvertisement = viewRoot.findViewById(R.id.card_plan_advertisement);
        vButtonCard = viewRoot.findViewById(R.id.card_plan_button);
        TextView cardPlanDescription = viewRoot.findViewById(R.id.card_plan_description);
        TextView cardPlanFlag = viewRoot.findViewById(R.id.card_plan_flag);
        TextView cardPlanLegal = viewRoot.findViewById(R.id.card_plan_legal);
        vMoreInfo = viewRoot.findViewById(R.id.card_plan_more_info);
        textSituation = viewRoot.findViewById(R.id.card_plan_top_label_situation);
        TextView cardPlanTitle = viewRoot.findViewById(R.id.card_plan_title);
        planCancelled = viewRoot.findViewById(R.id.card_plan_cancelled);

        // The description and more-info texts are parsed as HTML, so metadata values can carry
        // markup such as bold or line breaks.
        Spanned description = Html.fromHtml(mData.getString(productUI.getDescription()));
        Spanned moreInfo = Html.fromHtml(mData.getString(productUI.getMoreInfo()));
        String advertisement = mData.getString(productUI.getAdvertisement());
        String button = mData.getString(productUI.getButton());
        String legal = mData.getString(productUI.getLegal());
        mData.getString(productUI.getUpsellCardTopLabel());

        if (cardPlanAdvertisement != null) cardPlanAdvertisement.setText(advertisement);
        if (vButtonCard != null) vButtonCard.setText(button);
        if (cardPlanLegal != null) cardPlanLegal.setText(legal);

        // Types other than 1, 2, 3, 4 and 6 fall to default and keep only the common texts set
        // above.
        switch (productUI.getType()) {
            // plan
            case 1:
                // configEditionPlans may disable the card button based on the app-wide
                // subscription singleton. setPlansUI then works from the subscription attached to
                // this particular product.
                MySubscription mySubscription = MySubscription.getInstance(MyApplication.getAppContext());
                configEditionPlans(mySubscription);
                setPlansUI(product, productUI, viewRoot, position, context);
                break;

            // bundle
            case 2:
                cardPlanTitle.setText(Html.fromHtml(mData.getString("upsell_card_title_bundle", "upsell_card_title_bundle")));
                cardPlanDescription.setText(description);
                Drawable drawable;
                // A store country code of "mx", in any letter case, picks the first logo; every
                // other country gets the second.
                if ("mx".equalsIgnoreCase(Store.getCountryCode(context))) {
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.logo_telcel, null);
                } else {
                    drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.logo_claro, null);
                }
                vLogo.setImageDrawable(drawable);
                break;

            // promo code
            case 3:
                cardPlanTitle.setText(Html.fromHtml(mData.getString("upsell_card_title_promo_code", "upsell_card_title_promo_code")));
                cardPlanDescription.setText(description);
                vLogo.setImageDrawable(null);
                break;

            // payment group
            case 6:
                // For payment groups, both texts are resolved through getApaText as plain strings,
                // with no HTML parsing, and they override the button text set above.
                cardPlanDescription.setText(getApaText(productUI.getDescription()));
                vButtonCard.setText(getApaText(productUI.getButton()));
                vLogo.setImageResource(R.drawable.cm_ilimitado);
                break;

            // ads
            case 4:
                ImageView vImgAds = viewRoot.findViewById(R.id.img_ads);
                // The product's image name is turned into a full asset URL by ApaManager, and
                // ImageManager then loads it into the ads image view.
                String imgUrl = ApaManager.getInstance().getAssetUrl(productUI.getImg());
                ImageManager.getInstance().setImage(imgUrl, vImgAds);
                break;

            default:
                break;
        }

        // Card Plan Top label
        ProductUI.CardFlagUI cardFlagUI = productUI.getUpsellCardFlag();
        // The flag is styled only when it is enabled and both its text and colour resolve to
        // non-empty strings. A colour that cannot be parsed becomes 0 through parseColor.
        if (cardFlagUI != null && cardFlagUI.isEnable()) {


            String labelText = mData.getString(cardFlagUI.getText());
            String labelColor = mData.getString(cardFlagUI.getColor());

            if (!TextUtils.isEmpty(labelText) && !TextUtils.isEmpty(labelColor)) {
                cardPlanFlag.setBackgroundColor(parseColor(labelColor));
                cardPlanFlag.setText(labelText);
                cardPlanFlag.setTextSize(cardFlagUI.getSize());
            }
        }

        // The more-info listener is attached only when there is text. It reads
        // mValues.get(position) at click time, so it uses whatever list is current then.
        if (!TextUtils.isEmpty(moreInfo)) {
            vMoreInfo.setText(moreInfo);
            vMoreInfo.setOnClickListener(view -> {
                if (mCallback != null) {
                    mCallback.onMoreInfoClick(mValues.get(position));
                }
            });
        }

        // On click, the product is wrapped as a one-element "items" array of Bundles and logged as
        // a select_item event. Only after that is the callback told which product was chosen.
        vButtonCard.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            Bundle bundleItem = SubscriptionAnalytics.getEventAnalyticsBundle(product);
            BaseAnalytics.putParcelableArray(bundle, "items", new Parcelable[]{new Bundle(bundleItem)});
            sendEvent(context, bundle);

            if (mCallback != null) {
                mCallback.onSelectedCardPlan(mValues.get(position));
            }
        });

        // The view must be added to the container before it is returned; the returned view is the
        // key later passed to isViewFromObject and destroyItem.
        container.addView(viewRoot);
        return viewRoot;
    }

    /**
     * Returns a Color parsed from a formatted String for example "#FF5E5E5E"
     *
     * @param colorString formatted String representation of a Color
     * @return parsed Color
     */
    private int parseColor(@NonNull String colorString) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name. Hex without '#',
        // such as "FF5E5E5E", throws, is logged and yields 0, which as ARGB is fully transparent.
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException iae) {
            GeneralLog.e(TAG, "\"" + colorString + "\" is not a parcelable color");
            return 0;
        }
    }

    /**
     * Send event when a plan is selected
     *
     * @param context touched context
     * @param bundle  {@link Bundle} with values
     */
    private void sendEvent(@NonNull Context context, @NonNull Bundle bundle) {
        // The bundle forwarded here carries the "items" array built in the card button listener.
        FirebaseEngagement.sendEvent(context, "select_item", bundle);
    }

    /**
     * Only product ids 64, 38 and 39 go past the logo switch; any other plan id returns there,
     * leaving bullets, price and periodicity unset. The periodicity key is built from the UI id,
     * so UI id 39 reads "plan39_periodicity". A missing card price becomes "".
     */
    private void setPlansUI(ProductUpsell productUpsell, ProductUI productUI, ViewGroup viewGroup, int position, Context context) {
        RecyclerView cardPlanRecyclerView = viewGroup.findViewById(R.id.card_plan_bullets);
        TextView cardPlanPeriodicity = viewGroup.findViewById(R.id.card_plan_periodicity);
        TextView cardPlanPrice = viewGroup.findViewById(R.id.card_plan_price);

        String cardPlanPeriodicityText = mData.getString("plan" + productUI.getId() + "_periodicity");
        String cardPlanPriceText = Util.isEmpty(productUpsell.getCardPrice()) ? "" : productUpsell.getCardPrice();

        switch (productUpsell.getId()) {
            // family plan
            case 64:
                vLogo.setImageDrawable(ResourcesCompat.getDrawable(viewGroup.getContext().getResources(), R.drawable.ic_logo_claromusica_familiar, null));
                break;

            // weekly and monthly plans get their logo from buildStreamingImage
            case 38:
            case 39:
                break;

            default:
                return;
        }

        // buildStreamingImage replaces the logo for ids 38 and 39. For 64 it changes nothing, so
        // the logo set above stays.
        MySubscription mySubscription = productUpsell.getUserInfoUpsell().getSubscription();
        buildStreamingImage(productUpsell.getId(), viewGroup, context);

        // A null subscription or product id counts as "not the current plan". Otherwise the stored
        // product id string is parsed as an int and compared, so "39" matches product 39. A
        // non-current plan gets bullets, a price and the periodicity with a leading slash: text X
        // becomes "/X".
        if (mySubscription == null || mySubscription.getProductId() == null || productUpsell.getId() != Integer.parseInt(mySubscription.getProductId())) {
            textSituation.setVisibility(View.GONE);
            cardPlanRecyclerView.setAdapter(new BulletsAdapter(productUI.getBullets()));
            cardPlanPeriodicity.setText(String.format("/%s", cardPlanPeriodicityText));
            cardPlanPrice.setText(cardPlanPriceText);
        } else {
            // The current plan swaps the bullet view for contracted-plan details and shows the
            // status label instead of more-info.
            vMoreInfo.setVisibility(View.GONE);
            textSituation.setVisibility(View.VISIBLE);
            int activePayment = productUpsell.getUserInfoUpsell().getActivePayment();
            showCurrentPlanInfo(viewGroup, mySubscription, activePayment);
            ApaTextView text_next_payment = viewGroup.findViewById(R.id.txt_next_payment);
            ApaButton buttonCancelSubscription = viewGroup.findViewById(R.id.button_cancel_subscription);
            TextView cancelByUpsell = viewGroup.findViewById(R.id.cancel_text_upsell);
            // For a canceled plan, the expiration is read as "yyyy-MM-dd hh:mm:ss" and rewritten
            // as "dd/MM/yyyy". If parsing fails, finalString stays "" and the label gets an empty
            // date. "%s" is replaced literally with String.replace, not formatted.
            if (mySubscription.isCanceled()) {
                text_next_payment.setApaText("valid_until");
                String validUntil = mySubscription.getDtExpiration();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date = null;
                String finalString = "";
                try {
                    date = formatter.parse(validUntil);
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
                    finalString = newFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                buttonCancelSubscription.setVisibility(View.GONE);
                String cardPlanCancelledText = mData.getString("plan_" + productUI.getId() + "_cancelled");
                cancelByUpsell.setText(cardPlanCancelledText);
                textSituation.setText(mData.getString("subscription_will_be_canceled_at").replace("%s", finalString));
                textSituation.setBackgroundResource(R.drawable.background_plan_subscription_orange);
            } else {
                // While the plan is active, the cancel button is dimmed and disabled when
                // isCustomCanceled is true. A disabled view does not deliver the click set below.
                if (mySubscription.isProvision()) {
                    text_next_payment.setApaText("provision_next_payment");
                }
                String subscriptionActive = mData.getString("subscription_active");
                textSituation.setText(subscriptionActive);
                textSituation.setBackgroundResource(R.drawable.background_plan_subscription_green);
                if (isCustomCanceled(mySubscription)) {
                    buttonCancelSubscription.setEnabled(false);
                    buttonCancelSubscription.setAlpha(0.5f);
                } else {
                    buttonCancelSubscription.setEnabled(true);
                    buttonCancelSubscription.setAlpha(1f);
                }
                buttonCancelSubscription.setOnClickListener(view -> {
                    if (mCallback != null) {
                        // A null or empty payment type becomes "", so the check for
                        // onItunesPayment fails and falls through to onCancelPlan.
                        String mPaymentId = Util.isEmpty(mySubscription.getPaymentType()) ? "" : mySubscription.getPaymentType();
                        if (mPaymentId.equalsIgnoreCase("Itunes")) {
                            mCallback.onItunesPayment();
                        } else {
                            mCallback.onCancelPlan(mValues.get(position));
                        }
                    }
                });
            }

            // getPositionItemPreSelect reports this page. If several pages match, the last one
            // instantiated wins.
            this.itemPreSelect = position;
        }
    }

    /**
     * Id 38 always gets the same drawable. Id 39 picks one of two drawables depending on whether
     * the store country is "br". Any other id leaves the logo unchanged.
     */
    private void buildStreamingImage(int id, ViewGroup viewGroup, Context context) {
        switch (id) {
            // weekly plan
            case 38:
                vLogo.setImageDrawable(ResourcesCompat.getDrawable(viewGroup.getContext().getResources(), R.drawable.card_pt_es_semanal, null));
                break;

            // monthly plan
            case 39:
                String countryId = Store.getCountryCode(context);
                if ("br".equalsIgnoreCase(countryId)) {
                    vLogo.setImageDrawable(ResourcesCompat.getDrawable(viewGroup.getContext().getResources(), R.drawable.card_pt_mensal, null));
                } else {
                    vLogo.setImageDrawable(ResourcesCompat.getDrawable(viewGroup.getContext().getResources(), R.drawable.card_es_mensual, null));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns true for a net user, a provisioned subscription or a canceled one; all three disable
     * the cancel button.
     */
    private boolean isCustomCanceled(MySubscription mySubscription) {

        boolean isDisabled = false;

        if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
            isDisabled = true;
        } else if (mySubscription.isProvision()) {
            isDisabled = true;
        } else if (mySubscription.isCanceled()) {
            isDisabled = true;
        }

        return isDisabled;
    }

    /**
     * The net-user check runs before the preview early return, so net users are disabled even in
     * preview. A non-empty payment type that PaymentType maps to id 0 also disables the button.
     * disabledButton may run more than once, and each call sets the same state.
     */
    private void configEditionPlans(MySubscription mySubscription) {

        if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
            disabledButton();
        }
        if (mySubscription.isPreview()) {
            return;
        }
        if (mySubscription.isProvision()) {
            disabledButton();
        }

        if (!mySubscription.getPaymentType().isEmpty() && PaymentType.getPaymentId(mySubscription.getPaymentType()) == 0) {
            disabledButton();
        }
    }

    /**
     * The button is disabled and drawn at half opacity, and the generic disabled message appears
     * in the cancelled label.
     */
    private void disabledButton() {
        vButtonCard.setEnabled(false);
        vButtonCard.setAlpha(0.5f);
        String disallowedText = ApaManager.getInstance().getMetadata().getString("generic_upsell_disabled");
        planCancelled.setText(disallowedText);
        planCancelled.setVisibility(View.VISIBLE);
    }

    private String getApaText(String apaText) {
        return ApaManager.getInstance().getMetadata().getString(apaText);
    }

    /**
     * A null product or null UI falls back to card_plan, as do type 1 and any unlisted type.
     */
    private int getResourceId(ProductUpsell productUpsell) {
        if (productUpsell != null && productUpsell.getProductUI() != null) {
            switch (productUpsell.getProductUI().getType()) {
                // ads
                case 4:
                    return R.layout.card_upsell_ads;
                // promo code and bundle
                case 3:
                case 2:
                    return R.layout.card_plan_alt;
                // payment group
                case 6:
                    return R.layout.card_upsell_payment_group;
                default:
                    return R.layout.card_plan;
            }
        }

        return R.layout.card_plan;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Guards against the public mValues field being set to null from outside.
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * A pincode subscription shows the "without_cost" text. Otherwise the price key is built from
     * the product, provision and payment ids: product 39, provision 5, payment 2 gives
     * "plan39_promo5_payment2_price". An empty value falls back to the global Plan price with its
     * currency.
     */
    public String getCurrentPrice(MySubscription mySubscription, int activePayment) {

        Context context = MyApplication.getAppContext();

        String price = "";

        boolean isPincode = mySubscription.isHasPincode();

        if (isPincode) {
            return mData.getString("without_cost");
        } else {
            String aKey = "plan" + mySubscription.getProductId() + "_promo" + mySubscription.getProductIdProvision() + "_payment" + activePayment;

            price = mData.getString(aKey + "_price");
            String productPrice = Util.getPlanPriceCentsWithCurrency(Plan.getInstance(context));

            if (price.isEmpty()) {
                price = productPrice;
            }
        }

        return price;
    }

    /**
     * This uses the same key as getCurrentPrice without the "_price" suffix, and it names the
     * payment method. If it is empty, the app's default payment type name is used, and "-" if that
     * is empty too.
     */
    private String getCurrentPayment(MySubscription mySubscription, int activePayment) {

        String paymentType = "";

        boolean isPincode = mySubscription.isHasPincode();

        if (isPincode) {
            return mData.getString("payment_pincode");
        } else {
            String aKey = "plan" + mySubscription.getProductId() + "_promo" + mySubscription.getProductIdProvision() + "_payment" + activePayment;

            paymentType = mData.getString(aKey);
            if (Util.isEmpty(paymentType)) {
                paymentType = SubscriptionUtils.getDefaultPaymentTypeName(MyApplication.getAppContext());
                if (Util.isEmpty(paymentType)) {
                    paymentType = "-";
                }
            }
        }
        return paymentType;
    }

    /**
     * SimpleDateFormat.parse(String) reads only from the start, so "yyyy-MM-dd" also accepts
     * values with a trailing time. The result is rewritten as day, full month name and year in the
     * store locale. On a ParseException the input string is returned unchanged.
     */
    public String getDate(String value) {

        try {
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = mDateFormat.parse(value);
            Locale locale = Store.getLocaleCodeConfig(MyApplication.getAppContext());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", locale);

            if (date != null) {
                value = dateFormat.format(date);
            }

        } catch (ParseException e) {
            // do nothing
        }
        return value;
    }

    /**
     * This hides the general plan info and shows the contracted-plan block. Only product 38 is
     * labelled weekly; every other id is labelled monthly. The next-payment date comes from the
     * pincode end date or the expiration, and goes through getDate.
     */
    private void showCurrentPlanInfo(ViewGroup viewGroup, MySubscription mySubscription, int activePayment) {

        View plan_info = viewGroup.findViewById(R.id.plan_info);
        View detail_info = viewGroup.findViewById(R.id.detail_contracted_plan_info);

        TextView price = viewGroup.findViewById(R.id.price);
        TextView method_of_payment = viewGroup.findViewById(R.id.method_of_payment);
        TextView periodicity = viewGroup.findViewById(R.id.periodicity);
        TextView next_payment = viewGroup.findViewById(R.id.next_payment);

        plan_info.setVisibility(View.GONE);
        detail_info.setVisibility(View.VISIBLE);

        String mPrice = getCurrentPrice(mySubscription, activePayment);
        String mPayment = getCurrentPayment(mySubscription, activePayment);

        price.setText(mPrice);
        method_of_payment.setText(mPayment);


        String mPeriodicity;
        // 38 is the weekly plan
        if (Integer.parseInt(mySubscription.getProductId()) == 38) {
            mPeriodicity = mData.getString("periodicity_weekly");
        } else {
            mPeriodicity = mData.getString("periodicity_monthly");
        }
        periodicity.setText(mPeriodicity);

        String nextPayment = mySubscription.isHasPincode() ?
                SubscriptionUtils.formatPinCodeDate(mySubscription.getPincodeFinalDateSubscription()) :
                mySubscription.getDtExpiration();
        String mNextPayment = getDate(nextPayment);

        next_payment.setText(mNextPayment);
    }

    public int getPositionItemPreSelect() {
        return itemPreSelect;
    }

    /**
     * The loop stops at the first product without a ProductUI, so one missing entry invalidates
     * the list.
     */
    private boolean validateProductsUI(List<ProductUpsell> products) {
        boolean isValid = true;

        for (ProductUpsell productUpsell : products) {
            if (productUpsell.getProductUI() == null) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * The three product-taking methods receive the product of the clicked page. onError comes from
     * setValues, and onItunesPayment from the cancel button.
     */
    public interface PlansAdapterCallback {
        void onMoreInfoClick(@NonNull ProductUpsell productUpsell);
        void onSelectedCardPlan(@NonNull ProductUpsell productUpsell);
        void onCancelPlan(@NonNull ProductUpsell productUpsell);
        void onError();
        void onItunesPayment();
    }
}
