/*
 * Robolectric tests of station lookup. Text typed into the home activity's input and a click on
 * its button either start ViewTextActivity or start nothing and show a toast. The captured intent
 * is then used to build the results activity, whose layout is checked for station names, the
 * flight category colour and the METAR and TAF text. The last test feeds XML to MetarXmlHandler
 * and TafXmlHandler in short reads and reads their results from the static fields metarData and
 * tafData once each parse has finished.
 */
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

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class LookupTest extends AppTestSupport {

    /**
     * Returns the next activity started on home's shadow, or null when the click started none, so
     * the tests use a null result to mean the input was refused.
     */
    private static Intent pressButton(MetarDroidActivity home, String text) {
        ((TextInputLayout) home.findViewById(R.id.the_input)).getEditText().setText(text);
        home.findViewById(R.id.the_button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void lookingUpStationsShowsEachStationsReportsAndEntersTheHistory() throws Exception {
        // setup() runs the activity through create, start and resume, so the input and button
        // exist before pressButton looks them up.
        ActivityController<MetarDroidActivity> controller = Robolectric.buildActivity(MetarDroidActivity.class).setup();
        Intent intent = pressButton(controller.get(), "KJFK EGLL");
        assertEquals(ViewTextActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not launch the captured intent itself, so it is passed to a new
        // ViewTextActivity by hand.
        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, intent).setup().get();
        LinearLayout layout = results.findViewById(R.id.resultsLayout);
        // Every check below needs the layout filled, so the test first waits until it has at least
        // one child.
        waitFor(() -> layout.getChildCount() > 0);

        // The expected name keeps two spaces before the country code in brackets.
        assertEquals("New York/JF Kennedy  (US)", textStartingWith(layout, "New York").getText().toString());
        assertEquals("London/Heathrow  (GB)", textStartingWith(layout, "London").getText().toString());
        // The category text starts with a space, and 0xFFFF0000 is opaque red in ARGB: alpha FF,
        // red FF, green 00, blue 00.
        TextView category = textStartingWith(layout, " IFR");
        assertEquals(0xFFFF0000, category.getCurrentTextColor());
        // EGLL has two METARs, issued 171720Z and 171750Z, and the layout is expected to show the
        // 1750Z one, with view id 1.
        TextView metar = textStartingWith(layout, "METAR EGLL 171750Z");
        assertEquals(1, metar.getId());
        assertTrue(textStartingWith(layout, "TAF KJFK").hasOnClickListeners());
        textStartingWith(layout, "TAF EGLL 171658Z");

        // The history is checked only after pause, and its entry at index 0 is the whole input as
        // typed, not one station per entry.
        controller.pause();
        assertEquals("KJFK EGLL", controller.get().readList(controller.get(), MetarDroidActivity.HISTORY_VALUE).get(0));
    }

    @Test
    public void anUnknownStationShowsAMessage() throws Exception {
        // The input mixes an unknown station with a lower-case one, and LIRF's METAR is still
        // expected to be shown.
        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, lookup("ZZZZ lirf")).setup().get();
        LinearLayout layout = results.findViewById(R.id.resultsLayout);
        waitFor(() -> layout.getChildCount() > 0);
        // The message for the unknown station is expected as the first child, ahead of LIRF's
        // reports.
        assertEquals("No report found for ZZZZ", ((TextView) layout.getChildAt(0)).getText().toString());
        textStartingWith(layout, "METAR LIRF");
    }

    @Test
    public void aBadIdOrNoNetworkOpensNothing() {
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();
        // A two-character ID is refused with a toast, and empty input opens nothing; no toast text
        // is checked for the empty case.
        assertNull(pressButton(home, "K1"));
        assertEquals("Invalid ICAO ID or list of ICAO IDs", ShadowToast.getTextOfLatestToast());
        assertNull(pressButton(home, ""));

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes even a valid ID open nothing and show the
        // connection error string instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(pressButton(home, "KJFK"));
        assertEquals(home.getString(R.string.connerror), ShadowToast.getTextOfLatestToast());
    }

    /** Parses xml with handler as the app does, the stream giving 30 bytes a read as a slow network may. */
    private static void parseInShortReads(String xml, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new FilterInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Any read is cut to 30 bytes, so a parser asking for 1024 bytes gets 30. An
                // 80-character raw_text then reaches the handler over several characters() calls,
                // which it must join.
                return super.read(b, off, Math.min(len, 30));
            }
        }));
    }

    private static String data(String file) throws IOException {
        // The path is relative, so it resolves against the working directory the tests run from.
        return new String(Files.readAllBytes(Paths.get("stubs/data", file)), "UTF-8");
    }

    @Test
    public void reportsDeliveredInChunksOrEmptyAreParsedWhole() throws Exception {
        parseInShortReads(data("metars.xml"), new MetarXmlHandler());
        // All four records are expected in file order, both EGLL METARs included, each as one
        // unbroken string despite the short reads.
        assertEquals(Arrays.asList("KJFK 171751Z 31012G22KT 10SM FEW045 BKN250 04/M07 A3012 RMK AO2 SLP199 T00441067",
                "EGLL 171720Z 23012KT 9999 BKN025 10/06 Q1009", "EGLL 171750Z 24015KT 6000 -RA BKN008 OVC015 09/08 Q1007",
                "LIRF 171750Z 02005KT CAVOK 12/03 Q1021"), MetarXmlHandler.metarData.getRawText());
        parseInShortReads(data("tafs.xml"), new TafXmlHandler());
        assertEquals("TAF LIRF 171700Z 1718/1824 02005KT CAVOK BECMG 1806/1808 VRB03KT 5000 BR", TafXmlHandler.tafData.getRawText());

        parseInShortReads("<response><data><TAF><forecast><wind_speed_kt>5</wind_speed_kt><wx_string/>"
                + "</forecast></TAF></data></response>", new TafXmlHandler());
        // An empty wx_string element is expected to give an empty string rather than null. The
        // static tafData read here must have been set by this third parse.
        assertEquals("", TafXmlHandler.tafData.getForecast().get(0).getWx_string());
    }
}
