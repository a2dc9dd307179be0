/*
 * A button whose label is looked up by key in the metadata held by ApaManager rather than kept as
 * fixed text. The constructor reads the key, an HTML flag and four compound drawables from XML,
 * then setApaText stores the key and resolves it. With the HTML flag set, a value wrapped whole in
 * one CDATA block is unwrapped and rendered with Html.fromHtml. In the layout editor no lookup
 * happens and the key itself is used.
 */
package com.alrarix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.lib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApaButton extends AppCompatButton {
    private final boolean isHTML;
    private String apaKey = "";

    public ApaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 1 holds the key and index 0 the HTML flag; the array is recycled here and obtained
        // again in initDrawables.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApaButton);
        String apaError = typedArray.getString(1);
        isHTML = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (isInEditMode()) {
            setText(apaError);
        } else {
            setApaText(apaError);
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
            // A null key is looked up as the empty string.
            return metadata.getString(apaKey != null ? apaKey : "");
        }
    }

    private void initDrawables(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ApaButton);

            // Indices 4, 5, 3 and 2 map to start, top, end and bottom; -1 marks an unset attribute
            // and gives a null drawable, leaving that side empty.
            int colorDrawableLeft = typedArray.getResourceId(4, -1);
            int colorDrawableTop = typedArray.getResourceId(5, -1);
            int colorDrawableRight = typedArray.getResourceId(3, -1);
            int colorDrawableBottom = typedArray.getResourceId(2, -1);

            Drawable drawableLeft = colorDrawableLeft != -1 ? AppCompatResources.getDrawable(context, colorDrawableLeft) : null;
            Drawable drawableTop = colorDrawableTop != -1 ? AppCompatResources.getDrawable(context, colorDrawableTop) : null;
            Drawable drawableRight = colorDrawableRight != -1 ? AppCompatResources.getDrawable(context, colorDrawableRight) : null;
            Drawable drawableBottom = colorDrawableBottom != -1 ? AppCompatResources.getDrawable(context, colorDrawableBottom) : null;
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawableLeft, drawableTop, drawableRight, drawableBottom
            );
            typedArray.recycle();
        }
    }

    public boolean hasCDATA(String value) {
        // matches() needs the whole value to be one CDATA block with at least one character
        // inside, and DOTALL lets that content span lines: "<![CDATA[<b>Hi</b>]]>" matches and
        // becomes "<b>Hi</b>", while "x<![CDATA[y]]>" does not match.
        Pattern pattern = Pattern.compile("(<!\\[CDATA\\[.+]]>)", Pattern.DOTALL);
        Matcher m = pattern.matcher(value);
        return m.matches();
    }

    /**
     * Se valida el valor del APA para asignarlo en el atributo text.
     *
     * @param apaError valor del APA
     */
    public void setApaText(String apaError) {
        this.apaKey = apaError;
        String apaText = getApaText();
        if (isHTML) {
            if (hasCDATA(apaText)) {//Sustituir cdata
                apaText = apaText.replace("<![CDATA[", "").replace("]]>", "");
            }
            Spanned value = Html.fromHtml(apaText, Html.FROM_HTML_MODE_LEGACY);
            setText(value);
        } else {
            // getText is overridden below, so this sets the plain looked-up value as the label.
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
        // Outside edit mode each call returns the looked-up string, not the styled text on the
        // view, so callers get the raw value.
        return isInEditMode() ? super.getText() : getApaText();
    }
}
