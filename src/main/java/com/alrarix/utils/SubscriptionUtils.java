package com.alrarix.utils;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.Subscription;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SubscriptionUtils {

    /**
     * Receives a date string and converts it to the needed format
     *
     * @param pDate the string date to be parsed
     * @return Localized date if possible or the same pDate otherwise
     */
    public static String dateFormat(String pDate, boolean includeDay, Context ctx) {
        // Stays as the input so that any parse failure hands the caller's text back unchanged.
        String formatedDate = pDate;
        String format = "dd MMM yyyy";
        // Both patterns contain the day. The flag only switches from the abbreviated month name to
        // the full month name.
        if (includeDay)
            format = "dd MMMM yyyy";

        SimpleDateFormat formater;
        Date date;
        // One formatter first parses the input and is then re-patterned for output. The month
        // names come out in the locale from Store.
        formater = new SimpleDateFormat("yyyy-MM-dd", Store.getLocaleCodeConfig(ctx));

        try {
            // parse reads from the start and ignores trailing text, so a "yyyy-MM-dd HH:mm:ss"
            // value also parses. Only the date part is used.
            date = formater.parse(pDate);
        } catch (ParseException e) {
            GeneralLog.e(e);
            return pDate;
        }

        formater.applyPattern(format);
        formatedDate = formater.format(date);

        return formatedDate;
    }

    /**
     * Receives a date and formats it to the specified format
     *
     * @param pDate the date string to be formated
     * @return The new date format or the same date in case of any error
     */
    public static String formatPinCodeDate(String pDate) {
        try {
            // No locale is given, so parsing and output use the device default locale.
            SimpleDateFormat sfd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Input without the time part fails to parse and is returned unchanged.
            Date date = sfd1.parse(pDate);
            sfd1.applyPattern("yyyy-MM-dd");
            return sfd1.format(date);
        } catch (ParseException e) {
            GeneralLog.e(e);
            return pDate;
        }
    }

    /**
     * Receives a subscription object and formats its expiration date as yyyy-MM-dd
     *
     * @param mySubscription Required user subscription
     * @return the date of expiration of the subscription, or the unformatted value if it can't be parsed
     */
    public static String getDateExpiration(MySubscription mySubscription) {
        // mySubscription must be non-null. Its expiration must carry a time part to be
        // reformatted.
        String dateExpiration = mySubscription.getDtExpiration();
        SimpleDateFormat sfd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sfd1.parse(dateExpiration);
        } catch (ParseException e) {
            GeneralLog.e(e);
            return dateExpiration;
        }
        sfd1.applyPattern("yyyy-MM-dd");
        return sfd1.format(date);
    }

    /**
     * By reading the payment type id from the related object tries to get the name of the payment type
     *
     * @return The name of the payment type or null in case of error
     */
    public static String getDefaultPaymentTypeName(Context mContext) {
        // A stored name takes precedence. The plan's payment type is consulted only when that name
        // is null or empty.
        String paymentTypeName = MySubscription.getInstance(mContext).getPaymentType();
        // Check if the name was already saved, in that case nothing else should be made
        if (paymentTypeName != null && !paymentTypeName.isEmpty()) {
            return paymentTypeName;
        }

        // The name was not found, let's try to obtain it
        Plan plan = Plan.getInstance(mContext);

        // In case the model is null return
        if (plan == null) {
            return null;
        }

        // The name found here is only returned, not written back to the subscription.
        PaymentType paymentType = PaymentType.loadSharedPrefence(mContext, plan.getPaymentType());
        // In case the model is null return
        if (paymentType == null) {
            return null;
        }

        return paymentType.getPaymentName();
    }

    /**
     * The subscription's price, in cents, formatted with its currency symbol
     *
     * @param subscription subscription with a price
     * @return the price with the currency symbol before it
     */
    public static String getPrice(Subscription subscription) {
        return Util.getPlanPriceCentsWithCurrency(subscription.getPrice(), subscription.getCurrencySymbol());
    }

    /**
     * The modality label of the subscription's plan for its payment method, read with the plan and
     * payment method ids the subscription maps to
     *
     * @param subscription subscription with a payment method
     * @return the label of the metadata, or the local one of the plan when the metadata has none
     */
    public static String getPeriodicity(Subscription subscription, Context context) {
        return ArgentinaBrasilMappingUtil.getLabel(Util.toInt(ArgentinaBrasilMappingUtil.getBrasilPlanId(subscription.getObjectId()), 0),
                ArgentinaBrasilMappingUtil.getBrasilPaymentMethodId(subscription.getPaymentMethod().getGatewayText()), context);
    }

    /**
     * The name of the subscription's payment method given by the metadata for its plan and payment
     * method, else the default payment type name
     *
     * @param subscription subscription with a payment method
     * @return the name of the payment type
     */
    public static String getPaymentTypeName(Subscription subscription, Context context) {
        String paymentTypeName = PlanUtils.getPaymentName(Util.toInt(ArgentinaBrasilMappingUtil.getBrasilPlanId(subscription.getObjectId()), 0), 0,
                ArgentinaBrasilMappingUtil.getBrasilPaymentMethodId(subscription.getPaymentMethod().getGatewayText()));
        if (Util.isEmpty(paymentTypeName)) {
            paymentTypeName = getDefaultPaymentTypeName(context);
        }
        return paymentTypeName;
    }
}
