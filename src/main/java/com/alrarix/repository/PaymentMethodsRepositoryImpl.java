/*
 * Loads and removes a user's payment methods, using one of two request flows chosen once from the
 * metadata flag in usesGatewayBr. In the gateway flow, the offered payment types and the user
 * profile are fetched at the same time, joined by getPaymentMethodsList(ArrayList, UserMe) into a
 * PaymentGroup, then trimmed and ordered by filterPaymentGroup before reaching the callback. In
 * the other flow, one user-payment request is mapped through PaymentTypeMapper, and saved
 * shared-preference entries take the place of the response's own mobile and phone types. Removal
 * follows the same split: a delete by user-payment id, or a removal task keyed by a numeric method
 * id.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PaymentsDeleteTask;
import com.alrarix.managers.request.tasks.RemovePaymentMethodTask;
import com.alrarix.managers.request.tasks.StoresPaymentsTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.managers.request.tasks.UserPaymentTask2;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.mapper.PaymentTypeMapper;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.model.UserPayments;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PaymentMethodsRepositoryImpl extends BaseRepositoryImpl implements PaymentMethodsRepository {

    private final Context context;
    /**
     * Read once in the constructor, so a later change to the metadata does not move an existing
     * instance to the other flow.
     */
    private final boolean usesGatewayBr;

    public PaymentMethodsRepositoryImpl(Context context) {
        super(context);
        this.context = context;
        this.usesGatewayBr = ApaManager.getInstance().getMetadata().usesGatewayBr();
    }

    @Override
    public void getPaymentMethods(final PaymentMethodsCallback paymentMethodsCallback) {
        if (usesGatewayBr) {
            // Both requests run in parallel; whichever finishes last builds the result
            final AtomicReference<ArrayList<PaymentType>> paymentTypeAtomicReference = new AtomicReference<>();
            // Each reference starts null, and a non-null value marks that request as finished;
            // this is how each success handler tells whether the other result has already arrived.
            final AtomicReference<UserMe> userMeAtomicReference = new AtomicReference<>();
            StoresPaymentsTask storesPaymentsTask = new StoresPaymentsTask(context);
            storesPaymentsTask.setOnRequestSuccess(paymentTypes -> {
                paymentTypeAtomicReference.set(paymentTypes);
                // If the user profile has not arrived yet, nothing is built here and the
                // UserMeTask handler builds the result later.
                if (userMeAtomicReference.get() != null) {
                    onSuccessPaymentArg(paymentMethodsCallback, paymentTypes, userMeAtomicReference.get());
                }
            });
            // A failure leaves this task's reference null, so the other task's success handler
            // never builds a result and the callback sees only the error.
            storesPaymentsTask.setOnRequestFailed(paymentMethodsCallback::onError);
            sendRequest(storesPaymentsTask);

            UserMeTask<UserMe> userMeTask = new UserMeTask<>(context);
            userMeTask.setOnRequestSuccess(userMe -> {
                userMeAtomicReference.set(userMe);
                if (paymentTypeAtomicReference.get() != null) {
                    // The three subscriptions are saved only on this path, when the profile
                    // arrives after the payment types; if the profile arrives first, the
                    // StoresPaymentsTask handler builds the result without saving them.
                    userMe.getStingraySubscription().saveSharedPreference(context);
                    userMe.getQelloSubscription().saveSharedPreference(context);
                    userMe.getDownloadSubscription().saveSharedPreference(context);
                    onSuccessPaymentArg(paymentMethodsCallback, paymentTypeAtomicReference.get(), userMe);
                }
            });
            userMeTask.setOnRequestFailed(paymentMethodsCallback::onError);

            // Clears any cached response for this task before sending it, as is also done for
            // UserPaymentTask2 below.
            RequestMusicManager.getInstance().clearCache(userMeTask);
            sendRequest(userMeTask);
        }
        else {
            MySubscriptionController.clearSubscriptionCache(context);

            UserPaymentTask2 userPaymentTask = new UserPaymentTask2(context);
            // The response goes through getPaymentMethodsList(PaymentTypeReq), and
            // filterPaymentGroup is not applied, so the order is whatever the mapper returns.
            userPaymentTask.setOnRequestSuccess(payment -> paymentMethodsCallback.onSuccess(getPaymentMethodsList(payment)));
            userPaymentTask.setOnRequestFailed(paymentMethodsCallback::onError);
            RequestMusicManager.getInstance().clearCache(userPaymentTask);
            sendRequest(userPaymentTask);
        }
    }

    @Override
    public void removePaymentMethod(final PaymentVO paymentVO, final RemovePaymentMethodsCallback removePaymentMethodsCallback) {
        if (usesGatewayBr) {
            // Deletes by the user-payment id held on the PaymentVO; in the gateway flow,
            // getPaymentMethodsList(ArrayList, UserMe) fills that id from the matching
            // UserPayments entry.
            RequestTask<Boolean> paymentsDeleteTask = new PaymentsDeleteTask(context, paymentVO.getIdUserPayment());
            paymentsDeleteTask.setOnRequestSuccess(isSuccess -> {
                // A response of false is turned into an error, so onSuccess is only ever called
                // with true.
                if (isSuccess) {
                    removePaymentMethodsCallback.onSuccess(true);
                } else {
                    removePaymentMethodsCallback.onError(new Exception("Payment method was not disabled"));
                }
            });

            paymentsDeleteTask.setOnRequestFailed(removePaymentMethodsCallback::onError);
            // Added straight to RequestMusicManager, while every other request in this class goes
            // through sendRequest.
            RequestMusicManager.getInstance().addRequest(paymentsDeleteTask);
        } else {
            // usesGatewayBr is false in this branch, so MOBILE maps to "1", TELMEX to "2" and
            // CREDIT_CARD to "3".
            String paymentMethodId = getPaymentMethod(paymentVO);

            RemovePaymentMethodTask removePaymentTask = new RemovePaymentMethodTask(context, paymentMethodId);
            // The response value is ignored, and any successful response counts as a removal.
            removePaymentTask.setOnRequestSuccess(s -> removePaymentMethodsCallback.onSuccess(true));
            removePaymentTask.setOnRequestFailed(removePaymentMethodsCallback::onError);

            sendRequest(removePaymentTask);
        }
    }

    /**
     * Builds the group, attaches the profile, then filters. Filtering has to come after building
     * because the builder can add one CREDIT_CARD entry per stored card; with two stored cards,
     * only the first one is kept.
     */
    private void onSuccessPaymentArg(@NonNull PaymentMethodsCallback paymentMethodsCallback, ArrayList<PaymentType> args, UserMe userMe) {
        PaymentGroup paymentGroup = getPaymentMethodsList(args, userMe);
        paymentGroup.setUserMe(userMe);
        filterPaymentGroup(paymentGroup);
        paymentMethodsCallback.onSuccess(paymentGroup);
    }

    @NonNull
    private String getPaymentMethod(PaymentVO paymentVO) {
        String paymentMethodId;
        // Switches on the PaymentVO id string. For example, "TELMEX" gives "telmex" when
        // usesGatewayBr is true and "2" (from 2 + "") when it is false.
        switch (paymentVO.getId()) {
            case "MOBILE":
                if (usesGatewayBr) {
                    paymentMethodId = "mobile";
                } else {
                    paymentMethodId = 1 + "";
                }
                break;
            case "TELMEX":
                if (usesGatewayBr) {
                    paymentMethodId = "telmex";
                } else {
                    paymentMethodId = 2 + "";
                }
                break;
            case "CREDIT_CARD":
                if (usesGatewayBr) {
                    paymentMethodId = "claropagos";
                } else {
                    paymentMethodId = 3 + "";
                }
                break;
            default:
                paymentMethodId = "";
                break;
        }
        return paymentMethodId;
    }

    /**
     * Keeps only the first MOBILE, TELMEX and CREDIT_CARD entries, in that order, and drops all
     * others. For example, [TELMEX, ITUNES, MOBILE] becomes [MOBILE, TELMEX]. A null group or
     * an empty list is left as is.
     */
    private void filterPaymentGroup(PaymentGroup paymentGroup) {
        if (paymentGroup != null && !Util.isEmpty(paymentGroup.getPaymentVOList())) {
            List<PaymentVO> paymentVOS = paymentGroup.getPaymentVOList();
            String[] orderPayment = new String[3];
            orderPayment[0] = "MOBILE";
            orderPayment[1] = "TELMEX";
            orderPayment[2] = "CREDIT_CARD";

            List<PaymentVO> sorted = new ArrayList<>();
            // The outer loop runs over the fixed order and the inner loop over the input, which is
            // why the output follows orderPayment and not the input order.
            for (String anOrderPayment : orderPayment) {
                for (PaymentVO p : paymentVOS) {
                    // Each PaymentVO must have a non-null id, because equals is called on it.
                    if (p.getId().equals(anOrderPayment)) {
                        sorted.add(p);
                        break;
                    }
                }
            }

            paymentGroup.setPaymentVOList(sorted);
        }

    }

    /**
     * Builds one PaymentVO for each offered type 1 (MOBILE) or 2 (TELMEX), and one for each stored
     * card when type 20 is offered. Other types are skipped. Each entry is filled from the user's
     * payments of the same type, and when several match, the last one wins.
     */
    private PaymentGroup getPaymentMethodsList(ArrayList<PaymentType> args, UserMe userMe) {
        PaymentGroup paymentGroup = new PaymentGroup();
        List<PaymentVO> paymentVOS = new ArrayList<>();

        // Every preference write below is buffered in this builder and committed once by apply()
        // after the loop.
        DiskUtility.Builder dbuilder = new DiskUtility.Builder(context);
        for (PaymentType pt : args) {
            switch (pt.getPaymentType()) {
                case 1:
                    String mobile = null;
                    PaymentVO moviVO = new PaymentVO("MOBILE");
                    moviVO.setIdBackend(pt.getPaymentType());
                    // The loop keeps overwriting. With two detailed type-1 payments, the later
                    // one's msisdn and id end up both on moviVO and in the phoneNumber preference.
                    for (UserPayments userPayment : userMe.getUserPayments()) {
                        // Payments without details are skipped. If no detailed type-1 payment
                        // exists, moviVO is still added, but with no user-payment id, status or
                        // account.
                        if (userPayment.getDetails() != null) {
                            if (userPayment.getIdPaymentType() == 1) {
                                mobile = userPayment.getDetails().getMsisdn();
                                dbuilder.putBoolean("has_payment_mobile", true);
                                dbuilder.putString("phoneNumber", mobile);
                                // Only MOBILE and TELMEX matches set this flag; stored cards never
                                // do.
                                paymentGroup.setHasPaymentGroup(true);
                                moviVO.setIdUserPayment(userPayment.getId());
                                moviVO.setStatus("VALID");
                                moviVO.setAccount(mobile);
                            }
                        }
                    }
                    paymentVOS.add(moviVO);
                    break;
                case 2:
                    String telmex;
                    PaymentVO movil = new PaymentVO("TELMEX");
                    movil.setIdBackend(pt.getPaymentType());
                    for (UserPayments userPayment : userMe.getUserPayments()) {
                        // Unlike the mobile case, only the has_payment_phone flag is saved, not
                        // the phone number itself.
                        if (userPayment.getDetails() != null && userPayment.getIdPaymentType() == 2) {
                            telmex = userPayment.getDetails().getPhone();
                            dbuilder.putBoolean("has_payment_phone", true);
                            paymentGroup.setHasPaymentGroup(true);
                            movil.setIdUserPayment(userPayment.getId());
                            movil.setStatus("VALID");
                            movil.setAccount(telmex);
                        }
                    }
                    paymentVOS.add(movil);
                    break;
                case 20:
                    // A stored card only: no card is added from this list.
                    for (UserPayments userPayment : userMe.getUserPayments()) {
                        if (userPayment.getDetails() != null && userPayment.getIdPaymentType() == 20) {
                            // A CREDIT_CARD entry exists only for a stored type-20 payment that
                            // has details. If type 20 is offered but no card is stored, nothing is
                            // added for it.
                            PaymentVO card = new PaymentVO("CREDIT_CARD");
                            card.setIdBackend(pt.getPaymentType());
                            card.setIdUserPayment(userPayment.getId());
                            card.setStatus("VALID");
                            card.setAccount(userPayment.getDetails().getCardAlias());
                            // The token and card type are copied from the stored details, so the
                            // PaymentVO carries everything needed to show and use that card.
                            card.setCardToken(userPayment.getDetails().getToken());
                            card.setCardFlag(userPayment.getDetails().getCardType());
                            paymentVOS.add(card);
                        }
                    }
                    break;
            }
        }
        dbuilder.apply();
        // The list keeps the offered-type order, with cards appended where type 20 appears.
        // filterPaymentGroup reorders it afterwards.
        paymentGroup.setPaymentVOList(paymentVOS);
        return paymentGroup;
    }


    private PaymentGroup getPaymentMethodsList(PaymentTypeReq paymentTypeReq) {
        PaymentGroup paymentGroup = new PaymentGroup();
        // The response is saved before the shared-preference lookups below run.
        paymentTypeReq.saveSharedPrefence(context);
        List<PaymentType> paymentTypes = new ArrayList<>();
        // An invalid response skips both types, so the mapper gets an empty list and
        // hasPaymentGroup stays false.
        if (paymentTypeReq.isValid()) {
            if (paymentTypeReq.getMobile() != null) {
                // When type 1 is flagged as saved and loads, the saved entry replaces the
                // response's mobile type and marks the group. If loading returns null, the
                // response's own entry is used instead.
                if (PaymentTypeReq.hasPaymentType(context, 1)) {
                    PaymentType paymentType = PaymentType.loadSharedPreference(context, 1);
                    if (paymentType != null) {
                        paymentGroup.setHasPaymentGroup(true);
                        paymentTypes.add(paymentType);
                    } else {
                        paymentTypes.add(paymentTypeReq.getMobile());
                    }
                } else {
                    paymentTypes.add(paymentTypeReq.getMobile());
                }
            }
            if (paymentTypeReq.getPhone() != null) {
                // Same rule as the mobile case, applied to type 2 and the response's phone entry.
                if (PaymentTypeReq.hasPaymentType(context, 2)) {
                    PaymentType paymentType = PaymentType.loadSharedPreference(context, 2);
                    if (paymentType != null) {
                        paymentGroup.setHasPaymentGroup(true);
                        paymentTypes.add(paymentType);
                    } else {
                        paymentTypes.add(paymentTypeReq.getPhone());
                    }
                } else {
                    paymentTypes.add(paymentTypeReq.getPhone());
                }
            }
        }

        PaymentTypeMapper paymentTypeMapper = new PaymentTypeMapper();
        List<PaymentVO> paymentVOS = paymentTypeMapper.map(paymentTypes);
        // paymentTypeReq is attached only when a saved entry replaced at least one type.
        if (paymentGroup.hasPaymentGroup()) {
            paymentGroup.setPaymentTypeReq(paymentTypeReq);
        }
        paymentGroup.setPaymentVOList(paymentVOS);
        return paymentGroup;
    }

}
