/*
 * A settings screen built from an XML preference resource, kept in step with a private store named
 * "Speedometer". onCreate loads each list and checkbox value from that store, with fixed defaults
 * such as white numbers or km/h. It also fills the two size lists with generated choices and wires
 * the max-ring and language entries to one shared SettingsClickListener. onPause writes every
 * value back, so edits reach the store only when the screen leaves the foreground. The language
 * summary depends on an integer from a separate "sysCleaner" store.
 */
package com.callatix.speedometer;

import app.ui.SettingsClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.Locale;

public class Postavke extends PreferenceActivity {

   public ListPreference ringPref;

   public ListPreference numbersPref;

   public ListPreference handPref;

   public CheckBoxPreference fullScreenPref;

   public ListPreference backgroundPref;

   public Preference maxRingPref;

   public Preference languagePref;

   public ListPreference unitPref;

   public ListPreference infoPref;

   public ListPreference digiSizePref;

   public ListPreference ringNumberSizePref;

   public SharedPreferences prefs;



    /**
     * Loaded from the "customMax" integer in onCreate, defaulting to 0.
     */
    public int customMax = 0;

    /**
     * A stored 99 is folded into 0, and only 1 selects the system-default summary.
     */
    public int language;

    /**
     * Constructed with this activity and shared by the max-ring and language preferences.
     */
    public final SettingsClickListener clickListener = new SettingsClickListener(this);

    /**
     * Fetches the store again and commits synchronously, so onPause does one separate write per
     * call.
     */
    public final void savePreference(String varName , String varContent){
        prefs = this.getSharedPreferences("Speedometer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(varName, varContent);
        editor.commit();
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

       this.maxRingPref = findPreference("maxRing");
       
       languagePref = findPreference("lang");
       prefs = getSharedPreferences("Speedometer", MODE_PRIVATE);
       language = getSharedPreferences("sysCleaner", MODE_PRIVATE).getInt("lang", 0);
       
       // A 99 therefore gets the same switch-to-English summary as 0.
       if (language == 99)   language = 0;
       
       if (language == 1)   languagePref.setSummary(getString(R.string.change_to_system_default));
       else  languagePref.setSummary(getString(R.string.change_to_english));


       this.numbersPref = (ListPreference)findPreference("numbers");
       this.ringPref = (ListPreference)findPreference("ring");
       this.handPref = (ListPreference)findPreference("hand");
       this.unitPref = (ListPreference)findPreference("jedinica");
       this.infoPref = (ListPreference)findPreference("info");
       this.fullScreenPref = (CheckBoxPreference)findPreference("fullScreen");
       this.backgroundPref = (ListPreference)findPreference("background");
       this.ringNumberSizePref = (ListPreference)findPreference("ringNumberSize");
       this.digiSizePref = (ListPreference)findPreference("digiSize");

       // Builds 27 choices: "0" at index 0, then value i at index i-4, so "5" lands at index 1 and
       // "30" at index 26. Labels and stored values are the same strings.
       final String[] values = new String[27];
       values[0] = "0";
       for (Integer i = 5;i<31;i++) {
           values[i-4] = i.toString();
       }
       this.ringNumberSizePref.setEntries(values);
       this.ringNumberSizePref.setEntryValues(values);
       this.digiSizePref.setEntries(values);
       this.digiSizePref.setEntryValues(values);

       // The selections shown follow the private store rather than whatever the preference
       // framework kept from earlier.
       this.numbersPref.setValue( this.prefs.getString("numbersColor","#FFFFFF") );
       this.ringPref.setValue(    this.prefs.getString("ringColor","#0000CD") );
       this.handPref.setValue(    this.prefs.getString("handColor","#FF0000") );
       this.unitPref.setValue(    this.prefs.getString("jedinica","km/h") );
       // Some preferences use store keys that differ from their own: info maps to "digiColor",
       // background to "colorBackground", and ring-number size to "ringSize".
       this.infoPref.setValue(    this.prefs.getString("digiColor","#FF0000") );
       customMax = prefs.getInt("customMax",0);
       this.fullScreenPref.setChecked(this.prefs.getBoolean("fullScreen", false));
       this.backgroundPref.setValue(this.prefs.getString("colorBackground", "#000000"));
       this.digiSizePref.setValue(this.prefs.getString("digiSize", "0"));
       this.ringNumberSizePref.setValue(this.prefs.getString("ringSize", "0"));

       // Compares language display names in the current locale, so the language entry is removed
       // whenever the device language is English.
       if ( Locale.getDefault().getDisplayLanguage().equals( Locale.ENGLISH.getDisplayLanguage() ) ){
           getPreferenceScreen().removePreference(languagePref);
       }

       this.maxRingPref.setOnPreferenceClickListener(this.clickListener);
       this.languagePref.setOnPreferenceClickListener(this.clickListener);

    }
	
	@Override
	public final void onPause(){
		
        savePreference("ringColor", ringPref.getValue() );
        savePreference("numbersColor", numbersPref.getValue() );
        savePreference("handColor", handPref.getValue() );
        savePreference("jedinica", unitPref.getValue() );
        savePreference("digiColor", infoPref.getValue() );
        // The background value is written under both "pozadina" and "colorBackground". onCreate
        // reads back only "colorBackground".
        savePreference("pozadina", backgroundPref.getValue());
        savePreference("colorBackground", backgroundPref.getValue());
        boolean checked = fullScreenPref.isChecked();
        // The checkbox state is a boolean, so it bypasses the string-only savePreference. By now
        // prefs has been assigned by onCreate and savePreference.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("fullScreen", checked);
        editor.commit();
        savePreference("digiSize", digiSizePref.getValue());
        savePreference("ringSize", ringNumberSizePref.getValue());
 
		super.onPause();
	}
	
}
