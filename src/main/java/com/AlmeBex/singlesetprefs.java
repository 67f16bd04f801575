/*
 * Copies each value chosen on the preference screen into a private preferences file named
 * "com.AlmeBex.singlesetprefs" when the user presses back. It then closes the screen through the
 * normal back handling.
 */
package com.AlmeBex;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.RingtonePreference;

public class singlesetprefs extends PreferenceActivity {
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load Settings
        addPreferencesFromResource(R.xml.singlesetprefs);
    }


	@Override
	public void onBackPressed() {
			
			//Store Set time
			ListPreference setlist = (ListPreference) findPreference("settime"); // change to list pref
			String chosenst = setlist.getValue();
			// Writes go to the private preferences file with this name.
			SharedPreferences Prefs = getSharedPreferences("com.AlmeBex.singlesetprefs",MODE_PRIVATE);
			// One editor serves every key, and each commit writes synchronously everything put so
			// far.
			Editor editor = Prefs.edit();
			editor.putString("settime", chosenst);
			editor.commit();
			
			//Store Extend time
			ListPreference extlist = (ListPreference) findPreference("extendtime"); // drop down
			String chosenet = extlist.getValue();
			editor.putString("extendtime", chosenet);
			editor.commit();
			
			//Store Prep timer bool
			 CheckBoxPreference preptimecheck = (CheckBoxPreference) findPreference("preptimecheck");

		        // The checkbox state is stored as a boolean under the same key.
		        if (preptimecheck.isChecked()) {
		            editor.putBoolean("preptimecheck", true);
		        } else {
		            editor.putBoolean("preptimecheck",false);
		        }
		        editor.commit();
			
			//Store Prep time
			ListPreference preplist = (ListPreference) findPreference("preptime"); // to drop down
			String chosenpt = preplist.getValue();
			editor.putString("preptime", chosenpt);
			editor.commit();
			
			// Store Start Sound
						RingtonePreference SRing = (RingtonePreference) findPreference("StartSSR");
						// The ringtone choice is read as a URI string from the storage the
						// preference itself writes to. An empty string is stored when no sound was
						// picked, and the timer screen treats an empty string as no sound.
						String chosensr = SRing.getSharedPreferences().getString("StartSSR", "");
						editor.putString("StartSSR", chosensr);
						editor.commit();
						
			// Store End Sound
						RingtonePreference ERing = (RingtonePreference) findPreference("EndSSR");
						String chosener = ERing.getSharedPreferences().getString("EndSSR", "");
						editor.putString("EndSSR", chosener);
						editor.commit();
						// Runs only after every key is committed, so the screen closes with all
						// values written.
						super.onBackPressed();
						
			}
		}
