/*
 * Lists upsell products with a plan name, a price and a tick on the plan that applies to the user.
 * The subscribed product id, the promo id and the metadata strings are fixed at construction. Each
 * bind derives the tick from them and looks up the plan name by product id.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.lib.R;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private final List<ProductUpsell> productsUpsell;
    private final int subscribedProductId;
    private final int promoId;
    private final ApaMetadata mData;

    public ProductAdapter(List<ProductUpsell> productsUpsell, int subscribedProductId, int promoId) {
        this.productsUpsell = productsUpsell;
        this.subscribedProductId = subscribedProductId;
        this.promoId = promoId;
        // The metadata is fetched once here and reused for every plan name.
        this.mData = ApaManager.getInstance().getMetadata();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductUpsell product = productsUpsell.get(position);
        // Symbol and price are joined with no separator, e.g. "$" and "9.90" give "$9.90".
        String price = product.getSymbol() + product.getPrice();
        // && binds tighter than ||. With promoId 0, the tick goes on the product whose id equals
        // subscribedProductId, e.g. subscribed 39 ticks product 39. With any other promoId, it
        // goes only on a product with id 0.
        boolean isTick = subscribedProductId == product.getId() && promoId == 0 || promoId != 0 && product.getId() == 0;
        holder.planName.setText(getProductName(product.getId()));
        holder.price.setText(price);
        holder.tick.setVisibility(isTick ? View.VISIBLE : View.GONE);
    }

    private String getProductName(int id) {
        // Three listed ids each map to their own metadata string; any other id, including 0, gets
        // the "free" string.
        switch (id) {
            case 38:
                return mData.getString("unlimited_weekly");
            case 39:
                return mData.getString("unlimited_monthly");
            case 64:
                return mData.getString("family_plan");
            default:
                return mData.getString("free");
        }
    }

    private String priceWithDecimalFormat(String value) {
        double value1 = Double.parseDouble(value.replace(",", "."));
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value1);
    }

    @Override
    public int getItemCount() {
        return productsUpsell.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        TextView planName;
        @NonNull
        TextView price;
        @NonNull
        ImageView tick;

        public ViewHolder(@NonNull View root) {
            super(root);
            planName = root.findViewById(R.id.txt_plan_name);
            price = root.findViewById(R.id.txt_price);
            tick = root.findViewById(R.id.tick);
        }
    }
}
