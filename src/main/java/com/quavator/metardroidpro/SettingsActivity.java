package com.quavator.metardroidpro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default preferences that the home screen reads: default_metar, defaulttaf,
 * text_size_key, date_key and lang.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
