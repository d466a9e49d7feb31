/*
 * Opens the help and disclaimer dialogs from the home menu. Checks that each one shows and that
 * its cancel button closes it.
 */
package com.quavator.metardroidpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestSupport {

    @Test
    public void helpAndDisclaimerOpenAndClose() {
        MetarDroidActivity home = Robolectric.buildActivity(MetarDroidActivity.class).setup().get();

        shadowOf(home).clickMenuItem(R.id.about);
        // getLatestDialog returns the dialog that the menu item just showed.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(help.isShowing());

        shadowOf(home).clickMenuItem(R.id.disclaimer);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        // The disclaimer dialog carries both the about text with its version and the disclaimer
        // string resource.
        assertTrue(((TextView) disclaimer.findViewById(R.id.about_message)).getText().toString().contains("version 1.0"));
        assertEquals(home.getString(R.string.disclaimer),
                ((TextView) disclaimer.findViewById(R.id.disclaimer_message)).getText().toString());
        disclaimer.findViewById(R.id.dialogButtonCancelDisclaimer).performClick();
        assertFalse(disclaimer.isShowing());
    }
}
