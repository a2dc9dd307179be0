/*
 * Builds the ordered list of upsell cards that the upsell chooser shows, and sends the purchase
 * and plan-cancellation requests for a chosen card. The constructor reads the usesGatewayBr
 * metadata flag once, and that flag picks one of two back ends. The gateway path fetches the user
 * profile and the product catalogue. The other path fetches the user payment type, the
 * subscription product list and the active subscription. In both paths the requests run side by
 * side and park their results in AtomicReferences. A callback that finds every other result
 * already present builds the cards from the UpsellChooserConfig order lists and reports them. The
 * hasPaymentGroup field is shared state: it is set as a side effect while payment lists are built
 * and is copied into each card, so its value depends on the order in which cards are built.
 */
package com.alrarix.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.CancelPlanTask;
import com.alrarix.managers.request.tasks.CancelSubscriptionTask;
import com.alrarix.managers.request.tasks.CreateSubscriptionTask;
import com.alrarix.managers.request.tasks.GetActiveSuscriptionTask;
import com.alrarix.managers.request.tasks.ProductsTask;
import com.alrarix.managers.request.tasks.SubscribeWithoutConfirmationTask;
import com.alrarix.managers.request.tasks.UnlimitedSubscriptionListTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.managers.request.tasks.UserPaymentTask2;
import com.alrarix.models.CreateSubscription;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.ProductItem;
import com.alrarix.models.ProductItemsFilter;
import com.alrarix.models.ProductsReq;
import com.alrarix.models.config.UpsellChooserConfig;
import com.alrarix.models.mapper.ProductItemMapper;
import com.alrarix.models.mapper.ProductMapper;
import com.alrarix.models.mapper.UserPaymentsMapper;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUI;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.upsell.model.vo.UserInfoUpsell;
import com.alrarix.utils.UserMeUtil;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.model.UserPayments;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each request goes through sendRequest from BaseRepositoryImpl, except the product-id plan
 * cancellation, which is queued on RequestMusicManager directly.
 */
public class UpsellRepositoryImpl extends BaseRepositoryImpl implements UpsellRepository {

    private final Context context;
    /**
     * Optional data the caller already holds (profile, payment type, selected payment); when a
     * piece is present, the matching request is skipped or the selection overrides payment
     * entries.
     */
    private final PaymentGroup paymentGroup;
    /**
     * Starts false and is only ever set to true afterwards, so once a user payment of a grouping
     * type is seen, it stays true for later calls on the same instance.
     */
    private boolean hasPaymentGroup;
    /**
     * Read once at construction; it chooses the back end for getListProducts, buyConfirm and
     * planCancellation, so a metadata change needs a new instance.
     */
    private final boolean usesGatewayBr;
    /**
     * When false, the add-on service cards (orderServices) are never built on the gateway path.
     */
    private boolean addonsConfig;

    public UpsellRepositoryImpl(Context context) {
        // Same as passing no payment group, so every piece of user data is requested from the
        // server.
        this(context, null);
    }

    public UpsellRepositoryImpl(Context context, PaymentGroup paymentGroup) {
        super(context);
        this.context = context;
        this.paymentGroup = paymentGroup;
        hasPaymentGroup = false;
        this.usesGatewayBr = ApaManager.getInstance().getMetadata().usesGatewayBr();
        this.addonsConfig = ApaManager.getInstance().getMetadata().getAddonsConfig().getEnabled();
    }

