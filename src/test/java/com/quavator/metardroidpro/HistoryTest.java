/*
 * Checks the lookup history kept by MetarDroidActivity. The history is capped, listed newest
 * first, opens a lookup on tap and can be cleared. Rewriting it leaves no keys from a longer list.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    @Test
    public void historyListsTheNewestTenLookupsOpensOneAndIsCleared() {
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();
        // Twelve lookups, STATIONA to STATIONL, each typed and then submitted.
        for (int i = 0; i < 12; i++) {
            ((TextInputLayout) home.findViewById(R.id.the_input)).getEditText().setText("STATION" + (char) ('A' + i));
            home.goToNextActivity(null);
        }

        shadowOf(home).clickMenuItem(R.id.history);
        Intent intent = shadowOf(home).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.historyListView);
        // Only ten remain, from STATIONL (the twelfth) first down to STATIONC. STATIONA and
        // STATIONB have been dropped.
        assertEquals(10, list.getCount());
        assertEquals("STATIONL", list.getItemAtPosition(0));
        assertEquals("STATIONC", list.getItemAtPosition(9));

        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        // Position 1 is the second newest lookup, STATIONK.
        assertEquals("STATIONK", shadowOf(history).getNextStartedActivity().getStringExtra("textData"));

        history.findViewById(R.id.btnDelHistory).performClick();
        assertEquals(history.getString(R.string.delHistoryMsg), ShadowToast.getTextOfLatestToast());
        // Clearing hides the list and empties the stored history.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, home.readList(home, MetarDroidActivity.HISTORY_VALUE).size());
    }

    @Test
    public void aShorterHistoryLeavesNoStaleEntries() {
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();
        home.writeList(home, List.of("A", "B", "C"), MetarDroidActivity.HISTORY_VALUE);
        home.writeList(home, List.of("D"), MetarDroidActivity.HISTORY_VALUE);
        assertEquals(List.of("D"), home.readList(home, MetarDroidActivity.HISTORY_VALUE));
        // Keys past the new length, such as history_1, must be gone, so readList sees only D.
        assertEquals(false, home.getSharedPreferences(MetarDroidActivity.HISTORY_VALUE, 0).contains("history_1"));
    }
}
