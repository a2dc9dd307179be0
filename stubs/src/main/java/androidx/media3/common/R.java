/*
 * Stand-in for the R class of androidx.media3:media3-common, which no registry here serves: only
 * the string that the design system's text fields name, pointing at the app's own "Close" string.
 */
package androidx.media3.common;

public final class R {
    public static final class string {
        public static final int exo_media_button_close = com.draralor.imk.lib.R.string.msg_close;
    }
}
