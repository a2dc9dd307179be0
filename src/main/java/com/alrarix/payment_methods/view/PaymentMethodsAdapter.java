/*
 * RecyclerView adapter for payment methods: items are set through the base class, and each row is
 * a PaymentMethodsViewHolder built with the listener and context.
 */
package com.alrarix.payment_methods.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.OnPaymentMethodClickListener;
import com.alrarix.ui.adapter.BaseAdapter;
import com.draralor.imk.lib.R;

public class PaymentMethodsAdapter extends BaseAdapter<PaymentVO, OnPaymentMethodClickListener, PaymentMethodsViewHolder> {
    /**
     * Own reference to the context, passed to each view holder.
     */
    private final Context context;
    public PaymentMethodsAdapter(Context context, OnPaymentMethodClickListener listener) {
        super(context, listener);
        this.context = context;
    }

    @NonNull
    @Override
    public PaymentMethodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row gets the listener given at construction, which is the list fragment, so row
        // taps are delivered there.
        View view = inflate(R.layout.payment_method_item, parent);
        return new PaymentMethodsViewHolder(view, getListener(), context);
    }
}
