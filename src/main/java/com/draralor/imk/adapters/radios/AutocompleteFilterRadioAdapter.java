/*
 * Backs an autocomplete dropdown of radio filters. It starts with the list passed to the
 * constructor, and its Filter replaces that list with rows fetched from DataHelper for the typed
 * text. The Filter builds results in performFiltering off the UI thread, then publishResults swaps
 * them in and notifies the view. getView shows each row as country, state and shown name joined by
 * commas. The current result list is the state that the filter and the view methods share.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.lib.R;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;

public class AutocompleteFilterRadioAdapter extends BaseAdapter implements
        Filterable {

    /**
     * Caps the rows fetched for a non-empty query; an empty query fetches every filter with no
     * cap.
     */
    private static final int MAX_RESULTS = 10;
    DataHelper dataHelper;
    /**
     * Last constraint seen, lowercased and trimmed so matching ignores case and surrounding
     * spaces.
     */
    private String mConstraint;

    private Context mContext;
    private ArrayList<RadioFilter> resultList;

    public AutocompleteFilterRadioAdapter(Context mContext, ArrayList<RadioFilter> originAll) {
        this.mContext = mContext;
        dataHelper = DataHelper.getInstance();
        resultList = originAll;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public RadioFilter getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the layout is inflated only when no old view is handed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_radio_autocomplete, parent, false);
        }
        String filterText = getFilterText(getItem(position));
        ((TextView) convertView.findViewById(R.id.txt_radio_filter)).setText(filterText);
        return convertView;
    }

    protected String getFilterText(RadioFilter radio) {
        return formatFilterText(radio.getCountry(), radio.getState(), radio.getNameShown());
    }

    /**
     * Joins the non-empty parts with ", ", for example ("Spain", "", "Radio X") gives "Spain,
     * Radio X".
     */
    protected String formatFilterText(String... strings) {
        StringBuilder formatedString = new StringBuilder();
        for (String string : strings) {
            if (!string.isEmpty()) {
                formatedString.append(string.trim());
            }
            // After an empty part the builder is either still empty or already ends in the
            // separator's space, so no second separator is added.
            if (formatedString.length() == 0 || formatedString.charAt(formatedString.length() - 1) == ' ') {
                continue;
            }
            formatedString.append(',');
            formatedString.append(' ');
        }
        if (formatedString.length() > 0) {
            // Drops the ", " left after the last part; if every part is empty the result stays "".
            formatedString.setLength(formatedString.length() - 2);
        }
        return formatedString.toString();
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                mConstraint = constraint.toString().toLowerCase().trim();

                FilterResults filterResults = new FilterResults();
                if (mConstraint != null) {
                    ArrayList<RadioFilter> found = find(mConstraint);
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                // A non-empty result replaces the list reference and keeps the dropdown valid.
                if (filterResults != null && filterResults.count > 0) {
                    resultList = (ArrayList<RadioFilter>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    // Clears the current list in place; before any match has been published, this
                    // is the list that was given to the constructor.
                    resultList.clear();
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    private ArrayList<RadioFilter> find(String radioName) {
        if (radioName.isEmpty()) {
            return dataHelper.getAllRadioFilter();
        }
        return dataHelper.getRadioFilter(radioName, MAX_RESULTS);
    }
}
