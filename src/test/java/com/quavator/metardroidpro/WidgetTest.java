/*
 * Robolectric tests of the METAR home-screen widget. Widgets are created on the AppWidgetManager
 * shadow, and each widget's station is kept in the ConfigureActivity preferences file under the
 * key icao_id_ followed by the widget ID. One test goes through ConfigureActivity; the other
 * writes the keys itself, then redraws through the update broadcast and a tap on the widget. Both
 * wait until the drawn widget's label shows the station, then read its TextViews.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quavator.metardroidpro.widget.ConfigureActivity;
import com.quavator.metardroidpro.widget.MetarWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * Mode 0 is Context.MODE_PRIVATE, and this is the same file and key scheme that
     * ConfigureActivity uses.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(ConfigureActivity.PREFS_WIDGET_FILE, 0);

    /**
     * Reads the text of one view inside the widget view that the shadow manager holds for
     * widgetId.
     */
    private String widgetText(int widgetId, int viewId) {
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void configuringAWidgetSavesItsStationAndDrawsItsMetar() throws Exception {
        // The shadow creates a widget with this provider and layout and returns its new ID.
        int widgetId = shadowOf(manager).createWidget(MetarWidgetProvider.class, R.layout.widget1);
        Intent intent = new Intent(app, ConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ConfigureActivity configure = Robolectric.buildActivity(ConfigureActivity.class, intent).setup().get();

        // With the ID field still empty, creating is refused with a toast and nothing is saved for
        // this widget.
        configure.createClicked(null);
        assertEquals("ICAO ID is required", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("icao_id_" + widgetId));

        ((TextView) configure.findViewById(R.id.configure_icao)).setText("EGLL");
        // A valid ID is saved under this widget's key, and the activity finishes with RESULT_OK.
        configure.createClicked(null);
        assertEquals("EGLL", prefs.getString("icao_id_" + widgetId, null));
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertTrue(configure.isFinishing());

        waitFor(() -> widgetText(widgetId, R.id.widget1label).startsWith("EGLL"));
        // The newest EGLL METAR, 171750Z, is expected without the "METAR " prefix used on the
        // results screen.
        assertEquals("EGLL 171750Z 24015KT 6000 -RA BKN008 OVC015 09/08 Q1007", widgetText(widgetId, R.id.widget1label));
        assertEquals("EGLL", widgetText(widgetId, R.id.icao_id_widget));
        TextView category = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.icao_station_widget);
        assertEquals("IFR", category.getText().toString());
        // The category text is drawn in opaque red, ARGB 0xFFFF0000.
        assertEquals(0xFFFF0000, category.getCurrentTextColor());
    }

    @Test
    public void theUpdateBroadcastAndATapRedrawEachWidget() throws Exception {
        int widgetId = shadowOf(manager).createWidget(MetarWidgetProvider.class, R.layout.widget1);
        int otherId = shadowOf(manager).createWidget(MetarWidgetProvider.class, R.layout.widget1);
        // commit() writes synchronously, so both stations are stored before the broadcast is sent;
        // lirf is stored in lower case but expected upper case when drawn.
        prefs.edit().putString("icao_id_" + widgetId, "lirf").putString("icao_id_" + otherId, "EGLL").commit();
        // One update broadcast names both widget IDs, so both must be redrawn from it.
        app.sendBroadcast(new Intent(app, MetarWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId, otherId}));
        waitFor(() -> widgetText(widgetId, R.id.widget1label).startsWith("LIRF")
                && widgetText(otherId, R.id.widget1label).startsWith("EGLL"));
        assertEquals("LIRF", widgetText(widgetId, R.id.icao_id_widget));
        // Each widget gets its own category: VFR for LIRF and IFR for EGLL.
        assertEquals("VFR", widgetText(widgetId, R.id.icao_station_widget));
        assertEquals("EGLL", widgetText(otherId, R.id.icao_id_widget));
        assertEquals("IFR", widgetText(otherId, R.id.icao_station_widget));

        // Changing the stored station and tapping the widget's update view redraws it with KJFK,
        // without another broadcast.
        prefs.edit().putString("icao_id_" + widgetId, "KJFK").commit();
        View widget = shadowOf(manager).getViewFor(widgetId);
        widget.findViewById(R.id.widget_update).performClick();
        waitFor(() -> widgetText(widgetId, R.id.widget1label).startsWith("KJFK"));
    }
}
