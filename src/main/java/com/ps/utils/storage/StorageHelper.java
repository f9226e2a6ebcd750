/*
 * Wraps one of two SharedPreferences stores, chosen by a boolean: the app's default preferences or
 * a private file named by AppSettings. Each store gets one instance, created on first request.
 * Strings written through writeInSharedPreferences are encrypted with EncoderDecoder and read back
 * decrypted by getFromSharedPreferences. writeToSharedPreferences stores typed values unencrypted
 * through an editor created once at construction.
 */
package com.ps.utils.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ps.library.AppSettings;
import com.ps.library.PsApp;
import com.ps.library.PsLog;
import com.ps.utils.security.EncoderDecoder;
import com.ps.utils.security.SecurityHelper;

import java.util.Set;

public class StorageHelper {
	private static StorageHelper defaultInstance = null;
	private static StorageHelper customInstance = null;
	
	
	
	private SharedPreferences sharedPrefs;
	private Context context = null;
	private boolean isDefaultPreference;
	/**
	 * Created in createAppSharedPref and reused by every writeToSharedPreferences call, so pending
	 * edits on it are shared across those calls.
	 */
	private SharedPreferences.Editor editor;
	
	private StorageHelper(boolean isDefaultPreference) {
		this.context = PsApp.getAppContext();
		this.isDefaultPreference = isDefaultPreference;
		createAppSharedPref();
	}
	
	/**
	 * True returns the default-preferences instance and false the private-file instance; each is
	 * built on its first call and reused afterwards.
	 */
	public static StorageHelper getInstance(boolean isDefaultPreference){
		if(isDefaultPreference){
			if(defaultInstance == null)
				defaultInstance = new StorageHelper(isDefaultPreference);
			return defaultInstance;
		}else{
			if(customInstance == null)
				customInstance = new StorageHelper(isDefaultPreference);
			return customInstance;
		}
	}
	
	/**
	 * Runs from the constructor; calling it again rebinds sharedPrefs and replaces the shared
	 * editor.
	 */
	public void createAppSharedPref(){
		if(isDefaultPreference){
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(PsApp.getAppContext());
		}else{
			sharedPrefs = PsApp.getAppContext().getSharedPreferences(AppSettings.getSharedPrefrencesName(), Context.MODE_PRIVATE);
		}
		editor = sharedPrefs.edit();
		if(sharedPrefs == null){
		}
	}

	public void writeInSharedPreferences(String key,String value){
		SharedPreferences.Editor editor = null;
		if(sharedPrefs != null){
			// A fresh local editor is used here, not the shared field, and commit writes
			// synchronously.
			editor = sharedPrefs.edit();
			String encrypted_value = EncoderDecoder.encrypt("in_login",value);
			editor.putString(key, encrypted_value);
			editor.commit();
		}
		
	}

	public String getFromSharedPreferences(String key, String defaultVal){
		if(sharedPrefs != null){

			String encrypted_value = sharedPrefs.getString(key, defaultVal);
			// With a non-null default, a stored value equal to that default returns the default
			// without decrypting.
			if(defaultVal!=null){
				return !encrypted_value.equals(defaultVal) ? EncoderDecoder.decrypt("in_login", encrypted_value) : defaultVal;	
			}else if(encrypted_value != null){
				// With a null default, a stored value is decrypted through SecurityHelper with
				// "AES" rather than EncoderDecoder; a missing key falls through and returns null.
				return SecurityHelper.getInstance().decryptData(encrypted_value, "AES");
			}
		}
		// Also reached when sharedPrefs is null.
		return defaultVal;
	}
		
		
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public <T> void writeToSharedPreferences(String key,T value){
		// Type is picked at runtime, e.g. Integer 5 becomes "5" and then putInt(key, 5); Set
		// values are cast to Set<String> unchecked; null or unsupported values are only logged.
		if(value instanceof String)
			editor.putString(key, value.toString());
		else if(value instanceof Boolean)
			editor.putBoolean(key, Boolean.valueOf(value.toString()));
		else if(value instanceof Long)
			editor.putLong(key, Long.valueOf(value.toString()));
		else if(value instanceof Float)
			editor.putFloat(key, Float.valueOf(value.toString()));
		else if(value instanceof Integer)
			editor.putInt(key, Integer.valueOf(value.toString()));
		else if (value instanceof Set)
			editor.putStringSet(key, (Set<String>)value);
		else
			PsLog.e("StorageHelper", "No compatabile type found to write in Shared Prefrences");
		// Runs even when nothing was put, flushing any other pending edits on the shared editor.
		editor.commit();
	}
	

	/**
	 * Raw reads through this store skip decryption.
	 */
	public SharedPreferences getSharedPrefernces(){
		return sharedPrefs;
	}
}
