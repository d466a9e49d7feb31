/*
 * Base for the Robolectric tests. Each test starts with WeatherDataServer running and
 * ViewTextActivity's static TAF lists empty. The helpers pump the main looper until the app's
 * background fetches land, then find views by their text.
 */
package com.quavator.metardroidpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherDataServer;

/** Starts the weather data stand-in and helps tests wait for the app's background fetches. */
public abstract class AppTestSupport {

    @Before
    public void startServer() throws Exception {
        WeatherDataServer.ensureStarted();
        // connectMetar only inserts into these static lists, so without this, entries from an
        // earlier test in the same process would remain.
        ViewTextActivity.taf_map_array.clear();
        ViewTextActivity.forecast_map_array.clear();
    }

    /** Runs the main looper until done holds: fetches run on background threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 seconds. Idling the main looper between checks lets
        // AsyncTask.onPostExecute run.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Every TextView under root, in layout order. */
    static List<TextView> texts(View root) {
        // Depth-first, so views come back in the order they were added.
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    static TextView textStartingWith(View root, String start) {
        for (TextView view : texts(root)) {
            if (view.getText().toString().startsWith(start)) {
                return view;
            }
        }
        // Only the first match counts; finding none fails the test.
        throw new AssertionError("no text starting with " + start);
    }

    static Intent lookup(String stations) {
        // Requests TAFs, so the results include TAF lines.
        return new Intent(RuntimeEnvironment.getApplication(), ViewTextActivity.class)
                .putExtra("textData", stations).putExtra("stringaTaf", true);
    }
}
