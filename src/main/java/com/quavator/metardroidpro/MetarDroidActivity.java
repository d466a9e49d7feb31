/*
 * Home screen of a METAR/TAF viewer. On creation and on restart it reads the user's text size,
 * date format, language and theme, restores the search history and the favourites from
 * SharedPreferences, and shows the current UTC time. When a default station is configured and a
 * network is up, a background task fetches that station's METAR, and optionally its TAF and site
 * data, from the aviationweather.gov data server, then renders the first station. Data reaches the
 * next screens through static fields on this class, ViewTextActivity and DecodeActivity, so those
 * fields are set before each startActivity. History lives in memory and is written back to
 * preferences in onPause and before the history screen opens.
 */
package com.quavator.metardroidpro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.quavator.metardroidlibrary.Favourite;
import com.quavator.metardroidlibrary.Utils;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MetarDroidActivity extends AppCompatActivity {

    public static final String LOG_TAG = "MetarDroidPro";
    /**
     * Parsed default-station data keyed by field name, such as "stationids", "metars", "tafs",
     * "sites" and "countries". Each key holds a list with one element per station. It is static
     * and is handed to ViewTextActivity.mappa. connectDefaultMetar clears it at the start of every
     * fetch.
     */
    public static HashMap<String, ArrayList<String>> default_map = new HashMap<>();
    /**
     * getTafByStationId replaces this with a new map on every call. The maps already stored in
     * ViewTextActivity.taf_map_array therefore stay distinct, one per station.
     */
    public HashMap<String, String> default_taf_map = new HashMap<>();
    /**
     * Holds the single key "forecast", filled by getTafByStationId from the parsed TAF.
     */
    public HashMap<String, ArrayList<Forecast>> default_forecast_map = new HashMap<>();
    /**
     * SimpleDateFormat pattern used by displayUTCtime. setDateFormat overwrites it from the
     * "date_key" preference.
     */
    public String DATEFORMAT = "dd MM yyyy HH:mm";
    /**
     * Station string for the home screen, set by isDefaultMetar. The values "none" and empty both
     * mean no default station.
     */
    public static String DEFAULT_METAR = "";
    public int color = 0;
    /**
     * Applied through TextView.setTextSize(float), which takes scaled pixels. setFontSize replaces
     * it from the string preference "text_size_key".
     */
    public float textSize = 14.0f;
    //FAVOURITES//
    ArrayAdapter<Favourite> adapter;
    /**
     * Backs the favourites adapter, so a list-view position indexes straight into it.
     * populateFavList appends to it, which is why onRestart clears it first.
     */
    List<Favourite> list = new ArrayList<>();
    /**
     * Name of the preferences file where each favourite is stored as display name mapped to
     * station string.
     */
    public static final String PREFS_VALUE = "fav_value";
    /**
     * Used both as the preferences file name and as the key prefix for the persisted history list.
     */
    public static final String HISTORY_VALUE = "history";
    List<String> history_list = new ArrayList<>();
    /**
     * Station string the default METAR and TAF click handlers pass on. It is read at click time,
     * not when the listener is created.
     */
    public  static String stationToDecode = "";
    /**
     * Reset to false on each create or restart, and set to true when a favourite row opens
     * ViewTextActivity.
     */
    public static boolean isFavourite = false;
    /**
     * Cached copy of the "defaulttaf" preference, refreshed on every isShowDefaultTaf call.
     */
    public static boolean SHOW_DEFAULT_TAF = true;
    public static int STATION_NUMBER;

    /**
     * Order matters here. setContentView must come before setFontSize and applyTheme, because both
     * look up views in the layout. setDateFormat must come before displayUTCtime, which formats
     * with DATEFORMAT. The default-station fetch is started last, and only when a station is set
     * and the device is connected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout has a text
        // input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.home);
        setFontSize(); //USER PREFERENCE
        setDateFormat(); //USER PREFERENCE
        Language.setLanguage(this); //USER PREFERENCE
        applyTheme();
        // Restoring the saved history first means later searches are appended to it instead of
        // overwriting it when onPause saves.
        history_list = readList(this, HISTORY_VALUE); //get history list
        adapter = new MultiSelectAdapter(this, populateFavList()); //get favourites
        isFavourite = false;

        // The result is ignored here. The call runs for its side effect of showing a toast when
        // offline.
        checkInternetConnection();
        displayUTCtime();

        ListView listView = this.findViewById(R.id.list);
        listView.setClickable(true);

        //SINGLE CLICK LISTENER//
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView textViewItem = view.findViewById(R.id.label);
                final String value = textViewItem.getText().toString();

                SharedPreferences prefs = getSharedPreferences(PREFS_VALUE, Context.MODE_PRIVATE);
                // The row text is the favourite's name, and the stored value is the station string
                // to look up. An unknown name yields an empty string.
                String valueToDecode = prefs.getString(value, "");

                Intent intent = new Intent(getApplicationContext(), ViewTextActivity.class);
                intent.putExtra("textData", valueToDecode);
                intent.putExtra("stringaTaf", true);

                // History records the station string, not the favourite's display name.
                history_list.add(valueToDecode);
                isFavourite = true;
                startActivity(intent);
            }
        });

        //LONG CLICK LISTENER//
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

                TextView textViewItem = view.findViewById(R.id.label);
                final String value = textViewItem.getText().toString();

                //SHARED PREFERENCES
                final SharedPreferences prefs = getSharedPreferences(PREFS_VALUE, Context.MODE_PRIVATE);
                final Dialog dialogAlert = new Dialog(MetarDroidActivity.this);
                dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAlert.setContentView(R.layout.delete_fav_dialog);

                //SET BUTTONS
                Button cancelButton = dialogAlert.findViewById(R.id.fav_dialogButtonCancel);
                Button okButton = dialogAlert.findViewById(R.id.fav_dialogButtonOk);

                //CURRENT FAVOURITE
                final Favourite fav = list.get(position);

                //DIALOG MESSAGE
                TextView dialogMessage = dialogAlert.findViewById(R.id.delete_fav_message);
                dialogMessage.setText("Confirm you want to delete '" + value + "' ?");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from the adapter and from the favourites file under
                        // the same name. commit writes synchronously, so the deletion is persisted
                        // before the toast appears.
                        adapter.remove(fav);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.remove(fav.getName());
                        editor.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "Favourite deleted", Toast.LENGTH_SHORT);
                        toast.show();
                        adapter.notifyDataSetChanged();
                        dialogAlert.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAlert.dismiss();
                    }
                });

                dialogAlert.show();
                return true;
            }
        });
        listView.setAdapter(adapter);

        // isDefaultMetar is tested first, so the connectivity check, and its offline toast, only
        // runs when a default station exists. isDefaultMetar also refreshes DEFAULT_METAR, which
        // the task reads.
        if (isDefaultMetar() && checkInternetConnection()) {
            new RetrieveDefaultMetarTask().execute();
        }
    }

    /**
     * Saves history every time the activity leaves the foreground, so entries added by clicks or
     * searches survive a process kill.
     */
    @Override
    protected void onPause() {
        super.onPause();
        writeList(this, history_list, HISTORY_VALUE);
    }

    /**
     * Repeats the onCreate setup because setContentView inflates a fresh layout, which loses the
     * old views and listeners. list.clear() has to run before populateFavList, or every restart
     * would duplicate each favourite.
     */
    @Override
    public void onRestart() {

        super.onRestart();
        setContentView(R.layout.home);
        setFontSize(); //USER PREFERENCE
        setDateFormat(); //USER PREFERECE
        Language.setLanguage(this); //USER PREFERENCE
        applyTheme();
        isFavourite = false;
        history_list = readList(this, HISTORY_VALUE); //get user history list
        list.clear();
        adapter = new MultiSelectAdapter(this, populateFavList()); //get favourites

        checkInternetConnection();
        displayUTCtime();

        ListView listView = this.findViewById(R.id.list);

        //LONG CLICK LISTENER//
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

                TextView textViewItem = view.findViewById(R.id.label);
                final String value = textViewItem.getText().toString();

                //SHARED PREFERENCES
                final SharedPreferences prefs = getSharedPreferences(PREFS_VALUE, Context.MODE_PRIVATE);
                final Dialog dialogAlert = new Dialog(MetarDroidActivity.this);
                dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogAlert.setContentView(R.layout.delete_fav_dialog);

                //SET BUTTONS
                Button cancelButton = dialogAlert.findViewById(R.id.fav_dialogButtonCancel);
                Button okButton = dialogAlert.findViewById(R.id.fav_dialogButtonOk);

                //CURRENT FAVOURITE
                final Favourite fav = list.get(position);

                //DIALOG MESSAGE
                TextView dialogMessage = dialogAlert.findViewById(R.id.delete_fav_message);
                dialogMessage.setText("Confirm you want to delete '" + value + "' ?");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.remove(fav);
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.remove(fav.getName());
                        editor.commit();
                        Toast toast = Toast.makeText(getApplicationContext(), "Favourite deleted", Toast.LENGTH_SHORT);
                        toast.show();
                        adapter.notifyDataSetChanged();
                        dialogAlert.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogAlert.dismiss();
                    }
                });

                dialogAlert.show();
                return true;
            }
        });

        listView.setAdapter(adapter);
        listView.setClickable(true);

        //SINGLE CLICK LISTENER//
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView textViewItem = view.findViewById(R.id.label);
                final String value = textViewItem.getText().toString();

                SharedPreferences prefs = getSharedPreferences(PREFS_VALUE, Context.MODE_PRIVATE);
                String valueToDecode = prefs.getString(value, "");

                Intent intent = new Intent(getApplicationContext(), ViewTextActivity.class);
                intent.putExtra("textData", valueToDecode);
                intent.putExtra("stringaTaf", true);
                history_list.add(valueToDecode);
                isFavourite = true;
                startActivity(intent);
            }
        });

        if (isDefaultMetar() && checkInternetConnection()) {
            new RetrieveDefaultMetarTask().execute();
        }
    }

    /**
     * Inflates the action bar entries handled by onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_bar_welcome, menu);
        return true;
    }

    /**
     * Two independent if-chains: the first opens the help or disclaimer dialog, the second opens
     * the history or settings screen. The method returns true for every item, so each selection
     * counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.about) {

            final Dialog dialogAlert = new Dialog(MetarDroidActivity.this);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setContentView(R.layout.help_dialog);
            dialogAlert.setTitle("Help");
            Button okButton = dialogAlert.findViewById(R.id.dialogButtonCancel);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.dismiss();
                }
            });
            dialogAlert.show();

        } else if (item.getItemId() == R.id.disclaimer) {
            final Dialog dialogAlert = new Dialog(MetarDroidActivity.this);
            dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAlert.setContentView(R.layout.about_dialog);
            dialogAlert.setTitle("Disclaimer");

            // If the package lookup fails, versionName stays empty and the message simply leaves
            // out the version.
            String versionName = "";
            try {
                versionName = "version " + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String about = "Welcome to MetarDroid " + versionName + " developed by Alex Rivera";

            TextView aboutMessage = dialogAlert.findViewById(R.id.about_message);
            aboutMessage.setText(about);
            String disclaimer = getResources().getString(R.string.disclaimer);
            TextView disclaimerMessage = dialogAlert.findViewById(R.id.disclaimer_message);
            disclaimerMessage.setText(disclaimer);
            Button okButton = dialogAlert.findViewById(R.id.dialogButtonCancelDisclaimer);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogAlert.dismiss();
                }
            });
            dialogAlert.show();
        }

        if (item.getItemId() == R.id.history) {
            // Flushes the in-memory history first, so the stored list includes searches made since
            // the last onPause.
            writeList(this, history_list, HISTORY_VALUE);
            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        return true;
    }

    /*******************************************************
     *  XML connection to retrieve TAF by stationID or by
     *  station string
     * @param stationID
     * @return raw TAF text, or null on error
     ******************************************************/
    public String getTafByStationId(String stationID) {

        // Stays null when building the URI or reading the parsed result throws. Callers store that
        // null as the station's TAF.
        String myDefaultTaf = null;

        try {
            // The multi-argument URI constructor quotes characters that are illegal in a query, so
            // a station string with spaces is still encoded. For "KJFK" the query asks for TAFs
            // from the last 12 hours, keeping only the most recent per station.
            URI uri = new URI("https", "aviationweather.gov", "/cgi-bin/data/dataserver.php",
                    "dataSource=tafs&requestType=retrieve&format=xml&stationString=" +
                            stationID + "&hoursBeforeNow=12&mostRecentForEachStation=true", "");
            URL url = uri.toURL();
            try {

                //create the parser
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                //create a class instance
                TafXmlHandler tafHandler = new TafXmlHandler();

                //set the handler that will parse the XML
                xr.setContentHandler(tafHandler);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // optional default is GET
                con.setRequestMethod("GET");
                //add request header
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

                //here read the XML as stream
                con.connect();
                // The response code is only logged. Parsing goes ahead whatever the status.
                Log.d(LOG_TAG, "error code= " + con.getResponseCode());
                try {
                    // The finally block disconnects even when parsing throws. The inner catch then
                    // logs the error, and execution continues to read TafXmlHandler.tafData.
                    xr.parse(new InputSource(con.getInputStream()));
                } finally {
                    con.disconnect();
                }

            } catch (Exception e) {
                Log.e(LOG_TAG, "XML Parsing Exception = " + e);
            }

            // New maps are created rather than cleared because connectDefaultMetar has already
            // stored the previous ones in ViewTextActivity's arrays. Clearing them would change
            // those earlier station entries.
            default_taf_map = new HashMap<>();
            default_forecast_map = new HashMap<>();
            TafData taf = TafXmlHandler.tafData;
            putTafData(default_taf_map, taf);

            default_forecast_map.put("forecast", taf.getForecast());
            myDefaultTaf = taf.getRawText();

        } catch (Exception e) {
            Log.e(LOG_TAG, "Taf retrieving exception= " + e);
        }

        return myDefaultTaf;
    }

    /***********************************************************
     * METAR connection to retrieve METAR report by station id
     * or by station list
     **********************************************************/
    public void connectDefaultMetar(String stationID) {

        // Cleared even when stationID is null, so no earlier station's data is left in the shared
        // map.
        default_map.clear();
        if (stationID != null) {

            ArrayList<String> tafList = null;
            ArrayList<String> stationIdList = null;
            ArrayList<String> sitesList = null;
            ArrayList<String> countriesList = null;
            try {

                // Requests METARs from the last 3 hours, keeping the most recent one per station
                // in the list.
                URI uri = new URI("https", "aviationweather.gov", "/cgi-bin/data/dataserver.php",
                        "dataSource=metars&requestType=retrieve&format=xml&stationString=" +
                                stationID + "&mostRecentForEachStation=true&hoursBeforeNow=3", "");
                URL url = uri.toURL();
                Log.d(LOG_TAG, "DEFAULT URL METAR: " + url.toString());
                //create the parser
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                //create a class instance
                MetarXmlHandler metarHandler = new MetarXmlHandler();
                //set the handler that will parse the XML
                xr.setContentHandler(metarHandler);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // optional default is GET
                con.setRequestMethod("GET");
                //add request header
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

                //here read the XML as stream
                con.connect();
                Log.d(LOG_TAG, "error code= " + con.getResponseCode());
                try {
                    xr.parse(new InputSource(con.getInputStream()));
                } finally {
                    con.disconnect();
                }

                // Reads the handler's static result after parsing. stationIdList drives both loops
                // below. If this block throws first, stationIdList stays null, each loop's catch
                // logs the resulting exception, and "tafs", "sites" and "countries" are not
                // stored.
                MetarData metarData = MetarXmlHandler.metarData;
                stationIdList = metarData.getStationId();

                putMetarData(default_map, metarData);


            } catch (Exception e) {
                Log.e(LOG_TAG, "Default metar retrieving exception= " + e);
            }


            // CONTROLLA SHOW DEFAULT TAF //
            if (isShowDefaultTaf()) {
                try {
                    // Fetches one TAF per station, one after another, on this background thread.
                    // Index i of tafList and of both ViewTextActivity arrays lines up with index i
                    // of "stationids".
                    tafList = new ArrayList<>(stationIdList.size());
                    for (int index = 0; index < stationIdList.size(); index++) {
                        // getTafByStationId swaps in fresh default_taf_map and
                        // default_forecast_map before the next two lines run, so the maps inserted
                        // belong to this station.
                        tafList.add(index, getTafByStationId(stationIdList.get(index)));
                        ViewTextActivity.taf_map_array.add(index, default_taf_map);
                        ViewTextActivity.forecast_map_array.add(index, default_forecast_map);
                    }
                    // Elements may be null for stations whose TAF failed. displayDefaultLocation
                    // shows the "notaffound" text in that case.
                    default_map.put("tafs", tafList);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Taf retrieving exception= " + e);
                }
            } // END CONTROLLA TAF //

            try {
                HashMap<String, String> mappaStazione;

                sitesList = new ArrayList<>(stationIdList.size());
                countriesList = new ArrayList<>(stationIdList.size());
                for (int index = 0; index < stationIdList.size(); index++) {
                    StationData stationData = new StationData();
                    // One lookup per station, using the server name from resources. A result map
                    // without "site" or "country" adds null at that index.
                    mappaStazione = stationData.getStationByLocationId(stationIdList.get(index), getResources().getString(R.string.server_name));
                    sitesList.add(index, mappaStazione.get("site"));
                    countriesList.add(index, mappaStazione.get("country"));
                }

                default_map.put("sites", sitesList);
                default_map.put("countries", countriesList);

            } catch (NullPointerException e) {
                Log.e(LOG_TAG, "Station retrieving exception= " + e);
            }

        }
    }

    /**
     * Puts the parsed METAR fields under the keys that the display and DecodeActivity read.
     */
    public static void putMetarData(HashMap<String, ArrayList<String>> map, MetarData metarData) {
        // These keys must match those read elsewhere. For example, displayDefaultLocation reads
        // "metars" and "flightcats" at index 0.
        map.put("stationids", metarData.getStationId());
        map.put("metars", metarData.getRawText());
        map.put("flightcats", metarData.getFlightCategory());
        map.put("observation_time", metarData.getObservationTime());
        map.put("temp_c", metarData.getAirTemp());
        map.put("dewpoint_c", metarData.getDewpoint());
        map.put("wind_dir_degrees", metarData.getWindDir());
        map.put("wind_speed_kt", metarData.getWindSpeed());
        map.put("wind_gust_kt", metarData.getWindGust());
        map.put("visibility_mi", metarData.getVisibility());
        map.put("wx_string", metarData.getWxString());
        map.put("altim_hg", metarData.getAltimeter());
        map.put("sea_level_pressure_mb", metarData.getSea_level_pressure_mb());
        map.put("sky_condition", metarData.getSkyCondition());
    }

    /**
     * Puts the parsed TAF under the keys that DecodeActivity reads.
     */
    public static void putTafData(HashMap<String, String> map, TafData taf) {
        map.put("raw_text", taf.getRawText());
        map.put("station_id", taf.getStationId());
        map.put("issue_time", taf.getIssue_time());
        map.put("bulletin_time", taf.getBulletinTime());
        map.put("valid_time_from", taf.getValidTimeFrom());
        map.put("valid_time_to", taf.getValidTimeTo());
    }

    /**
     * As a side effect, stores the preference in DEFAULT_METAR, which RetrieveDefaultMetarTask
     * later passes to connectDefaultMetar. An unset preference reads as "none" and returns false.
     */
    public boolean isDefaultMetar() {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        DEFAULT_METAR = mPrefs.getString("default_metar", "none");
        if (!DEFAULT_METAR.equalsIgnoreCase("") && !DEFAULT_METAR.equalsIgnoreCase("none")) {
            return true;
        } else
            return false;
    }

    /**
     * Shows only index 0, the first station of the default string. The views are made visible
     * first, and any exception in the outer try hides them all again.
     */
    public void displayDefaultLocation(HashMap<String, ArrayList<String>> mappa) {
        TextView metar_view = findViewById(R.id.default_met_view);
        TextView taf_view = findViewById(R.id.default_taf_view);
        TextView catView = findViewById(R.id.cat_default_view);
        TextView intView = findViewById(R.id.int_default_view);
        LinearLayout linearMet = findViewById(R.id.linearDefaultMet);

        //ABILITA PRIMA
        metar_view.setVisibility(View.VISIBLE);
        intView.setVisibility(View.VISIBLE);
        catView.setVisibility(View.VISIBLE);
        linearMet.setVisibility(View.VISIBLE);

        try {
            ArrayList<String> metarReportList = mappa.get("metars");

            String stazione = "Station unknown";
            try {
                // A site "Foo" with country "Bar" renders as "Foo  (Bar)". A missing list or
                // element leaves "Station unknown".
                stazione = mappa.get("sites").get(0) + "  (" + mappa.get("countries").get(0) + ")";
            } catch (Exception e) {
                Log.e(LOG_TAG, "Station data error");
            }

            intView.setTextSize(textSize);
            intView.setText(stazione);

            try {
                catView.setTextSize(textSize);
                catView.setText(" " + mappa.get("flightcats").get(0));
                // Utils.colorizeFlightCategory maps the category text to a text color. If the list
                // is missing, the catch blanks the view with three spaces instead.
                catView.setTextColor(Utils.colorizeFlightCategory(mappa.get("flightcats").get(0)));
                catView.setGravity(Gravity.RIGHT);
            }catch (Exception e) {
                Log.e(LOG_TAG, "flight category not found");
                catView.setText("\u0020\u0020\u0020");
            }


            String start = "METAR ";
            Spannable spannable = new SpannableString(start + metarReportList.get(0));
            // Characters 0 to 5 cover the word "METAR", so only that prefix is white, and the
            // space and report keep the default color.
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            metar_view.setTextSize(textSize);
            metar_view.setText(spannable);
            stationToDecode = DEFAULT_METAR;
            metar_view.setClickable(true);
            metar_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MetarDroidActivity.this, DecodeActivity.class);
                    intent.putExtra("stringaTaf", false);
                    intent.putExtra("textData", stationToDecode);
                    // These statics are set before startActivity so the next screens read station
                    // 0 from this very map.
                    DecodeActivity.TEXT_DATA = stationToDecode;
                    DecodeActivity.isTaf = false;
                    ViewTextActivity.STATION_NUMBER = 0;
                    ViewTextActivity.mappa = default_map;
                    startActivity(intent);
                }
            });

            if (isShowDefaultTaf()) {
                taf_view.setVisibility(View.VISIBLE);
                taf_view.setTextSize(textSize);
                taf_view.setTag("raw_taf" + 0);
                // If "tafs" was never stored, this line throws and the outer catch hides the whole
                // default block.
                String tafReport = default_map.get("tafs").get(0);
                Spannable finalSpannable;
                if (tafReport != null) {
                    // Adds the "TAF " prefix only when the report lacks "TAF". The span then
                    // colors the first three characters white.
                    if (tafReport.contains("TAF")) {
                        finalSpannable = new SpannableString(tafReport);
                    } else {
                        finalSpannable = new SpannableString("TAF " + tafReport);
                    }
                    finalSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    taf_view.setText(finalSpannable);
                    // Id 0 is what the click handler reads back through v.getId() as the station
                    // number.
                    taf_view.setId(0);
                    taf_view.setClickable(true);
                    taf_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MetarDroidActivity.this, DecodeActivity.class);
                            intent.putExtra("stringaTaf", true);
                            intent.putExtra(DecodeActivity.TEXT_DATA, stationToDecode);
                            ViewTextActivity.STATION_NUMBER = v.getId();
                            DecodeActivity.isTaf = true;
                            ViewTextActivity.mappa = default_map;
                            startActivity(intent);
                        }
                    });
                } else {
                    taf_view.setTextSize(textSize);
                    taf_view.setText(getResources().getString(R.string.notaffound));
                }
            }
        } catch (Exception e) {
            metar_view.setVisibility(View.GONE);
            intView.setVisibility(View.GONE);
            catView.setVisibility(View.GONE);
            taf_view.setVisibility(View.GONE);
            linearMet.setVisibility(View.GONE);

            Log.e(LOG_TAG, "Default Metar retrieving exception= " + e);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when offline apart from the connectivity toast. The regex accepts one or more
     * letters or whitespace characters. "KJFK EGLL" passes, while "KJFK,EGLL", digits or an empty
     * field are rejected with a toast.
     */
    public void goToNextActivity(View view) {

        if (checkInternetConnection()) {
            TextInputLayout editText = findViewById(R.id.the_input);
            if (editText != null) {
                String value = editText.getEditText().getText().toString();

                if (!value.matches("^[A-Za-z\\s]+$")) { //ACCEPT LETTERS AND SPACES ONLY
                    Log.d("", "invalid");
                    Toast toast = Toast.makeText(getApplicationContext(), "Invalid ICAO ID or list of ICAO IDs", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {

                    Intent intent = new Intent(this, ViewTextActivity.class);
                    intent.putExtra("stringaTaf", true);
                    intent.putExtra("textData", value);
                    // The raw input string is recorded, so a multi-station search is one history
                    // entry.
                    history_list.add(value);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Appends to the field list and returns that same instance. The adapter and the long-click
     * handler therefore share one list. Every value in the favourites file must be a String, or
     * the cast throws. Entries arrive in the iteration order of getAll's map.
     */
    public List<Favourite> populateFavList() {
        //get the list
        SharedPreferences prefs = getSharedPreferences(PREFS_VALUE, MODE_PRIVATE);
        Map<String, ?> myKeys = prefs.getAll();
        for (Map.Entry<String, ?> entry : myKeys.entrySet()) {
            String key = entry.getKey();
            // Each preference key is the favourite's display name, and its value is the station
            // string opened on click.
            String value = (String) entry.getValue();
            Favourite favourite = new Favourite(key, value);
            list.add(favourite);
        }
        return list;
    }

    /**
     * Stores the list as key_0 through key_{n-1}, plus key_size, in the HISTORY_VALUE file. Old
     * elements are removed first, so a shorter list leaves none behind. With a previous size of 5
     * and a new size of 3, it removes _0 to _4, writes _0 to _2, and sets the size to 3. commit
     * writes synchronously.
     */
    public void writeList(Context context, List<String> list, String key) {

        SharedPreferences prefs = getSharedPreferences(HISTORY_VALUE, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        //Delete list
        int prefsPrevSize = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < prefsPrevSize; i++) {
            editor.remove(key + "_" + i);
        }

        //Write list
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + "_" + i, list.get(i));
        }

        editor.putInt(key + "_size", list.size());
        editor.commit();
    }

    /**
     * Mirrors writeList. A missing size yields an empty list, and a missing element is added as
     * null. If reading throws, the returned list holds a single error message entry.
     */
    public List<String> readList(Context context, String key) {

        List<String> storedList = new ArrayList<>();
        try {
            SharedPreferences prefs = getSharedPreferences(HISTORY_VALUE, MODE_PRIVATE);
            int size = prefs.getInt(key + "_size", 0);
            for (int i = 0; i < size; i++) {
                storedList.add(prefs.getString(key + "_" + i, null));
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "error retrieving history");
            storedList.add("Error retrieving history");
        }
        return storedList;
    }

    /**
     * Formats with the DATEFORMAT value current at call time, in UTC. The default pattern gives
     * two-digit day and month, a four-digit year, then hours:minutes, followed by " UTC". The time
     * is set once per create or restart and is not refreshed.
     */
    public void displayUTCtime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String UTCtime = dateFormat.format(new Date()) + " UTC";
        TextView utcTimeView = findViewById(R.id.dateView);

        if (UTCtime != null) {
            utcTimeView.setText(UTCtime);
        }
    }

    /**
     * All three conditions must hold. Every failing call logs and shows a centered toast, so
     * repeated checks while offline show repeated toasts.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Log.e(LOG_TAG, "Internet Connection Not Present");
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.connerror), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
    }

    public void setFontSize() {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Float.valueOf throws NumberFormatException if the stored size is not numeric. The
        // default string is "14".
        textSize = Float.valueOf(mPrefs.getString("text_size_key", "14"));
        Button theButton = findViewById(R.id.the_button);
        theButton.setTextSize(textSize);
    }

    public void setDateFormat() {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only updates the field. displayUTCtime must be called afterwards to use the new pattern.
        DATEFORMAT = mPrefs.getString("date_key", "dd MM yyyy HH:mm");
    }

    public void applyTheme() {

        // Runs after setContentView, then tints the date view. The color resource must hold a form
        // Color.parseColor accepts, such as #RRGGBB.
        setTheme(android.R.style.Theme);
        TextView dateTextView = findViewById(R.id.dateView);
        color = Color.parseColor(getResources().getString(R.color.theme_color));
        dateTextView.setTextColor(color);
    }

    public boolean isShowDefaultTaf() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the preference was never set.
        SHOW_DEFAULT_TAF = mPrefs.getBoolean("defaulttaf", true);
        return SHOW_DEFAULT_TAF;
    }

    /************************************
     * INNER CLASS FOR DEFAULT METAR ASYNCH CONNECTION
     *******************************************/
    public class RetrieveDefaultMetarTask extends AsyncTask<Void, Void, HashMap<String, ArrayList<String>>> {

        /**
         * Runs the network fetch off the main thread. Exceptions are logged, and the shared map is
         * returned whether or not it was filled.
         */
        @Override
        protected HashMap<String, ArrayList<String>> doInBackground(Void... params) {

            try {
                connectDefaultMetar(DEFAULT_METAR);
            } catch (Exception e) {
                Log.e(LOG_TAG, "exception= " + e);
            }
            return default_map;
        }

        /**
         * Runs on the UI thread and renders default_map, the same object doInBackground returned
         * as mappa.
         */
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<String>> mappa) {

            displayDefaultLocation(default_map);

        }
    }
}
