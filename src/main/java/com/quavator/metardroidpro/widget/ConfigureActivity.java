/*
 * Setup screen for a newly placed home-screen widget, where the user types an ICAO station id. The
 * id is stored in private shared preferences under a key built from the widget id, and success is
 * reported to the widget host. An update broadcast is then sent to MetarWidgetProvider, so the new
 * widget fetches its first report at once.
 */
package com.quavator.metardroidpro.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavator.metardroidpro.R;

public class ConfigureActivity extends Activity {

    private static final String LOG_TAG = "MetarDroidProWidget";


    /**
     * Must match the file name that MetarWidgetProvider reads.
     */
    public static final String PREFS_WIDGET_FILE = "WidgetPrefsFile";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_widget);


    }

    /**
     * An empty field after trimming shows a toast and leaves the screen open. When the launching
     * intent has no extras, nothing is saved and the activity stays open.
     */
    public void createClicked(View view) {

        TextView tv = findViewById(R.id.configure_icao);
        String icao_str_id = tv.getText().toString().trim();
        if (icao_str_id == null || icao_str_id.length() == 0){
            Toast.makeText(ConfigureActivity.this, "ICAO ID is required", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, and the entry is then stored under
            // that value.
            int mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d(LOG_TAG, "MetarDroidPro Widget ID is " + mAppWidgetId);
            // Store the entered icao id in preferences
            SharedPreferences prefs = getSharedPreferences(PREFS_WIDGET_FILE, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The key icao_id_<widgetId> is the one MetarWidgetProvider.onUpdate reads from the
            // same file.
            prefsEditor.putString("icao_id_" + mAppWidgetId, icao_str_id);
            Log.d(LOG_TAG, "Saved icao id is " + icao_str_id);
            // commit writes synchronously, so the value is saved before the broadcast below makes
            // the provider read it.
            prefsEditor.commit();
            // Widget setup is complete
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            // RESULT_OK with the widget id tells the host that setup succeeded, so the widget is
            // kept.
            setResult(RESULT_OK, resultValue);
            // Update screen
            Intent intent = new Intent(this, MetarWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = new int[] { mAppWidgetId };
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            // The host does not call onUpdate after a configuration screen, so this broadcast
            // starts the first fetch for the new widget.
            sendBroadcast(intent);
            finish();
        }
    }
}
