/*
 * Wraps one private SharedPreferences file per subclass, named by getPreferencesName, behind typed
 * get and set overloads. Strings, including each member of a string set, pass through Encrypt on
 * write and are decrypted on read, while booleans, ints, longs and floats are stored as they are.
 * Writes use apply, so the change reaches memory at once and disk asynchronously. Setters treat a
 * null value, and for strings and sets an empty one, as removal of the key, and most getters fall
 * back to the caller's default when the key is absent or holds another type.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.utils.Encrypt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Handler de data storage, los strings almacenados se encriptan con
 *
 * @see com.draralor.imk.utils.Encrypt
 */
@SuppressWarnings("WeakerAccess")
public abstract class AbstractsDisk {
    /**
     * Each subclass supplies its file name; it receives the application context.
     */
    abstract String getPreferencesName(@NonNull Context context);

    protected SharedPreferences getSharedPreference(@NonNull Context context) {
        // @NonNull is not enforced at runtime, so this check makes a null context fail here with a
        // clear message.
        if (context == null) {
            throw new RuntimeException("A context is needed");
        }
        // Using the application context means every caller reaches the same file whatever
        // component it passes; mode 0 is MODE_PRIVATE.
        context = context.getApplicationContext();
        return context.getSharedPreferences(getPreferencesName(context), 0);
    }

    protected SharedPreferences.Editor getEditor(@NonNull Context context) {
        return this.getSharedPreference(context).edit();
    }

    /**
     * Clears only this subclass's file; other files are untouched.
     */
    public void clearDisk(Context context) {
        getEditor(context).clear().apply();
    }

    /**
     * Verifica la existencia de un valor guardado
     *
     * @param key llave
     */
    public boolean contains(@NonNull Context context, @NonNull String key) {
        return getSharedPreference(context).contains(key);
    }

    /**
     * Requerir UN Boolean, al no encontrar este
     *
     * @return false
     */
    public boolean getBooleanValueDataStorage(Context context, String key) {
        // Delegates with false, so a missing key and a key of another type both read as false.
        return getValueDataStorage(context, key, false);
    }

    /**
     * This overload has no ClassCastException handling, so a key stored as another type throws to
     * the caller, and the Long default is unboxed and must not be null.
     */
    public Long getLongValueDataStorage(Context context, String key, Long value) {
        SharedPreferences preferences = getSharedPreference(context);
        return preferences.getLong(key, value);
    }

    /**
     * Atajo de:
     *
     * @return String
     * @see #getValueDataStorage(Context, String, String)
     */
    public @Nullable
    String getValueDataStorage(Context context, String key) {
        // The cast selects the String overload over the boolean, int and long ones; a missing key
        // yields null.
        return getValueDataStorage(context, key, (String) null);
    }

    /**
     * Requerir UN Boolean, al no encontrar este
     *
     * @return preDefined
     */
    public boolean getValueDataStorage(Context context, String key, boolean preDefined) {
        // SharedPreferences throws ClassCastException when the key holds another type; that case
        // is logged and returns the default.
        try {
            SharedPreferences preferences = getSharedPreference(context);
            return preferences.getBoolean(key, preDefined);
        } catch (ClassCastException e) {
            GeneralLog.e("the key requested is not a int");
            return preDefined;
        }
    }

    /**
     * Requerir UN Int, al no encontrar este
     *
     * @return preDefined
     */
    public int getValueDataStorage(Context context, String key, int preDefined) {
        // Same fallback as the boolean overload, for int values.
        try {
            SharedPreferences preferences = getSharedPreference(context);
            return preferences.getInt(key, preDefined);
        } catch (ClassCastException e) {
            GeneralLog.e("the key requested is not a int");
            return preDefined;
        }
    }

    /**
     * Requerir UN Long, al no encontrar este
     *
     * @return preDefined
     */
    public long getValueDataStorage(Context context, String key, long preDefined) {
        // Same fallback again, for primitive long values.
        try {
            SharedPreferences preferences = getSharedPreference(context);
            return preferences.getLong(key, preDefined);
        } catch (ClassCastException e) {
            GeneralLog.e("the key requested is not a int");
            return preDefined;
        }
    }

    /**
     * Requerir UN String, al no encontrar este
     *
     * @return predefined
     */
    public @Nullable
    String getValueDataStorage(Context context, String key, @Nullable String predefined) {
        try {
            // The first read only tests whether the key is present, without decrypting. If it is,
            // the stored ciphertext is read again and decrypted, so the default is never passed to
            // decrypt; with nothing stored and predefined "es", the result is "es" unchanged.
            return getSharedPreference(context).getString(key, null) != null ?
                    decryptValue(getSharedPreference(context).getString(key, predefined)) :
                    predefined;
        } catch (ClassCastException e) {
            GeneralLog.e("the key requested is not a String");
            return predefined;
        }
    }

