package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.utils.DrawableUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view labelled from an APA key, with a font style chosen by attribute index 0.
 */
public class ApaTextView extends AppCompatTextView {
    private String apaKey;
    private final boolean isHTML;

    public ApaTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApaTextView);
        // Indexes are 2 key, 0 font style and 1 HTML flag.
        apaKey = typedArray.getString(2);
        int typeOfFont = typedArray.getInt(0, 0);
        isHTML = typedArray.getBoolean(1, false);
        typedArray.recycle();
        // The font is applied before any text is set.
        setFontType(typeOfFont);
        if (isInEditMode()) {
            // Preview has no APA metadata, so the raw key is shown.
            setText(apaKey);
        } else {
            setApaText(apaKey);
        }
        setIncludeFontPadding(false);
        initDrawables(context, attrs);
    }

    /**
     * Se obtiene el valor el APA, en caso de nulo se retorna cadena vacia
     *
     * @return valor del APA
     */
    private String getApaText() {
        if (isInEditMode()) {
            return apaKey;
        } else {
            ApaMetadata metadata = ApaManager.getInstance().getMetadata();
            return metadata.getString(apaKey != null ? apaKey : "");
        }
    }

    private void initDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApaTextView);

            // Indexes are 5 left, 6 top, 4 right and 3 bottom, and -1 marks a missing attribute.
            // This is the absolute variant, so left stays left in right-to-left layouts.
            Drawable drawableLeft = DrawableUtils.getAppCompatDrawable(context, typedArray.getResourceId(5, -1));
            Drawable drawableTop = DrawableUtils.getAppCompatDrawable(context,typedArray.getResourceId(6, -1));
            Drawable drawableRight = DrawableUtils.getAppCompatDrawable(context,typedArray.getResourceId(4, -1));
            Drawable drawableBottom = DrawableUtils.getAppCompatDrawable(context,typedArray.getResourceId(3, -1));

            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            typedArray.recycle();
        }
    }

    /**
     * Se asigna la fuente especifica para cada atributo deseado
     */
    private void setFontType(int styleFont) {
        // Style 0 (attribute absent), 1 and any unknown value keep "regular". Style 2 gives light,
        // 3 bold and 4 medium.
        String fontName = "regular";
        switch (styleFont) {
            default:
            case 1:
                break;
            case 2:
                fontName = "light";
                break;
            case 3:
                fontName = "bold";
                break;
            case 4:
                fontName = "medium";
                break;
        }
        TextViewFunctions.setAmxTypeface(getContext(), this, fontName);
    }

    public boolean hasCDATA(String value) {
        // Only a string wholly wrapped in one non-empty CDATA block matches, and it may span
        // lines.
        Pattern pattern = Pattern.compile("(<!\\[CDATA\\[.+]]>)", Pattern.DOTALL);
        Matcher m = pattern.matcher(value);
        return m.matches();
    }

    /**
     * Se valida el valor del APA para asignarlo en el atributo text.
     *
     * @param apaKey valor del APA
     */
    public void setApaText(String apaKey) {
        this.apaKey = apaKey;
        String apaText = getApaText();
        if (isHTML) {
            if (hasCDATA(apaText)) {//Sustituir cdata
                // All markers are stripped: "<![CDATA[<b>Hi</b>]]>" becomes "<b>Hi</b>".
                apaText = apaText.replace("<![CDATA[", "").replace("]]>", "");
            }
            Spanned value = Html.fromHtml(apaText, Html.FROM_HTML_MODE_LEGACY);
            setText(value);
        } else {
            // The overridden getText() returns the looked-up APA value, so the plain string is
            // set.
            setText(getText());
        }

    }

    /**
     * Se sobreescribe el metodo para que cuando se obtenga el texto se envie del APA, en caso de estar en editMode,
     * se envia el texto del XML.
     *
     * @return valor del APA
     */
    @Override
    public CharSequence getText() {
        // Outside preview the key is looked up again on every call. HTML views get the markup
        // string back, not the styled text.
        return isInEditMode() ? super.getText() : getApaText();
    }
}
