/*
 * Tests the main menu's navigation, its permission gate and its exit dialog under Robolectric. The
 * first test grants every permission that BaseVideoActivity requires before setup, so clicking an
 * entry goes straight to its screen. The second test leaves the permissions missing. A click then
 * shows a dialog and a permission request, and the test feeds the answer back by hand. The helpers
 * click, idle the main looper and read the next intent that the menu started.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.video.BaseVideoActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Started activity class names are compared as strings built from this package prefix.
     */
    private static final String PKG = "com.BelreFen.VideoMaker.MakeVideo.";
    /**
     * The permission request must carry exactly this array, in this order.
     */
    private final String[] permissions = BaseVideoActivity.getRequiredPermissions();
    private MenuActivity menu;

    /** Menu job: each of the six entries opens its screen. */
    @Test
    public void entriesOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        menu = Robolectric.setupActivity(MenuActivity.class);
        assertEquals(PKG + "PickImageActivity", click(R.id.btnPhotoVideo).getComponent().getClassName());
        Intent cutter = click(R.id.btnVideoCutter);
        assertEquals(PKG + "SelectMyVideoActivity", cutter.getComponent().getClassName());
        // Cutter and merge open the same screen, and the boolean extra selects the mode. The
        // default passed to getBooleanExtra is the opposite of the expected value, so a missing
        // extra fails the test.
        assertFalse(cutter.getBooleanExtra(AppConstants.mergeActivityKey, true));
        Intent merge = click(R.id.btnVideoMerge);
        assertEquals(PKG + "SelectMyVideoActivity", merge.getComponent().getClassName());
        assertTrue(merge.getBooleanExtra(AppConstants.mergeActivityKey, false));
        assertEquals(PKG + "StudioVideoActivity", click(R.id.btnMyVideo).getComponent().getClassName());
        // More apps opens the store's developer page by URL instead of a screen of this app.
        assertEquals("https://play.google.com/store/apps/developer?id=" + AppUtils.DEVELOPER_ID, click(R.id.btnMoreApp).getDataString());
        assertEquals(PKG + "AboutActivity", click(R.id.btnAbout).getComponent().getClassName());
    }

    /** Missing permissions: ask, request; a denial opens the app's settings page, a grant the screen. */
    @Test
    public void asksForMissingPermissionsFirst() {
        menu = Robolectric.setupActivity(MenuActivity.class);
        // After a denial the menu sends the user to the app's system settings page.
        Intent settings = clickAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.BelreFen.VideoMaker.MakeVideo", settings.getDataString());
        // The second attempt grants the permissions, and the menu then opens the picker.
        assertEquals(PKG + "PickImageActivity", clickAndAnswer(PackageManager.PERMISSION_GRANTED).getComponent().getClassName());
    }

    /** Back asks first: cancel stays, exit closes the menu. */
    @Test
    public void backAsksBeforeExiting() {
        menu = Robolectric.setupActivity(MenuActivity.class);
        menu.onBackPressed();
        clickDialog(DialogAction.NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        clickDialog(DialogAction.POSITIVE);
        assertTrue(menu.isFinishing());
    }

    /**
     * Clicks the photo-video entry while permissions are missing, confirms the explanation dialog
     * and answers the system request with one result for every permission. Robolectric records the
     * request as a started activity, so the test replies through receiveResult using the
     * framework's extra names. A grant is also recorded on the shadow application so that a later
     * permission check passes. Returns the intent the menu starts next.
     */
    private Intent clickAndAnswer(int answer) {
        menu.findViewById(R.id.btnPhotoVideo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickDialog(DialogAction.POSITIVE);
        Intent request = shadowOf(menu).getNextStartedActivity();
        assertArrayEquals(permissions, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // One result per requested permission, all with the same answer.
        int[] results = new int[permissions.length];
        Arrays.fill(results, answer);
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return shadowOf(menu).getNextStartedActivity();
    }

    private void clickDialog(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
        // Idles so the dialog's callbacks and any navigation they post run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }
}