    /**
     * Clears the cached subscription first so the active-subscription data is fetched fresh;
     * errors from any request go straight to callback.onError, so one list build can report
     * several errors, and success is delivered only once all results have arrived.
     */
    @Override
    public void getListProducts(final ProductUpsellCallback callback) {
        MySubscriptionController.clearSubscriptionCache(context);

        final UpsellChooserConfig upsellChooserConfig =  ApaManager.getInstance().getMetadata().getUpsellChooserConfig();
        if(usesGatewayBr){
            // AtomicReferences let the callbacks share results; whichever callback arrives last
            // sees the other reference filled and builds the list.
            final AtomicReference<UserMe> userMeRef = new AtomicReference<>();
            final AtomicReference<ArrayList<ProductItem>> productsRef = new AtomicReference<>();
            // A profile carried in the payment group is set synchronously here, before the
            // products request is sent, so the products callback alone completes the build.
            if(paymentGroup != null && paymentGroup.getUserMe() != null){
                userMeRef.set(paymentGroup.getUserMe());
            } else {
                UserMeTask<UserMe> userMeTask = new UserMeTask<>(context);
                userMeTask.setOnRequestSuccess(userMe -> {
                    userMeRef.set(userMe);
                    // This branch runs only when products arrived before the profile. It then
                    // stores the three per-service subscriptions in shared preferences before
                    // reporting the cards.
                    if(productsRef.get() != null){
                        userMeRef.get().getStingraySubscription().saveSharedPreference(context);
                        userMeRef.get().getQelloSubscription().saveSharedPreference(context);
                        userMeRef.get().getDownloadSubscription().saveSharedPreference(context);
                        callback.onSuccess(getListProductsUpsell(productsRef.get(), userMeRef.get(), upsellChooserConfig), hasPaymentGroup);
                    }
                });
                userMeTask.setOnRequestFailed(callback::onError);
                sendRequest(userMeTask);
            }

            ProductsTask productsTask = new ProductsTask(context);
            productsTask.setOnRequestSuccess(resp -> {
                productsRef.set(resp);
                // Profile not here yet means the profile callback will build the list when it
                // arrives.
                if(userMeRef.get() != null){
                    callback.onSuccess(getListProductsUpsell(productsRef.get(), userMeRef.get(), upsellChooserConfig), hasPaymentGroup);
                }
            });
            productsTask.setOnRequestFailed(callback::onError);
            sendRequest(productsTask);
        } else {
            // The non-gateway path waits for three results: payment type (possibly preset),
            // product list and active subscription.
            final AtomicReference<PaymentTypeReq> userPaymentRef = new AtomicReference<>();
            final AtomicReference<MySubscription> mySubscriptionRef = new AtomicReference<>();
            final AtomicReference<ProductsReq> productsRef = new AtomicReference<>();
            if(paymentGroup != null && paymentGroup.getPaymentTypeReq() != null){
                userPaymentRef.set(paymentGroup.getPaymentTypeReq());
            } else {
                UserPaymentTask2 userPaymentTask = new UserPaymentTask2(context);
                userPaymentTask.setOnRequestSuccess(resp -> {
                    userPaymentRef.set(resp);
                    // Builds only when both the other results are present; otherwise a later
                    // callback does it.
                    if(mySubscriptionRef.get() != null && productsRef.get() != null){
                        callback.onSuccess(getListProductsUpsell(productsRef.get(), userPaymentRef.get(), mySubscriptionRef.get(), upsellChooserConfig), hasPaymentGroup);
                    }
                });
                userPaymentTask.setOnRequestFailed(callback::onError);
                sendRequest(userPaymentTask);
            }
            UnlimitedSubscriptionListTask productsTask = new UnlimitedSubscriptionListTask(context);
            productsTask.setOnRequestSuccess(resp -> {
                productsRef.set(resp);
                if(userPaymentRef.get() != null && mySubscriptionRef.get() != null){
                    callback.onSuccess(getListProductsUpsell(productsRef.get(), userPaymentRef.get(), mySubscriptionRef.get(), upsellChooserConfig), hasPaymentGroup);
                }
            });
            productsTask.setOnRequestFailed(callback::onError);
            sendRequest(productsTask);

            // The active subscription callback also stores the plan id and price in shared
            // preferences, before checking whether the other two results are in.
            GetActiveSuscriptionTask<MySubscription> mySubscriptionTask = new GetActiveSuscriptionTask<>(context);
            mySubscriptionTask.setOnRequestSuccess(resp -> {
                Plan plan = Plan.getInstance(context);
                plan.id = resp.getProductId();
                plan.price = resp.getPrice();
                plan.saveSharedPreference(context);

                mySubscriptionRef.set(resp);
                // Passes resp directly; it equals mySubscriptionRef.get(), which was set just
                // above.
                if(productsRef.get() != null && userPaymentRef.get() != null){
                    callback.onSuccess(getListProductsUpsell(productsRef.get(), userPaymentRef.get(), resp, upsellChooserConfig), hasPaymentGroup);
                }
            });
            mySubscriptionTask.setOnRequestFailed(callback::onError);
            sendRequest(mySubscriptionTask);
        }
    }

