/*
 * Tests the About screen under Robolectric: each link button is clicked, its confirmation dialog
 * is answered, and the intent the activity would start is checked, along with the toolbar title
 * and the home menu item. The field builds a new activity for each test because JUnit 4 makes a
 * new instance of the class for each test method. The helper idles the main looper before it reads
 * the latest dialog, so the work posted by the click has already run.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    /**
     * Clicks a button that should show a MaterialDialog, confirms the dialog and returns the next
     * intent the activity started, or null if there was none. The isShowing check fails the test
     * if the click showed no dialog.
     */
    private Intent clickThenConfirm(int buttonId) {
        about.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void rateSharePolicyAndBack() {
        assertEquals(about.getString(R.string.about), ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        Intent store = clickThenConfirm(R.id.btnRate);
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());

        about.findViewById(R.id.btnShare).performClick();
        // Share starts without a dialog, and the started intent carries the share intent in its
        // EXTRA_INTENT extra, so the text is read from that inner intent.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppUtils.SHARE_PREFIX + about.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        Intent policy = clickThenConfirm(R.id.btnPolicy);
        assertEquals(AppConstants.developerSiteUrl, policy.getDataString());

        // The home item is the toolbar's up arrow, and selecting it must finish the screen.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    @Test
    public void cancellingTheLinkDialogOpensNothing() {
        about.findViewById(R.id.btnPolicy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }
}
