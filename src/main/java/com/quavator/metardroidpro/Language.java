package com.quavator.metardroidpro;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Language {
	/** set default language as prefered by the user */
	public static String LANGUAGE = "en";
	
	/**
	 * It sets the app language
	 * @param c
	 */
	public static void setLanguage(Context c) {
		
		// language from user preferences
		Language.LANGUAGE = PreferenceManager.getDefaultSharedPreferences(c).getString("lang", "en");
		// anything other than Italian or French falls back to English
		String localeName = LANGUAGE.equalsIgnoreCase("it") ? "it" : "en";
		 // Runs after the ternary, so it only overrides the English default.
		 if (LANGUAGE.equalsIgnoreCase("fr")) localeName="fr";
		 
		// set the Locale
		Locale locale = new Locale(localeName); 
		// The default locale is process-wide, while updateConfiguration only changes this
		// context's resources.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
	}


}