    /**
     * Walks the config order list and appends one card per recognised entry. Unknown names are
     * ignored, and a null config or order yields an empty list. Card ids 39 and 38 are looked up
     * in the product list, while -1, 201 and 202 are synthetic cards keyed into the ProductUI map.
     */
    private List<ProductUpsell> getListProductsUpsell(ProductsReq productsReq, PaymentTypeReq userPaymentTypeReq,
                                                      MySubscription mySubscription, UpsellChooserConfig upsellChooserConfig) {
        List<ProductUpsell> listUpsell = new ArrayList<>();
        ProductUpsell monthUpsell;
        ProductUpsell weeklyUpsell;
        ProductUpsell provisionUpsell;
        ProductUpsell promoCode;
        if (upsellChooserConfig != null && upsellChooserConfig.getOrder() != null) {
            for (String productsOrder : upsellChooserConfig.getOrder()) {
                switch (productsOrder) {
                    case "upsellMensual":
                        // A product card is looked up only when the product list is non-empty; a
                        // missing id simply leaves the card out.
                        if (!Util.isEmpty(productsReq.getProducts())) {
                            monthUpsell = getProductById(String.valueOf(39), productsReq.getProducts(), userPaymentTypeReq, mySubscription, upsellChooserConfig);
                            if (monthUpsell != null) {
                                listUpsell.add(monthUpsell);
                            }
                            // With no card, "0" is compared, so no match is found. Example: card
                            // id 39 and subscription product id "39" gives a match, and the plan
                            // gets the card's symbol, name and label.
                            if (String.valueOf(monthUpsell != null ? monthUpsell.getId() : 0).equals(mySubscription.getProductId())) {
                                savePlan(mySubscription, monthUpsell);
                            }
                        }
                        break;
                    case "upsellSemanal":
                        if (!Util.isEmpty(productsReq.getProducts())) {
                            weeklyUpsell = getProductById(String.valueOf(38), productsReq.getProducts(), userPaymentTypeReq, mySubscription, upsellChooserConfig);
                            if (weeklyUpsell != null) {
                                listUpsell.add(weeklyUpsell);
                            }
                            if (String.valueOf(weeklyUpsell != null ? weeklyUpsell.getId() : 0).equals(mySubscription.getProductId())) {
                                savePlan(mySubscription, weeklyUpsell);
                            }
                        }
                        break;
                    case "paymentMethod":
                        // The payment-method card always gets id and category -1 and is always
                        // appended, even when no ProductUI is configured for it.
                        ProductUpsell paymentMethodUpsell = new ProductUpsell();
                        paymentMethodUpsell.setId(-1);
                        paymentMethodUpsell.setCategoryId(-1);
                        paymentMethodUpsell.setProductUI(getProductUI(paymentMethodUpsell, upsellChooserConfig));
                        // Copies hasPaymentGroup as it stands now; it may still turn true later
                        // while product cards build their payment lists, so a card placed earlier
                        // in the order can show an older value.
                        paymentMethodUpsell.setHasPaymentGroup(hasPaymentGroup);
                        if (paymentMethodUpsell.getProductUI() != null) {
                            paymentMethodUpsell.setShowWithoutPaymentMethod(paymentMethodUpsell.getProductUI().showWithoutPaymentMethod());
                        }
                        listUpsell.add(paymentMethodUpsell);
                        break;
                    case "bundle":
                        // The bundle card appears only when the show_provision metadata flag is on
                        // and the user's current payment type is not 1.
                        if (hasToShowProvision() && !hasMobileMethod(userPaymentTypeReq)) {
                            provisionUpsell = new ProductUpsell();
                            provisionUpsell.setId(201);
                            provisionUpsell.setProductUI(getProductUI(provisionUpsell, upsellChooserConfig));
                            provisionUpsell.setPaymentAvailableList(getListPaymentsAvailable(userPaymentTypeReq));
                            provisionUpsell.setUserInfoUpsell(getUserInfoValue(userPaymentTypeReq, mySubscription));
                            provisionUpsell.setHasPaymentGroup(hasPaymentGroup);
                            if (provisionUpsell.getProductUI() != null) {
                                provisionUpsell.setShowWithoutPaymentMethod(provisionUpsell.getProductUI().showWithoutPaymentMethod());
                            }
                            listUpsell.add(provisionUpsell);
                        }
                        break;
                    case "promoCode":
                        // The promo code card needs both the pin code feature enabled and a
                        // preview (or absent) subscription; a null subscription makes isPreview
                        // false.
                        if(ApaManager.getInstance().getMetadata().getPinCodeConfig().isEnabled() && isPreview(mySubscription)){
                            promoCode = new ProductUpsell();
                            promoCode.setId(202);
                            promoCode.setPaymentAvailableList(getListPaymentsAvailable(userPaymentTypeReq));
                            promoCode.setProductUI(getProductUI(promoCode, upsellChooserConfig));
                            promoCode.setUserInfoUpsell(getUserInfoValue(userPaymentTypeReq, mySubscription));
                            promoCode.setHasPaymentGroup(hasPaymentGroup);
                            if (promoCode.getProductUI() != null) {
                                promoCode.setShowWithoutPaymentMethod(promoCode.getProductUI().showWithoutPaymentMethod());
                            }
                            listUpsell.add(promoCode);
                        }
                        break;
                }
            }
        }
        return listUpsell;
    }
    /**
     * True when the profile has no subscription at all or a preview one; a null profile gives
     * false. The non-short-circuit | is harmless since neither side has side effects or can throw
     * here.
     */
    private boolean isPreviewProfileResponse(UserMe resultChecksum) {
        boolean isPreview = false;
        if (resultChecksum != null){
            if (resultChecksum.getMySubscription() == null | (resultChecksum.getMySubscription() != null && resultChecksum.getMySubscription().isPreview())){
                isPreview = true;
            }
        }
        return isPreview;
    }

    /**
     * Always returns exactly one entry, a payment of id 1. It is filled in only when the current
     * payment type parses to 1, which also sets hasPaymentGroup. Example: current_payment_type "1"
     * yields a default VALID entry with the mobile account; "3", or an unparsable value, yields a
     * bare entry.
     */
    private List<PaymentUpsell> getListPaymentsAvailable(PaymentTypeReq userPaymentsTypeReq) {
        int paymentMethod = 0;
        if (userPaymentsTypeReq != null && userPaymentsTypeReq.userPaymentType != null) {
            paymentMethod = Util.toInt(userPaymentsTypeReq.userPaymentType.current_payment_type, 0);
        }
        List<PaymentUpsell> list = new ArrayList<>();
        PaymentUpsell paymentUpsell = new PaymentUpsell(1);
        if (paymentMethod == 1) {
            paymentUpsell.setDefault(true);
            paymentUpsell.setAccount(userPaymentsTypeReq.userPaymentType.mobile);
            paymentUpsell.setStatus("VALID");
            hasPaymentGroup = true;
        }
        list.add(paymentUpsell);
        return list;
    }

