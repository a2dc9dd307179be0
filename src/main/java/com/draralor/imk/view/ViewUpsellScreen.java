/*
 * Builds an upsell/plans screen from a JSON description and lets the user start or manage a
 * payment. onCreateView inflates the layout, parses the "screenToShow" argument into screenToShow,
 * sets the toolbar title, may switch to PLANOS_INFO, and then calls initController.
 * setFirstRequest passes screenToShow to the controller. startDrawing, the IRenderParamCom
 * callback, receives an array of typed JSON items and sends each item to a draw method by its
 * "type" field. Every draw method appends one or more views to module_imk_music, so the order of
 * the array is the top-to-bottom order on screen. The payment buttons choose their next state from
 * stored payment flags that they read when they are drawn.
 */
package com.draralor.imk.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.customviews.ChatBalloon;
import com.draralor.imk.customviews.TopicBulletItem;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.services.ShowUpsellScreenImpl;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the render side of ControllerUpsellScreen. Each draw method checks isAdded
 * before it touches resources, because a detached fragment cannot resolve them.
 */
@Instrumented
public class ViewUpsellScreen extends ViewCommon implements IRenderParamCom {

    public static final String SHOWED_IMEI_PROMO = "seMostroImeiPromo";
    /**
     * Stays null when the argument is missing, empty or fails to parse, and is passed to the
     * controller unchanged.
     */
    private JSONArray screenToShow;
    /**
     * Container found by R.id.module_img_one. Every draw method adds to it and never removes from
     * it, so each startDrawing call appends below whatever is already there.
     */
    private LinearLayout module_imk_music;
    /**
     * Shared by the monthly and weekly buttons: each of those draw calls overwrites both flags,
     * and the click listeners read the fields at click time rather than copying them when the
     * button is drawn.
     */
    private boolean existPayment = false;
    private boolean existPaymentActive = false;
    /**
     * onDestroy unregisters from BusProvider only when this is true, so unregister is not called
     * on an object that was never registered.
     */
    private boolean mBusRegistered = false;

    /**
     * The constant values are matched against each item's "type" field in startDrawing, so editing
     * a value changes which JSON type is recognised.
     */
    private final String BULLETS = "bullets";
    private final String CENTER_IMAGE = "centerImage";
    private final String PROMO_IMAGE_PATH = "promotionImagePath";
    private final String BTN = "button";
    private final String MONTHLY_BTN = "paymentMonth";
    private final String WEEKLY_BTN = "paymentWeek";
    private final String PROMO_INFO = "promotionInfo";
    private final String DIVIDER = "divider";
    private final String PIN_CODE_MSG = "pinCodeMessage";
    private final String TEXT = "textType";
    private final String changeProductFree = "changeProductUnlimited";
    private final String URL_BTN = "urlButton";
    /**
     * KEY_TYPE chooses the draw method and KEY_VALUE is the field read for the displayed text in
     * most item kinds.
     */
    private final String KEY_TYPE = "type";
    private final String KEY_VALUE = "text";
    private ImageManager imageManager = ImageManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen name is the key string with "sin plan" appended directly, with no separator.
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_ASSINATURA"+"sin plan");

        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        rootView = inflater.inflate(R.layout.plans, container, false);
        module_imk_music = (LinearLayout) rootView.findViewById(R.id.module_img_one);

        boolean showPlan = false;
        // Defaults to false when there are no arguments.
        if (getArguments() != null) showPlan = getArguments().getBoolean("showPlan");

        try {
            if (getArguments() != null) {
                String str = getArguments().getString("screenToShow");
                // Example: an argument of "" is skipped, so screenToShow stays null and the
                // controller receives null.
                if (str != null && !str.isEmpty()) screenToShow = JSONArrayInstrumentation.init(str);
            }
        } catch (JSONException e) {
            // A malformed JSON string is only logged, so the screen still opens and screenToShow
            // stays null.
            GeneralLog.e(e);
        }

