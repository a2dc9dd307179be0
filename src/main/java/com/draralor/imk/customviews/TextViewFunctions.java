package com.draralor.imk.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.lib.R;

/**
 * Helpers that apply the app's bundled font resources to single TextViews or to every TextView
 * found under a ViewGroup.
 */
public class TextViewFunctions {

    /**
     * The Constant REGULAR_TYPE.
     */
    public static final String REGULAR_TYPE = "regular";

    /**
     * The Constant LIGHT_TYPE.
     */
    public static final String LIGHT_TYPE = "light";

    /**
     * The Constant medium font.
     */
    public static final String MEDIUM_TYPE = "medium";

    /**
     * The Constant bold font.
     */
    public static final String BOLD_TYPE = "bold";

    /**
     * The Constant FONT_ROBOTO.
     */
    private static final String FONT_ROBOTO = "fonts/roboto";

    /**
     * Typefaces cached by setTypeFace; each is loaded on first use with whatever Context is passed
     * then and kept for the life of the class.
     */
    private static Typeface faceNormal = null, faceBold = null, faceItalic = null, faceItalicBold = null;

    /**
     * Walks the tree depth-first; a TextView gets the font, and its own children are not visited.
     * A null group does nothing.
     */
    private static void amxFontText(Context context, ViewGroup vg, String fontType) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                // This check comes before the ViewGroup check, so a view that is both would be
                // handled as a TextView.
                if (child instanceof TextView) {
                    setAmxTypeface(context, (TextView) child, fontType);
                } else if (child instanceof ViewGroup) {
                    amxFontText(context, (ViewGroup) child, fontType);
                }
            }
        }
    }

    /**
     * Custom font text.
     *
     * @param c
     *            the c
     * @param vg
     *            the vg
     */

    private static void customFontText(Context c, ViewGroup vg) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof TextView) {
                    TextViewFunctions.setTypeFace(c, (TextView) child);
                } else if (child instanceof ViewGroup) {
                    customFontText(c, (ViewGroup) child);
                }
            }
        }
    }

    /**
     * Sets the amx font all views.
     *
     * @param fragment
     *            the new amx font all views
     */

    public static void setAmxFontAllViews(Fragment fragment) {
        ViewGroup vg = (ViewGroup) fragment.getView();
        if (vg != null) {
            // A fragment view with no children is left untouched.
            if (vg.getChildAt(0) != null)
                amxFontText(fragment.getContext(), vg, MEDIUM_TYPE);
        }
    }

    public static void setAmxFontView(Context context, ViewGroup view) {
        if (view != null) {
            amxFontText(context, view, MEDIUM_TYPE);
        }
    }

    /**
     * Sets the amx typeface.
     *
     * @param context
     *            the context
     * @param text
     *            the text
     * @param type
     *            the type
     */
    public static void setAmxTypeface(Context context, TextView text, String type) {
        try {
            if (text != null && context != null) {
                switch (type) {
                    case REGULAR_TYPE:
                        text.setTypeface(ResourcesCompat.getFont(context, R.font.amx_regular));
                        break;
                    case LIGHT_TYPE:
                        text.setTypeface(ResourcesCompat.getFont(context, R.font.amx_light));
                        break;
                    case MEDIUM_TYPE:
                        text.setTypeface(ResourcesCompat.getFont(context, R.font.amx_medium));
                        break;
                    case BOLD_TYPE:
                        text.setTypeface(ResourcesCompat.getFont(context, R.font.amx_bold));
                        break;
                }

            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Sets the font to all views.
     *
     * @param fragment
     *            the new font all views
     */
    public static void setFontAllViews(Fragment fragment) {
        ViewGroup vg = (ViewGroup) fragment.getView();
        if (vg != null) {
            if (vg.getChildAt(0) != null) {
                // Only the first child of the fragment's root is walked, and only when it is a
                // ViewGroup. TextViews directly under the root are not visited.
                if(vg.getChildAt(0) instanceof ViewGroup){
                    customFontText(fragment.getContext(), (ViewGroup)vg.getChildAt(0));
                }
            }
        }
    }

    /**
     * Sets the type face for a textView.
     *
     * @param c
     *            the c
     * @param vg
     *            the vg
     */
    public static void setTypeFace(Context c, TextView vg) {
        try {
            if (vg != null && c != null) {

                /* Load the fonts once and keep them cached */
                if (faceNormal == null) {
                    faceNormal = ResourcesCompat.getFont(c, R.font.amx_regular);
                }
                if (faceItalic == null) {
                    faceItalic = ResourcesCompat.getFont(c, R.font.amx_light);
                }
                if (faceItalicBold == null) {
                    faceItalicBold = ResourcesCompat.getFont(c, R.font.amx_bolditalic);
                }
                if (faceBold == null) {
                    faceBold = ResourcesCompat.getFont(c, R.font.amx_bold);
                }
                // The current typeface is read before it is replaced, so the original bold/italic
                // flags pick the matching face. Italic without bold maps to the light font; no
                // typeface at all maps to regular.
                Typeface face = vg.getTypeface();
                if (face != null)
                    if (face.isBold() && face.isItalic()) {
                        vg.setTypeface(faceItalicBold);
                    } else if (face.isBold() && !face.isItalic()) {
                        vg.setTypeface(faceBold);
                    } else if (!face.isBold() && face.isItalic()) {
                        vg.setTypeface(faceItalic);
                    } else {
                        vg.setTypeface(faceNormal);
                    }
                else
                    vg.setTypeface(faceNormal);
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    public static void setAmxFontView(Context context, ViewGroup view, String type){
        if (view != null) {
            amxFontText(context, view, type);
        }
    }

    /**
     * Sets the font view.
     *
     * @param c
     *            the c
     * @param vg
     *            the vg
     */
    public static void setFontView(Context c, ViewGroup vg) {
        if (vg != null) {
            TextViewFunctions.customFontText(c, vg);
        }
    }

    /**
     * Sets the Roboto face of the given weight, fontType being the end of its asset file name
     * ("-Regular.ttf", "-Light.ttf", "-Medium.ttf", "-Bold.ttf").
     */
    public static void setRobotoTypeface(Context context, TextView text, String fontType) {
        try {
            if (text != null && context != null) {
                text.setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_ROBOTO + fontType));
            }
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    /**
     * Sets the regular Roboto face on every TextView of the fragment's view.
     */
    public static void setRobotoFontAllViews(Fragment fragment) {
        robotoFontText(fragment.getContext(), (ViewGroup) fragment.getView());
    }

    private static void robotoFontText(Context context, ViewGroup vg) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof TextView) {
                    setRobotoTypeface(context, (TextView) child, "-Regular.ttf");
                } else if (child instanceof ViewGroup) {
                    robotoFontText(context, (ViewGroup) child);
                }
            }
        }
    }

    /**
     * Sets the face of titles, the bold one.
     */
    public static void setTypeFaceTitle(Context context, TextView text) {
        setAmxTypeface(context, text, BOLD_TYPE);
    }

    /**
     * Sets the face of titles on every TextView under the group.
     */
    public static void setTitleFontView(Context context, ViewGroup view) {
        if (view != null) {
            amxFontText(context, view, BOLD_TYPE);
        }
    }

    /**
     * Returns the trimmed text, or null when edt is null.
     */
    public static String getValueEdtx(EditText edt) {
        if (edt != null) {
            return edt.getText().toString().trim();
        }
        return null;
    }
}