    /**
     * Linear search by string id. The first match is mapped and enriched; no match returns null.
     * Example: productId "39" against products "38" and "39" returns the mapped "39" entry.
     */
    private ProductUpsell getProductById(String productId, List<ProductsReq.Product> productList, PaymentTypeReq userPaymentsTypeReq, MySubscription mySubscription,
                                         UpsellChooserConfig upsellChooserConfig) {
        ProductMapper mapper = new ProductMapper();
        for (ProductsReq.Product obj : productList) {
            if (productId.equals(obj.getId())) {
                ProductUpsell upsell = mapper.map(obj);
                upsell.setPaymentAvailableList(getListPaymentsAvailable(userPaymentsTypeReq));
                upsell.setProductUI(getProductUI(upsell, upsellChooserConfig));
                upsell.setUserInfoUpsell(getUserInfoValue(userPaymentsTypeReq, mySubscription));
                upsell.setHasPaymentGroup(hasPaymentGroup);
                // The card may be used without choosing a payment method only when it is the
                // product the user already subscribes to.
                if(upsell.getUserInfoUpsell() != null && upsell.getUserInfoUpsell().getSubscription() != null) {
                    upsell.setShowWithoutPaymentMethod(obj.getId().equals(upsell.getUserInfoUpsell().getSubscription().getProductId()));
                }
                return upsell;
            }
        }
        return null;
    }