    public Set<String> getValueDataStorageSet(Context context, String key, Set<String> predefined) {
        try {
            // Passing null as the lookup default tells a missing key apart from a stored set.
            Set<String> values = getSharedPreference(context).getStringSet(key, null);
            if (values == null) {
                return predefined;
            }
            // Decrypting into a new set leaves the set returned by SharedPreferences unmodified;
            // two ciphertexts that decrypt to the same text merge into one entry.
            Set<String> fixedValues = new HashSet<>();
            for (String value : values) {
                fixedValues.add(decryptValue(value));
            }
            return fixedValues;
        } catch (ClassCastException e) {
            GeneralLog.e("the key requested is not a Set<String>");
            return predefined;
        }
    }

    /**
     * Metodo general de borrado de un valor guardado
     */
    public void removeValueDataStorage(@NonNull Context context, @NonNull String key) {
        // A null context or key is a silent no-op here, unlike getSharedPreference, which throws.
        if (context == null || key == null) {
            return;
        }
        getEditor(context).remove(key).apply();
    }

    /**
     * Batches several writes into one editor and a single apply, choosing the put method by each
     * value's runtime type. Strings and sets are encrypted and null removes the key, while types
     * not listed, such as Float, are skipped without notice. An empty or null map returns before
     * any editor is opened.
     */
    protected void setValueDataStorage(
            @NonNull Context context,
            @NonNull HashMap<String, Object> map) {
        if (map == null || map.isEmpty()) return;
        SharedPreferences.Editor editor = getEditor(context);
        //noinspection Java8CollectionsApi
        for (Map.Entry<String, Object> pair : map.entrySet()) {
            final String key = pair.getKey();
            final Object value = pair.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof String) {
                editor.putString(key, encryptValue((String) value));
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                //noinspection unchecked
                editor.putStringSet(key, getEncryptedSetString((Set<String>) value));
            }
        }
        // All entries of the map are committed together by this one apply after the loop.
        editor.apply();
    }

    /**
     * Almacenamiento de Boolean
     *
     * @param context context
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @NonNull String key,
            @NonNull Boolean value) {
        // Guards callers that ignore the @NonNull hints: a null context only logs, and a null
        // value removes the key instead of storing it.
        if (context == null) {
            GeneralLog.e("null context can't save Boolean");
        } else if (value == null) {
            this.getEditor(context).remove(key).apply();
        } else {
            this.getEditor(context)
                    .putBoolean(key, value)
                    .apply();
        }
    }

    /**
     * Almacenamiento de Float
     *
     * @param context context
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @NonNull String key,
            @NonNull Float value) {
        // Same null handling as the Boolean overload; this class has no getter for floats.
        if (context == null) {
            GeneralLog.e("null context can't save Float");
        } else if (value == null) {
            this.getEditor(context).remove(key).apply();
        } else {
            this.getEditor(context)
                    .putFloat(key, value)
                    .apply();
        }
    }

    /**
     * Almacenamiento de INT
     *
     * @param context context
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @NonNull String key,
            @NonNull Integer value) {
        // Same null handling, storing a plain int that the int getter reads back.
        if (context == null) {
            GeneralLog.e("null context can't save Integer");
        } else if (value == null) {
            this.getEditor(context).remove(key).apply();
        } else {
            this.getEditor(context)
                    .putInt(key, value)
                    .apply();
        }
    }

    /**
     * Almacenamiento de Long
     *
     * @param context context
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @Nullable String key,
            @NonNull Long value) {
        // Same null handling; the key is passed to the editor without a null check.
        if (context == null) {
            GeneralLog.e("null context can't save Long");
        } else if (value == null) {
            this.getEditor(context).remove(key).apply();
        } else {
            this.getEditor(context)
                    .putLong(key, value)
                    .apply();
        }
    }

    /**
     * Almacenamiento de un set
     *
     * @param context context
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @NonNull String key,
            @NonNull Set<String> value) {
        if (context == null) {
            GeneralLog.e("null context can't save Set");
        } else if (value == null || value.isEmpty()) {
            this.getEditor(context).remove(key).apply();
        } else {
            this.getEditor(context)
                    .putStringSet(key, getEncryptedSetString(value))
                    .apply();
        }
    }

    /**
     * Setear string.
     *
     * @param context Contexto de la aplicacion
     * @param key     llave
     * @param value   valor AT
     */
    public void setValueDataStorage(
            @NonNull Context context,
            @NonNull String key,
            @NonNull String value) {
        if (context == null) {
            GeneralLog.e("null context can't save String");
        } else if (value == null || value.isEmpty()) {
            this.removeValueDataStorage(context, key);
        } else {
            this.getEditor(context)
                    .putString(key, encryptValue(value))
                    .apply();
        }
    }

    /**
     * Builds a new set of ciphertexts, so the caller's set is not changed; an empty member becomes
     * null through encryptValue.
     */
    private Set<String> getEncryptedSetString(Set<String> value) {
        Set<String> newSet = new HashSet<>();
        for (String oldString : value) {
            newSet.add(encryptValue(oldString));
        }
        return newSet;
    }

    private static String encryptValue(String value) {
        // Null and empty strings both map to null without calling Encrypt.
        return value != null && !value.isEmpty() ? Encrypt.encryptMessage(value) : null;
    }

    private static String decryptValue(String value) {
        // Callers pass only values read back from storage, never the caller's default.
        return Encrypt.decryptMessage(value);
    }
}
