/*
 * Opens the storage permission dialog twice on a bare FragmentActivity and records each listener
 * call as a pair of flags: granted and cancelled. The first time the test confirms, the second
 * time it cancels. Idling the main looper after each action lets posted work run before the
 * results are read.
 */
package com.mm.calendar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.mm.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The storage permission explanation: going on asks for the permissions, cancelling reports a cancel. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {

    @Test
    public void confirmAsksForThePermissionsAndCancelReportsACancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both permissions are granted up front, so the confirm path can end with granted true.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        List<boolean[]> results = new ArrayList<>();
        // Calls are stored in order, so results.get(0) belongs to the confirm and results.get(1)
        // to the cancel. A second call from one dialog would break the size checks.
        PermissionDialogs.PermissionListener listener = (granted, isCancelled) -> results.add(new boolean[]{granted, isCancelled});

        PermissionDialogs.Companion.showStoragePermissionDialog(activity, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, results.size());
        assertTrue(results.get(0)[0]);
        assertFalse(results.get(0)[1]);

        PermissionDialogs.Companion.showStoragePermissionDialog(activity, listener);
        // Cancelling the dialog directly, as a back press would, must report granted false and
        // cancelled true.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertFalse(results.get(1)[0]);
        assertTrue(results.get(1)[1]);
    }
}