    /**
     * Gateway variant: the same order-driven walk, but fed by the profile and product catalogue.
     * Streaming cards, add-on cards and config-named profile sections are supported. Monthly,
     * weekly and add-on cards are dropped when no ProductUI is configured for their id.
     */
    @SuppressLint("WrongConstant")
    private List<ProductUpsell> getListProductsUpsell(ArrayList<ProductItem> productsList, UserMe userMe, UpsellChooserConfig upsellChooserConfig) {
        List<ProductUpsell> listUpsell = new ArrayList<>();
        ProductUpsell mensualUpsell;
        ProductUpsell semanalUpsell;
        ProductUpsell familyProductUpsell;
        ProductUpsell provisionUpsell;
        ProductUpsell promoCode;

        // Built before any card so hasPaymentGroup already reflects the user's payments when the
        // first card copies it.
        HashMap<Integer, PaymentUpsell> hashMap = getPaymentUser(userMe);

        if (upsellChooserConfig != null && upsellChooserConfig.getOrder() != null) {

            // Picks the streaming-type products out of the catalogue; the Qello and Stingray ones
            // are filtered separately for add-ons below.
            ProductItemsFilter productsFilter = new ProductItemsFilter(ProductItemsFilter.TYPE.STREAMING, productsList);

            for (String productsOrder : upsellChooserConfig.getOrder()) {
                switch (productsOrder) {
                    case "upsellMensual":
                        if (productsFilter.hasMonthlyProduct()) {
                            mensualUpsell = getProductUpsell(productsFilter.getProductMonthly(), userMe, hashMap, upsellChooserConfig);
                            if (mensualUpsell.getProductUI() != null){
                                listUpsell.add(mensualUpsell);
                            }
                        }
                        break;
                    case "upsellSemanal":
                        if (productsFilter.hasWeeklyProduct()) {
                            semanalUpsell = getProductUpsell(productsFilter.getProductWeekly(), userMe, hashMap, upsellChooserConfig);
                            if (semanalUpsell.getProductUI() != null){
                                listUpsell.add(semanalUpsell);
                            }
                        }
                        break;
                    case "familiar":
                        if (productsFilter.hasFamilyProduct()) {
                            familyProductUpsell = getProductUpsell(productsFilter.getProductFamily(), userMe, hashMap, upsellChooserConfig);
                            // Unlike the monthly and weekly cards, the family card is added even
                            // without a ProductUI.
                            listUpsell.add(familyProductUpsell);
                        }
                        break;
                    case "paymentMethod":
                        ProductUpsell paymentMethodUpsell = new ProductUpsell();
                        paymentMethodUpsell.setId(-1);
                        paymentMethodUpsell.setCategoryId(-1);
                        paymentMethodUpsell.setProductUI(getProductUI(paymentMethodUpsell, upsellChooserConfig));
                        paymentMethodUpsell.setHasPaymentGroup(hasPaymentGroup);
                        if (paymentMethodUpsell.getProductUI() != null) {
                            paymentMethodUpsell.setShowWithoutPaymentMethod(paymentMethodUpsell.getProductUI().showWithoutPaymentMethod());
                        }
                        listUpsell.add(paymentMethodUpsell);
                        break;
                    case "bundle":
                        // Here a mobile method means a stored payment of id 1 with a non-empty
                        // account.
                        if (hasToShowProvision() && !hasMobileMethod(hashMap)) {
                            provisionUpsell = new ProductUpsell();
                            provisionUpsell.setId(201);
                            provisionUpsell.setProductUI(getProductUI(provisionUpsell, upsellChooserConfig));
                            // The bundle card offers no payment methods on this path.
                            provisionUpsell.setPaymentAvailableList(new ArrayList<>());
                            provisionUpsell.setUserInfoUpsell(getUserInfoValue(userMe));
                            provisionUpsell.setHasPaymentGroup(hasPaymentGroup);
                            if (provisionUpsell.getProductUI() != null) {
                                provisionUpsell.setShowWithoutPaymentMethod(provisionUpsell.getProductUI().showWithoutPaymentMethod());
                            }
                            setSubscription(provisionUpsell, userMe);
                            listUpsell.add(provisionUpsell);
                        }
                        break;
                    case "promoCode":
                        if(ApaManager.getInstance().getMetadata().getPinCodeConfig().isEnabled() && isPreview(userMe.getMySubscription())){
                            promoCode = new ProductUpsell();
                            promoCode.setId(202);
                            promoCode.setProductUI(getProductUI(promoCode, upsellChooserConfig));
                            // The promo card offers only the user's stored mobile payment, and
                            // only when it has an account; otherwise its list is empty. The entry
                            // is the shared map instance, not a copy.
                            List<PaymentUpsell> listPayments = new ArrayList<>();
                            if(hasMobileMethod(hashMap)) {
                                listPayments.add(hashMap.get(1));
                            }
                            promoCode.setPaymentAvailableList(listPayments);
                            promoCode.setUserInfoUpsell(getUserInfoValue(userMe));
                            promoCode.setHasPaymentGroup(hasPaymentGroup);
                            if (promoCode.getProductUI() != null) {
                                promoCode.setShowWithoutPaymentMethod(promoCode.getProductUI().showWithoutPaymentMethod());
                            }
                            setSubscription(promoCode, userMe);
                            listUpsell.add(promoCode);
                        }
                        break;
                    default:
                        // Any other order name is looked up in the ProductUI map by name; names
                        // with no entry produce nothing.
                        ProductUI productUIByOrderName = getProductUIByName(productsOrder, upsellChooserConfig);
                        if (productUIByOrderName != null){
                            switch(productUIByOrderName.getType()) {
                                // profile section
                                case 4:
                                    // Type 4 sections are shown only to users without a
                                    // subscription or with a preview one; other types are ignored.
                                    if (isPreviewProfileResponse(userMe)) {
                                        ProductUpsell productUpsell = new ProductUpsell();
                                        productUpsell.setProductUI(productUIByOrderName);
                                        productUpsell.setId(productUIByOrderName.getId());
                                        productUpsell.setUserInfoUpsell(getUserInfoValue(userMe));
                                        productUpsell.setHasPaymentGroup(hasPaymentGroup);
                                        if (productUpsell.getProductUI() != null) {
                                            productUpsell.setShowWithoutPaymentMethod(productUpsell.getProductUI().showWithoutPaymentMethod());
                                        }
                                        listUpsell.add(productUpsell);
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
        }
        //addons
        if(addonsConfig && upsellChooserConfig != null && Util.isNotEmpty(upsellChooserConfig.getOrderServices())){
            ProductUpsell addonsUpsell;
            ProductItemsFilter qelloFilter = new ProductItemsFilter(ProductItemsFilter.TYPE.QELLO, productsList);
            ProductItemsFilter stingrayFilter = new ProductItemsFilter(ProductItemsFilter.TYPE.STINGRAY, productsList);
            for (String productsOrders : upsellChooserConfig.getOrderServices()) {
                switch (productsOrders) {
                    case "mensualStringray":
                        if (stingrayFilter.hasMonthlyProduct()) {
                            addonsUpsell = getProductUpsell(stingrayFilter.getProductMonthly(), userMe, hashMap, upsellChooserConfig);
                            if (addonsUpsell.getProductUI() != null){
                                listUpsell.add(addonsUpsell);
                            }
                        }
                        break;
                    case "semanalStringray":
                        if (stingrayFilter.hasWeeklyProduct()) {
                            addonsUpsell = getProductUpsell(stingrayFilter.getProductWeekly(), userMe, hashMap, upsellChooserConfig);
                            if (addonsUpsell.getProductUI() != null){
                                listUpsell.add(addonsUpsell);
                            }
                        }
                        break;
                    case "mensualQuello":
                        if (qelloFilter.hasMonthlyProduct()) {
                            addonsUpsell = getProductUpsell(qelloFilter.getProductMonthly(), userMe, hashMap, upsellChooserConfig);
                            if (addonsUpsell.getProductUI() != null){
                                listUpsell.add(addonsUpsell);
                            }
                        }
                        break;
                    case "semanalQuello":
                        if (qelloFilter.hasWeeklyProduct()) {
                            addonsUpsell = getProductUpsell(qelloFilter.getProductWeekly(), userMe, hashMap, upsellChooserConfig);
                            if (addonsUpsell.getProductUI() != null){
                                listUpsell.add(addonsUpsell);
                            }
                        }
                        break;
                    case "paymentMethodAddons":
                        ProductUpsell paymentMethodUpsell = new ProductUpsell();
                        // Id and category -2 keep this card apart from the main payment-method
                        // card (-1) in the ProductUI map.
                        paymentMethodUpsell.setId(-2);
                        paymentMethodUpsell.setCategoryId(-2);
                        paymentMethodUpsell.setProductUI(getProductUI(paymentMethodUpsell, upsellChooserConfig));
                        paymentMethodUpsell.setHasPaymentGroup(hasPaymentGroup);
                        if (paymentMethodUpsell.getProductUI() != null) {
                            paymentMethodUpsell.setShowWithoutPaymentMethod(paymentMethodUpsell.getProductUI().showWithoutPaymentMethod());
                        }
                        listUpsell.add(paymentMethodUpsell);
                        break;
                }
            }
        }
        return listUpsell;
    }

    @SuppressLint("SwitchIntDef")
    @VisibleForTesting
    public ProductUI getProductUI(ProductUpsell productUpsell, UpsellChooserConfig upsellChooserConfig){
        if(productUpsell == null || upsellChooserConfig == null || upsellChooserConfig.getProductUIMap() == null){
            return null;
        }

        switch (productUpsell.getId()) {
            case 201:
            case 202:
                // Bundle (201) and promo (202) cards carry no price text.
                productUpsell.setCardPrice("");
                break;
            default:
                // Plain string concatenation, e.g. symbol "$" and price 10 give "$10"; a null
                // symbol would appear as "null".
                productUpsell.setCardPrice(productUpsell.getSymbol() + (productUpsell.getPrice()));
                break;
        }

        return upsellChooserConfig.getProductUIMap().get(productUpsell.getId());
    }

    /**
     * Needs a non-null config with a non-null ProductUI map; the only caller here runs inside a
     * null check on the config.
     */
    public ProductUI getProductUIByName(String sectionName, UpsellChooserConfig upsellChooserConfig){
        ProductUI productUI = upsellChooserConfig.getProductUIMap().get(sectionName);
        return productUI;
    }

    @VisibleForTesting
    public boolean hasToShowProvision() {
        // The flag is stored as a metadata string and converted by Util.getBooleanValue.
        return Util.getBooleanValue(ApaManager.getInstance().getMetadata().getString("show_provision"));
    }

    @SuppressLint("WrongConstant")
    private ProductUpsell getProductUpsell(ProductItem productsDTO, UserMe userMe, HashMap<Integer, PaymentUpsell> hashMap, UpsellChooserConfig upsellChooserConfig) {
        ProductItemMapper mapper = new ProductItemMapper(context);
        ProductUpsell upsell = mapper.map(productsDTO);
        // Payment options come from the product's supported types, overlaid with the user's stored
        // payments and any selected payment.
        upsell.setPaymentAvailableList(getListPaymentsAvailable(productsDTO, hashMap));
        upsell.setProductUI(getProductUI(upsell, upsellChooserConfig));
        upsell.setUserInfoUpsell(getUserInfoValue(userMe));
        upsell.setHasPaymentGroup(hasPaymentGroup);
        setSubscription(upsell, userMe);
        upsell.setShowWithoutPaymentMethod(upsell.getPurchaseProductId() == upsell.getId());
        return upsell;
    }

    /**
     * Picks the subscription that matches the product type (Qello, Stingray or streaming).
     */
    private void setSubscription(ProductUpsell upsell, UserMe userMe){
        Subscriptions subscription;
        // Ids 65 and 66 use the Qello subscription, 67 and 68 the Stingray one, and every other id
        // the general subscription filter.
        switch (upsell.getId()){
            case 65:
            case 66:
                subscription = UserMeUtil.filterSubscriptionQello(userMe);
                break;
            case 67:
            case 68:
                subscription = UserMeUtil.filterSubscriptionStingray(userMe);
                break;
            default:
                subscription = UserMeUtil.filterSubscription(userMe);
                break;
        }
        if(subscription != null){
            upsell.setPurchaseId(String.valueOf(subscription.getId()));
            if(subscription.getProduct() != null) {
                upsell.setPurchaseProductId(subscription.getProduct().getId());
            }
            // Owner is true only when the subscription belongs to a group that the user manages.
            upsell.setOwner(subscription.getGroup() != null && subscription.getGroup().isManager());
            // The plan takes the name and label of the subscribed product's card only.
            if (upsell.getPurchaseProductId() == upsell.getId()) {
                savePlan(userMe.getMySubscription(), upsell);
            }
        }
    }

    @VisibleForTesting
    public boolean isPreview(MySubscription mySubscription) {
        // A null subscription counts as not preview.
        return mySubscription != null && mySubscription.isPreview();
    }

    /**
     * A provision subscription reports payment type 6; otherwise the subscription's payment type is used,
     * falling back to the user's current payment type when it is 0.
     */
    @VisibleForTesting
    public UserInfoUpsell getUserInfoValue(PaymentTypeReq paymentsTypeReq, MySubscription subscription) {
        // When no payment type data is present, the active payment is left at whatever
        // UserInfoUpsell starts with.
        UserInfoUpsell userInfo = new UserInfoUpsell();
        if (paymentsTypeReq != null && paymentsTypeReq.userPaymentType != null) {
            int activePayment;
            // The subscription is dereferenced here, so it must be non-null whenever payment data
            // is present. Example: idPaymentType "0" with current type "1" gives active payment 1.
            if("provision".equalsIgnoreCase(subscription.getPaymentType())){
                activePayment = 6;
            } else {
                activePayment = Util.toInt(subscription.getIdPaymentType(), 0);
                if (activePayment == 0){
                    activePayment = Util.toInt(paymentsTypeReq.userPaymentType.current_payment_type, 0);
                }
            }
            userInfo.setActivePayment(activePayment);
        }
        // This path always marks the family plan as blocked, unlike the profile overload, which
        // takes the flag from the subscription.
        userInfo.setHasfamilyPlanBlocked(true);
        userInfo.setSubscription(subscription);
        return userInfo;
    }

    @VisibleForTesting
    public boolean hasMobileMethod(PaymentTypeReq paymentsTypeReq) {
        // True only when the current payment type parses to 1; missing or unparsable values count
        // as 0.
        return paymentsTypeReq != null && paymentsTypeReq.userPaymentType != null &&
                Util.toInt(paymentsTypeReq.userPaymentType.current_payment_type, 0) == 1;
    }

    @VisibleForTesting
    public UserInfoUpsell getUserInfoValue(UserMe userMe) {
        UserInfoUpsell userInfo = new UserInfoUpsell();
        Subscriptions subscription = UserMeUtil.filterSubscription(userMe);
        if(subscription != null) {
            userInfo.setHasfamilyPlanBlocked(subscription.isFamilyPlanBlocked());
            // Stores the profile's MySubscription, not the filtered Subscriptions entry read
            // above.
            userInfo.setSubscription(userMe.getMySubscription());
            if (subscription.getPayment() != null) {
                int activePayment = subscription.getPayment().getIdPaymentType();
                // A payment type id of 0 is reported as -5, so 0 never reaches the card.
                if (subscription.getPayment().getIdPaymentType() == 0) {
                    activePayment = -5;
                }
                userInfo.setActivePayment(activePayment);
                userInfo.setActivePaymentUserId(subscription.getPayment().getId());
            }
        }
        return userInfo;
    }

    @VisibleForTesting
    public List<PaymentUpsell> getListPaymentsAvailable(ProductItem productsDTO, HashMap<Integer, PaymentUpsell> hashMap) {
        List<PaymentUpsell> list = new ArrayList<>();
        PaymentVO paymentSelected = null;
        // A payment already chosen by the caller overrides the stored account and id and is marked
        // VALID.
        if(paymentGroup != null && paymentGroup.getPaymentSelected() != null){
            paymentSelected = paymentGroup.getPaymentSelected();
        }
        if (!Util.isEmpty(productsDTO.getSupportedPaymentTypes())) {
            for (int id : productsDTO.getSupportedPaymentTypes()) {
                PaymentUpsell paymentUpsell = null;
                switch (id) {
                    case 1:
                        // Never null, since missing stored payments become bare entries; entries
                        // are copies, so the overrides below do not change the shared map.
                        paymentUpsell = getPaymentUpsellByHashMap(hashMap, 1);
                        if (paymentSelected != null && "MOBILE".equals(paymentSelected.getId())) {
                            paymentUpsell.setIdUserPayment(paymentSelected.getIdUserPayment());
                            paymentUpsell.setAccount(paymentSelected.getAccount());
                            paymentUpsell.setStatus("VALID");
                        }
                        break;
                    case 2:
                        paymentUpsell = getPaymentUpsellByHashMap(hashMap, 2);
                        // The selected payment's id is matched as the strings "MOBILE" and
                        // "TELMEX" against the numeric types 1 and 2.
                        if (paymentSelected != null && "TELMEX".equals(paymentSelected.getId())) {
                            paymentUpsell.setAccount(paymentSelected.getAccount());
                            paymentUpsell.setIdUserPayment(paymentSelected.getIdUserPayment());
                            paymentUpsell.setStatus("VALID");
                        }
                        break;
                }
                if(paymentUpsell != null){
                    list.add(paymentUpsell);
                }
            }
        }
        return list;
    }

    @VisibleForTesting
    public HashMap<Integer, PaymentUpsell> getPaymentUser(UserMe userMe) {
        HashMap<Integer, PaymentUpsell> hashMap = new HashMap<>();
        UserPaymentsMapper mapper = new UserPaymentsMapper();
        if (userMe != null && !Util.isEmpty(userMe.getUserPayments())) {
            for (UserPayments usrPayTest : userMe.getUserPayments()) {
                PaymentUpsell upsell = mapper.map(usrPayTest);
                if(upsell != null) {
                    // Ids 1, 2 and 21 turn hasPaymentGroup on; it is never turned off here.
                    if (upsell.getId() == 1 || upsell.getId() == 2 || upsell.getId() == 21){
                        hasPaymentGroup = true;
                    }
                    hashMap.put(upsell.getId(), upsell);
                }
            }
        }
        return hashMap;
    }

    @VisibleForTesting
    public boolean hasMobileMethod(HashMap<Integer, PaymentUpsell> hashMap) {
        // A stored mobile payment without an account does not count.
        if(hashMap == null || hashMap.get(1) == null || Util.isEmpty(hashMap.get(1).getAccount())){
            return false;
        } else {
            return true;
        }
    }

    @VisibleForTesting
    public PaymentUpsell getPaymentUpsellByHashMap(HashMap<Integer, PaymentUpsell> hashMap, int id){
        PaymentUpsell paymentUpsell;
        if(hashMap != null && hashMap.containsKey(id)) {
            paymentUpsell = clonePaymentUpsell(hashMap.get(id));
        } else {
            paymentUpsell = new PaymentUpsell(id);
        }
        return paymentUpsell;
    }

    private PaymentUpsell clonePaymentUpsell(PaymentUpsell paymentUpsell) {
        // Copies the id through the constructor and seven other fields one by one, so any field of
        // PaymentUpsell not listed here is lost in the copy.
        PaymentUpsell newPayment = new PaymentUpsell<Parcelable>(paymentUpsell.getId());
        newPayment.setAccount(paymentUpsell.getAccount());
        newPayment.setIdUserPayment(paymentUpsell.getIdUserPayment());
        newPayment.setExtraParam(paymentUpsell.getExtraParam());
        newPayment.setDefault(paymentUpsell.isDefault());
        newPayment.setStatus(paymentUpsell.getStatus());
        newPayment.setPaymentMethodName(paymentUpsell.getPaymentMethodName());
        newPayment.setPendingAccount(paymentUpsell.getPendingAccount());
        return newPayment;
    }


    @Override
    public void buyConfirm(ProductUpsell productUpsell, PaymentUpsell paymentUpsell, @NonNull ProductBuyConfirmCallback callback) {
        if(usesGatewayBr){
            buyConfirmAddons(productUpsell, paymentUpsell, callback);
        } else{
            // Sends the card id as a string with a payment option name; an unmapped or null
            // payment sends an empty option.
            SubscribeWithoutConfirmationTask subscribeWithoutConfirmationTask = new SubscribeWithoutConfirmationTask(context, String.valueOf(productUpsell.getId()), getPaymentOption(paymentUpsell));
            subscribeWithoutConfirmationTask.setOnRequestSuccess(resp -> callback.onSuccess(""));
            subscribeWithoutConfirmationTask.setOnRequestFailed(callback::onError);
            sendRequest(subscribeWithoutConfirmationTask);
        }

    }

    public void buyConfirmAddons(ProductUpsell productUpsell, PaymentUpsell paymentUpsell, @NonNull ProductBuyConfirmCallback callback) {
        // The payment must be non-null: its user-payment id and its type id are both sent with the
        // card id.
        CreateSubscriptionTask emailPaymentTask = new CreateSubscriptionTask(context, productUpsell.getId(), paymentUpsell.getIdUserPayment(), paymentUpsell.getId());
        emailPaymentTask.setOnRequestSuccess(resp -> {
            final CreateSubscription createSubscription = resp;
            callback.onSuccess(String.valueOf(createSubscription.getIdSubscription()));
        });
        emailPaymentTask.setOnRequestFailed(callback::onError);
        sendRequest(emailPaymentTask);
    }

    /**
     * Maps type 1 to "mobile", 2 to "phone", 3 and 16 to "creditCard", and anything else, or null,
     * to "".
     */
    private String getPaymentOption(PaymentUpsell paymentUpsell) {
        if(paymentUpsell != null) {
            switch (paymentUpsell.getId()) {
                case 1:
                    return "mobile";
                case 2:
                    return "phone";
                case 3:
                case 16:
                    return "creditCard";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public void planCancellation(PlanCancellationCallback callback, @Nullable String purchaseId, @Nullable String productId) {
        if(usesGatewayBr){
            if (!Util.isEmpty(purchaseId)) {
                requestPlanCancellation(callback, purchaseId);
            }
            else {
                callback.onError(new Exception("purchaseId can\u00b4t be null or empty to cancel plan ARG"));
            }
        }
        else {
            if (!Util.isEmpty(productId)) {
                requestPlanCancellation(callback, context, productId);
            }
            else {
                callback.onError(new Exception("planId can\u00b4t be null or empty to cancel plan BR"));
            }
        }
    }

    private void requestPlanCancellation(PlanCancellationCallback callback, Context context, String productId){
        // The listener casts adapt the callback to the raw RequestTask, and the tag names this
        // task in RequestMusicManager.
        RequestTask task = new CancelPlanTask(context, productId);
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Boolean>) callback::onSuccess);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onError);
        task.setTag("cancelPlanTask");
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void requestPlanCancellation(PlanCancellationCallback callback, String purchaseId) {
        // This cancellation is sent through sendRequest like the other requests, unlike the
        // product-id variant.
        CancelSubscriptionTask task = new CancelSubscriptionTask(context, purchaseId, false);
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(callback::onError);
        sendRequest(task);
    }

    /**
     * Id and price come from the subscription, and symbol, name and label from the card; the
     * subscription must be non-null.
     */
    private void savePlan(MySubscription mySubscription, ProductUpsell upsell){
        Plan plan = Plan.getInstance(context);
        plan.id = mySubscription.getProductId();
        plan.price = mySubscription.getPrice();
        plan.setCurrSymbol(upsell.getSymbol());
        plan.setName(upsell.getName());
        plan.setLabel(upsell.getLabel());
        plan.saveSharedPreference(context);
    }
}
