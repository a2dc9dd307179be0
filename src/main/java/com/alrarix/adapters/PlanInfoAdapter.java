/*
 * Shows an array of strings as a vertical list of TextViews built in code, each with fixed side
 * and top/bottom margins. The entry at index 0 is drawn bold and every other entry normal weight.
 * Calling addValues swaps in a new array and redraws the whole list.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.imk.lib.R;

public class PlanInfoAdapter extends RecyclerView.Adapter<PlanInfoAdapter.ViewHolder> {

    public Context mContext;
    public String[] mValues = new String[0];

    public PlanInfoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given array reference without copying it; values must not be null, because
     * getItemCount reads its length.
     */
    public void addValues(String[] values) {
        mValues = values;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are read from the constructor's context and cast to int, which truncates, so
        // 7.5px becomes 7.
        int verticalMargin = (int) mContext.getResources().getDimension(R.dimen.imu_normalSize_3dp);
        int horizontalMargin = (int) mContext.getResources().getDimension(R.dimen.imu_normalSize_10dp);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        textView.setLayoutParams(params);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only position 0 counts as required, so only the first entry is bolded.
        holder.bindHolder(mValues[position], position == 0);
    }

    @Override
    public int getItemCount() {
        return mValues.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mBullet;

        public ViewHolder(View itemView) {
            super(itemView);
            mBullet = (TextView) itemView;
        }

        private void bindHolder(String value, boolean isRequired) {
            mBullet.setText(value);
            // Both branches set the typeface because holders are recycled; without the else a
            // reused first row would stay bold in a later position.
            if (isRequired) {
                mBullet.setTypeface(null, Typeface.BOLD);
            } else {
                mBullet.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

}
