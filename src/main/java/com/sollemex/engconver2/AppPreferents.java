/*
 * Wraps one private SharedPreferences file, named after the class, to store and read two strings:
 * the daily vocabulary and the language setting. Each setter writes through the shared editor and
 * commits synchronously. Each getter returns an empty string when nothing has been stored.
 */
package com.sollemex.engconver2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AppPreferents {

	/**
	 * SharedPreferences key and value
	 */
	private SharedPreferences sharedPrefs;
	/**
	 * Created once in the constructor and reused by every setter, so each put is followed by
	 * commit(), which writes to disk before returning.
	 */
	private SharedPreferences.Editor prefsEditor;

	private static final String APP_SHARED_PREFS = AppPreferents.class.getSimpleName();

	public final static String KEY_DAILY = "KEY_DAILY";
	public final static String KEY_LANGUAGE = "KEY_LANGUAGE";



	private ArrayList<String> sKey = new ArrayList<String>();


	/**
	 * Constructor for AppPreferents
	 * @param context
	 */
	public AppPreferents(Context context){
		sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		prefsEditor = sharedPrefs.edit();
	}




	public void setDailyVocabulary(String str){
		prefsEditor.putString(KEY_DAILY, str);
		prefsEditor.commit();
	}

	public String getDailyVocabulary(){
		return sharedPrefs.getString(KEY_DAILY, "");
	}


	public void setLanguage(String str){
		prefsEditor.putString(KEY_LANGUAGE, str);
		prefsEditor.commit();
	}

	public String getLanguage(){
		return sharedPrefs.getString(KEY_LANGUAGE, "");
	}
	
	public String getKeyEng2(){
		return sharedPrefs.getString("", "b2hsYWxhOTE4Y29uZW5nMg==");
	}

}
