/*
 * Reads and writes user data in one SharedPreferences file named by the app_diskfile_name string
 * resource, the same file that CredentialHelper, ConfigNetworkHelper and PlanHelper use. Profile
 * and plan values arrive as parsed JSON rows, and JSON.getValueByKey pulls each field out of them.
 * The setters then store those fields under keys prefixed with profile_ or plan_. The getters read
 * those keys back into maps whose keys differ: getValuesPerfil keeps the prefixed keys, while
 * getValuesPlan strips the prefix and also picks up dtExpiration, which PlanHelper writes. Every
 * write ends with commit, so the change is on disk before the method returns.
 */
package com.pelsarel.claromusica.latam.disk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.claromusica.latam.R;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;

public class DiskUtility {

	/**
	 * Limpa os dados salvos
	 * 
	 * @param ap
	 *            : Activity
	 */
	public static void clearDisk(Activity ap) {

		// Mode 0 is Context.MODE_PRIVATE. Clearing the editor wipes every key in this shared file,
		// so the token, credentials, network settings and plan data written by the helpers are
		// removed too, not only the values written in this class.
		SharedPreferences sharedPref = ap.getSharedPreferences(
				ap.getString(R.string.app_diskfile_name), 0);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Retorna o valor armazenado atráves da Key informada
	 * 
	 * @param actvy
	 * @param key
	 * @return String Value
	 */
	public static String getValueDataStorage(Context actvy, String key) {
		SharedPreferences sharedPref = actvy.getSharedPreferences(
				actvy.getString(R.string.app_diskfile_name), 0);

		// Returns null when the key was never stored or has been removed, and
		// CredentialHelper.getToken passes that null straight to its callers.
		return sharedPref.getString(key, null);
	}

	public static void setValueDataStorage(Context actvy, String key,
			String value) {
		SharedPreferences sharedPref = actvy.getSharedPreferences(
				actvy.getString(R.string.app_diskfile_name), 0);

		SharedPreferences.Editor editor = sharedPref.edit();
		// A null value removes the key, because SharedPreferences treats putString with null like
		// remove.
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Armazenar os valores do Perfil
	 * 
	 * @param jsonResult
	 * @param context
	 */
	public static void setValuesPerfil(
			ArrayList<ArrayList<HashMap<String, String>>> jsonResult,
			Context context) {

		// A null result leaves the profile values stored earlier untouched. Otherwise all six
		// profile_ keys are rewritten in a single commit.
		if (jsonResult != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					context.getString(R.string.app_diskfile_name), 0);

			SharedPreferences.Editor editor = sharedPref.edit();

			String profile_name = JSON.getValueByKey(jsonResult, "name");
			String profile_secName = JSON.getValueByKey(jsonResult, "secName");
			String profile_email = JSON.getValueByKey(jsonResult, "email");
			String profile_borndate = JSON.getValueByKey(jsonResult,
					"borndate");
			String profile_cep = JSON.getValueByKey(jsonResult, "cep");
			String profile_sex = JSON.getValueByKey(jsonResult, "sex");

			editor.putString("profile_name", profile_name);
			editor.putString("profile_secName", profile_secName);
			editor.putString("profile_email", profile_email);
			editor.putString("profile_borndate", profile_borndate);
			editor.putString("profile_cep", profile_cep);
			editor.putString("profile_sex", profile_sex);

			editor.commit();
		}
	}

	/**
	 * Armazena os valores do Plano
	 * 
	 * @param jsonResult
	 * @param context
	 */
	public static void setValuesPlan(
			ArrayList<ArrayList<HashMap<String, String>>> jsonResult,
			Context context) {

		// Follows the same pattern as setValuesPerfil: a null result changes nothing, and the five
		// plan_ keys are written together in one commit.
		if (jsonResult != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					context.getString(R.string.app_diskfile_name), 0);

			SharedPreferences.Editor editor = sharedPref.edit();

			String plan_label = JSON.getValueByKey(jsonResult, "label");
			String plan_currSymbol = JSON.getValueByKey(jsonResult, "currSymbol");
			String plan_price = JSON.getValueByKey(jsonResult, "price");
			String plan_daysToExpire = JSON.getValueByKey(jsonResult,
					"daysToExpire");
			String plan_current_payment_type = JSON.getValueByKey(jsonResult,
					"current_payment_type");

			editor.putString("plan_label", plan_label);
			editor.putString("plan_currSymbol", plan_currSymbol);
			editor.putString("plan_price", plan_price);
			editor.putString("plan_daysToExpire", plan_daysToExpire);
			editor.putString("plan_current_payment_type",
					plan_current_payment_type);

			editor.commit();
		}
	}

	/**
	 * @param activity
	 * @return HashMap<K,V> with the stored plan values (label, currSymbol,
	 *         price, daysToExpire, current_payment_type, dtExpiration); only
	 *         the values present are included
	 */
	public static HashMap<String, String> getValuesPlan(Context activity) {
		SharedPreferences sharedPref = activity.getSharedPreferences(
				activity.getString(R.string.app_diskfile_name), 0);

		// A key is added only when its stored value is non-null, so callers must check with
		// containsKey or test get for null. An empty file yields an empty map.
		HashMap<String, String> perfil = new HashMap<String, String>();

		String plan_label = sharedPref.getString("plan_label", null);
		String plan_currSymbol = sharedPref.getString("plan_currSymbol", null);
		String plan_price = sharedPref.getString("plan_price", null);
		String plan_daysToExpire = sharedPref.getString("plan_daysToExpire",
				null);
		String plan_current_payment_type = sharedPref.getString(
				"plan_current_payment_type", null);

		if (plan_label != null) {
			perfil.put("label", plan_label);
		}

		if (plan_currSymbol != null) {
			perfil.put("currSymbol", plan_currSymbol);
		}

		if (plan_price != null) {
			perfil.put("price", plan_price);
		}

		if (plan_daysToExpire != null) {
			perfil.put("daysToExpire", plan_daysToExpire);
		}

		if (plan_current_payment_type != null) {
			perfil.put("current_payment_type", plan_current_payment_type);
		}

		// dtExpiration has no plan_ prefix because PlanHelper.set writes it to this same file. It
		// is merged in here so callers get the expiry together with the other plan fields.
		String dtExpiration = sharedPref.getString("dtExpiration", null);
		if (dtExpiration != null) {
			perfil.put("dtExpiration", dtExpiration);
		}

		return perfil;
	}

	/**
	 * @param context
	 * @return HashMap<K,V> with the stored values of profile_name,
	 *         profile_secName, profile_email, profile_borndate, profile_cep,
	 *         profile_sex
	 */
	public static HashMap<String, String> getValuesPerfil(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				context.getString(R.string.app_diskfile_name), 0);

		// Unlike getValuesPlan, all six keys are always present in the result, and a value that
		// was never stored maps to null.
		HashMap<String, String> perfil = new HashMap<String, String>();

		perfil.put("profile_name", sharedPref.getString("profile_name", null));
		perfil.put("profile_secName",
				sharedPref.getString("profile_secName", null));
		perfil.put("profile_email", sharedPref.getString("profile_email", null));
		perfil.put("profile_borndate",
				sharedPref.getString("profile_borndate", null));
		perfil.put("profile_cep", sharedPref.getString("profile_cep", null));
		perfil.put("profile_sex", sharedPref.getString("profile_sex", null));

		return perfil;
	}

}
