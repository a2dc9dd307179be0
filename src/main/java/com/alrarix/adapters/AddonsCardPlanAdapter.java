/*
 * Builds the pages of a swipeable pager of subscription and add-on offer cards from a list of
 * ProductUpsell items. setValues accepts a list only if every item has a ProductUI.
 * instantiateItem then inflates one card per position, picking the layout by UI type and filling
 * its text from metadata keys. For plan and add-on cards it checks whether the user already holds
 * that product and, if so, turns the card into a status view with payment details and a cancel
 * action. Taps go out through PlansAdapterCallback, and the card views sit in fields that each
 * instantiateItem call rebinds before its helpers use them.
 */
package com.alrarix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alrarix.analytics.BaseAnalytics;
import com.alrarix.analytics.SubscriptionAnalytics;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.PlanUtils;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MyQelloSubscription;
import com.draralor.imk.model.MyStingraySubscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.MySubscriptionData;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddonsCardPlanAdapter extends PagerAdapter {

	private static final String TAG = AddonsCardPlanAdapter.class.getSimpleName();
	/**
	 * Metadata fetched once in the constructor; card texts, prices and payment names are resolved
	 * by key through it.
	 */
	private final ApaMetadata mData;
	public PlansAdapterCallback mCallback;
	/**
	 * Views of the card currently being built. instantiateItem reassigns them for each inflated
	 * page, and disabledButton, setPlansUI and setPlansUIAddons read them, so those helpers must
	 * run inside the same instantiateItem call that bound them.
	 */
	private ImageView vLogo;
	private TextView vAdvertisement;
	private TextView vButtonCard;
	private TextView periodicity;
	private TextView planCancelled;
	protected ImageView vImgExtras;
	private TextView vLegal;
	private TextView vPaymentLegal;
	private TextView vMoreInfo;
	private TextView textSituation;
	private LinearLayout cardPlanInfo;
	private LinearLayout  llPlanPrice;
	private TextView textTitlePaymentDate;
	/**
	 * Items shown by the pager, one page each. setValues replaces the list only when every item
	 * has a ProductUI. Until then it is null, which getCount reports as zero pages.
	 */
	public List<ProductUpsell> mValues;
	/**
	 * Position of the most recently instantiated card whose product the user already holds; read
	 * back by getPositionItemPreSelect and left at 0 when no such card was built.
	 */
	public int itemPreSelect = 0;


	/**
	 * The callback may be null; every click handler checks it before calling it.
	 */
	public AddonsCardPlanAdapter(PlansAdapterCallback callback) {
		this.mCallback = callback;
		mData = ApaManager.getInstance().getMetadata();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, int position) {
		final Context context = container.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		ProductUpsell upsell = mValues.get(position);
		final ProductUI productUI = upsell.getProductUI();
		// getResourceId picks the layout from the ProductUI type, and findViewById returns null
		// for any id the chosen layout lacks, which is why several setText calls below are
		// guarded.
		ViewGroup layout = (ViewGroup) inflater.inflate(getResourceId(upsell), container, false);
		vLogo = (ImageView) layout.findViewById(R.id.upsell_card_logo);
		periodicity = (TextView) layout.findViewById(R.id.upsell_card_periodicity);
		vAdvertisement = (TextView) layout.findViewById(R.id.card_plan_advertisement);
		vButtonCard = (TextView) layout.findViewById(R.id.card_plan_button);
		TextView vDescriptionPlan = (TextView) layout.findViewById(R.id.card_plan_description);
		TextView vFlagPlan = (TextView) layout.findViewById(R.id.card_plan_flag);
		vLegal = (TextView) layout.findViewById(R.id.card_plan_legal);
		planCancelled = layout.findViewById(R.id.card_plan_cancelled);
		vImgExtras =  layout.findViewById(R.id.upsell_image_extras);
		vPaymentLegal = layout.findViewById(R.id.label_payment_legal);
		vMoreInfo = layout.findViewById(R.id.card_plan_more_info);
		TextView vTopLabel = (TextView) layout.findViewById(R.id.card_plan_top_label);

		TextView vTitlePlan = (TextView) layout.findViewById(R.id.card_plan_title);
		textSituation = (TextView) layout.findViewById(R.id.card_plan_top_label_situation);
		cardPlanInfo = (LinearLayout) layout.findViewById(R.id.card_plan_info);
		llPlanPrice = (LinearLayout) layout.findViewById(R.id.ll_plan_price);
		textTitlePaymentDate =  layout.findViewById(R.id.title_payment_date);


		// Each ProductUI field holds a metadata key, not display text; the description and
		// more-info values are parsed as HTML.
		Spanned description = Html.fromHtml(mData.getString(productUI.getDescription()));
		Spanned moreInfo = Html.fromHtml(mData.getString(productUI.getMoreInfo()));
		String advertisement = mData.getString(productUI.getAdvertisement());
		String button = mData.getString(productUI.getButton());
		String legal = mData.getString(productUI.getLegal());
		String topLabelText = mData.getString(productUI.getUpsellCardTopLabel());


		if (vAdvertisement != null) {
			vAdvertisement.setText(advertisement);
		}

		if (vButtonCard != null) {
			vButtonCard.setText(button);
		}

		if (vLegal != null) {
			vLegal.setText(legal);
		}

		if (vTopLabel != null) {
			vTopLabel.setText(topLabelText);
		}

		// Default action for every card: log a select_item event whose items array holds one copy
		// of the upsell's analytics bundle, then report the item. setPlansUI may replace this
		// listener with a cancel action for held products, so it has to be set before the type
		// switch.
		vButtonCard.setOnClickListener(view -> {

			Bundle params = new Bundle();
			Bundle bundle = SubscriptionAnalytics.getEventAnalyticsBundle(upsell);

			BaseAnalytics.putParcelableArray(params, "items", new Parcelable[]{new Bundle(bundle)});

			sendEvent(context, params);

			if (mCallback != null) {
				mCallback.onSelectedCardPlan(mValues.get(position));
			}
		});

		// Type values must stay in step with getResourceId: types 2 and 3 share one layout, 4 and
		// 6 each have their own, and 1, 5 and any other value use the default layout.
		switch (productUI.getType()) {
			case 1:
				// configEditionPlans runs first so that setPlansUI, which sets the button state
				// again for a held product, has the last word on it.
				configEditionPlans(upsell);
				setPlansUI(upsell, productUI, layout, position, context);
				break;
			case 2:
				vTitlePlan.setText(Html.fromHtml(mData.getString("upsell_card_title_bundle", "upsell_card_title_bundle")));
				vDescriptionPlan.setText(description);
				// The logo depends only on the store country code: a case-insensitive match with
				// "mx" picks one drawable, every other code the second.
				Drawable drawable = "mx".equalsIgnoreCase(Store.getCountryCode(context)) ?
						ResourcesCompat.getDrawable(context.getResources(), R.drawable.logo_telcel, null) :
						ResourcesCompat.getDrawable(context.getResources(), R.drawable.logo_claro, null);
				vLogo.setImageDrawable(drawable);
				break;
			case 3:
				vTitlePlan.setText(Html.fromHtml(mData.getString("upsell_card_title_promo_code", "upsell_card_title_promo_code")));
				vDescriptionPlan.setText(description);
				vLogo.setImageDrawable(null);
				break;
			case 4:
				ImageView vImgAdsFree = layout.findViewById(R.id.img_ads);
				// Type 4 cards show a remote image: ApaManager turns the ProductUI image value
				// into a URL and ImageManager sets it on the view.
				String assetUrl = ApaManager.getInstance().getAssetUrl(productUI.getImg());
				ImageManager.getInstance().setImage(assetUrl, vImgAdsFree);
				break;
			case 5:
				setPlansUIAddons(upsell, productUI, layout, position);
				break;
			case 6:
				vDescriptionPlan.setText(getApaText(productUI.getDescription()));
				vButtonCard.setText(getApaText(productUI.getButton()));
				// An upsell id of -1 gets its own logo with the extras image hidden; any other id
				// shows the services logo and the extras image.
				if (upsell.getId() == -1) {
					vLogo.setImageResource(R.drawable.cm_ilimitado);
					vImgExtras.setVisibility(View.GONE);
				}else{
					vLogo.setImageResource(R.drawable.ic_cm_services);
					vImgExtras.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

		// The flag appears only when it is enabled and both its text and colour keys resolve to
		// non-empty strings; otherwise the flag view stays as inflated. The size goes to
		// setTextSize, which the platform reads as scaled pixels.
		ProductUI.CardFlagUI upsellCardFlag = productUI.getUpsellCardFlag();
		if (upsellCardFlag != null && upsellCardFlag.isEnable()) {
			String flagTitle = mData.getString(upsellCardFlag.getText());
			String colorFlag = mData.getString(upsellCardFlag.getColor());
			if (!TextUtils.isEmpty(flagTitle) && !TextUtils.isEmpty(colorFlag)) {
				vFlagPlan.setBackgroundColor(parseColor(colorFlag));
				vFlagPlan.setText(flagTitle);
				vFlagPlan.setTextSize(upsellCardFlag.getSize());
			}
		}

		// This runs after the type switch, so a card whose helper already hid vMoreInfo still gets
		// the text and listener but stays hidden.
		if (!TextUtils.isEmpty(moreInfo)) {
			vMoreInfo.setText(moreInfo);
			vMoreInfo.setOnClickListener(view -> {
				if (mCallback != null) {
					mCallback.onMoreInfoClick(mValues.get(position));
				}
			});
		}


		// isViewFromObject compares page views with the returned object, so the same layout must
		// be both added to the container and returned.
		container.addView(layout);
		return layout;
	}

	/**
	 * Only disables; a card that can subscribe keeps the button state from the layout.
	 */
	private void configEditionPlans(ProductUpsell upsell) {
		if (!upsell.isCanSubscribe()) {
			disabledButton();
		}

	}

	private void sendEvent(@NonNull Context context, @NonNull Bundle bundle) {
		FirebaseEngagement.sendEvent(context, "select_item", bundle);
	}

	/**
	 * Maps a ProductUI type to a card layout; a null item or missing ProductUI falls back to the
	 * default layout instead of failing. Example: type 3 returns card_plan_alt, type 5 falls
	 * through to addons_card_plan.
	 */
	private int getResourceId(ProductUpsell item) {
		if (item == null || item.getProductUI() == null) {
			return R.layout.addons_card_plan;
		}

		switch (item.getProductUI().getType()) {
			case 2:
			case 3:
				return R.layout.card_plan_alt;
			case 4:
				return R.layout.card_upsell_ads;
			case 6:
				return R.layout.card_upsell_payment_group;
			default:
				break;
		}


		return R.layout.addons_card_plan;
	}
	/**
	 * Disables the button and drops it to half opacity, then shows the generic_upsell_disabled
	 * text in the cancelled label.
	 */
	private void disabledButton() {
		vButtonCard.setEnabled(false);
		vButtonCard.setAlpha(0.5f);
		String cancelled = ApaManager.getInstance().getMetadata().getString("generic_upsell_disabled");
		planCancelled.setText(cancelled);
		planCancelled.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the card logo for product 38 or 39. For 39, country code "br" picks one image and any
	 * other code a second. Other ids leave the logo untouched.
	 */
	private void buildStreamingImage(int productId, ViewGroup upsellCard, Context context) {
		if (productId == 38) {
			vLogo.setImageDrawable(ResourcesCompat.getDrawable(upsellCard.getContext().getResources(), R.drawable.card_pt_es_semanal, null));
		} else if (productId == 39) {
			if ("br".equalsIgnoreCase(Store.getCountryCode(context))) {
				vLogo.setImageDrawable(ResourcesCompat.getDrawable(upsellCard.getContext().getResources(), R.drawable.card_pt_mensal, null));
			} else {
				vLogo.setImageDrawable(ResourcesCompat.getDrawable(upsellCard.getContext().getResources(), R.drawable.card_es_mensual, null));
			}
		}
	}

	/**
	 * Fills a type 1 card. Only upsell ids 38, 39 and 64 go past the price lookups; any other id
	 * returns with the layout's defaults. If validateHasSubscription finds the product held, the
	 * card becomes a status view. A scheduled cancellation gives an orange label and a disabled
	 * button. Otherwise it gets a green label and a cancel button. Payment method, price and next
	 * payment date follow.
	 */
	@SuppressLint("ResourceAsColor")
	private void setPlansUI(ProductUpsell item, ProductUI productUI, ViewGroup upsellCard, int position, Context context) {
		RecyclerView rvBullets = (RecyclerView) upsellCard.findViewById(R.id.card_plan_bullets);
		TextView tvPlanPeriodicity = (TextView) upsellCard.findViewById(R.id.card_plan_periodicity);
		TextView tvPlanPriceCents = (TextView) upsellCard.findViewById(R.id.card_plan_price);

		int productId = productUI.getId();

		// The key uses the ProductUI id, not the upsell id: a ProductUI id of 39 gives
		// plan39_periodicity. This local shadows the periodicity field.
		String periodicity = mData.getString("plan" + productId + "_periodicity");
		String planPrice;

		if (Util.isEmpty(item.getCardPrice())) {
			planPrice = "";
		} else {
			planPrice = item.getCardPrice();
		}

		switch (item.getId()) {
			case 38:
			case 39:
				break;
			case 64:
				vLogo.setImageDrawable(ResourcesCompat.getDrawable(upsellCard.getContext().getResources(), R.drawable.ic_logo_claromusica_familiar, null));
				break;
			default:
				return;
		}

		// buildStreamingImage only changes the logo for 38 and 39, so the family logo set above
		// for 64 stays.
		MySubscriptionData mySubscription = validateHasSubscription(item.getId());
		buildStreamingImage(item.getId(), upsellCard, context);
		if (mySubscription != null) {
			rvBullets.setAdapter(new BulletsAdapter(productUI.getBullets()));
			tvPlanPeriodicity.setText(String.format("/%s", periodicity));
			tvPlanPriceCents.setText(planPrice);
			textSituation.setVisibility(View.VISIBLE);
			vMoreInfo.setVisibility(View.GONE);
			if (mySubscription.isCancelScheduled()) {
				String strDate = mySubscription.getDtExpiration();
				// The expiration string is parsed with the pattern shown and rewritten as
				// dd/MM/yyyy; if parsing fails the date becomes empty and the message shows no
				// date.
				SimpleDateFormat formatterISO = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date date = null;
				try {
					date = formatterISO.parse(strDate);
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					strDate = format.format(date);
				} catch (ParseException e) {
					strDate = "";
					e.printStackTrace();
				}
				llPlanPrice.setVisibility(View.GONE);
				String message = mData.getString("subscription_will_be_canceled_at");
				// The message's %s placeholder is filled by plain replace, so every occurrence
				// receives the date.
				message = message.replace("%s", strDate);
				textSituation.setText(message);
				textSituation.setBackgroundResource(R.drawable.background_plan_subscription_orange);
				cardPlanInfo.setVisibility(View.VISIBLE);

				vButtonCard.setEnabled(false);
				vButtonCard.setAlpha(0.5f);
				// Per-product key; for example ProductUI id 39 reads plan_39_cancelled.
				planCancelled.setText(mData.getString("plan_" + productUI.getId() + "_cancelled"));
				planCancelled.setVisibility(View.VISIBLE);

			} else {
                String planText = mData.getString("subscription_active");
                textSituation.setText(planText);
                String buttonText = mData.getString("text_cancel");
                vButtonCard.setText(buttonText);
                textSituation.setBackgroundResource(R.drawable.background_plan_subscription_green);
                cardPlanInfo.setVisibility(View.VISIBLE);
                llPlanPrice.setVisibility(View.GONE);

				String strDate = mySubscription.getDtExpiration();
				SimpleDateFormat formatterISO = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date date = null;
				// Payment legal text is shown only when PlanUtils returns non-empty text for this
				// product and the user's active payment; otherwise the view keeps its layout
				// visibility.
				String paymentInfo = PlanUtils.getPaymentSubscriptionLegal(item.getId(), item.getUserInfoUpsell().getActivePayment());
				if (!TextUtils.isEmpty(paymentInfo)){
					vPaymentLegal.setText(paymentInfo);
					vPaymentLegal.setVisibility(View.VISIBLE);
				}
				try {
					date = formatterISO.parse(strDate);
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					strDate = format.format(date);
				} catch (ParseException e) {
					strDate = "";
					e.printStackTrace();
				}
				// Cancelling is not allowed for custom cancellations or family plan invitees
                if (mySubscription.isCanceledCustom() || isInvitePF(mySubscription)) {
                    vButtonCard.setEnabled(false);
                    vButtonCard.setAlpha(0.5f);
                } else {
                    vButtonCard.setEnabled(true);
                    vButtonCard.setAlpha(1.0f);
                }

				// The lambda needs an effectively final copy of the formatted date.
				final String finalStrDate = strDate;
				vButtonCard.setOnClickListener(view -> {
					if (mCallback != null) {
						// The payment type is read through Util.toInt with 0 as fallback. Type 10
						// calls the callback's no-argument payment handler; every other value goes
						// to onCancelPlan with the formatted expiration date.
						if (Util.toInt(mySubscription.getPaymentType(), 0) == 10) {
							mCallback.onItunesPayment();
						} else {
							mCallback.onCancelPlan(mValues.get(position), finalStrDate);
						}
					}
				});
			}

			TextView wayToPay = upsellCard.findViewById(R.id.txt_way_to_pay);
			TextView txtPlanPrice = upsellCard.findViewById(R.id.txt_plan_price);
			TextView txtNextPayment = upsellCard.findViewById(R.id.txt_next_payment);
			TextView txtPeriodicity = upsellCard.findViewById(R.id.periodicity);
			// Weekly for upsell ids 38, 65 and 67, monthly for any other; for example id 39 shows
			// periodicity_monthly.
			String period = item.getId() != 38 &&
					item.getId() != 65 &&
					item.getId() != 67
					? mData.getString("periodicity_monthly") : mData.getString("periodicity_weekly");
			txtPeriodicity.setText(period);

			wayToPay.setText(getCurrentPaymentSubscriptions(mySubscription));
			txtPlanPrice.setText(getCurrentPriceSubscription(mySubscription));
			// An empty result means no usable date, so both the date and its title are hidden.
			// When shown, the title text is replaced only for provision, pincode or cancelled
			// subscriptions; others keep the layout's title.
			if (!getCurrentNextPaymentSubscription(mySubscription).equals("")) {
				txtNextPayment.setText(getCurrentNextPaymentSubscription(mySubscription));
				txtNextPayment.setVisibility(View.VISIBLE);

				if (mySubscription.isProvision()) {
					textTitlePaymentDate.setText(getProvisionText());
				} else if (mySubscription.isHasPincode() || mySubscription.isCanceled()) {
					textTitlePaymentDate.setText(getPincodeText());
				}

				textTitlePaymentDate.setVisibility(View.VISIBLE);
			} else {
				txtNextPayment.setVisibility(View.GONE);
				textTitlePaymentDate.setVisibility(View.GONE);
			}


			// Records this page as the one getPositionItemPreSelect reports.
			itemPreSelect = position;

		} else {
			// Product not held: hide the status label and show the offer's bullets, periodicity
			// and price.
			textSituation.setVisibility(View.GONE);
			rvBullets.setAdapter(new BulletsAdapter(productUI.getBullets()));
			tvPlanPeriodicity.setText(String.format("/%s", periodicity));
			tvPlanPriceCents.setText(planPrice);
		}

	}

	/**
	 * Fills a type 5 add-on card. Unlike setPlansUI, it hides more-info up front and sets the logo
	 * and periodicity label for ids 65 to 68. It treats isCanceled, not isCancelScheduled, as the
	 * cancelled state, and always routes the button to onCancelPlan. Ids outside 38, 39 and 64 to
	 * 68 return after the price lookups.
	 */
	@SuppressLint("ResourceAsColor")
	private void setPlansUIAddons(ProductUpsell item, ProductUI productUI, ViewGroup upsellCard, int position) {
		RecyclerView rvBullets =  upsellCard.findViewById(R.id.card_plan_bullets);
		TextView tvPlanPeriodicity =  upsellCard.findViewById(R.id.card_plan_periodicity);
		TextView tvPlanPriceCents =  upsellCard.findViewById(R.id.card_plan_price);

		int productId = productUI.getId();
		vMoreInfo.setVisibility(View.GONE);

		String periodicity = mData.getString("plan" + productId + "_periodicity");
		String planPrice;

		if (Util.isEmpty(item.getCardPrice())) {
			planPrice = "";
		} else {
			planPrice = item.getCardPrice();
		}
		Resources resources = upsellCard.getContext().getResources();
		Resources.Theme theme = upsellCard.getContext().getTheme();
		Drawable drawable;
		// No default branch, so other ids keep the inflated logo and periodicity text. Ids 65 and
		// 67 are labelled weekly, 66 and 68 monthly.
		switch (item.getId()) {
			case 65:
				drawable = ResourcesCompat.getDrawable(resources, R.drawable.quelloimage, theme);
				vLogo.setImageDrawable(drawable);
				this.periodicity.setText(mData.getString("periodicity_weekly"));
				break;
			case 66:
				drawable = ResourcesCompat.getDrawable(resources, R.drawable.quelloimage, theme);
				vLogo.setImageDrawable(drawable);
				this.periodicity.setText(mData.getString("periodicity_monthly"));
				break;
			case 67:
				drawable = ResourcesCompat.getDrawable(resources, R.drawable.stingrayimage, theme);
				vLogo.setImageDrawable(drawable);
				this.periodicity.setText(mData.getString("periodicity_weekly"));
				break;
			case 68:
				drawable = ResourcesCompat.getDrawable(resources, R.drawable.stingrayimage, theme);
				vLogo.setImageDrawable(drawable);
				this.periodicity.setText(mData.getString("periodicity_monthly"));
				break;
		}

		switch (item.getId()) {
			case 38:
			case 39:
			case 65:
			case 66:
			case 67:
			case 68:
				break;
			case 64:
				vLogo.setImageDrawable(ResourcesCompat.getDrawable(upsellCard.getContext().getResources(), R.drawable.ic_logo_claromusica_familiar, null));
				break;
			default:
				return;
		}

		final MySubscriptionData mySubscription = validateHasSubscription(item.getId());
		if (mySubscription != null) {
			rvBullets.setAdapter(new BulletsAdapter(productUI.getBullets()));
			tvPlanPeriodicity.setText(String.format("/%s", periodicity));
			tvPlanPriceCents.setText(planPrice);
			textSituation.setVisibility(View.VISIBLE);
			// The cancelled branch here disables the button and shows the per-product cancelled
			// text, keyed as plan_<ProductUI id>_cancelled.
			if (mySubscription.isCanceled()) {
				String strDate = mySubscription.getDtExpiration();
				SimpleDateFormat formatterISO = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date date = null;
				try {
					date = formatterISO.parse(strDate);
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
					strDate = format.format(date);
				} catch (ParseException e) {
					strDate = "";
					e.printStackTrace();
				}
				llPlanPrice.setVisibility(View.GONE);
				String message = mData.getString("subscription_will_be_canceled_at");
				message = message.replace("%s", strDate);
				textSituation.setText(message);
				textSituation.setBackgroundResource(R.drawable.background_plan_subscription_orange);
				cardPlanInfo.setVisibility(View.VISIBLE);
				vButtonCard.setEnabled(false);
				vButtonCard.setAlpha(0.5f);
				planCancelled.setText(mData.getString("plan_" + productUI.getId() + "_cancelled"));
				planCancelled.setVisibility(View.VISIBLE);

			} else {
                String planText = mData.getString("subscription_active");
                textSituation.setText(planText);
                String buttonText = mData.getString("text_cancel");
                vButtonCard.setText(buttonText);
                textSituation.setBackgroundResource(R.drawable.background_plan_subscription_green);
                cardPlanInfo.setVisibility(View.VISIBLE);
                llPlanPrice.setVisibility(View.GONE);
				// Pincode subscriptions show the pincode final date instead of the expiration
				// date; either is parsed and reformatted the same way, with an empty string on
				// failure.
				String strDate;
				if (mySubscription.isHasPincode()) {
					strDate = mySubscription.getPincodeFinalDateSubscription();
				} else {
					strDate = mySubscription.getDtExpiration();
				}

                SimpleDateFormat formatterISO = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date = null;
                try {
                    date = formatterISO.parse(strDate);
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    strDate = format.format(date);
                } catch (ParseException e) {
                    strDate = "";
                    e.printStackTrace();
                }
                final String finalStrDate = strDate;
                vButtonCard.setOnClickListener(view -> {
                    if (mCallback != null) {
                        mCallback.onCancelPlan(mValues.get(position), finalStrDate);
                    }
                });
            }

			TextView wayToPay = upsellCard.findViewById(R.id.txt_way_to_pay);
			TextView txtPlanPrice = upsellCard.findViewById(R.id.txt_plan_price);
			TextView txtNextPayment = upsellCard.findViewById(R.id.txt_next_payment);
			TextView txtPeriodicity = upsellCard.findViewById(R.id.periodicity);
			String period = item.getId() != 38 &&
					item.getId() != 65 &&
					item.getId() != 67
					? mData.getString("periodicity_monthly") : mData.getString("periodicity_weekly");
			txtPeriodicity.setText(period);

			wayToPay.setText(getCurrentPaymentSubscriptions(mySubscription));
			txtPlanPrice.setText(getCurrentPriceSubscription(mySubscription));
			if (!getCurrentNextPaymentSubscription(mySubscription).equals("")) {
				txtNextPayment.setText(getCurrentNextPaymentSubscription(mySubscription));
				txtNextPayment.setVisibility(View.VISIBLE);

				if (mySubscription.isProvision()) {
					textTitlePaymentDate.setText(getProvisionText());
				} else if (mySubscription.isHasPincode() || mySubscription.isCanceled()) {
					textTitlePaymentDate.setText(getPincodeText());
				}

				textTitlePaymentDate.setVisibility(View.VISIBLE);
			} else {
				txtNextPayment.setVisibility(View.GONE);
				textTitlePaymentDate.setVisibility(View.GONE);
			}


			itemPreSelect = position;
		} else {
			textSituation.setVisibility(View.GONE);
			rvBullets.setAdapter(new BulletsAdapter(productUI.getBullets()));
			tvPlanPeriodicity.setText(String.format("/%s", periodicity));
			tvPlanPriceCents.setText(planPrice);
		}

	}

	/**
	 * Returns the subscription record that holds idProduct, or null. Ids 38, 39 and 64 check only
	 * the general MySubscription record. Ids 65 and 66 check the holder in their own case, then
	 * the general record. For 67 or 68 the first holder wins on a match; otherwise control
	 * continues through the 65/66 check and then the general record. Any other id returns null at
	 * once.
	 */
	private MySubscriptionData validateHasSubscription(int idProduct) {
		Context context = MyApplication.getAppContext();
		switch (idProduct) {
			case 38:
			case 39:
			case 64:
				break;
			case 67:
			case 68:
				// hasPlan must be true and the stored product id must equal idProduct, so a holder
				// with another product never matches.
				if (MyStingraySubscription.hasPlan(context) && MyStingraySubscription.getInstance(context).getProductId() == idProduct) {
					return MyStingraySubscription.getInstance(context);
				}
				// falls through to the Qello check
			case 65:
			case 66:
				if (MyQelloSubscription.hasPlan(context) && MyQelloSubscription.getInstance(context).getProductId() == idProduct) {
					return MyQelloSubscription.getInstance(context);
				}
				break;
			default:
				return null;
		}

		// The general record's product id goes through Util.toInt with a fallback of 0 before
		// being compared with idProduct.
		if (Util.toInt(MySubscription.getInstance(context).getProductId(), 0) == idProduct) {
			return MySubscription.getInstance(context);
		}
		return null;
	}

	/**
	 * Returns false as soon as any item lacks a ProductUI; an empty list returns true.
	 */
	private boolean validateProductsUI(List<ProductUpsell> productUpsells) {
		boolean hasProductUi = true;
		for (ProductUpsell productUpsell : productUpsells) {
			if (productUpsell.getProductUI() == null) {
				hasProductUi = false;
				break;
			}
		}

		return hasProductUi;
	}

	/**
	 * Pincode subscriptions use the pincode left-time value, others the expiration date; both go
	 * through getDate, so the result is empty when the value is null or does not parse.
	 */
	public String getCurrentNextPaymentSubscription(MySubscriptionData subscription) {
		if (subscription.isHasPincode()) {
			return getDate(subscription.getPinCodeLeftTime());
		} else {
			return getDate(subscription.getDtExpiration());
		}
	}
	/**
	 * Pincode subscriptions show without_cost; otherwise a metadata key overrides the plan price.
	 * Example: product 39, provision 2 and payment type 1 look up plan39_promo2_payment1_price,
	 * and if that is empty the formatted Plan price is returned.
	 */
	public String getCurrentPrice(MySubscription subscription, int paymentType) {
		Context context = MyApplication.getAppContext();
		if (subscription.isHasPincode()) {
			return mData.getString("without_cost");
		} else {
			String defaultPrice;
			String productId = subscription.getProductId() + "";
			String promoId = subscription.getProductIdProvision() + "";
			String idPlan = productId + "_promo" + promoId + "_payment" + paymentType;

			defaultPrice = mData.getString("plan" + idPlan + "_price");
			String realPrice = Util.getPlanPriceCentsWithCurrency(Plan.getInstance(context));

			if (defaultPrice.isEmpty()) {
				return realPrice;
			} else {
				return defaultPrice;
			}
		}
	}

	/**
	 * Same override rule for a MySubscriptionData, where a payment type of Provision in any letter
	 * case is read as 6. Example: product 65, provision id 3 and type Provision give
	 * plan65_promo3_payment6_price; if it resolves empty, the subscription's own price and
	 * currency symbol are formatted instead.
	 */
	public String getCurrentPriceSubscription(MySubscriptionData subscription) {
		if (subscription.isHasPincode()) {
			return mData.getString("without_cost");
		} else {
			String paymentType = subscription.getPaymentType();

			if ("Provision".equalsIgnoreCase(paymentType)) {
				paymentType = "6";
			}

			String idPlan = "plan" + subscription.getProduct() + "_promo" + subscription.getIdProvision() + "_payment" + paymentType;

			String defaultPrice = mData.getString(idPlan + "_price");

			if (defaultPrice.isEmpty()) {
				return Util.getPlanPriceCentsWithCurrency(subscription.getPrice(), subscription.getCurrencySymbol());
			} else {
				return defaultPrice;
			}
		}
	}

	/**
	 * The plan key without the _price suffix names the payment method. When it resolves empty, the
	 * label is "-" if the metadata reports usesGatewayBr, otherwise the default payment type name
	 * from SubscriptionUtils.
	 */
	private String getCurrentPaymentSubscriptions(MySubscriptionData subscription) {
		if (subscription.isHasPincode()) {
			return mData.getString("payment_pincode");
		} else {
			String paymentType = subscription.getPaymentType();

			if ("Provision".equalsIgnoreCase(paymentType)) {
				paymentType = "6";
			}

			String myPaymentName = null;
			String product = subscription.getProduct() + "";
			String promoId = subscription.getIdProvision() + "";
			String idPlan = "plan" + product + "_promo" + promoId + "_payment" + paymentType;

			myPaymentName = mData.getString(idPlan);

			if (Util.isEmpty(myPaymentName)) {
				boolean usesGatewayBr = ApaManager.getInstance().getMetadata().usesGatewayBr();
				myPaymentName = usesGatewayBr ? "-" : SubscriptionUtils.getDefaultPaymentTypeName(MyApplication.getAppContext());
			}

			return myPaymentName;
		}
	}

	/**
	 * Same lookup as getCurrentPaymentSubscriptions for a MySubscription, with the payment type
	 * passed in and no Provision mapping.
	 */
	private String getCurrentPayment(MySubscription subscription, int paymentType) {
		if (subscription.isHasPincode()) {
			return mData.getString("payment_pincode");
		} else {
			String myPaymentName = null;
			String product = subscription.getProductId() + "";
			String promoId = subscription.getProductIdProvision() + "";
			String idPlan = "plan" + product + "_promo" + promoId + "_payment" + paymentType;

			myPaymentName = mData.getString(idPlan);

			if (Util.isEmpty(myPaymentName)) {
				boolean usesGatewayBr = ApaManager.getInstance().getMetadata().usesGatewayBr();
				myPaymentName = usesGatewayBr ? "-" : SubscriptionUtils.getDefaultPaymentTypeName(MyApplication.getAppContext());
			}

			return myPaymentName;
		}
	}
	/**
	 * Parses a 24-hour yyyy-MM-dd HH:mm:ss value in the default locale. It rebuilds it in the
	 * store locale as two-digit day, capitalised full month name and four-digit year, separated by
	 * spaces. Null input or any parse error yields an empty string, which callers use to hide the
	 * next-payment row.
	 */
	public String getDate(String dateFormat) {
		String dateoutput = "";

		if (dateFormat != null) {
			Locale locale = Store.getLocaleCodeConfig(MyApplication.getAppContext());
			SimpleDateFormat formatter = null;
			Date date = null;
			String inputFormat = "yyyy-MM-dd HH:mm:ss";
			try {
				formatter = new SimpleDateFormat(inputFormat, Locale.getDefault());
				date = formatter.parse(dateFormat);
				if (date != null) {
					String day = new SimpleDateFormat("dd", locale).format(date);
					String month = new SimpleDateFormat("MMMM", locale).format(date);
					String year = new SimpleDateFormat("yyyy", locale).format(date);
					dateoutput = day + " " + capitalizeString(month) + " " + year;
				}
			} catch (Exception e) {
				GeneralLog.e(e);
			}

		}
		return dateoutput;
	}
	/**
	 * Upper-cases the first character and lower-cases the rest, so "mARCH" becomes "March". An
	 * empty string makes substring throw, and the catch returns it unchanged.
	 */
	public static String capitalizeString(@NonNull String text) {
		try {
			text = text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
		} catch (Exception ignored) {
		}
		return text;
	}

	/**
	 * Resolves the key against the metadata fetched from ApaManager at call time, not the mData
	 * field.
	 */
	private String getApaText(String key) {
		return ApaManager.getInstance().getMetadata().getString(key);
	}

	/**
	 * Title shown above the date for pincode or cancelled subscriptions.
	 */
	private String getPincodeText() {
		return ApaManager.getInstance().getMetadata().getString("valid_until");
	}

	/**
	 * Title shown above the date for provision subscriptions.
	 */
	private String getProvisionText() {
		return ApaManager.getInstance().getMetadata().getString("provision_next_payment");
	}

	/**
	 * True only for product 64 when the stored user is not the group's manager; such cards keep
	 * the cancel button disabled.
	 */
	private boolean isInvitePF(final MySubscriptionData mySubscription) {
		return 64 == mySubscription.getProduct()
				&& User.loadSharedPreference(MyApplication.getAppContext()).isManagerGroup() == false;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// The object is the same view instantiateItem added, so removing it undoes that page.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mValues == null ? 0 : mValues.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so new
	 * values and subscription status are re-rendered.
	 */
	@Override
	public int getItemPosition(@NonNull Object object) {
		return POSITION_NONE;
	}

	public int getPositionItemPreSelect() {
		return itemPreSelect;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	/**
	 * If any item lacks a ProductUI, the new list is ignored and the previous one stays.
	 * notifyDataSetChanged still runs, so every page is rebuilt from the old list.
	 */
	public void setValues(@NonNull List<ProductUpsell> items) {
		if (validateProductsUI(items)) mValues = items;
		notifyDataSetChanged();
	}

	/**
	 * An invalid colour string is logged and yields 0, which as an ARGB value is fully
	 * transparent, so the flag background vanishes instead of the card failing.
	 */
	private int parseColor(@NonNull String color) {
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException exc) {
			GeneralLog.e(TAG, "\"" + color + "\" is not a parcelable color");
			return 0;
		}
	}

	/**
	 * Host hooks for card actions. onSelectedCardPlan fires after the analytics event on the
	 * default button, onMoreInfoClick from the more-info text, and onCancelPlan from held-product
	 * buttons with a dd/MM/yyyy date or an empty string. The no-argument payment handler fires for
	 * payment type 10.
	 */
	public interface PlansAdapterCallback {

		void onSelectedCardPlan(@NonNull ProductUpsell item);

		void onMoreInfoClick(@NonNull ProductUpsell item);

		void onItunesPayment();

		void onError();

		void onCancelPlan(@NonNull ProductUpsell item, String finalStrDate);
	}


}
