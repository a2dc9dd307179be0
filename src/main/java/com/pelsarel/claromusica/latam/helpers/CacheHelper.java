/*
 * Keeps a string cache in two SharedPreferences files that use the same keys: one holds the cached
 * value, the other holds its write time in milliseconds as a string. setValueCache writes both
 * files, and getValueCache checks the timestamp against EXPIRED_TIME before it reads the value.
 * removeValueCache and clearCache delete from both files so the two stay paired. updateCache
 * decides whether a fresh request result should replace what is stored.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelsarel.claromusica.latam.R;

import java.util.ArrayList;
import java.util.List;

public class CacheHelper {

	/**
	 * Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000.
	 */
	public static final long EXPIRED_TIME = 5L * 24L * 60L * 60L * 1000L;
	/**
	 * Guarda lista de ID de requisicoes que devem ser cacheadas
	 */
	public static List<Integer> cachedReqsId = new ArrayList<Integer>();
	static {
		// Filled once when the class loads. The list is public and mutable, so its membership can
		// change at run time.
		cachedReqsId.add(5);
		cachedReqsId.add(0);
		cachedReqsId.add(12);
		cachedReqsId.add(11);
		cachedReqsId.add(35);
		cachedReqsId.add(21);
		cachedReqsId.add(20);
		cachedReqsId.add(22);
		cachedReqsId.add(23);
		cachedReqsId.add(33);
		cachedReqsId.add(31);
		cachedReqsId.add(32);
		cachedReqsId.add(17);
		cachedReqsId.add(18);
		cachedReqsId.add(103);
		cachedReqsId.add(110);
	}

	/**
	 * Salva chave/valor do cache
	 * 
	 * @param actvy
	 *            : Activity
	 * @param key
	 *            : PAR Chave
	 * @param value
	 *            : PAR Valor
	 */
	public static void setValueCache(Context actvy, String key, String value) {
		String file = actvy.getString(R.string.app_diskfile_name_cache);
		SharedPreferences.Editor editor = actvy.getSharedPreferences(file, Context.MODE_PRIVATE)
				.edit();
		editor.putString(key, value);
		editor.commit();

		file = actvy.getString(R.string.app_diskfile_name_cache_exp);
		editor = actvy.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		// The timestamp is written after the value, in a separate commit, so each call restarts
		// the five-day window for this key.
		editor.putString(key, String.valueOf(System.currentTimeMillis()));
		editor.commit();
	}

	public static String getValueCache(Context actvy, String key) {
		String file = actvy.getString(R.string.app_diskfile_name_cache_exp);
		String str = actvy.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
		long timeCache = 0L;
		// A missing timestamp leaves timeCache at 0. Since 0 + 432,000,000 is far below the
		// current time, the entry counts as expired even when a value exists.
		if (str != null && !str.isEmpty()) {
			timeCache = Long.parseLong(str);
		}
		// Example: an entry written at T and read at T + 4 days gives T + 5 days > now, so the
		// value is returned; read at T + 6 days, it returns "". Callers get "" for both expired
		// and absent entries.
		if (timeCache + EXPIRED_TIME < System.currentTimeMillis()) {
			Log.d("fenroFenCache", "Req: " + key + " expired.");
			return "";
		}
		file = actvy.getString(R.string.app_diskfile_name_cache);
		return actvy.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Retorna a string contida no cache em funcao da key, sem levar o tempo de
	 * expiracao em consideracao.
	 * 
	 * @param actvy
	 * @param key
	 * @return
	 */
	public static String getValueCacheWithoutExpireTime(Context actvy,
			String key) {
		String file = actvy.getString(R.string.app_diskfile_name_cache_exp);
		actvy.getSharedPreferences(file, Context.MODE_PRIVATE);
		file = actvy.getString(R.string.app_diskfile_name_cache);
		// Returns "" when nothing is stored, and ignores the age of the entry.
		return actvy.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Remove item do cache
	 * 
	 * @param actvy
	 *            : Activity
	 * @param key
	 *            : PAR Chave
	 */
	public static void removeValueCache(Context actvy, String key) {
		String file = actvy.getString(R.string.app_diskfile_name_cache);
		SharedPreferences.Editor editor = actvy.getSharedPreferences(file, Context.MODE_PRIVATE)
				.edit();
		editor.remove(key);
		editor.commit();
		file = actvy.getString(R.string.app_diskfile_name_cache_exp);
		SharedPreferences.Editor expiryEditor = actvy.getSharedPreferences(file, Context.MODE_PRIVATE)
				.edit();
		expiryEditor.remove(key);
		expiryEditor.commit();
	}

	public static void clearCache(Context c) {

		String diskFileName = c.getString(R.string.app_diskfile_name_cache);

		SharedPreferences sharedPref = c.getSharedPreferences(diskFileName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		editor.commit();

		String expiryDiskFileName = c.getString(R.string.app_diskfile_name_cache_exp);

		SharedPreferences expirySharedPref = c.getSharedPreferences(expiryDiskFileName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor expiryEditor = expirySharedPref.edit();
		expiryEditor.clear();
		expiryEditor.commit();

	}

	/**
	 * Atualiza o cache da request conforme o resultado
	 * 
	 * @param c
	 *            : Context
	 * @param key
	 * @param result
	 */
	public static void updateCache(Context c, String key, String result) {
		// result must be non-null. A timeout marker or an empty result leaves the cached entry as
		// it was, so a failed request does not overwrite stored data.
		if (result.equals("ERRO_TIMEOUT")) {
			Log.d("fenroFenCache", "Retirando: ERRO_TIMEOUT");
		} else {
			if (!result.isEmpty()) {
				String cache = CacheHelper.getValueCacheWithoutExpireTime(c,
						key);
				// Compares against the stored value whatever its age. An identical result is not
				// rewritten, so its timestamp is not refreshed and the entry can still expire.
				if (!cache.equals(result)) {
					// Affects only the log text: it drops the first 34 characters of the key, and
					// if more than 35 remain it keeps 34 of them plus "...". For example, a
					// 50-character remainder is logged as 37 characters.
					String urlReq = key.substring(34);
					if (urlReq.length() > 35)
						urlReq = urlReq.substring(0, 34) + "...";
					Log.d("fenroFenCache", "Atualizando: " + urlReq);
					CacheHelper.setValueCache(c, key, result);
				}
			} else {
				Log.d("fenroFenCache", "Retirando: Resultado Vazio");
			}
		}
	}
}
