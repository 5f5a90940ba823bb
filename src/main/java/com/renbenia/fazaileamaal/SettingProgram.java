/*
 * Shows the preference screen loaded from the setelan XML resource and keeps the summaries of the
 * title and content font size entries in step with their stored values. While the activity is
 * resumed, it listens for changes in the shared preferences behind that screen and rewrites the
 * matching summary as the summary label, a colon and the new value.
 */
package com.renbenia.fazaileamaal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

public class SettingProgram extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_name) + " Preferences");
		addPreferencesFromResource(R.xml.setelan);
		
	}
	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		
		Log.d("Setting", "Key Pref "+key);
		
		// Only the two font size keys are handled; a stored value of 18 gives the title font
		// summary text followed by " : 18", and any other key is only logged.
		if (key.equals("title_font_size")) {
			Preference tfont_pref = findPreference(key);
            String value = getString(R.string.title_font_summary)+" : "+prefs.getString(key,"");
            tfont_pref.setSummary(value);
		}
		
		if (key.equals("content_font_size")) {
			Preference cfont_pref = findPreference(key);
            String value = getString(R.string.content_font_summary)+" : "+prefs.getString(key,"");
            cfont_pref.setSummary(value);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		Log.d("Setting", "Key "+preference.getKey());
		
		if (preference.getKey().equals("title_font_size")) {
            String tvalue = getString(R.string.title_font_summary)+" : "+(String)newValue;
            preference.setSummary(tvalue); 
		}
		
		if (preference.getKey().equals("content_font_size")) {
            String svalue = getString(R.string.content_font_summary)+" : "+(String)newValue;
            preference.setSummary(svalue); 
		}
		
		return false;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Registration here and removal in onPause pair up, so change callbacks arrive only while
	    // the screen is in the foreground.
	    getPreferenceScreen()
	            .getSharedPreferences()
	            .registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    getPreferenceScreen()
	            .getSharedPreferences()
	            .unregisterOnSharedPreferenceChangeListener(this);
	}

}
