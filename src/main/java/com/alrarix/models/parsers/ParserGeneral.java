/*
 * Base class for parsers that turn raw data of type D into a result R, with lenient conversion
 * helpers for subclasses. Each helper that reads a string turns null or empty input into a neutral
 * value: "", false, null, 0 or an empty list. The numeric and date helpers catch parse errors,
 * print the stack trace and return that neutral value instead.
 */
package com.alrarix.models.parsers;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ParserGeneral<D, R> {
    protected static final String TAG = "ParserGeneral";


    public abstract R parse(D data);

    /**
     * Splits on '&' and then on '='. A pair with no value is skipped, only the text between the
     * first and second '=' is kept, and nothing is URL-decoded. For example, "a=1&b=&c=x=y" keeps
     * a→1 and c→x, so asking for b returns "". A repeated key keeps its last value.
     */
    public static String getFromQueryString(String queryParameters, String parameterName) {
        Map<String, String> queryPairs = new HashMap<String, String>();
        if (queryParameters != null && !queryParameters.isEmpty()) {
            String[] pairs = queryParameters.split("&");
            for (String pair : pairs) {
                String key = pair.split("=")[0];
                String[] valueArray = pair.split("=");
                if (valueArray.length > 1) {
                    queryPairs.put(key, valueArray[1]);
                }
            }
        }
        if (queryPairs.containsKey(parameterName)) {
            return queryPairs.get(parameterName);
        } else {
            return "";
        }
    }

    public boolean getBoolean(String string) {
        if ((string == null) || TextUtils.isEmpty(string)) {
            return false;
        } else {
            return string.equalsIgnoreCase("true") || string.equalsIgnoreCase("1");
        }
    }

    public Date getDate(String dateStr) {
        Date startDate = null;
        if (!TextUtils.isEmpty(dateStr)) {
            // Parsing uses the default locale and time zone; text that does not match this pattern
            // is logged and gives null.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                startDate = df.parse(dateStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return startDate;
    }

    public double getDouble(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        } else {
            double aux;
            try {
                // Commas become dots, so "3,5" parses as 3.5. "1.234,5" becomes "1.234.5", fails,
                // and gives 0.
                aux = Double.valueOf(string.replace(",", "."));
            } catch (Exception ex) {
                ex.printStackTrace();
                aux = 0;
            }
            return aux;
        }
    }

    public int getInt(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        } else {
            int aux;
            try {
                aux = Integer.valueOf(string);
            } catch (Exception ex) {
                ex.printStackTrace();
                aux = 0;
            }
            return aux;
        }
    }

    public List<Integer> getListIntegers(String value) {
        List<Integer> integerList = new ArrayList<>();
        if (value != null && !TextUtils.isEmpty(value)) {


            // For example, '["1","2"]' becomes [1, 2]. Empty entries and unparsable ones such as "
            // 3" with a leading space are skipped.
            List<String> integers = getListString(value);


            for (int i = 0; i < integers.size(); i++) {
                try {
                    String integerTValue = integers.get(i);
                    if (!integerTValue.isEmpty()) {
                        integerList.add(Integer.valueOf(integers.get(i)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // This is the shared immutable empty list, so callers must not add to the result here.
            return Collections.EMPTY_LIST;
        }
        return integerList;
    }

    public List<String> getListString(String value) {
        if (value != null && !TextUtils.isEmpty(value)) {
            // Quotes and brackets are removed anywhere in the string, not only at the ends. The
            // string is then split on commas, and the entries are not trimmed.
            value = value.replace("\"", "")
                    .replace("[", "")
                    .replace("]", "");
            return new ArrayList<>(Arrays.asList(value.split(",")));
        } else if (value != null && !value.isEmpty()) {
            List<String> singleValue = new ArrayList<>();
            singleValue.add(value);
            return singleValue;
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    public String getListString(List<String> listString) {
        return new Gson().toJson(listString);
    }
}
