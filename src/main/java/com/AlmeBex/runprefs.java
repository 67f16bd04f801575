package com.AlmeBex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;

public class runprefs extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.runprefs);
	}

	 /**
	  * Writes each chosen ring tone's address under the keys StartRing and EndRing, in the
	  * private preferences file named by this class's package string.
	  */
	 @Override
	 public void onBackPressed() {
	      // Save ring tones
	      SharedPreferences Prefs=getSharedPreferences("com.AlmeBex.runprefs", MODE_PRIVATE);
	      SharedPreferences.Editor editor=Prefs.edit();
	      RingtonePreference StartRing = (RingtonePreference) findPreference("StartRing");
	      String chosenser = StartRing.getSharedPreferences().getString("StartRing", "");
	      editor.putString("StartRing",chosenser);
	      editor.commit();
	      RingtonePreference EndRing = (RingtonePreference) findPreference("EndRing");
	      String choseneer = EndRing.getSharedPreferences().getString("EndRing", "");
	      editor.putString("EndRing",choseneer);
	      editor.commit();
	      super.onBackPressed();
      }
	
}
