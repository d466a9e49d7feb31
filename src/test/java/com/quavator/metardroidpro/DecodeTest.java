/*
 * Runs the whole path from a results screen to DecodeActivity against WeatherDataServer's fixed
 * reports, checking the decoded text line by line. It covers the second station's METAR, a
 * three-period TAF, and a report with gusts.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeTest extends AppTestSupport {

    /** Opens the results for stations, taps the report starting with report, and decodes it. */
    private static DecodeActivity decode(String stations, String report) throws Exception {
        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, lookup(stations)).setup().get();
        LinearLayout layout = results.findViewById(R.id.resultsLayout);
        // displayStations adds all its views in one main-thread pass, so a single child means the
        // list is complete.
        waitFor(() -> layout.getChildCount() > 0);
        textStartingWith(layout, report).performClick();
        // The intent recorded by the click is replayed to build DecodeActivity.
        Intent intent = shadowOf(results).getNextStartedActivity();
        return Robolectric.buildActivity(DecodeActivity.class, intent).setup().get();
    }

    @Test
    public void tappingTheSecondStationsMetarDecodesThatStation() throws Exception {
        // EGLL is index 1, so this shows that the tapped view's index, not index 0, reaches the
        // decoding.
        DecodeActivity decode = decode("KJFK EGLL", "METAR EGLL");
        String text = ((TextView) decode.findViewById(R.id.decodeView)).getText().toString();

        assertTrue(text, text.contains("Station: EGLL\nSite: London/Heathrow (GB)\n"));
        assertTrue(text, text.contains("Observation time: 2026-12-17T17:50:00Z"));
        // 9 °C × 1.8 + 32 = 48.2 °F, and 8 °C gives 46.4 °F.
        assertTrue(text, text.contains("Temperature: 9 °C / 48.2 °F"));
        assertTrue(text, text.contains("Dew point: 8 °C / 46.4 °F"));
        assertTrue(text, text.contains("Relative humidity: 93 %"));
        // 15 kt is about 17.26 mph and 7.72 m/s, each printed with one decimal.
        assertTrue(text, text.contains("Wind: 240° 15 kt (17.3 mph, 7.7 m/s)"));
        // Present even though EGLL is far below 80 °F, because DecodeActivity adds wind chill
        // whenever both temperature and wind exist.
        assertTrue(text, text.contains("Wind chill: 41.8 °F"));
        assertTrue(text, text.contains("Visibility: 3.73 SM (6.0 km)"));
        assertTrue(text, text.contains("Altimeter: 29.74 inHg (1007.2 mb)"));
        assertTrue(text, text.contains("Sea-level pressure: 1007.0 mb"));
        assertTrue(text, text.contains("Weather: -RA"));
        assertTrue(text, text.contains("Sky: BKN 800 OVC 1500"));
        // EGLL's report has no gusts and is not hot: those lines are left out.
        assertFalse(text, text.contains("Gusts") || text.contains("Heat index") || text.contains("KJFK"));
        TextView category = decode.findViewById(R.id.decodeCatView);
        assertEquals("Flight category: IFR", category.getText().toString());
        // The text colour that Utils.colorizeFlightCategory gives IFR, as an ARGB int.
        assertEquals(0xFFFF0000, category.getCurrentTextColor());
    }

    @Test
    public void tappingATafListsItsForecastPeriods() throws Exception {
        DecodeActivity decode = decode("KJFK EGLL", "TAF EGLL");
        String text = ((TextView) decode.findViewById(R.id.decodeView)).getText().toString();

        assertTrue(text, text.contains("Station: EGLL\nTAF: TAF EGLL 171658Z"));
        assertTrue(text, text.contains("Issue time: 2026-12-17T16:58:00Z\nValid from: 2026-12-17T18:00:00Z\n"
                + "Valid to: 2026-12-19T00:00:00Z"));
        assertTrue(text, text.contains("Period 1\nFrom: 2026-12-17T18:00:00Z\nTo: 2026-12-17T20:00:00Z\n"
                + "Wind: 240° 15 kt\nVisibility: 3.73 SM\nWeather: -RA\nSky: BKN 800"));
        // Period 2 carries only a change indicator and sky, so its wind, probability, visibility
        // and weather lines are absent.
        assertTrue(text, text.contains("Period 2\nFrom: 2026-12-17T20:00:00Z\nTo: 2026-12-19T00:00:00Z\n"
                + "Change: BECMG\nSky: BKN 1500"));
        assertTrue(text, text.contains("Period 3\nFrom: 2026-12-18T00:00:00Z\nTo: 2026-12-18T06:00:00Z\n"
                + "Change: TEMPO\nProbability: 40 %\nVisibility: 1.86 SM\nWeather: RA\nSky: BKN 600"));
        // The fixed TAF has exactly three forecast periods.
        assertFalse(text, text.contains("Period 4"));
    }

    @Test
    public void gustsAreDecodedWhereTheReportHasThem() throws Exception {
        DecodeActivity decode = decode("KJFK", "METAR KJFK");
        String text = ((TextView) decode.findViewById(R.id.decodeView)).getText().toString();
        // 22 kt is about 25.3 mph.
        assertTrue(text, text.contains("Gusts: 22 kt (25.3 mph)"));
        // KJFK's category colour, which differs from the IFR colour asserted for EGLL.
        assertEquals(0xFF00FF00, ((TextView) decode.findViewById(R.id.decodeCatView)).getCurrentTextColor());
    }
}
