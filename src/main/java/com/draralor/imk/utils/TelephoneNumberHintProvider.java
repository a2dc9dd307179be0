/*
 * Builds the hint text for a phone number field from a country code. A case-insensitive match
 * against sixteen two-letter codes picks a string resource, and long hints are drawn smaller. Null
 * or unknown codes give an empty hint.
 */
package com.draralor.imk.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.draralor.imk.lib.R;

public class TelephoneNumberHintProvider {

    public static SpannableString getHint(Context context, String codeCountry) {

        // This empty default is returned when codeCountry is null or matches none of the branches
        // below.
        String textHint = "";

        if (codeCountry != null) {

            // Matching ignores case, so "AR" and "ar" give the same resource; each code appears
            // once, so the order of the chain does not change the result.
            if (codeCountry.equalsIgnoreCase("ar")) {
                textHint = context.getString(R.string.hint_phone_ar);
            } else if (codeCountry.equalsIgnoreCase("uy")) {
                textHint = context.getString(R.string.hint_phone_uy);
            } else if (codeCountry.equalsIgnoreCase("py")) {
                textHint = context.getString(R.string.hint_phone_py);
            } else if (codeCountry.equalsIgnoreCase("ni")) {
                textHint = context.getString(R.string.hint_phone_ni);
            } else if (codeCountry.equalsIgnoreCase("cr")) {
                textHint = context.getString(R.string.hint_phone_cr);
            } else if (codeCountry.equalsIgnoreCase("hn")) {
                textHint = context.getString(R.string.hint_phone_hn);
            } else if (codeCountry.equalsIgnoreCase("sv")) {
                textHint = context.getString(R.string.hint_phone_sv);
            } else if (codeCountry.equalsIgnoreCase("gt")) {
                textHint = context.getString(R.string.hint_phone_gt);
            } else if (codeCountry.equalsIgnoreCase("do")) {
                textHint = context.getString(R.string.hint_phone_do);
            } else if (codeCountry.equalsIgnoreCase("co")) {
                textHint = context.getString(R.string.hint_phone_co);
            } else if (codeCountry.equalsIgnoreCase("ec")) {
                textHint = context.getString(R.string.hint_phone_ec);
            } else if (codeCountry.equalsIgnoreCase("pa")) {
                textHint = context.getString(R.string.hint_phone_pa);
            } else if (codeCountry.equalsIgnoreCase("cl")) {
                textHint = context.getString(R.string.hint_phone_cl);
            } else if (codeCountry.equalsIgnoreCase("mx")) {
                textHint = context.getString(R.string.hint_phone_mx);
            } else if (codeCountry.equalsIgnoreCase("pe")) {
                textHint = context.getString(R.string.hint_phone_pe);
            } else if (codeCountry.equalsIgnoreCase("br")) {
                textHint = context.getString(R.string.hint_phone_br);
            }

        }

        // An empty hint still yields a non-null SpannableString of length zero, with no span set.
        SpannableString spannableString = new SpannableString(textHint);

        // Hints longer than 32 characters are drawn at 80% of the text size over the whole string:
        // a 33-character hint shrinks, while a 32-character one keeps full size.
        if(textHint.length() > 32) {
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, textHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;

    }

}
