/*
 * Covers the home screen: the UTC clock, the station input and the saved favourites list. It also
 * covers the default station's reports with their decoding, and the values of default_metar that
 * count as no default.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

    @Test
    public void homeShowsTheUtcTimeTheInputAndTheFavourites() {
        // Seeded before the activity is built, so the favourites list is already populated when
        // home is created. The key is the name shown; the value is the stations.
        RuntimeEnvironment.getApplication().getSharedPreferences(MetarDroidActivity.PREFS_VALUE, Context.MODE_PRIVATE)
                .edit().putString("Europe", "EGLL LIRF").commit();
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();

        // Today's date is built in UTC the same way, so the check holds whatever the device's time
        // zone. Hour and minute are matched only as digits.
        SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = ((TextView) home.findViewById(R.id.dateView)).getText().toString();
        assertTrue(date, date.matches(format.format(new Date()) + " \\d\\d:\\d\\d UTC"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.the_input).getVisibility());
        // With no default station set, the default reports section is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.linearDefaultMet).getVisibility());

        ListView list = home.findViewById(R.id.list);
        shadowOf(list).populateItems();
        // The first row is the seeded favourite, showing its name and its station text.
        View row = list.getChildAt(0);
        assertEquals("Europe", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("EGLL LIRF", ((TextView) row.findViewById(R.id.fav_icao_ids)).getText().toString());
    }

    @Test
    public void theDefaultStationShowsOnHomeAndItsReportsOpenTheDecoding() throws Exception {
        // default_metar is read from the default preferences, the ones SettingsActivity edits.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("default_metar", "EGLL").commit();
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();
        TextView metar = home.findViewById(R.id.default_met_view);
        // displayDefaultLocation gives the TAF view the station index as its id.
        TextView taf = home.findViewById(R.id.default_taf_view);
        // The default station's reports are fetched in the background, and the METAR text is set
        // once they arrive.
        waitFor(() -> metar.getText().length() > 0);

        assertEquals("London/Heathrow  (GB)", ((TextView) home.findViewById(R.id.int_default_view)).getText().toString());
        TextView category = home.findViewById(R.id.cat_default_view);
        // The category text has a leading space and the same IFR colour as in the decoding.
        assertEquals(" IFR", category.getText().toString());
        assertEquals(0xFFFF0000, category.getCurrentTextColor());
        assertTrue(metar.getText().toString().startsWith("METAR EGLL 171750Z"));
        assertTrue(taf.getText().toString().startsWith("TAF EGLL 171658Z"));

        // Clicking each report view opens DecodeActivity, and the METAR and TAF intents are
        // replayed in turn.
        metar.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TextView decoded = Robolectric.buildActivity(DecodeActivity.class, intent).setup().get().findViewById(R.id.decodeView);
        assertTrue(decoded.getText().toString().contains("Station: EGLL"));

        taf.performClick();
        intent = shadowOf(home).getNextStartedActivity();
        decoded = Robolectric.buildActivity(DecodeActivity.class, intent).setup().get().findViewById(R.id.decodeView);
        assertTrue(decoded.getText().toString().contains("TAF: TAF EGLL 171658Z"));
    }

    @Test
    public void aDefaultOfNoneOrEmptyFetchesNothing() {
        ActivityController<MetarDroidActivity> controller = Robolectric.buildActivity(MetarDroidActivity.class).setup();
        // "NONE" and an empty string both count as no default station.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString("default_metar", "NONE").commit();
        assertEquals(false, controller.get().isDefaultMetar());
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString("default_metar", "").commit();
        assertEquals(false, controller.get().isDefaultMetar());
    }
}
