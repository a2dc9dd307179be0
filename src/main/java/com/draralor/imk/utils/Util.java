package com.draralor.imk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DJ;
import com.alrarix.models.MenuItem;
import com.alrarix.models.StoreConfig;
import com.alrarix.models.config.UpdateAlertConfig;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.activity.ActivityUtils;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.lib.BuildConfig;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Util {

    public static final String VERSION_CODE = "VERSION_CODE";

    /**
     * Returns the value of the first key that maps to a non-null value, even if that value is "".
     * Returns "" only when no key matches.
     */
    public static String _get(HashMap<String, String> map, String... keys) {
        for (String key : keys) {
            String value = map.get(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    public static String capitalize(String s) {
        int strLen;
        if (s == null || (strLen = s.length()) == 0) {
            return s;
        }
        // Works on code points, so a supplementary first character is converted as one unit. Title
        // case can differ from upper case for digraph letters. When nothing changes, the same
        // instance is returned.
        int firstCodepoint = s.codePointAt(0);
        int newCodePoint = Character.toTitleCase(firstCodepoint);
        if (firstCodepoint == newCodePoint) {
            return s;
        }

        // Sized by char count, which is always enough, because there are never more code points
        // than chars.
        int newCodePoints[] = new int[strLen];
        int outOffset = 0;

        newCodePoints[outOffset++] = newCodePoint;
        for (int inOffset = Character.charCount(firstCodepoint); inOffset < strLen; ) {
            int codepoint = s.codePointAt(inOffset);
            newCodePoints[outOffset++] = codepoint;
            inOffset += Character.charCount(codepoint);
        }
        return new String(newCodePoints, 0, outOffset);
    }

    /**
     * <p>Cast the given List to a List of the designated class, putting
     * null in place of any element that is not an instance of the class.</p>
     * <p>This is a helper method in order to make generics and the java compiler work nicely together.</p>
     *
     * @param <T>          The generic class implied.
     * @param list         The original list, a list of generic object, any of which is possible instance of T
     * @param type         the class type
     * @return The casted <code>List</code>
     */
    @NonNull
    public static <T> List<T> castList(List<Object> list, Class<T> type) {
        return castList(list, true, type);
    }

    /**
     * <p>Cast the given List to a List of the designated class. Elements that are not
     * instances of the class are added as null if <code>includeNulls</code> is
     * <code>true</code>, and skipped otherwise.</p>
     *
     * @param <T>          The generic class implied.
     * @param list         The original list, a list of generic object, any of which is possible instance of T
     * @param includeNulls <code>true</code> id null values can be included in the casted List
     * @param type         the class type
     * @return The casted <code>List</code>
     */
    @NonNull
    public static <T> List<T> castList(List<Object> list, boolean includeNulls, Class<T> type) {
        List<T> ret = new ArrayList<T>();
        for (Object obj : list) {
            // isInstance is false for null, so null elements are treated like non-matching ones.
            if (type.isInstance(obj)) {
                ret.add(type.cast(obj));
            } else if (includeNulls) {
                ret.add(null);
            }
        }
        return ret;
    }

    public static <T> List<List<T>> chopList(List<T> list, int partitionSize) {
        List<List<T>> divided = new ArrayList<>();
        int inputLength = list.size();
        int lastIndex = 0;
        // partitionSize must be positive. With 0, lastIndex never advances and the loop never
        // ends. Example: 5 items in partitions of 2 give [a,b], [c,d], [e].
        while (lastIndex < inputLength) {
            // Each partition is copied, so later changes to the source list do not show through
            // the subList view.
            List<T> partition = new ArrayList<>(list.subList(lastIndex, Math.min(inputLength, lastIndex + partitionSize)));
            divided.add(partition);
            lastIndex += partitionSize;
        }
        return divided;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        // copyOf pads the result to the combined length, and second then fills the tail. Example:
        // lengths 3 and 2 give 5 bytes.
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Compares Bundles reference, making a per key comparisson when applicable
     *
     * @param left  The bundle to be left side compared, can be null
     * @param right The bundle to be right side compared, can be null
     * @return true if both bundles are equal or if both are null, false otherwise
     */
    public static boolean equalBundles(Bundle left, Bundle right) {
        // if any of them is null, they are equal only when both are null
        if (left == null || right == null) {
            return left == right;
        }

        // compare sizes
        if (left.size() != right.size()) {
            return false;
        }

        // comparing values
        Set<String> keys = new HashSet<>(left.keySet());
        keys.addAll(right.keySet());

        for (String key : keys) {
            // containsKey tells a key mapped to null apart from an absent key. Without it, both
            // cases would read as null and compare equal.
            if (!(left.containsKey(key) && right.containsKey(key))) {
                return false;
            }

            Object leftValue = left.get(key);
            Object rightValue = right.get(key);

            // A nested Bundle mismatch ends the comparison early through recursion.
            if (leftValue instanceof Bundle && rightValue instanceof Bundle) {
                if (!equalBundles((Bundle) leftValue, (Bundle) rightValue)) {
                    return false;
                }
                continue;
            }

            if (leftValue == null) {
                if (rightValue != null) {
                    return false;
                }
            } else if (!leftValue.equals(rightValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds a DJ inside APA given its userId
     *
     * @param djId The DJ userId
     * @return The DJ or null if it could not be found
     */
    @Nullable
    public static DJ findDjInApa(String djId) {
        for (DJ aDj : ApaManager.getInstance().getMetadata().getDjList()) {
            if (djId.equals(aDj.getUserId())) {
                return aDj;
            }
        }

        return null;
    }

    public static int findPosition(@NonNull Object object, List items) throws ArrayIndexOutOfBoundsException {
        for (int i = 0; i < items.size(); i++) {
            // Compares by identity (==), not equals, so an equal but distinct object is not found.
            if (object == items.get(i)) {
                return i;
            }
        }
        // Being absent is signalled by this exception rather than by -1.
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * <p>Force an input keyboard to be shown by a given context. Useful to open the soft IME keyboard on some devices
     * by default muted (mostly tablets)</p>
     *
     * @param context The context the Inoput IME should be tied to
     */
    public static void forceShowKeyboard(@NonNull Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // toggleSoftInput hides the keyboard if it is already shown, so calling this twice
            // closes it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static Intent getAccordingIntent(@NonNull String url, Context context) {
        return getAccordingIntent(url, context, false);
    }

    public static Intent getAccordingIntent(@NonNull String url, Context context, boolean isFromPush) {
        Intent intent;

        // Check for Deeplink support
        if (DeeplinkHelper.isValidDeeplink(context, url)) {
            intent = new Intent(context, NewSplashActivity.class);
            intent.putExtra("deeplink", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("RESET_INIT_PROGRESS", true);

            // Continue with normal http index support
        } else if (URLUtil.isValidUrl(url)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Fallback to new Splash
        } else {
            intent = new Intent(context, NewSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("RESET_INIT_PROGRESS", true);

        }

        if (isFromPush) {
            // Starting an Activity from a non-Activity context, such as push handling, requires a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * The add type a track map carries under "add_type"; 0 (unknown) when it is missing or not a
     * number.
     */
    public static int getViewPlayerType(HashMap<String, String> map) {
        try {
            return map == null ? 0 : Integer.parseInt(map.get("add_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAddTypeArgs(HashMap<String, String> map) {
        final String ID = "Id";
        if (map == null) {
            return "";
        }
        String ret = map.get(ID);
        if (ret == null || ret.isEmpty()) {
            return "";
        }

        // Example: {"Id": "42"} gives "id=42". A missing or empty Id gives "".
        return "id=" + ret;
    }

    public static String getAppStoreUrl(Context context) {
        final UpdateAlertConfig updateAlertConfig = ApaManager.getInstance().getMetadata().getUpdateAlertConfig();
        // Huawei devices without Play services get the Huawei store endpoint. All others get the
        // Google one.
        if (DeviceUtil.isHuaweiWithouthPlayServices(context)) {
            return updateAlertConfig.getUrlHuaweiEndpoint();
        } else {
            return updateAlertConfig.getUrlGoogleEndpoint();
        }
    }

    public static boolean getBooleanValue(String pValue) {
        if (pValue == null || pValue.isEmpty()) {
            return false;
        }

        try {
            // parseBoolean does not throw. Only a case-insensitive "true" gives true.
            return Boolean.parseBoolean(pValue);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean getBoolean(int value) {
        return value > 0;
    }

    public static int getCurrentVersion() {
        return 1539;
    }

    public static int getDimensionById(int resourceId, Context context) {
        return (int) context.getResources().getDimension(resourceId);
    }

    public static int getDPFromPixels(int pixels, Context context) {
        float density = context.getResources().getDisplayMetrics()
                .density;
        // Adding 0.5 before truncation rounds positive values to the nearest integer. Example: 100
        // px at density 1.5 gives 66.67, which becomes 67 dp.
        return (int) (pixels / density + 0.5);
    }

    public static String getFirstLetterImageUrl(String stringName) {

        boolean isImageEnabledByDefault = ApaManager.getInstance().getMetadata().getUserPlaceHolder().isCharacterImageEnabled();
        String imageURL = "";

        // check if the character image is enable 
        if (!isImageEnabledByDefault) {
            // Returns "" when character images are disabled or the name is blank after trimming.
            return imageURL;
        }

        if (stringName != null) {
            stringName = stringName.trim().toUpperCase();
        }

        if (stringName == null || stringName.length() <= 0) {
            return imageURL;
        }

        char firstChar = stringName.charAt(0);
        // Works on the first UTF-16 char, not the code point, after trimming and uppercasing, so
        // "a" and "A" share one asset. Example: 'A' is 0x41, so the asset name is
        // "character_asset_u0041". For a character outside the BMP only the high surrogate is
        // encoded.
        String hexValue = String.format("u%04X", (int) firstChar);

        String assetName = "character_asset_" + hexValue;

        imageURL = ApaManager.getInstance().getAssetUrl(assetName);

        return imageURL;
    }

    /**
     * Shows the user's image, or, when there is none, the image of the first letter of the name
     * (getFirstLetterImageUrl), over the round avatar placeholder.
     */
    public static void setUserImageOrFirstLetter(String imageUrl, String userName, ImageView imageView) {
        ImageManager imageManager = ImageManager.getInstance();
        String url = isEmpty(imageUrl) ? ImageManager.getImageUrl(getFirstLetterImageUrl(userName)) : imageUrl;
        imageManager.setImage(url, imageManager.resourceIdToDrawable(R.drawable.cm_placeholder_avatar_circle), imageView);
    }

    /**
     * The app's string resource of that name, or null when there is none.
     */
    public static String getStringResourceByName(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resourceId != 0 ? context.getString(resourceId) : null;
    }

    /**
     * The map as "key=value" pairs joined by "&", values as they are, so getFromQueryString reads
     * them back. For example, {id=7} gives "id=7".
     */
    public static String getMapQuery(HashMap<String, String> map) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    public static String getFromQueryString(String queryString, String key) {

        HashMap<String, String> dict = new HashMap<>();
        if (queryString == null || queryString.isEmpty()) {
            return "";
        }

        // Pairs with no "=" or an empty value are skipped. A later duplicate key overwrites an
        // earlier one, and values are not URL-decoded. Example: "a=1&b=x=y&a=2" gives "2" for "a"
        // and "x" for "b", because only the text up to the second "=" is kept.
        String[] values = queryString.split("&");
        for (String currentValue : values) {
            String currentKey = currentValue.split("=")[0];
            String[] dictValues = currentValue.split("=");
            if (dictValues.length > 1) {
                dict.put(currentKey, dictValues[1]);
            }
        }

        return (dict.containsKey(key)) ? dict.get(key) : "";
    }

    public static int getIntValue(String pValue) {
        if (pValue == null || pValue.isEmpty()) {
            return 0;
        }

        try {
            // Leading or trailing spaces, decimals and values outside the int range all fail to
            // parse and give 0.
            return Integer.valueOf(pValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getLatestVersion(Context context) {
        // Returns 0 until setLatestVersion has stored a value under VERSION_CODE.
        return DiskUtility.getInstance().getValueDataStorage(context, VERSION_CODE, 0);
    }

    public static int getMenuIdNav(MenuItem menuItem, boolean isOffline) {
        int id = 0;

        // With boolean operands, the non-short-circuit & gives the same result as &&. An item not
        // available offline always routes to OFFLINE while offline, whatever its gotoX is.
        if (isOffline & !menuItem.isOffline()) {
            id = RootNavigation.OFFLINE.getIdFragment();
        } else {
            switch (menuItem.getGotoX()) {
                case 1:
                    id = RootNavigation.INIT_ONLINE.getIdFragment();
                    break;
                case 2:
                    id = RootNavigation.MY_MUSIC.getIdFragment();
                    break;
                case 3:
                    id = RootNavigation.RADIO.getIdFragment();
                    break;
                case 4:
                    id = RootNavigation.PLAYLIST_LIST.getIdFragment();
                    break;
                case 5:
                    id = RootNavigation.SEARCH.getIdFragment();
                    break;
                case 56:
                    id = RootNavigation.MENU_MORE.getIdFragment();
                    break;
                default:
                    // Unlisted gotoX values are passed through unchanged as the fragment id.
                    id = menuItem.getGotoX();
                    break;
            }
        }

        return id;
    }

    public static long getMilliseconds(String dateTime) {
        long milliseconds = 0;

        try {
            if (dateTime != null && !dateTime.isEmpty() && dateTime.contains(":")) {
                // Expects "minutes:seconds". Example: "3:25" gives 180000 + 25000 = 205000. Extra
                // parts are ignored, so "1:2:3" gives 62000. Parse errors are logged and the
                // result is 0.
                String[] parts = dateTime.split(":");
                milliseconds = TimeUnit.MINUTES.toMillis(Long.parseLong(parts[0]))
                        + TimeUnit.SECONDS.toMillis(Long.parseLong(parts[1]));
                GeneralLog.d(Util.class.getSimpleName(), "Date in milli :: " + milliseconds, new Object[0]);
            }
        } catch (Exception e) {
            GeneralLog.e(Util.class.getSimpleName(), e.getLocalizedMessage(), new Object[]{e});
        }

        return milliseconds;
    }


    public static void getOrderedTopDjs(@NonNull String countryCode, @NonNull final GenericCallback<List<DJ>> onCompleteCallback) {
        // The ids in djOrder are matched as decimal strings against each DJ's userId.
        final int[] djOrder = ApaManager.getInstance().getMetadata().getDjOrder(countryCode);
        final List<DJ> ordered = new ArrayList<>();
        // The list is copied on the calling thread, so the background loop removes items from its
        // own copy and not from the metadata list.
        final List<DJ> list = (ApaManager.getInstance().getMetadata().getDjList() != null ?
                new ArrayList<>(ApaManager.getInstance().getMetadata().getDjList()) :
                new ArrayList<>());

        BackgroundUtil.executeLongTaskInBackground(() -> {
            for (int orderId : djOrder) {
                String flagVal = String.valueOf(orderId);
                for (int circ_count = 0; circ_count < list.size(); circ_count++) {
                    if (list.get(circ_count).getUserId().equals(flagVal)) {
                        ordered.add(list.get(circ_count));
                        // Removing the match means each DJ is added at most once, even if djOrder
                        // repeats an id. DJs whose ids are not in djOrder are left out of the
                        // result.
                        list.remove(circ_count);
                        break;
                    }
                }
            }

            // The callback always runs on the UI thread, after the ordering has finished.
            BackgroundUtil.runOnUiThread(() -> onCompleteCallback.onSuccess(ordered));
        });
    }

    public static int getPixelsFromDP(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics()
                .density;
        // Example: 10 dp at density 2.625 gives 26.25, which becomes 26 px.
        return (int) (dp * density + 0.5);
    }

    public static String getPlanPriceCentsWithCurrency(Plan plan) {
        String currencySymbol = plan.currSymbol != null ? plan.currSymbol : "";
        return currencySymbol + getPriceFormated(plan.getProductPrice());
    }


    public static String getPlanPriceWithCurrency(Context context, Plan plan) {
        return getPlanPriceWithCurrency(plan);
    }

    public static String getPlanPriceWithCurrency(Plan plan) {
        String currencySymbol = plan.currSymbol != null ? plan.currSymbol : "";
        return currencySymbol + plan.getProductPrice();
    }

    public static String getPriceFormated(String price) {
        // The price string is in cents. Example: "123456" becomes 1234.56, shown as "1,234.56" for
        // MX and "1.234,56" for BR. A null or non-numeric price throws here, because there is no
        // catch.
        Double priceInDouble = Double.parseDouble(price);
        priceInDouble = (priceInDouble / 100);
        String countryCode = Store.getCountryCode(MyApplication.getAppContext());
        String pattern = "###,###,##0.00";
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();

        if ("MX".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("BR".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
        } else if ("AR".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
        } else if ("CO".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("PE".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');
        } else if ("DO".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("PA".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("EC".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("GT".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("NI".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("HN".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("SV".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(',');
        } else if ("PY".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
            // This pattern has no fraction digits, so the amount is rounded to a whole number with
            // DecimalFormat's default HALF_EVEN rounding. Example: 1234.56 is shown as "1.235".
            pattern = "###,###,###";
        } else if ("UY".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
            pattern = "###,###,###";
        } else if ("CL".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
        } else if ("CR".equalsIgnoreCase(countryCode)) {
            symbols.setDecimalSeparator(',');
            symbols.setGroupingSeparator('.');
            pattern = "###,###,###";
        }

        // A country code not listed above keeps the default-locale symbols with the two-decimal
        // pattern.
        DecimalFormat df = new DecimalFormat(pattern, symbols);
        String priceString = df.format(priceInDouble);
        GeneralLog.e("Util", "Price: " + priceString, new Object[0]);
        return priceString;
    }

    public static String getVersionApp(Context context) {
        String pkgName = context.getPackageName();

        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GeneralLog.e(e);
            return "Unknown";
        }
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        if (activity != null) {
            // The decor root view is used only for its window token, which hideSoftInputFromWindow
            // needs.
            hideKeyboard(activity, activity.getWindow().getDecorView().getRootView());
        } else {
            GeneralLog.e("Can't hide Keyboard, a non null Activity is needed to get root View");
        }
    }

    /**
     * <p>Checks if any of the {@link CharSequence}s are empty ("") or null.</p>
     * <p/>
     * <pre>
     * Util.isAnyEmpty(null, "foo")                   = true
     * Util.isAnyEmpty("", "bar")                     = true
     * Util.isAnyEmpty("bob", "")                     = true
     * Util.isAnyEmpty("  bob  ", null)               = true
     * Util.isAnyEmpty(" ", "bar")                    = false
     * Util.isAnyEmpty("foo", "bar")                  = false
     * Util.isAnyEmpty(new String[])                  = false
     * Util.isAnyEmpty((String[]) null)               = false
     * </pre>
     *
     * @param css the {@link CharSequence}s to check, may be null or empty
     * @return <code>true</code> if any of the {@link CharSequence}s are empty or null
     */
    private static boolean isAnyEmpty(final CharSequence... css) {
        // An empty or null varargs array counts as "none empty", so isNoneEmpty() with no
        // arguments returns true. Whitespace-only text is not empty.
        if (isEmpty(css)) {
            return false;
        }
        for (final CharSequence cs : css) {
            if (isEmpty(cs)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * Checks if String is a valid personName
     *
     * @param target String to check for being a person's name..
     * @return true if the String is a person's name
     */
    public static boolean isValidPersonName(String target) {
        // Special characters allowed for persons names.
        String SPECIAL_RANGE = "äÄëËïÏöÖüÜáéíóúÁÉÍÓÚÂÊÎÔÛâêîôûàèìòùÀÈÌÒÙÃãÕõÇçČčĐđŠšŽžßĆćÑñ. -";

        // The "-" must stay last in SPECIAL_RANGE, or inside the character class it would form a
        // range. At least one allowed character is required, so "" and digits fail.
        Pattern pattern = Pattern.compile("^[A-Za-z" + SPECIAL_RANGE + "]+$");
        Matcher matcher = pattern.matcher(target);

        return matcher.matches();
    }

    /**
     * A null iterator gives null. Null elements add nothing, and a null separator joins elements
     * with no gap. Example: a, null, b with "-" gives "a--b".
     */
    public static String join(Iterator<?> iterator, String separator) {

        // handle null, zero and one elements before building a buffer
        if (iterator == null) {
            return null;
        }
        if (!iterator.hasNext()) {
            return "";
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return first == null ? "" : first.toString();
        }

        // two or more elements
        StringBuilder buf = new StringBuilder(256); // Java default is 16
        if (first != null) {
            buf.append(first);
        }

        while (iterator.hasNext()) {
            if (separator != null) {
                buf.append(separator);
            }
            Object obj = iterator.next();
            if (obj != null) {
                buf.append(obj);
            }
        }
        return buf.toString();
    }

    public static String maskNumberPhone(String dnLogin) {
        return maskNumberPhone(dnLogin, ApaManager.getInstance().getMetadata().getStoreConfig());
    }

    @NonNull
    public static String maskNumberPhone(@Nullable String dnLogin, @Nullable StoreConfig pStoreConfig) {

        String result = "";

        if (dnLogin != null) {
            if (dnLogin.length() > 4) {
                int phoneMask = 0;

                if (pStoreConfig != null) {
                    phoneMask = pStoreConfig.getPhone_mask();
                }

                // The first phone_mask characters are dropped when at least four characters
                // remain, then everything except the last
                // four is replaced with X. Example: "5512345678" with mask 2 gives "12345678",
                // which becomes "XXXX-5678". A null input, or one of four characters or fewer,
                // returns "".
                String phone = dnLogin.length() >= phoneMask + 4 ? dnLogin.substring(phoneMask) : dnLogin;
                int length = phone.length();
                int indexToMask = length - 4;

                String lastNumbers = phone.substring(indexToMask, length);
                for (int i = 0; i < indexToMask; i++) {
                    result = result.concat("X");
                }
                result = result.concat("-").concat(lastNumbers);
            }
        }
        return result;
    }

    public static void openAppStore(final Activity activity) {
        if (activity != null) {
            String appUrl = getAppStoreUrl(activity).concat(String.format("?id=%s", "com.example.musicapp"));
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    public static void openToastOnActivity(@NonNull Context context, @NonNull String text) {
        openToastOnActivity(context, text, Toast.LENGTH_LONG);
    }

    public static String parseJsonArrayToString(String json) {
        String value = stringVectorToString(stringToArray(json));
        // After the parts are joined with ", ", text containing "{" is parsed as a single
        // JSONObject and only artistName is returned. optString gives "" when that key is missing.
        if (value.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                return jsonObject.optString("artistName");
            } catch (JSONException e) {
                GeneralLog.e(e);
                return "";
            }
        }

        return value;
    }

    private static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart,
                                         CharSequence substring, int length) {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, 0, length);
        }
        int index1 = thisStart;
        int index2 = 0;
        int tmpLen = length;

        // Extract these first so we detect NPEs the same as the java.lang.String version
        int srcLen = cs.length() - thisStart;
        int otherLen = substring.length();

        // Check for invalid parameters
        if (thisStart < 0 || length < 0) {
            return false;
        }

        // Check that the regions are long enough
        if (srcLen < length || otherLen < length) {
            return false;
        }

        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // The same check as in String.regionMatches():
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2) &&
                    Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }

    public static String removeAccents(String str) {
        // NFD splits letters such as "é" into "e" plus a combining mark, and the marks are then
        // stripped. Letters with no decomposition, such as "ß" or "đ", are kept.
        return Normalizer.normalize(str, Normalizer.Form.NFD)
                .replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    private static String removeEnd(String str, String remove) {
        if (str.endsWith(remove)) {
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }

    private static String removeStart(String str, String remove) {
        if (str.startsWith(remove)) {
            return str.substring(remove.length());
        }
        return str;
    }

    public static HashMap<String, String> ribbonToHashMap(RibbonElement ribbonElement) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("artistId", ribbonElement.getArtistId());
        result.put("fonogramaNome", ribbonElement.getFonogramaNome());

        String fonogramaNomeOriginal = ribbonElement.getFonogramaNombreoriginal();
        result.put("fonogramaNome_original", fonogramaNomeOriginal);

        result.put("artistaNome", ribbonElement.getArtistName());
        result.put("artistaFoto", ribbonElement.getArtistaFoto());
        result.put("isAvailable", (ribbonElement.isAvailable()) ? "true" : "false");
        result.put("albumNome", ribbonElement.getAlbumName());
        result.put("isFavorite", (ribbonElement.isFavorite()) ? "true" : "false");
        result.put("path_capa", ribbonElement.getPathCapa());
        result.put("trackNumber", ribbonElement.getTrackNumber());
        result.put("albumId", ribbonElement.getAlbumID());
        result.put("idFonograma", ribbonElement.getIdFonograma());
        result.put("numTracks", ribbonElement.getNumTracks());
        return result;
    }

    /**
     * <p>Removes all null elements from the given <code>List</code>.<br />
     * <br />
     * This method is actually a shorthand for <code>list.removeAll(Collections.singletonList(null))</code>
     * </p>
     */
    public static void removeNulls(@NonNull List<?> list) {
        // Removes every null, not just the first. The list must support removal.
        list.removeAll(Collections.singletonList(null));
    }

    /**
     * <p>Show an input keyboard by a given view. Useful to open the soft IME keyboard on some devices
     * by default muted (mostly tablets)</p>
     *
     * @param view The view the Input IME should be shown on
     */
    public static void showKeyboard(@NonNull final View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static void showToast(Context context, @NonNull CharSequence charSequence, int duration, @Nullable final ViewGroup rootView) {
        // attachToRoot is false because the Toast owns the view. A null rootView inflates the
        // layout without parent layout params.
        View mView = LayoutInflater.from(context).inflate(R.layout.custom_toast, rootView, false);
        TextView toastText = mView.findViewById(R.id.toast_text);
        toastText.setTextColor(AppCompatResources.getColorStateList(context, com.alrarix.models.R.color.color_neutral_cero));
        toastText.setText(charSequence);
        TextViewFunctions.setAmxTypeface(context, toastText, "regular");
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(mView);
        toast.show();
    }

    public static String[] stringToArray(String s) {

        String[] result = new String[0];

        try {
            if (isEmpty(s)) {
                return result;
            }

            // Three input forms are handled. "a, b" is split on commas. "[1, 2]" without quotes
            // has its brackets removed and is then split. Anything starting with '[' followed by a
            // quote, or as short as "[]", is parsed as a JSON string array by Gson.
            if (!s.startsWith("[")) {
                result = s.split(",");
                for (int i = 0; i < result.length; i++) {
                    result[i] = result[i].trim();
                }
            } else if (s.startsWith("[") && s.length() > 2 && !s.startsWith("\"", 1)) {
                s = removeStart(s, "[");
                s = removeEnd(s, "]");
                result = s.split(",");
                for (int i = 0; i < result.length; i++) {
                    result[i] = result[i].trim();
                }
            } else {
                result = GsonSingleton.getInstanceGson().fromJson(s, String[].class);
            }
        } catch (Exception e) {
            GeneralLog.e("ClaroMusica", e.getMessage(), new Object[0]);
        }

        return result;
    }

    public static String stringVectorToString(String[] array) {
        StringBuilder result = new StringBuilder();

        if (array == null || array.length == 0) {
            return result.toString();
        }

        result.append(array[0]);
        for (int i = 1; i < array.length; i++) {
            // Elements are separated by ", ". A null element is appended as "null".
            result.append(", ");
            result.append(array[i]);
        }

        return result.toString();
    }

    public static int toInt(final String str, final int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Same parse rules as getIntValue, but failures return the caller's default instead of
            // 0.
            return Integer.parseInt(str);
        } catch (final NumberFormatException nfe) {
            return defaultValue;
        }
    }

    /**
     * <p>Checks whether a given sequence is null or has zero length.</p>
     *
     * @param collection The sequence to be checked, can be null
     * @return true if the sequence is null or has zero length, false otherwise
     */
    public static boolean isEmpty(CharSequence collection) {
        return (collection == null || collection.length() == 0);
    }

    /**
     * Removes from the list every element that is one of toRemove itself, compared by identity: an
     * element equal to one of them but another object stays.
     */
    public static <T> void removeAllByIdentity(List<T> list, Collection<T> toRemove) {
        for (T item : toRemove)
            for (int j = list.size() - 1; j >= 0; j--)
                if (list.get(j) == item)
                    list.remove(j);
    }

    public static boolean isNotEmpty(CharSequence collection) {
        return !isEmpty(collection);
    }

    /**
     * The European flavour shows list titles in the title typeface; other flavours leave them.
     */
    public static void setEuropeanTitle(Context context, TextView textView) {
        if (isEuropeanFlavor()) {
            TextViewFunctions.setTypeFaceTitle(context, textView);
        }
    }

    /**
     * The screen's density bucket, 1 to 5: up to tvdpi, up to hdpi, xhdpi, xxhdpi, and above.
     */
    public static int getDensityName(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_TV) {
            return 1;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return 2;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return 3;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return 4;
        }
        return 5;
    }

    /**
     * The rows of a mixed list that carry a value for key (the artists of a search by "artistId",
     * its albums by "albumId", ...), in their order.
     */
    public static ArrayList<HashMap<String, String>> _filter(ArrayList<HashMap<String, String>> items, String key) {
        ArrayList<HashMap<String, String>> filtered = new ArrayList<>();
        if (items != null) {
            for (HashMap<String, String> item : items) {
                if (isNotEmpty(item.get(key))) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    /**
     * Two texts are equal when both are null or both hold the same characters.
     */
    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * The text without leading and trailing whitespace; null stays null.
     */
    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * Every occurrence of search in text replaced; null or empty text comes back as it is.
     */
    public static String replace(String text, String search, String replacement) {
        return isEmpty(text) || isEmpty(search) ? text : text.replace(search, replacement);
    }

    /**
     * True when text is made of digits only; false for null or empty text.
     */
    public static boolean isNumeric(String text) {
        return isNotEmpty(text) && text.chars().allMatch(Character::isDigit);
    }

    /**
     * True when text holds part, letter case aside; false when either is null.
     */
    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * The European build flavor ("xm"), whose parsers fall back to the "default_xm" entries.
     */
    public static boolean isEuropeanFlavor() {
        return "xm".equals(BuildConfig.FLAVOR);
    }

    public static String getPlanPriceCentsWithCurrency(String price, String currencySymbol) {
        return currencySymbol +  getPriceFormated(price);
    }

    public static void setLatestVersion(Context context, int versionCode) {
        DiskUtility.getInstance().setValueDataStorage(context, VERSION_CODE, versionCode);
    }

    public static boolean isNoneEmpty(final CharSequence... css) {
        return !isAnyEmpty(css);
    }

    /**
     * <p>Hide soft keyboard on the given view</p>
     *
     * @param contentView The view from which a keyboard should be closed
     */
    public static void hideKeyboard(@NonNull View contentView) {
        if (contentView != null) {
            hideKeyboard(contentView.getContext(), contentView);
        } else {
            GeneralLog.e("Can't hide Keyboard, null View");
        }


    }

    /**
     * <p>Process the length of an array.</p>
     * <p/>
     * <p>This is null safe.</p>
     *
     * @param object the array to get the length of, may be null
     * @return the length of the array, <code>0</code> if it is null
     */
    private static int getLength(final Object object) {
        if (object == null) {
            return 0;
        }
        return Array.getLength(object);
    }

    private static boolean isEmpty(final Object[] array) {
        return Util.getLength(array) == 0;
    }

    public static void openToastOnActivity(@NonNull Context context, String text, final int toastLength) {
        if (context == null) {
            return;
        }

        if (isNotEmpty(text)) {
            showToast(context, text, toastLength, null);
        }
    }

    public static boolean hasJSONKey(String key, JSONObject jsonObject) {
        return jsonObject.has(key);
    }

    /**
     * <p>Hide soft keyboard on a given context and view. If calling from an Activity just
     * use {@link #hideKeyboard(Activity activity)} instead</p>
     *
     * @param context The Context from which a keyboard should be closed
     * @param view    The view from which a keyboard should be closed
     */
    public static void hideKeyboard(@NonNull final Context context, @NonNull final View view) {
        if (context != null && view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            GeneralLog.e("Can't hide Keyboard, null context or null View");
        }
    }

    public static void openToastOnActivity(@NonNull Activity activity, @NonNull String text) {
        openToastOnActivity(activity, text, Toast.LENGTH_LONG);
    }

    public static void openToastOnActivity(@NonNull Activity activity, @NonNull String text, final int toastLength) {
        if (activity == null) {
            return;
        }

        final Context ctx = activity.getApplicationContext();

        // Toasts must be created on a Looper thread, so this call is safe to make from background
        // threads.
        activity.runOnUiThread(() -> {
            if (ctx != null) {
                if (Util.isNotEmpty(text)) {
                    // The activity's root view is passed as the inflation parent so the toast
                    // layout gets its layout params. It is not attached to that view.
                    showToast(activity, text, toastLength, ActivityUtils.getRootView(activity));
                }
            }
        });
    }

    public static boolean isNewFreeExperienceUser(Context context) {
        return (MySubscription.isPreview(context) && ApaManager.getInstance().getMetadata().hasNewExperience());
    }

    public static boolean isValidMail(String email) {
        return isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String lowerCase(String value) {
        if (value == null) {
            return null;
        } else {
            return value.toLowerCase();
        }
    }

}
