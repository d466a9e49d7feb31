/*
 * Builds a plain-text decoding of one station's report. onCreate picks the METAR or TAF path from
 * the stringaTaf extra. Each path appends labelled lines to the text buffer through line(), and
 * the trimmed buffer fills decodeView. The METAR path reads, through field(), the per-station
 * lists that ViewTextActivity left in its static mappa, and adds unit conversions. The TAF path
 * reads taf_map_array and forecast_map_array at the same index. Both paths need
 * ViewTextActivity.STATION_NUMBER and those static collections to be filled before this activity
 * starts.
 */
package com.quavator.metardroidpro;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavator.metardroidlibrary.Converter;
import com.quavator.metardroidlibrary.Utils;
import com.quavator.metardroidlibrary.WeatherUtilities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Decodes the METAR or the TAF of the station at ViewTextActivity.STATION_NUMBER.
 */
public class DecodeActivity extends AppCompatActivity {

    public static String TEXT_DATA = "textData";
    public static boolean isTaf = false;
    /**
     * Index of the decoded station in the parallel lists ViewTextActivity builds. It is copied
     * once in onCreate.
     */
    private int station;
    /**
     * Collects every decoded line. The trim in onCreate drops the newline that line() leaves after
     * the last entry.
     */
    private final StringBuilder text = new StringBuilder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decode);
        isTaf = getIntent().getBooleanExtra("stringaTaf", false);
        station = ViewTextActivity.STATION_NUMBER;
        if (isTaf) {
            decodeTaf();
        } else {
            decodeMetar();
        }
        ((TextView) findViewById(R.id.decodeView)).setText(text.toString().trim());
    }

    /** The METAR field under key for this station, or null when the report lacks it. */
    private String field(String key) {
        // Returns null in three cases: the key has no list, the list is shorter than station + 1,
        // or the value is null or blank. Callers treat all three as absent. Otherwise the value
        // comes back trimmed.
        ArrayList<String> list = ViewTextActivity.mappa.get(key);
        String value = list != null && station < list.size() ? list.get(station) : null;
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    /** Adds a line unless its value is missing. */
    private void line(String label, String value) {
        // Null and empty values both skip the label, so a report lacking a field leaves no bare
        // "Label: " line.
        if (value != null && value.length() > 0) {
            text.append(label).append(": ").append(value).append("\n");
        }
    }

    private static String round(double value) {
        return String.format("%.1f", value);
    }

    public void decodeMetar() {
        String temp = field("temp_c");
        String dew = field("dewpoint_c");
        String speed = field("wind_speed_kt");
        String gust = field("wind_gust_kt");
        String visibility = field("visibility_mi");
        String altimeter = field("altim_hg");
        // Converted values stay null when their source is absent, so the wind chill and heat index
        // checks below can test for that. Present fields are parsed as numbers. For example, 9 °C
        // becomes 48.2 °F once rounded to one decimal.
        Double tempF = temp == null ? null : Converter.celsiusToFahrenheit(Double.parseDouble(temp));
        Double speedMph = speed == null ? null : Converter.knotsToMilesPerHour(Double.parseDouble(speed));
        // The helper's result is multiplied by 100 to make a percentage. With 9 °C and a dew point
        // of 8 °C, Math.round below shows 93 %.
        Double humidity = temp == null || dew == null ? null
                : 100 * WeatherUtilities.findRelativeHumidity(Double.parseDouble(temp), Double.parseDouble(dew));

        line("Station", field("stationids"));
        // Site and country come from the lists that connectMetar adds from the stations source,
        // not from the METAR itself.
        line("Site", field("sites") == null ? null : field("sites") + " (" + field("countries") + ")");
        line("METAR", field("metars"));
        line("Observation time", field("observation_time"));
        line("Temperature", temp == null ? null : temp + " °C / " + round(tempF) + " °F");
        line("Dew point", dew == null ? null : dew + " °C / " + round(Converter.celsiusToFahrenheit(Double.parseDouble(dew))) + " °F");
        line("Relative humidity", humidity == null ? null : Math.round(humidity) + " %");
        // Knots are also shown as mph and m/s. For example, 15 kt gives 17.3 mph and 7.7 m/s; 3.73
        // SM later gives 6.0 km.
        line("Wind", speed == null ? null : field("wind_dir_degrees") + "° " + speed + " kt ("
                + round(speedMph) + " mph, " + round(Converter.knotsToMetersPerSecond(Double.parseDouble(speed))) + " m/s)");
        line("Gusts", gust == null ? null : gust + " kt (" + round(Converter.knotsToMilesPerHour(Double.parseDouble(gust))) + " mph)");
        // Wind chill needs both the Fahrenheit temperature and the mph speed. No temperature or
        // speed limit is applied, so it appears for any report that has both.
        if (tempF != null && speedMph != null) {
            line("Wind chill", round(WeatherUtilities.findWindChill(tempF, speedMph)) + " °F");
        }
        // The heat index formula holds from 80 °F up.
        if (tempF != null && humidity != null && tempF >= 80) {
            line("Heat index", round(WeatherUtilities.findHeatIndex(tempF, humidity)) + " °F");
        }
        line("Visibility", visibility == null ? null : visibility + " SM (" + round(Converter.milesToKilometers(Double.parseDouble(visibility))) + " km)");
        line("Altimeter", altimeter == null ? null : altimeter + " inHg (" + round(Converter.inchesToMillibars(Double.parseDouble(altimeter))) + " mb)");
        line("Sea-level pressure", field("sea_level_pressure_mb") == null ? null : field("sea_level_pressure_mb") + " mb");
        line("Weather", field("wx_string"));
        line("Sky", field("sky_condition"));

        // The flight category goes to its own view, coloured by Utils.colorizeFlightCategory,
        // rather than into the text. With no category, that view keeps whatever the layout gives
        // it.
        String category = field("flightcats");
        if (category != null) {
            TextView catView = findViewById(R.id.decodeCatView);
            catView.setText("Flight category: " + category);
            catView.setTextColor(Utils.colorizeFlightCategory(category));
        }
    }

    public void decodeTaf() {
        // An index past the end of taf_map_array falls back to an empty map, which then takes the
        // not-found branch below.
        HashMap<String, String> taf = station < ViewTextActivity.taf_map_array.size()
                ? ViewTextActivity.taf_map_array.get(station) : new HashMap<String, String>();
        // connectMetar stores an empty map when a TAF fetch fails, so a missing raw_text covers
        // both "no TAF" and "failed fetch".
        if (taf.get("raw_text") == null) {
            text.append(getResources().getString(R.string.notaffound));
            return;
        }
        line("Station", taf.get("station_id"));
        line("TAF", taf.get("raw_text"));
        line("Issue time", taf.get("issue_time"));
        line("Valid from", taf.get("valid_time_from"));
        line("Valid to", taf.get("valid_time_to"));

        // This is reached only when taf_map_array holds this index. connectMetar fills
        // forecast_map_array at the same index in the same step, so this get stays in range. A
        // null forecast list yields no periods.
        ArrayList<Forecast> forecasts = ViewTextActivity.forecast_map_array.get(station).get("forecast");
        for (int i = 0; forecasts != null && i < forecasts.size(); i++) {
            Forecast forecast = forecasts.get(i);
            text.append("\nPeriod ").append(i + 1).append("\n");
            line("From", forecast.getFcst_time_from());
            line("To", forecast.getFcst_time_to());
            line("Change", forecast.getChange_indicator());
            // Forecast fields use an empty string for absent values, so they are tested by length.
            // Only visibility is tested against null.
            line("Probability", forecast.getProbability().length() == 0 ? null : forecast.getProbability() + " %");
            line("Wind", forecast.getWind_speed_kt().length() == 0 ? null : forecast.getWind_dir_degrees() + "° "
                    + forecast.getWind_speed_kt() + " kt");
            line("Gusts", forecast.getWind_gust_kt().length() == 0 ? null : forecast.getWind_gust_kt() + " kt");
            line("Visibility", forecast.getVisibility_statute_mi() == null ? null : forecast.getVisibility_statute_mi() + " SM");
            line("Weather", forecast.getWx_string());
            line("Sky", forecast.getSky_condition());
        }
    }
}
