/*
 * Builds string ArrayAdapters for a popup menu whose rows are centred and use the app typeface. In
 * both variants, labels longer than 14 characters are shortened when isFilterRadio is true. The
 * first variant creates a bare TextView sized from the top-menu dimension resources. The second
 * inflates the row layout, shows white text, and gives the row matching itemSelected its own
 * background colour.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

@Deprecated
public class AdapterPopupWindow {

    private Context mContext;

    public AdapterPopupWindow(Context context) {
        mContext = context;
    }

    public ArrayAdapter<String> setListAdapter(String[] array, final boolean isFilterRadio) {

        Resources resources = mContext.getResources();
        // Both sizes are read once when the adapter is built and reused for every row; the int
        // cast drops any fractional pixels.
        final int widthResource = (int) resources.getDimension(R.dimen.top_menu_width);
        final int heightResource = (int) resources.getDimension(R.dimen.top_menu_height);

        return new ArrayAdapter<String>(mContext, R.layout.text_generos_menu, array) { // object of the anonymous class is created
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                String text = getItem(position);
                String textShowed;

                // Keeps the first 13 characters and adds "...", so "Electronic Dance" (16
                // characters) becomes "Electronic Da..."; a 14-character label is shown unchanged.
                if (isFilterRadio && text != null && text.length() > 14) {
                    textShowed = text.substring(0, 13) + "...";
                } else {
                    textShowed = text;
                }

                // A new TextView is created for every row and convertView is ignored, so rows are
                // never recycled.
                TextView textv = new TextView(mContext);
                textv.setText(textShowed);
                // The tag stores the row index as an Integer.
                textv.setTag(Integer.valueOf(position));
                TextViewFunctions.setTypeFace(mContext, textv);
                textv.setHeight(heightResource);
                textv.setWidth(widthResource);
                textv.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
                textv.setGravity(Gravity.CENTER);
                TextViewFunctions.setFontView(mContext, parent);
                return textv;
            }
        };
    }

    public ArrayAdapter<String> setListAdapter(String[] array, final String itemSelected, final boolean isFilterRadio) {

        Resources resources = mContext.getResources();
        resources.getDimension(R.dimen.top_menu_width);
        resources.getDimension(R.dimen.top_menu_height);


        return new ArrayAdapter<String>(mContext, R.layout.text_generos_menu, array) { // object of the anonymous class is created
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {

                String text = getItem(position);
                String textShowed;

                // Same shortening rule as the other variant: only labels longer than 14 characters
                // are cut to 13 characters plus "...".
                if (isFilterRadio && text != null && text.length() > 14) {
                    textShowed = text.substring(0, 13) + "...";
                } else {
                    textShowed = text;
                }

                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflating against the parent without attaching gives the row the parent's layout
                // params while the adapter still returns it.
                View rowView = inflater.inflate(R.layout.text_generos_menu, parent, false);

                TextView textv = (TextView) rowView.findViewById(R.id.texto_genero);

                // itemSelected must not be null. It is compared, ignoring case, with the full
                // item text and with the shown text, which may be the shortened form.
                if (itemSelected.equalsIgnoreCase(text) || itemSelected.equalsIgnoreCase(textShowed)) {
                    // The selected row gets one neutral shade and every other row gets a second
                    // shade, so exactly the matching rows stand out.
                    rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), com.alrarix.models.R.color.color_neutral_mil));
                } else {
                    rowView.setBackgroundColor(ContextCompat.getColor(rowView.getContext(), com.alrarix.models.R.color.color_neutral_novecientos));
                }

                textv.setText(textShowed);
                textv.setTag(Integer.valueOf(position));
                TextViewFunctions.setTypeFace(mContext, textv);
                textv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                textv.setGravity(Gravity.CENTER);
                TextViewFunctions.setFontView(mContext, parent);

                return rowView;
            }
        };
    }

}
