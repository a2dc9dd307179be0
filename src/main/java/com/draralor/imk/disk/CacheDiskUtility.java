/*
 * Keeps cached string values in two private SharedPreferences files, each named by a string
 * resource: a default file returned by getSharedPreference and a separate expiry file used by the
 * Exp methods. One lazily created instance is shared through getInstance. Clearing the cache or
 * removing a key touches both files so they stay in step, while the Exp setters and getters touch
 * only the second file.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralor.imk.lib.R;

import java.util.HashMap;

public class CacheDiskUtility extends DiskUtility{

	/**
	 * Created on the first getInstance call and then reused for as long as the class stays loaded.
	 */
	private static CacheDiskUtility instance;

	public static CacheDiskUtility getInstance(){
		if(instance == null){
			instance = new CacheDiskUtility();
		}
		return instance;
	}

	@Override
	public SharedPreferences getSharedPreference(Context context) {
		// MODE_PRIVATE limits the file to this app; because the name comes from a resource,
		// changing that string points the cache at a new file and leaves the old data in place.
		return context.getSharedPreferences(context.getString(R.string.app_diskfile_name_cache), Context.MODE_PRIVATE);
	}

	public SharedPreferences getExpSharedPreference(Context context) {
		return context.getSharedPreferences(context.getString(R.string.app_diskfile_name_cache_exp), Context.MODE_PRIVATE);
	}

	@Override
	public void clearDisk(Context context) {

		//Clear default values
		SharedPreferences mySharedPreferences = getSharedPreference(context);
		// commit writes synchronously, so both files are empty by the time this method returns.
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.clear();
		editor.commit();

		//Clear exp values
		mySharedPreferences = getExpSharedPreference(context);
		editor = mySharedPreferences.edit();
		editor.clear();
		editor.commit();

	}

	public void setExpValueDataStorage(Context context,String key,String value){
		// Write errors are printed and swallowed, so callers get no sign that the value was not
		// stored.
		try{
			SharedPreferences mySharedPreferences = getExpSharedPreference(context);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setExpValuesDataStorage(Context context, HashMap<String, String> values){
		try{
			SharedPreferences mySharedPreferences = getExpSharedPreference(context);
			SharedPreferences.Editor editor = mySharedPreferences.edit();

			// All entries go into one editor and a single commit, so the batch is written
			// together; a null map throws inside the try and nothing is written.
			for(String key : values.keySet()){
				editor.putString(key,values.get(key));
			}
			editor.commit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public String getExpValueDataStorage(Context context,String key){
		return getExpValueDataStorage(context, key, null);
	}

	/**
	 * Returns defaultValue when the key is absent and null if reading throws; the two-argument
	 * overload passes null as the default, so callers of it cannot tell the two cases apart.
	 */
	public String getExpValueDataStorage(Context context,String key,String defaultValue) {
		String result = null;
		try{
			SharedPreferences mySharedPreferences = getExpSharedPreference(context);
			result = mySharedPreferences.getString(key, defaultValue);
		}catch (Exception ignore){
		}
		return result;
	}

	@Override
	public void removeValueDataStorage(Context context, String key) {
		try {
			SharedPreferences mySharedPreferences = getSharedPreference(context);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.remove(key);
			editor.commit();

			// The same key is also removed from the expiry file, so no entry for it survives in
			// either file.
			mySharedPreferences = getExpSharedPreference(context);
			editor = mySharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
