package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest extends AppTestSupport {

    private static Intent pressButton(MetarDroidActivity home, String text) {
        ((TextInputLayout) home.findViewById(R.id.the_input)).getEditText().setText(text);
        home.findViewById(R.id.the_button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void lookingUpStationsShowsEachStationsReportsAndEntersTheHistory() throws Exception {
        ActivityController<MetarDroidActivity> controller = Robolectric.buildActivity(MetarDroidActivity.class).setup();
        Intent intent = pressButton(controller.get(), "KJFK EGLL");
        assertEquals(ViewTextActivity.class.getName(), intent.getComponent().getClassName());

        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, intent).setup().get();
        LinearLayout layout = results.findViewById(R.id.resultsLayout);
        waitFor(() -> layout.getChildCount() > 0);

        assertEquals("New York/JF Kennedy  (US)", textStartingWith(layout, "New York").getText().toString());
        assertEquals("London/Heathrow  (GB)", textStartingWith(layout, "London").getText().toString());
        TextView category = textStartingWith(layout, " IFR");
        assertEquals(0xFFFF0000, category.getCurrentTextColor());
        TextView metar = textStartingWith(layout, "METAR EGLL 171750Z");
        assertEquals(1, metar.getId());
        assertTrue(textStartingWith(layout, "TAF KJFK").hasOnClickListeners());
        textStartingWith(layout, "TAF EGLL 171658Z");

        controller.pause();
        assertEquals("KJFK EGLL", controller.get().readList(controller.get(), MetarDroidActivity.HISTORY_VALUE).get(0));
    }

    @Test
    public void anUnknownStationShowsAMessage() throws Exception {
        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, lookup("ZZZZ lirf")).setup().get();
        LinearLayout layout = results.findViewById(R.id.resultsLayout);
        waitFor(() -> layout.getChildCount() > 0);
        assertEquals("No report found for ZZZZ", ((TextView) layout.getChildAt(0)).getText().toString());
        textStartingWith(layout, "METAR LIRF");
    }

    @Test
    public void aBadIdOrNoNetworkOpensNothing() {
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();
        assertNull(pressButton(home, "K1"));
        assertEquals("Invalid ICAO ID or list of ICAO IDs", ShadowToast.getTextOfLatestToast());
        assertNull(pressButton(home, ""));

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(pressButton(home, "KJFK"));
        assertEquals(home.getString(R.string.connerror), ShadowToast.getTextOfLatestToast());
    }
}