        // The toolbar title comes from remote metadata under "title_view_planos" rather than from
        // a string resource.
        String title_view_planos = ApaManager.getInstance().getMetadata().getString("title_view_planos");
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false,title_view_planos);
        // Runs before initController, so the state switch it may request happens before the
        // controller is set up.
        showPlansInfo();
        initController();
        Util.hideKeyboard(getActivity());
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (mBusRegistered) BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void showPlansInfo() {
        // When isPreview returns false, the screen redirects to PLANOS_INFO instead of staying on
        // the plans content.
        boolean planInitialized = MySubscription.getInstance(context).isPreview();

            if (!planInitialized) {
                Bundle planoBundle = new Bundle();
                // USE_NAVIGATION_BACK true tells the target state to allow going back to this
                // screen.
                planoBundle.putBoolean("USE_NAVIGATION_BACK", true);
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO.setBundle(planoBundle));
            }
    }

    /**
     * The cast relies on getPrimaryController always creating a ControllerUpsellScreen.
     * screenToShow may be null here.
     */
    @Override
    public void setFirstRequest() {
        ((ControllerUpsellScreen) controller).getUnlimitedStreamingSubscriptionData(screenToShow);
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // A new controller bound to this view is created on each call. All the casts of controller
        // in this class depend on this type.
        return new ControllerUpsellScreen(context, this);
    }
    // Implementación de IRenderParamCom

    @Override
    public void startDrawing(JSONArray arrOfNativeScreensModel) {
        // Loading is shown first and hidden on every path: at once for a null array, after a
        // failing item, and after the loop.
        showLoading();
        // A null array draws nothing and only clears the loading indicator.
        if (arrOfNativeScreensModel == null)  hideLoadingImmediately();
        else {
            // The try sits inside the loop, so an item with a missing key is logged and skipped
            // while the following items are still drawn. Unknown types draw nothing.
            for (int i = 0; i < arrOfNativeScreensModel.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) arrOfNativeScreensModel.get(i);
                    if (jsonObject.getString(KEY_TYPE).equals(BULLETS)) {
                        JSONArray arrayItems = jsonObject.getJSONArray("items");
                        ArrayList<String> itemsList = new ArrayList<String>();
                        for (int j = 0; j < arrayItems.length(); j++) {
                            // Example: {"type":"bullets","items":[{"text":"A"},{"text":"B"}]}
                            // produces two bullet rows, "A" then "B".
                            itemsList.add(((JSONObject) arrayItems.get(j)).get(KEY_VALUE).toString());
                        }
                        drawBullets(itemsList);

                    } else if (jsonObject.getString(KEY_TYPE).equals(CENTER_IMAGE)) {
                        String url = jsonObject.getString("url");
                        // An empty url skips the image, while a missing "url" key throws and goes
                        // to the catch block.
                        if (!url.isEmpty())
                            drawCenterImage(jsonObject.getString("url"));

                    } else if (jsonObject.getString(KEY_TYPE).equals(PROMO_IMAGE_PATH)) {
                        // The image path comes from the controller's products, not from the JSON
                        // item. The item only marks where the image goes.
                        String promotionImagePath = ((ControllerUpsellScreen) controller).getProducts().getPromotionImagePath();
                        drawPromotionImagePath(promotionImagePath);

                    } else if (jsonObject.getString(KEY_TYPE).equals(BTN)) {
                        drawButton(jsonObject.getString(KEY_VALUE));

                    } else if (jsonObject.getString(KEY_TYPE).equals(MONTHLY_BTN)) {
                        // Index 0 of the products list is taken as the monthly plan, so the list
                        // must hold at least one entry.
                        Plan plan = ((ControllerUpsellScreen) controller).getProducts().products.get(0);
                        drawPaymentMonthButton(plan);

                    } else if (jsonObject.getString(KEY_TYPE).equals(WEEKLY_BTN)) {
                        // Index 1 is taken as the weekly plan, so this needs at least two
                        // products, in that order.
                        Plan plan = ((ControllerUpsellScreen) controller).getProducts().products.get(1);
                        drawPaymentWeekButton(plan);

                    } else if (jsonObject.getString(KEY_TYPE).equals(PROMO_INFO)) {
                        // Both strings come from the controller's products. The JSON item only
                        // sets the position.
                        String promotionInfo = ((ControllerUpsellScreen) controller).getProducts().getPromotionInfo();
                        String promotionSeeMoreInfo = ((ControllerUpsellScreen) controller).getProducts().getPromotionSeeMoreInfo();
                        drawPromotionInfo(promotionInfo, promotionSeeMoreInfo);

                    } else if (jsonObject.getString(KEY_TYPE).equals(DIVIDER)) {
                        drawDivider(jsonObject.getString("url"));

                    } else if (jsonObject.getString(KEY_TYPE).equals(PIN_CODE_MSG)) {
                        drawPinCodeMessage(jsonObject.getString(KEY_VALUE));

                    } else if (jsonObject.getString(KEY_TYPE).equals(TEXT)) {
                        drawTextType(jsonObject.getString(KEY_VALUE));

                    } else if (jsonObject.getString(KEY_TYPE).equals(changeProductFree)) {
                        // The "changeProductUnlimited" type draws the button that opens the PLANOS
                        // state with a default screen description.
                        drawPaymentUnlimited(jsonObject.getString(KEY_VALUE));
                    }
                    else if(jsonObject.getString(KEY_TYPE).equals(URL_BTN)){
                       // Needs both "url" and "text". If either is missing, the item is skipped
                       // through the catch block.
                       drawUrlButton(jsonObject.getString("url"), jsonObject.getString(KEY_VALUE));
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                    // Hiding here does not stop the loop, so loading is hidden again at the end.
                    hideLoadingImmediately();
                }
            }
            hideLoadingImmediately();
        }
    }


    /**
     * @param values Bullet List
     */
    @Override
    public void drawBullets(ArrayList<String> values) {
        if (isAdded()) {
            LinearLayout.LayoutParams mLayoutParams1;
            for (int i = 0; i < values.size(); i++) {
                TopicBulletItem topicBulletItem = new TopicBulletItem(context);
                // getDimension returns pixels as a float, and the int cast truncates the fraction.
                // Every bullet gets the same fixed width and margins.
                mLayoutParams1 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_topic_bullet), ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams1.setMargins((int) getResources().getDimension(R.dimen.margin_left_dp), (int) getResources().getDimension(R.dimen.margin_top), (int) getResources().getDimension(R.dimen.margin_rigth_dp), (int) getResources().getDimension(R.dimen.margin_bottom));
                topicBulletItem.setLayoutParams(mLayoutParams1);
                topicBulletItem.setText(values.get(i));
                // Called by hand because the item is built in code. The framework only calls
                // onFinishInflate after inflating from XML.
                topicBulletItem.onFinishInflate();
                module_imk_music.addView(topicBulletItem);
            }
        }
    }

    /**
     * @param url String response
     */
    @Override
    public void drawCenterImage(String url) {
        if (isAdded()) {
            LinearLayout.LayoutParams mLayoutParams1;
            // The center image has a fixed width from width_img_imk, while the promotion image
            // uses wrap_content for both sizes.
            mLayoutParams1 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_img_imk), ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            ImageView imageMoodView = new ImageView(context);
            imageMoodView.setLayoutParams(mLayoutParams1);
            String urlImage = ImageManager.getImageUrl(url);
            // The image is loaded through the shared ImageManager into the ImageView, which is
            // then added to the container.
            imageManager.setImage(urlImage, imageMoodView);
            module_imk_music.addView(imageMoodView);
        }
    }

    @Override
    public void drawPromotionImagePath(String path) {
        if (isAdded()) {
            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            ImageView imageMoodView = new ImageView(context);
            imageMoodView.setLayoutParams(mLayoutParams1);
            String urlImage = ImageManager.getImageUrl(path);
            imageManager.setImage(urlImage, imageMoodView);
            module_imk_music.addView(imageMoodView);
        }
    }

    /**
     * @param mText String response
     */
    @Override
    public void drawButton(String mText) {
        if (isAdded()) {
            Button btnLogin = new Button(context);
            btnLogin.setText(mText);
            btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLogin.setWidth((int) getResources().getDimension(R.dimen.width_button));
            // Grey text on the rounded_corners_login_anonymous background. The plan buttons use
            // the same style.
            btnLogin.setTextColor(getResources().getColor(R.color.imu_grey));
            btnLogin.setBackgroundResource(R.drawable.rounded_corners_login_anonymous);
            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            // Removing the transformation method turns off the button's default text
            // transformation, so the label shows exactly as received.
            btnLogin.setTransformationMethod(null);
            btnLogin.setLayoutParams(mLayoutParams1);

            btnLogin.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // This generic button always opens the new-payment state with an empty pinCode, no
                // selected plan, and addHistory(false).
                bundle.putSerializable("pinCode", "");
                bundle.putSerializable("plan_selected", null);
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(bundle));
            });
            module_imk_music.addView(btnLogin);
        }
    }

    /** * @param plan1 Monthly Plan */
    @Override
    public void drawPaymentMonthButton(Plan plan1) {
        if (isAdded()) {
            // The payment flags are queried again on each draw, so a screen drawn after adding a
            // payment picks up the new branch.
            existPayment = PaymentTypeReq.hasPayment(context);
            existPaymentActive = PaymentTypeReq.hasActivePayment(context);
            Button btnLogin = new Button(context);
            // Example: currSymbol "$", price "9.90" and a label produce "$ 9.90 / " followed by
            // the label passed through Util.capitalize.
            btnLogin.setText(plan1.currSymbol + " " + plan1.getProductPrice() + " / " + Util.capitalize(plan1.label));
            btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLogin.setWidth((int) getResources().getDimension(R.dimen.width_button));
            btnLogin.setTextColor(getResources().getColor(R.color.imu_grey));
             btnLogin.setBackgroundResource(R.drawable.rounded_corners_login_anonymous);

            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 8dp top and bottom margins are converted to pixels at run time, unlike the
            // dimen-based margins of the other draw methods.
            mLayoutParams1.setMargins(0, Util.getPixelsFromDP(8, context),0, Util.getPixelsFromDP(8, context));
            btnLogin.setTransformationMethod(null);
            btnLogin.setLayoutParams(mLayoutParams1);
            btnLogin.setTypeface(null, Typeface.BOLD);
            btnLogin.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_selected", plan1);
                // Branch order matters: an active payment opens PAYMENT_INFO, any other stored
                // payment opens PAYMENT_LIST, and no payment opens the new-payment state with an
                // empty pinCode and no history. Each branch carries the plan under
                // "plan_selected".
                if (existPaymentActive)
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(bundle));
                else if (existPayment)
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_LIST.setBundle(bundle));
                else {
                    bundle.putSerializable("pinCode", "");
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(bundle));
                }
            });
            module_imk_music.addView(btnLogin);
        }
    }

    /**
     * @param plan2 Weekly Plan
     */
    @Override
    public void drawPaymentWeekButton(Plan plan2) {
        if (isAdded()) {
             // Same flow as the monthly button, built for the plan at products index 1.
             existPayment = PaymentTypeReq.hasPayment(context);
            existPaymentActive = PaymentTypeReq.hasActivePayment(context);
            Button btnLogin = new Button(context);
            btnLogin.setText(plan2.currSymbol + " " + plan2.getProductPrice() + " / " + Util.capitalize(plan2.label));
            btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLogin.setWidth((int) getResources().getDimension(R.dimen.width_button));
            btnLogin.setTextColor(getResources().getColor(R.color.imu_grey));
            btnLogin.setBackgroundResource(R.drawable.rounded_corners_login_anonymous);

            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0,Util.getPixelsFromDP(8, context),0, Util.getPixelsFromDP(8, context));
            btnLogin.setTransformationMethod(null);
            btnLogin.setLayoutParams(mLayoutParams1);
            btnLogin.setTypeface(null, Typeface.BOLD);


            btnLogin.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_selected", plan2);
                if (existPaymentActive)
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(bundle));
                else if (existPayment)
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_LIST.setBundle(bundle));
                else {
                    bundle.putSerializable("pinCode", "");
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(bundle));
                }
            });
            module_imk_music.addView(btnLogin);
        }
    }

    @Override
    public void drawPromotionInfo(String promotionInfo, String promotionSeeMoreInfo) {
        if (isAdded()) {

            TextView txt_promotionInfo = new TextView(context);

            // The see-more branch needs a non-empty promotionInfo and a non-empty see-more text.
            // Otherwise the info is shown as plain text with no click action.
            if (promotionSeeMoreInfo != null && !promotionInfo.isEmpty() && promotionSeeMoreInfo.length() > 0) {
                String see_more = ApaManager.getInstance().getMetadata().getString("see_more");
                // The localized "see_more" label from metadata is appended in bold, so the text is
                // parsed as HTML only in this branch.
                txt_promotionInfo.setText(Html.fromHtml(promotionInfo + " <b>" + see_more + "</b>"));

                final String info = new String(promotionSeeMoreInfo);
                // Tapping the text shows the see-more text in a ChatBalloon, anchored to the
                // tapped view inside rootView.
                txt_promotionInfo.setOnClickListener(v -> ChatBalloon.show(info, v, rootView));
            } else {
                txt_promotionInfo.setText(promotionInfo);
            }

            LinearLayout.LayoutParams mLayoutParams1;
            // The width comes from label_text. Combined with center gravity, long promotion text
            // wraps inside that width.
            mLayoutParams1 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.label_text), ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            // The padding values are 30dp converted to pixels by getPixelsFromDP.
            txt_promotionInfo.setPadding(Util.getPixelsFromDP(30, context), 0, Util.getPixelsFromDP(30, context), 0);

            txt_promotionInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            txt_promotionInfo.setGravity(Gravity.CENTER);
            txt_promotionInfo.setLayoutParams(mLayoutParams1);
            // White 10sp text, smaller than the 14sp buttons.
            txt_promotionInfo.setTextColor(Color.WHITE);
            module_imk_music.addView(txt_promotionInfo);
        }
    }

    /**
     * @param url String response
     */
    @Override
    public void drawDivider(String url) {
        if (isAdded()) {
            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            ImageView imageMoodView = new ImageView(context);
            // ImageManager also receives the local divisoria drawable along with the remote URL.
            // The layout params are set after loading starts, which is fine because the view is
            // not yet attached.
            imageManager.setImage(ImageManager.getImageUrl(url), imageManager.resourceIdToDrawable(R.drawable.divisoria), imageMoodView);
            imageMoodView.setLayoutParams(mLayoutParams1);
            module_imk_music.addView(imageMoodView);
        }
    }

    /**
     * @param mText String response
     */
    @Override
    public void drawPinCodeMessage(String mText) {
        if (isAdded()) {
            Button btnLogin = new Button(context);
            btnLogin.setText(mText);
            btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLogin.setWidth((int) getResources().getDimension(R.dimen.width_button));
            // Uses rounded_button and sets no text color, unlike the grey-text buttons above.
            btnLogin.setBackgroundResource(R.drawable.rounded_button);


            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, Util.getPixelsFromDP(8, context),0, Util.getPixelsFromDP(8, context));

            btnLogin.setTransformationMethod(null);
            btnLogin.setLayoutParams(mLayoutParams1);
            btnLogin.setTypeface(null, Typeface.BOLD);
            // The tap goes to PAYMENT_NEW_PIN_CODE with no bundle and no plan.
            btnLogin.setOnClickListener(v -> {
               ((ResponsiveUIActivity) getActivity())
               .alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_PIN_CODE);
            });
            module_imk_music.addView(btnLogin);
        }
    }

    @Override
    public void drawTextType(String text) {
        if (isAdded()) {
            TextView textV = new TextView(context);
            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins((int) getResources().getDimension(R.dimen.text_type_dp), (int) getResources().getDimension(R.dimen.margin_top), (int) getResources().getDimension(R.dimen.text_type_dp), (int) getResources().getDimension(R.dimen.margin_bottom));
            textV.setLayoutParams(mLayoutParams1);
            // Text is parsed as HTML, so tags such as <b> render as formatting.
            textV.setText(Html.fromHtml(text));
            textV.setTextColor(Color.WHITE);
            // The view is added only when the raw text contains a literal "<b>". Example: "Hello"
            // adds nothing, while "<b>Hi</b>" shows a bold "Hi".
            if (!text.contains("<b>")) textV.setVisibility(View.GONE);
            else module_imk_music.addView(textV);
        }
    }

    @Override
    public void drawPaymentUnlimited(String mText) {
        if (isAdded()) {
            Button btnLogin = new Button(context);
            btnLogin.setText(mText);
            btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnLogin.setWidth((int) getResources().getDimension(R.dimen.width_button));
            btnLogin.setBackgroundColor(Color.TRANSPARENT);
            // The drawable set here replaces the transparent color set on the line above as the
            // button background.
            btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners));

            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0,Util.getPixelsFromDP(8, context),0, Util.getPixelsFromDP(8, context));

            btnLogin.setTransformationMethod(null);
            btnLogin.setLayoutParams(mLayoutParams1);
            btnLogin.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("USE_NAVIGATION_BACK", true);
                // The default screen description comes from ShowUpsellScreenImpl with false passed
                // in. It is sent as a string under the same "screenToShow" key that onCreateView
                // parses.
                JSONArray arr = ShowUpsellScreenImpl.getInstance(context).atDefualtIlitado(false);
                // JSONArrayInstrumentation.toString serializes the array so it can be passed
                // through the Bundle as a String.
                bundle.putString("screenToShow", (arr instanceof JSONArray) ? JSONArrayInstrumentation.toString((JSONArray) arr) : arr.toString());
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS.setBundle(bundle));

            });
            module_imk_music.addView(btnLogin);
        }
    }

    @Override
    public void drawUrlButton(String url, String textToShow) {
        if (isAdded()) {
            // A TextView rather than a Button, styled like the promotion info text but in the
            // subtitle color.
            TextView btnRedirectWeb = new TextView(context);

            LinearLayout.LayoutParams mLayoutParams1;
            mLayoutParams1 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.label_text), ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams1.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top), 0, (int) getResources().getDimension(R.dimen.margin_bottom));
            btnRedirectWeb.setPadding(Util.getPixelsFromDP(30, context), 0, Util.getPixelsFromDP(30, context), 0);

            btnRedirectWeb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            btnRedirectWeb.setGravity(Gravity.CENTER);
            btnRedirectWeb.setLayoutParams(mLayoutParams1);
            btnRedirectWeb.setTextColor(getResources().getColor(R.color.color_list_item_subtitle));
            // The link text gets a leading "+" and a trailing space. Example: textToShow "Terms"
            // displays "+Terms " with url as its href.
            btnRedirectWeb.setText(Html.fromHtml("<a href='"+url+"'>+"+textToShow+" </a>"));
            module_imk_music.addView(btnRedirectWeb);
        }
    }


    @Override
    public void setContentInView(Object result, int menuPosition, String comingFrom) {
        // Returns at once when detached. Otherwise nothing is done with result.
        if (getActivity() == null) return;

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int menuItemChoosed,
                           View sideMenu) {

    }

    @Override
    public int getPagerPosition() {
        // This screen has no pager, so the position is always 0.
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean forMenuActions) {
        // -1 is returned for both values of forMenuActions, so this screen reports no menu item
        // position.
        return -1;
    }

    @Override
    public void onResume() {
        // The toolbar back button is removed on every resume, including when returning from a
        // payment state.
        super.onResume();
        ((ResponsiveUIActivity)getActivity()).removeBarBackButton();
    }

}
