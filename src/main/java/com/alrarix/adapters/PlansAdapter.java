/*
 * Lists plan cards, each with a colored header, a title, a subtitle, a nested list of description
 * lines shown through PlanInfoAdapter, and a button that passes that card's plan to a callback.
 * Plans are only appended, one at a time or as a batch, and are never removed. Each view holder
 * creates one nested adapter when it is built and refills it on every bind.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.models.CardPlan;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.List;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.ViewHolder> {

    public Context mContext;
    public List<CardPlan> mValues = new ArrayList<>();
    public PlansAdapterCallback mCallback;

    public PlansAdapter(Context context, PlansAdapterCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Notifies only the new last index, so with three plans already held the new one is inserted
     * at index 3.
     */
    public void addValue(CardPlan value) {
        mValues.add(value);
        notifyItemInserted(mValues.size() - 1);
    }

    /**
     * Appends the batch and then redraws every row rather than reporting the inserted range.
     */
    public void addValue(ArrayList<CardPlan> values) {
        mValues.addAll(values);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bindHolder(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mButtonCard;
        private final LinearLayout mContainerHeader;
        private final TextView mTitle, mSubtitle;
        private RecyclerView mPlanDetails;
        private PlanInfoAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mContainerHeader = (LinearLayout) itemView.findViewById(R.id.card_plan_header);
            mTitle = (TextView) itemView.findViewById(R.id.card_plan_title);
            mSubtitle = (TextView) itemView.findViewById(R.id.card_plan_subtitle);
            mButtonCard = (TextView) itemView.findViewById(R.id.card_plan_button);
            mPlanDetails = (RecyclerView) itemView.findViewById(R.id.plan_details);
            // The nested adapter is made once per holder, so a recycled card reuses it and only
            // its contents change on bind.
            mAdapter = new PlanInfoAdapter(mContext);
            mPlanDetails.setAdapter(mAdapter);
        }

        private void bindHolder(final CardPlan value) {
            setColor(value.getColor());
            mTitle.setText(value.getTitle());
            mSubtitle.setText(value.getSubtitle());
            mAdapter.addValues(value.getDescription());
            // A new listener is set on every bind so a recycled card reports the plan it now
            // shows, not an earlier one.
            mButtonCard.setOnClickListener(v -> {
                // The callback is read when the button is clicked, not at bind time; if it is null
                // the click does nothing.
                if (outer().mCallback != null)
                    outer().mCallback.onClick(value);
            });
        }

        /**
         * The argument is a color resource id, not a color value, and is resolved through the
         * adapter's context.
         */
        private void setColor(int color) {
            int integerColor = ContextCompat.getColor(mContext, color);
            mContainerHeader.setBackgroundColor(integerColor);
        }

        private PlansAdapter outer() {
            return PlansAdapter.this;
        }

    }

    /**
     * Receives the plan whose card button was clicked.
     */
    public interface PlansAdapterCallback {
        void onClick(CardPlan value);
    }

}
