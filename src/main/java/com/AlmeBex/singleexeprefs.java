/*
 * Shows the exercise settings from an XML preference resource and, when Back is pressed, copies
 * each chosen value into the private preferences file "com.AlmeBex.singleexeprefs" before closing.
 */
package com.AlmeBex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;

public class singleexeprefs extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.singleexeprefs);
	}                           
	
	@Override
	public void onBackPressed()
	{
		
		// Each list value is read from its ListPreference and stored under the same key; commit
		// writes it synchronously after every put.
		ListPreference setnum = (ListPreference) findPreference("setnum");
		String chosensn = setnum.getValue();
		SharedPreferences Prefs = getSharedPreferences("com.AlmeBex.singleexeprefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = Prefs.edit();
		editor.putString("setnum", chosensn);
		editor.commit();
		
		ListPreference setlist = (ListPreference) findPreference("settimeSE");
		String chosenst = setlist.getValue();
		editor.putString("settimeSE", chosenst);
		editor.commit();
		
		ListPreference extlist = (ListPreference) findPreference("extendtimeSE");
		String chosenet = extlist.getValue();
		editor.putString("extendtimeSE", chosenet);
		editor.commit();
		
		ListPreference restlist = (ListPreference) findPreference("resttimeSE");
		String chosenrt = restlist.getValue();
		editor.putString("resttimeSE", chosenrt);
		editor.commit();
		
		ListPreference preplist = (ListPreference) findPreference("preptimeSE");
		String chosenpt = preplist.getValue();
		editor.putString("preptimeSE", chosenpt);
		editor.commit();
		
		CheckBoxPreference preptimecheck = (CheckBoxPreference) findPreference("preptimecheckSE");
		Boolean chkbox = preptimecheck.isChecked();
		editor.putBoolean("preptimecheckSE", chkbox);
		editor.commit();
		
		RingtonePreference SERing = (RingtonePreference) findPreference("StartSER");
		// The chosen ringtone is read from the preference's own SharedPreferences, and an empty
		// string is stored when nothing was chosen.
		String chosenser = SERing.getSharedPreferences().getString("StartSER", "");
		editor.putString("StartSER", chosenser);
		editor.commit();
		
		RingtonePreference EERing = (RingtonePreference) findPreference("EndSER");
		String choseneer = EERing.getSharedPreferences().getString("EndSER", "");
		editor.putString("EndSER", choseneer);
		editor.commit();
		// Called only after every value is written, so the values are stored before the screen
		// finishes and returns to the timer screen.
		super.onBackPressed();
	}

}
