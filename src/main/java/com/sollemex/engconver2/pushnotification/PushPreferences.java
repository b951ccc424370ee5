/*
 * Wraps a private SharedPreferences file named after this class, holding a first-open flag, a
 * token id and a push registration flag. Every save goes through one shared editor and commits
 * synchronously. The getters return false or "" when a key is absent.
 */
package com.sollemex.engconver2.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
	
	private static final String APP_SHARED_PREFS = PushPreferences.class.getSimpleName();
	
	private SharedPreferences				sharedPrefs;
	private SharedPreferences.Editor		prefsEditor;
	
	private final String KEY_PREFS_OPEN_APP_FRIST = "KEY_PREFS_OPEN_APP_FRIST";
	private final String KEY_PREFS_TOKEN_ID = "KEY_PREFS_TOKEN_ID";	
	private final String KEY_PREFS_REGIS_PUSH_TO_SERVER = "KEY_PREFS_REGIS_PUSH_TO_SERVER";
	
	
	public PushPreferences(Context context)
	{
		sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
		// One editor serves all three save methods. Each commit writes the single value just put.
		prefsEditor = sharedPrefs.edit();
	}
	
	public boolean getOpenAppFrist()
	{
		return sharedPrefs.getBoolean(KEY_PREFS_OPEN_APP_FRIST, false);
	}
	
	public void saveOpenAppFrist(boolean pLogin)
	{
		prefsEditor.putBoolean(KEY_PREFS_OPEN_APP_FRIST, pLogin);
		prefsEditor.commit();
	}
	
	public String getTokenId()
	{
		return sharedPrefs.getString(KEY_PREFS_TOKEN_ID, "");
	}
	
	public void saveTokenId(String pID)
	{
		prefsEditor.putString(KEY_PREFS_TOKEN_ID, pID);
		prefsEditor.commit();
	}
	
	public boolean getRegisPush()
	{
		return sharedPrefs.getBoolean(KEY_PREFS_REGIS_PUSH_TO_SERVER, false);
	}
	
	public void saveRegisPush(boolean result)
	{
		prefsEditor.putBoolean(KEY_PREFS_REGIS_PUSH_TO_SERVER, result);
		prefsEditor.commit();
	}
}
