/*
 * Shows a list of string maps in a spinner, with each row's text taken from one map key (default
 * "nome") and URL-decoded. The closed spinner reuses a view inflated from spinner_item and can
 * recolor its text. Each drop-down row is a new SomeDropdownItem wrapper around spinner_item_open,
 * and row 0 can be hidden in the drop-down. Both paths fill the text through setText and then
 * apply fonts with TextViewFunctions.setFontView.
 */
package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AdapterSpinner implements SpinnerAdapter {

	private Activity actvy;
	/**
	 * Map key whose value is shown; the constructor keeps this default when it is given a null
	 * key.
	 */
	private String key = "nome";
	private ArrayList<HashMap<String, String>> items;
	/**
	 * When true, the drop-down row at position 0 is set to GONE, but the closed spinner can still
	 * show it, for example as a prompt.
	 */
	private boolean disableFirstView = true;
	/**
	 * Passed straight to setTextColor, so it is read as a color value; 0 keeps the layout's own
	 * text color.
	 */
	private int idColor;

	public AdapterSpinner(Activity act, ArrayList<HashMap<String, String>> val,
			String key, boolean disabled, int idColor) {
		super();
		this.actvy = act;
		this.items = val;
		this.disableFirstView = disabled;
		this.idColor = idColor;
		if (key != null)
			this.key = key;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup arg2) {

		// A new wrapper is built on every call and convertView is not reused, so the visibility
		// set below always starts fresh.
		View v = new SomeDropdownItem(actvy, position);

		TextView txt = (TextView) v.findViewById(R.id.value);
		setText(txt, items.get(position));

		// Both the wrapper and the inflated child are hidden, so a disabled first row takes no
		// space in the list.
		if (position == 0 && this.disableFirstView)
			v.setVisibility(View.GONE);
		else
			v.setVisibility(View.VISIBLE);

		TextViewFunctions.setFontView(actvy, (ViewGroup) v);

		return v;
	}

	public class SomeDropdownItem extends LinearLayout implements Checkable {

		public SomeDropdownItem(Context context, int pos) {

			super(context);
			// Uses AbsListView layout params because the wrapper is placed directly in the
			// list-based drop-down.
			this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			// Inflated with no parent and then added as this layout's only child.
			View v = actvy.getLayoutInflater().inflate(
					R.layout.spinner_item_open, null);

			if (v != null) {
				if (pos == 0 && disableFirstView)
					v.setVisibility(View.GONE);
				else
					v.setVisibility(View.VISIBLE);

				TextViewFunctions.setFontView(actvy, (ViewGroup) v);

				addView(v);

			}
		}

		@Override
		public boolean isChecked() {
			return false;
		}

		@Override
		public void setChecked(boolean arg0) {

		}

		@Override
		public void toggle() {
			setChecked(!isChecked());
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = actvy.getLayoutInflater().inflate(
					R.layout.spinner_item, null);

		TextView txt = (TextView) convertView.findViewById(R.id.value);

		// Applied only when a color was given; a recycled view keeps whatever color it already
		// had.
		if (this.idColor != 0)
			txt.setTextColor(this.idColor);

		setText(txt, items.get(position));

		TextViewFunctions.setFontView(convertView.getContext(),
				(ViewGroup) convertView);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * A missing or empty value clears the text, so a reused view does not keep its previous
	 * row's text.
	 */
	private void setText(TextView txt, HashMap<String, String> vals) {

		// If the map or the TextView is null, the text is left unchanged; URLDecoder turns "a%20b"
		// or "a+b" into "a b".
		if (vals != null && txt != null) {
			String ret = vals.get(key);
			if (ret != null && ret.length() > 0) {
				txt.setText(URLDecoder.decode(ret));
			} else {
				txt.setText("");
			}
		}

	}

}
