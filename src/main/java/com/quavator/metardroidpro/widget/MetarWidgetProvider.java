/*
 * Home-screen widget that shows the latest METAR text and flight category for the station saved
 * for each widget. onUpdate reads each widget's station from WidgetPrefsFile and stores it, with
 * the widget id and manager, in shared fields. updateAppWidget then starts a Fetcher, which copies
 * those fields as it is built, downloads and parses the XML with MetarXmlHandler, and calls
 * writeWidgets. The views it draws include a tap target that sends another update for the same
 * widget. Parsing and drawing run under a lock on the class, because the parse result, metarTxt
 * and flight_category are static.
 */
package com.quavator.metardroidpro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import com.quavator.metardroidlibrary.Utils;
import com.quavator.metardroidpro.MetarData;
import com.quavator.metardroidpro.MetarXmlHandler;
import com.quavator.metardroidpro.R;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MetarWidgetProvider extends AppWidgetProvider {

    private static final String LOG_TAG = "MetarDroidProWidget";
    /**
     * Static and shared by all widgets; each fetch thread takes its own copy when it is made.
     */
    private static String icao_id;
    /**
     * Application context stored by updateAppWidget and used by the fetcher to build the views. It
     * is shared by all provider instances.
     */
    private static Context context;

    public static final String PREFS_WIDGET_FILE = "WidgetPrefsFile";

    Thread fetcherThread = null;

    /**
     * Last fetched raw report, shared by every widget and written only inside the class lock.
     */
    public static String metarTxt = "";
    public static String flight_category = "";

    /**
     * Holds the id and manager of the last widget handled in onUpdate; the fetcher made for that
     * widget keeps them, so it draws into its own widget.
     */
    public static int appWidgetIdTemp;

    /**
     * Instance field, set next to appWidgetIdTemp in onUpdate and copied by the fetcher in the
     * same way.
     */
    AppWidgetManager appWidgetManagerTemp;

    @Override
    public void onReceive(Context context, Intent intent)  {
        // The superclass dispatches widget broadcasts to their callbacks, so onUpdate still runs.
        // This override only adds a log line.
        super.onReceive(context, intent);

        Log.e(LOG_TAG, "Receiving...");
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(LOG_TAG, "Trying to update Widgets...");
        // Perform this loop procedure for each App Widget that belongs to this provider

        for (int appWidgetId : appWidgetIds) {

            SharedPreferences prefs = context.getSharedPreferences(PREFS_WIDGET_FILE, Context.MODE_PRIVATE);
            // Returns null for a widget with no saved entry. Such a widget is skipped and not
            // drawn.
            icao_id = prefs.getString("icao_id_" + appWidgetId, null);

            Log.d(LOG_TAG, "Retrieved icao id for update  is " + icao_id);
            // Both temp fields must be set before updateAppWidget, because the Fetcher built there
            // reads them in its field initialisers.
            appWidgetIdTemp = appWidgetId;
            appWidgetManagerTemp = appWidgetManager;

            if (icao_id != null){
                updateAppWidget(context);
            }
        }
    }

    public void updateAppWidget(Context context) {
        // The application context is kept instead of the receiver's, because it goes into a static
        // field that the background thread uses after onUpdate returns.
        MetarWidgetProvider.context = context.getApplicationContext();

        // Only the last fetcher started by this provider instance is tracked. interrupt sets its
        // flag and does not wait for the thread to stop.
        if (fetcherThread != null && fetcherThread.isAlive()){
            Log.d(LOG_TAG, "Killing existing fetch thread, so we can start a new one");
            fetcherThread.interrupt();
        }

        Log.d(LOG_TAG, "Starting thread...");
        if (icao_id != null) {
            fetcherThread = new Fetcher();
            fetcherThread.start();
        }
    }

    public void writeWidgets(Context context, String icao, String txt, String category, int appWidgetId, AppWidgetManager appWidgetManager) {
        // The views are built fresh each time, so every view in widget1 is set here, including the
        // click target.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget1);
        views.setTextViewText(R.id.widget1label, txt);
        views.setTextViewText(R.id.icao_id_widget, icao.toUpperCase());
        views.setTextViewText(R.id.icao_station_widget, category);
        views.setTextColor(R.id.icao_station_widget, Utils.colorizeFlightCategory(category));

        // Register an onClickListener
        Intent intent = new Intent(context, MetarWidgetProvider.class);

        // A tap on widget_update sends ACTION_APPWIDGET_UPDATE carrying only this widget's id, so
        // onUpdate refreshes just this widget.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });

        // The widget id serves as the request code, which gives each widget its own PendingIntent.
        // With one shared code, FLAG_UPDATE_CURRENT would replace the extras, and every tap would
        // refresh the same widget.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widget_update, pendingIntent);

        // Replaces this widget's whole layout in the host with the new views.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Background thread for one widget. It downloads the latest METAR for the widget's station and
     * draws it, and on any exception it logs and gives up.
     */
    public class Fetcher extends Thread {

        // Taken when the thread is made, before onUpdate moves on to the next widget.
        private final String icao = icao_id;
        private final int appWidgetId = appWidgetIdTemp;
        private final AppWidgetManager appWidgetManager = appWidgetManagerTemp;

        @Override
        public void run() {

            try {
                // icao is null only if icao_id was null when the thread was built, and
                // updateAppWidget checks for that first.
                if (icao == null){
                    Log.d(LOG_TAG, "Stopping before I've started. How sad");
                }else {
                    Log.d(LOG_TAG, "Fetching Metar...");

                    // This URI constructor percent-encodes the query, so icao is quoted; the
                    // parameters ask for only the latest report from the past 3 hours.
                    URI uri = new URI("https", "aviationweather.gov", "/cgi-bin/data/dataserver.php",
                            "dataSource=metars&requestType=retrieve&format=xml&stationString=" + icao + "&mostRecentForEachStation=true&hoursBeforeNow=3", "");



                    URL url = uri.toURL();

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    saxPF.setNamespaceAware(true);

                    SAXParser saxP = saxPF.newSAXParser();

                    XMLReader xmlR = saxP.getXMLReader();
                    // External general and parameter entities are turned off, so the parser does
                    // not load resources named inside the response.
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    MetarXmlHandler metarXmlHandler = new MetarXmlHandler();

                    xmlR.setContentHandler(metarXmlHandler);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

                    connection.connect();

                    // getResponseCode sends the request and waits for the status, which is only
                    // logged. For error statuses, getInputStream below throws, and the run ends in
                    // showError.
                    Log.d(LOG_TAG, "web response code= " +  connection.getResponseCode());

                    // The parse reads straight from the stream; the handler puts its result in the
                    // static metarData, which is read below. The lock keeps the fetches of several
                    // widgets from parsing into, and drawing from, the same static fields at once.
                    synchronized (MetarWidgetProvider.class) {
                        try {
                            xmlR.parse(new InputSource(connection.getInputStream()));
                        } finally {
                            // Runs whether or not the parse throws, so the connection is released
                            // before an error reaches the outer catch.
                            connection.disconnect();
                        }

                        // Read inside the lock because MetarXmlHandler.metarData is static and the
                        // next fetch's parse replaces it.
                        MetarData mdata = MetarXmlHandler.metarData;

                        // Only the first report is used, since the request already asks for the
                        // most recent one for the station.
                        metarTxt = mdata.getRawText().get(0);

                        // When the first category is null, flight_category keeps the value of an
                        // earlier fetch, which may have been for another widget.
                        if (mdata.getFlightCategory().get(0)!=null){
                            flight_category = mdata.getFlightCategory().get(0);
                        }

                        Log.d(LOG_TAG, "metar = " + metarTxt);

                        // Draws with the widget id and manager copied when this thread was built,
                        // not the shared temp fields, so the update reaches the widget this thread
                        // was started for.
                        writeWidgets(MetarWidgetProvider.context, icao, metarTxt, flight_category, appWidgetId, appWidgetManager);
                    }

                }
            } catch (Exception ex) {
                // Any failure while building the request, connecting, parsing or reading the
                // result lands here. The widget is then left as it was.
                showError(ex);
            } finally {
                Log.d(LOG_TAG, "Shutting myself down");
                // fetcherThread is the provider's latest fetcher and can be this same thread. In
                // that case it only gets its interrupt flag set as it finishes.
                if (fetcherThread != null && fetcherThread.isAlive()){
                    Log.d(LOG_TAG, "Killing existing fetch thread...");
                    fetcherThread.interrupt();
                }
            }
        }

        /**
         * Logs the exception with its stack trace, then interrupts the provider's current fetcher
         * if it is still running.
         */
        private void showError(Exception ex) {
            Log.e(LOG_TAG, "Error fetching metar", ex);

            if (fetcherThread != null && fetcherThread.isAlive()){
                Log.d(LOG_TAG, "Killing existing fetch thread...");
                fetcherThread.interrupt();
            }

        }
    }
}
