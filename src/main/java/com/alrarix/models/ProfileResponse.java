/*
 * Carries a user's subscriptions and payment methods, read by Gson and passed between Android
 * components as a Parcelable. Both lists start as empty lists, so a key absent from the JSON
 * leaves an empty list rather than null. filterForStreamingSubscriptions narrows the subscription
 * list in place to four object ids. getMySubscription reduces the list to one MySubscription by
 * choosing the subscription with the highest mapped plan id.
 */
package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.utils.ArgentinaBrasilMappingUtil;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.model.MySubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileResponse implements Parcelable, SubscriptionWrapper {

    private List<Subscription> subscriptions = Collections.emptyList();

    /**
     * Accepts either the snake_case or the camelCase key when Gson reads it.
     */
    @SerializedName(
            value = "payment_methods",
            alternate = "paymentMethods"
    )
    private List<PaymentMethod> paymentMethods = Collections.emptyList();

    public static final String ID = "ProfileResponse";

    public ProfileResponse() {
    }

    /**
     * Reads the lists in the same order writeToParcel writes them; swapping either side would
     * mis-read the parcel.
     */
    protected ProfileResponse(Parcel in) {
        subscriptions = in.createTypedArrayList(Subscription.CREATOR);
        paymentMethods = in.createTypedArrayList(PaymentMethod.CREATOR);
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * Keeps only subscriptions whose object id is 10, 20, 30 or 40, rewriting the same list object
     * so callers already holding it see the change; null or empty lists are left untouched.
     */
    public void filterForStreamingSubscriptions(){
        if(subscriptions != null && !subscriptions.isEmpty()) {
            List<Subscription> filtered = new ArrayList<>();
            for(Subscription s : subscriptions){
                if(s.getObjectId() != null && (s.getObjectId().equals("10") || s.getObjectId().equals("20") || s.getObjectId().equals("30") || s.getObjectId().equals("40"))){
                    filtered.add(s);
                }
            }
            subscriptions.clear();
            subscriptions.addAll(filtered);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(subscriptions);
        dest.writeTypedList(paymentMethods);
    }

    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse(in);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };

    @Override
    public MySubscription getMySubscription(){
        MySubscription mySubscription;
        Subscription activeSubscription = null;
        int activeSubscriptionPlanId = -1;

        if(subscriptions != null && !subscriptions.isEmpty()){
            // Picks the subscription with the highest mapped plan id
            for (Subscription subscription : subscriptions) {
                int planId = -1;
                try {
                    // A non-numeric or null mapped id throws NumberFormatException and leaves
                    // planId at -1.
                    planId = Integer.parseInt(ArgentinaBrasilMappingUtil.getBrasilPlanId(subscription.getObjectId()));
                } catch (NumberFormatException nfe) {
                }

                // The first subscription is always taken; later ones replace it only on a strictly
                // higher id, so for mapped ids 5, 7, 7 the second one wins.
                if (activeSubscription == null || planId > activeSubscriptionPlanId) {
                    activeSubscription = subscription;
                    activeSubscriptionPlanId = planId;
                }
            }
        }else {
            mySubscription = new MySubscription();
            return mySubscription;
        }

        if(activeSubscription == null)
            return new MySubscription();

        return activeSubscription.getMySubscription();
    }
}
