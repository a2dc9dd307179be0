/*
 * An edit field whose starting text and hint are looked up by key in the metadata held by
 * ApaManager. The constructor reads the text key, HTML flag and hint key from XML and resolves
 * both. In the layout editor only the raw hint key is shown. getText is not overridden, so text
 * the user types is kept.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.lib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApaEditText extends AppCompatEditText {
    private final boolean isHTML;
    private String apaKey;
    private String apaHint;


    public ApaEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 2 holds the text key, 1 the HTML flag and 0 the hint key.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApaEditText);
        apaKey = typedArray.getString(2);
        isHTML = typedArray.getBoolean(1, false);
        apaHint = typedArray.getString(0);
        typedArray.recycle();

        if (isInEditMode()) {
            setHint(apaHint);
        } else {
            setApaText(apaKey);
            setApaHint(apaHint);
        }
        setIncludeFontPadding(false);
    }

    public boolean hasCDATA(String value) {
        Pattern pattern = Pattern.compile("(<!\\[CDATA\\[.+]]>)", Pattern.DOTALL);
        Matcher m = pattern.matcher(value);
        return m.matches();
    }

    public void setApaHint(String apaHint) {
        this.apaHint = apaHint;
        setHint(getApaHint());
    }

    public void setApaText(String apaKey) {
        this.apaKey = apaKey;
        String apaText = getApaText();
        if (isHTML) {
            // Only a value wrapped whole in one CDATA block is unwrapped before Html.fromHtml
            // renders its tags.
            if (hasCDATA(apaText)) {//Sustituir cdata
                apaText = apaText.replace("<![CDATA[", "")
                        .replace("]]>", "");
            }
            Spanned value = Html.fromHtml(apaText, Html.FROM_HTML_MODE_LEGACY);

            setText(value);
        } else {
            // The looked-up value is set directly and replaces any text already typed.
            setText(apaText);
        }

    }

    private String getApaHint() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        // A null key is looked up as the empty string.
        return metadata.getString(apaHint != null ? apaHint : "");
    }

    private String getApaText() {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        return metadata.getString(apaKey != null ? apaKey : "");
    }
}
