/*
 * Follows a favourite through its whole life: saved from a results screen, listed on home,
 * reopened, then deleted by long press with confirmation.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

    @Test
    public void aSavedLookupIsListedOnHomeOpensAgainAndIsDeletedOnLongPress() throws Exception {
        ActivityController<MetarDroidActivity> home = Robolectric.buildActivity(MetarDroidActivity.class).setup();
        ViewTextActivity results = Robolectric.buildActivity(ViewTextActivity.class, lookup("KJFK EGLL")).setup().get();
        // The save button is found by position, as the second child of favLayout.
        View saveButton = ((ViewGroup) results.findViewById(R.id.favLayout)).getChildAt(1);
        saveButton.performClick();
        // With the name still empty, the first click only warns and saves nothing.
        assertEquals("A name for the favourite is required", ShadowToast.getTextOfLatestToast());
        ((EditText) results.findViewById(R.id.fav_name)).setText("Home");
        saveButton.performClick();

        // Home was created before the save. The test takes it through stop and restart and then
        // expects its list to show the new entry.
        home.pause().stop().restart().resume();
        ListView list = home.get().findViewById(R.id.list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The item click starts a lookup with the saved station text.
        assertEquals("KJFK EGLL", intent.getStringExtra("textData"));
        ViewTextActivity again = Robolectric.buildActivity(ViewTextActivity.class, intent).setup().get();
        // Opened from a favourite: nothing to save.
        assertEquals(View.GONE, again.findViewById(R.id.favLayout).getVisibility());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // The confirmation dialog's OK button removes both the row and the preference key.
        ShadowDialog.getLatestDialog().findViewById(R.id.fav_dialogButtonOk).performClick();
        assertEquals(0, list.getCount());
        assertFalse(home.get().getSharedPreferences(MetarDroidActivity.PREFS_VALUE, Context.MODE_PRIVATE).contains("Home"));
    }
}
