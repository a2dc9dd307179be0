/*
 * Adapts a list of string maps to a Spinner: the closed view shows the map's value under key
 * (default "nome") in white and URL-decoded, and the drop-down builds a fresh SomeDropdownItem for
 * each row. The first constructor stores idColor, which turns drop-down rows black when non-zero;
 * the second stores countryCode, which shows the indicador_pais marker on rows whose
 * "iso_country_code" matches it. With disableFirstView set, row 0 is hidden in the drop-down but
 * still shown when it is the closed selection.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AdapterSpinner implements SpinnerAdapter {

	private Activity actvy;
	private ArrayList<HashMap<String,String>> items;
	private String key = "nome";
	private boolean disableFirstView=true;
	private int idColor=0;
	private String countryCode;

	public AdapterSpinner(Activity actvy, ArrayList<HashMap<String,String>> items, String keyValue, boolean disableFirstView, int idColor) {
		this.actvy = actvy;
		this.items = items;
		this.disableFirstView=disableFirstView;
		this.idColor = idColor;

		if(keyValue !=null){
			key = keyValue;
		}
	}

	public AdapterSpinner(Activity actvy, ArrayList<HashMap<String,String>> items, String keyValue, boolean disableFirstView, String countryCode) {
		this.actvy = actvy;
		this.items = items;
		this.disableFirstView=disableFirstView;
		this.countryCode = countryCode;
		if(keyValue !=null){
			key = keyValue;
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		// Ids are the positions themselves and hasStableIds reports false, so an id only holds
		// while items keeps its order.
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType (int position) {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
   
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = actvy.getLayoutInflater().inflate(R.layout.spinner_item, null);
		}
		TextView view = (TextView) convertView.findViewById(R.id.value);
		view.setTextColor(Color.WHITE);

		setText(view, items.get(position));
		TextViewFunctions.setFontView(convertView.getContext(), (ViewGroup) convertView);
		return convertView;
	}


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View separator;
        // convertView is ignored here; each call builds a new row view.
        View retval = new SomeDropdownItem(actvy, position);

        TextView view = (TextView)retval.findViewById(R.id.value);
        setText(view, items.get(position));
        if(countryCode!=null)
        {
			String itemCountryCode = items.get(position).get("iso_country_code");
			separator = retval.findViewById(R.id.indicador_pais);
			// The marker is only ever made visible here; a non-matching row keeps the visibility
			// its freshly inflated layout gives it.
			if(countryCode.equals(itemCountryCode))
				separator.setVisibility(View.VISIBLE);
		}
        if(idColor!=0)
        	retval.setBackgroundColor(Color.BLACK);
        
		// The SomeDropdownItem constructor hides the inner inflated view for the same case, so row
		// 0 is hidden at both levels.
		if(position==0 && disableFirstView){
			retval.setVisibility(View.GONE);
		} else {
			retval.setVisibility(View.VISIBLE);
		}

		TextViewFunctions.setFontView(actvy, (ViewGroup) retval);
        return retval;
    }

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private void setText(TextView textView, HashMap<String, String> item) {
		if (item!=null && textView!=null) {
			String value = item.get(key);
			if (value != null && value.length() > 0) {
				// Single-argument URLDecoder.decode uses the platform default charset and turns
				// '+' into a space, e.g. "Rio+Grande" shows as "Rio Grande"; a malformed % escape
				// throws IllegalArgumentException.
				textView.setText(URLDecoder.decode(value));
			} else {
				textView.setText("");
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {}
	
    /**
     * As a non-static inner class it reads actvy and disableFirstView from the enclosing adapter.
     */
    public class SomeDropdownItem extends LinearLayout implements Checkable {

        public SomeDropdownItem(Context context, int position) {
            super(context);

            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

            setLayoutParams(lp);
            setGravity(Gravity.CENTER);

            View v = actvy.getLayoutInflater().inflate(R.layout.spinner_item_open, null);
			if(v!=null){
				
                if(position==0 && disableFirstView)
					v.setVisibility(View.GONE);
				else
					v.setVisibility(View.VISIBLE);

				TextViewFunctions.setFontView(actvy, (ViewGroup) v);
                addView(v);
            }
            
        }
        
        @Override
        public void toggle() {
            setChecked(!isChecked());
        }

        @Override
        public boolean isChecked() {
            // No checked state is stored: isChecked is always false and setChecked ignores its
            // argument, so toggle has no effect.
            return false;
        }

        @Override
        public void setChecked(boolean arg0) {
        	
            
        }
    }
}
