/*
 * Supplies a spinner with country rows that each show a flag and a "+" dialing code for a
 * CountryItem. The closed view and the drop-down view inflate different layouts but fill them the
 * same way. Each reads the item's ISO code, falls back to currentCountry when that code is null or
 * empty, and looks up the flag and number from Store. A missing code is also logged as a
 * CountryItemAdapterException together with the position, the item and the whole list.
 */
package com.alrarix.adapters;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.CountryItemAdapterException;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryItemAdapter implements SpinnerAdapter {
    @NonNull
    public List<CountryItem> countryItems;
    /**
     * ISO code used in place of any item whose own code is null or empty, so such rows still get a
     * flag and number lookup.
     */
    @NonNull
    private final String currentCountry;

    public CountryItemAdapter(@NonNull List<CountryItem> countryItems, @NonNull String currentCountry) {
        this.countryItems = countryItems;
        this.currentCountry = currentCountry;
    }

    /**
     * Observers are not kept, so changes to countryItems are never pushed to the spinner by this
     * adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public int getCount() {
        return countryItems.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so the position is the only
     * identifier this adapter gives out.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled view is reused and fully overwritten below; only a null convertView inflates
        // the layout.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flag_item_down, parent, false);
        }
        String countryIso = countryItems.get(position).getIsoCountryCode();
        // The context map carries the row position, the bad item and the full list, so the log
        // shows which entry lacked a code.
        if(countryIso == null || countryIso.isEmpty()) {
            CountryItemAdapterException exception = new CountryItemAdapterException();
            HashMap<String, Object> map = new HashMap<>();
            map.put("position", position);
            map.put("currentItem", countryItems.get(position));
            map.put("countryItems", countryItems);
            GeneralLog.logException(exception, map);
            countryIso = currentCountry;
        }
        // A value of 0 means no flag resource, and the icon is cleared.
        int flag = Store.getCountryFrag(countryIso);
        if (flag != 0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
            imageView.setImageResource(flag);
        } else {
            ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(null);
        }
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setText("+" + Store.getCountryCodeNumber(countryIso));

        return view;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    /**
     * Same binding as getView but with the drop-down layout, so any change to the fallback or the
     * lookups must be made in both methods.
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flag_item_drop_down, parent, false);
        }
        String countryIso = countryItems.get(position).getIsoCountryCode();
        if (countryIso == null || countryIso.isEmpty()) {
            CountryItemAdapterException exception = new CountryItemAdapterException();
            HashMap<String, Object> map = new HashMap<>();
            map.put("position", position);
            map.put("currentItem", countryItems.get(position));
            map.put("countryItems", countryItems);
            GeneralLog.logException(exception, map);
            countryIso = currentCountry;
        }
        int flag = Store.getCountryFrag(countryIso);
        if (flag != 0) {
            ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
            imageView.setImageResource(flag);
        } else {
            ((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(null);
        }
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setText("+" + Store.getCountryCodeNumber(countryIso));
        return view;
    }

    /**
     * With a single view type, the spinner treats recycled rows as interchangeable across
     * positions.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
