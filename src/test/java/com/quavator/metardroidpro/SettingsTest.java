/*
 * A Robolectric test that settings changed in SettingsActivity reach the home activity when it is
 * shown again. The settings activity is built from the intent started by the settings menu item,
 * and five preferences are set directly on it. The home activity is then taken through pause,
 * stop, restart and resume before its views are checked for the default station, the hidden TAF,
 * text size, date format and locale.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Test
    public void settingsChosenAreAppliedWhenHomeIsShownAgain() throws Exception {
        ActivityController<MetarDroidActivity> home = Robolectric.buildActivity(MetarDroidActivity.class).setup();
        shadowOf(home.get()).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Robolectric does not start the captured intent, so SettingsActivity is built from it by
        // hand.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        ((EditTextPreference) settings.findPreference("default_metar")).setText("LIRF");
        ((CheckBoxPreference) settings.findPreference("defaulttaf")).setChecked(false);
        ((ListPreference) settings.findPreference("text_size_key")).setValue("20");
        ((ListPreference) settings.findPreference("date_key")).setValue("yyyy-MM-dd HH:mm");
        ((ListPreference) settings.findPreference("lang")).setValue("it");

        // This is the lifecycle path taken when the home activity comes back to the front, and the
        // views are read only after it.
        home.pause().stop().restart().resume();
        MetarDroidActivity shown = home.get();
        TextView metar = shown.findViewById(R.id.default_met_view);
        // The default METAR view must have text before the other views are checked.
        waitFor(() -> metar.getText().length() > 0);
        // The default station LIRF is expected to be shown by name, with its country code in
        // brackets.
        assertEquals("Roma/Fiumicino  (IT)", ((TextView) shown.findViewById(R.id.int_default_view)).getText().toString());
        // With defaulttaf unchecked, the TAF view is expected to be GONE, not just empty.
        assertEquals(android.view.View.GONE, shown.findViewById(R.id.default_taf_view).getVisibility());
        // The list value "20" is expected as a button text size of 20, within 0.01.
        assertEquals(20f, ((Button) shown.findViewById(R.id.the_button)).getTextSize(), 0.01);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = ((TextView) shown.findViewById(R.id.dateView)).getText().toString();
        // Only the date part of the chosen pattern is compared, formatted in UTC, and the message
        // shows the actual text if it fails.
        assertTrue(date, date.startsWith(format.format(new Date())));
        // The lang value "it" is expected to change the JVM-wide default Locale.
        assertEquals(new Locale("it"), Locale.getDefault());
    }
}
