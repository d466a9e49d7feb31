/*
 * Fetches and lists the reports for the stations typed on the home screen. onCreate starts
 * RetrieveMetarTask. Its background step, connectMetar, queries the data server for METARs, then
 * for each station a TAF and the site. Its main-thread step stores the result in the static mappa
 * and builds one text view per line in resultsLayout. Tapping a METAR or TAF view hands its
 * station index to the decode listeners, which read mappa, taf_map_array and forecast_map_array,
 * all kept in the same station order. saveFavourite stores the typed text under a chosen name.
 */
package com.quavator.metardroidpro;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quavator.metardroidlibrary.HTTPUtils;
import com.quavator.metardroidlibrary.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the METAR, and when asked the TAF, of each station looked up; a lookup not opened from a
 * favourite can be saved as one.
 */
public class ViewTextActivity extends AppCompatActivity {

    public static final String LOG_TAG = "MetarDroidPro";
    /**
     * Written in onPostExecute and read by DecodeActivity. Each key maps to a list indexed by
     * station.
     */
    public static HashMap<String, ArrayList<String>> mappa = new HashMap<>();
    public static String stationToDecode = "";
    public static int STATION_NUMBER;
    /**
     * Static and never cleared here. connectMetar inserts the current lookup's entries at indices
     * 0 to n-1, ahead of any older entries.
     */
    public static ArrayList<HashMap<String, String>> taf_map_array = new ArrayList<>();
    public static ArrayList<HashMap<String, ArrayList<Forecast>>> forecast_map_array = new ArrayList<>();
    public String textData = "";
    public boolean stringaTaf = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_text);
        textData = getIntent().getStringExtra("textData");
        stringaTaf = getIntent().getBooleanExtra("stringaTaf", false);
        // A lookup opened from a favourite is saved already.
        if (MetarDroidActivity.isFavourite) {
            findViewById(R.id.favLayout).setVisibility(View.GONE);
        }
        // The network work runs on the task's background thread. displayStations runs after it, on
        // the main thread.
        new RetrieveMetarTask().execute(textData);
    }

    /**
     * Fetches the METARs of stationID, then each station's TAF (when asked) and site; index i in
     * every list, and in taf_map_array and forecast_map_array, refers to one station.
     */
    public HashMap<String, ArrayList<String>> connectMetar(String stationID) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        String serverName = getResources().getString(R.string.server_name);
        try {
            HTTPUtils.parse(serverName, "dataSource=metars&requestType=retrieve&format=xml&stationString=" +
                    stationID + "&mostRecentForEachStation=true&hoursBeforeNow=3", new MetarXmlHandler());
            // The handler leaves its result in the static MetarXmlHandler.metarData, which is read
            // right after the parse. A failed METAR fetch returns an empty map, and
            // displayStations then reports every typed station as having no report.
            MetarDroidActivity.putMetarData(map, MetarXmlHandler.metarData);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Metar retrieving exception= " + e);
            return map;
        }

        ArrayList<String> stationIdList = map.get("stationids");
        ArrayList<String> tafList = new ArrayList<>();
        ArrayList<String> sitesList = new ArrayList<>();
        ArrayList<String> countriesList = new ArrayList<>();
        // Each station costs one TAF request (when asked) and one stations request. For example,
        // "KJFK EGLL" with TAFs makes five requests in all, counting the METAR query.
        for (int index = 0; index < stationIdList.size(); index++) {
            if (stringaTaf) {
                HashMap<String, String> tafMap = new HashMap<>();
                HashMap<String, ArrayList<Forecast>> forecastMap = new HashMap<>();
                try {
                    HTTPUtils.parse(serverName, "dataSource=tafs&requestType=retrieve&format=xml&stationString=" +
                            stationIdList.get(index) + "&hoursBeforeNow=12&mostRecentForEachStation=true", new TafXmlHandler());
                    MetarDroidActivity.putTafData(tafMap, TafXmlHandler.tafData);
                    forecastMap.put("forecast", TafXmlHandler.tafData.getForecast());
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Taf retrieving exception= " + e);
                }
                // These are added even when the fetch failed (an empty map and a null raw_text),
                // so tafList and the static arrays keep one entry per station index.
                tafList.add(tafMap.get("raw_text"));
                taf_map_array.add(index, tafMap);
                forecast_map_array.add(index, forecastMap);
            }
            HashMap<String, String> mappaStazione = new StationData().getStationByLocationId(stationIdList.get(index), serverName);
            // A station the stations source cannot supply still adds null entries, which keeps
            // sites and countries aligned with stationids.
            sitesList.add(mappaStazione.get("site"));
            countriesList.add(mappaStazione.get("country"));
        }
        map.put("tafs", tafList);
        map.put("sites", sitesList);
        map.put("countries", countriesList);
        return map;
    }

    public void displayStations(HashMap<String, ArrayList<String>> map) {
        LinearLayout results = findViewById(R.id.resultsLayout);
        ArrayList<String> stationIdList = map.get("stationids");

        String unknown = "";
        // Upper-cases the typed text and splits it on spaces and commas. For example, "kjfk, xxxx"
        // gives KJFK and XXXX; if only KJFK came back, the line reads "No report found for XXXX".
        // The length test drops the empty token that a leading comma produces.
        for (String id : textData.trim().toUpperCase().split("[\\s,]+")) {
            if (id.length() > 0 && (stationIdList == null || !stationIdList.contains(id))) {
                unknown += " " + id;
            }
        }
        if (unknown.length() > 0) {
            addText(results, "No report found for" + unknown);
        }
        // With no METAR data, only the unknown-station line is shown.
        if (stationIdList == null) {
            return;
        }

        for (int i = 0; i < stationIdList.size(); i++) {
            addText(results, map.get("sites").get(i) + "  (" + map.get("countries").get(i) + ")");
            String category = map.get("flightcats").get(i);
            // A null category leaves the category line out.
            if (category != null) {
                addText(results, " " + category).setTextColor(Utils.colorizeFlightCategory(category));
            }
            // The view id is the station index that DecodeMetarListener and DecodeTafListener read.
            TextView metarView = addText(results, "METAR " + map.get("metars").get(i));
            metarView.setId(i);
            metarView.setOnClickListener(new DecodeMetarListener(this));
            if (stringaTaf) {
                String tafReport = map.get("tafs").get(i);
                if (tafReport != null) {
                    // The prefix is added only when the raw text lacks "TAF", so the line starts
                    // with TAF either way.
                    TextView tafView = addText(results, tafReport.contains("TAF") ? tafReport : "TAF " + tafReport);
                    tafView.setId(i);
                    tafView.setOnClickListener(new DecodeTafListener(this));
                } else {
                    addText(results, getResources().getString(R.string.notaffound));
                }
            }
        }
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setPadding(0, 8, 0, 8);
        layout.addView(view);
        return view;
    }

    public void saveFavourite(View view) {
        EditText nameView = findViewById(R.id.fav_name);
        String name = nameView.getText().toString().trim();
        // A blank or spaces-only name saves nothing and leaves the form visible.
        if (name.length() == 0) {
            Toast.makeText(getApplicationContext(), "A name for the favourite is required", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same file and layout that MetarDroidActivity.populateFavList reads: the name shown is the
        // key, the station text looked up is the value.
        SharedPreferences.Editor editor = getSharedPreferences(MetarDroidActivity.PREFS_VALUE, MODE_PRIVATE).edit();
        // Saving under an existing name overwrites that favourite's stations. commit writes the
        // change before the toast confirms it.
        editor.putString(name, textData);
        editor.commit();
        Toast.makeText(getApplicationContext(), "Favourite saved", Toast.LENGTH_SHORT).show();
        // Hiding the form stops the same lookup from being saved again from this screen.
        findViewById(R.id.favLayout).setVisibility(View.GONE);
    }

    public class RetrieveMetarTask extends AsyncTask<String, Void, HashMap<String, ArrayList<String>>> {

        @Override
        protected HashMap<String, ArrayList<String>> doInBackground(String... params) {
            return connectMetar(params[0]);
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<String>> map) {
            // mappa is set before the views are built, so a tap on any of them decodes this
            // lookup's data.
            mappa = map;
            displayStations(map);
        }
    }
}
