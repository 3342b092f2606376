/*
 * Checks that launching the app opens LoginActivity, that the last permission request on it
 * includes camera, fine location and external storage writes, and that its screenshot is not
 * empty.
 */
package com.solberex;

import android.Manifest;
import android.app.Activity;

import com.solberex.Activities.LoginActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher opens the sign-in screen, which asks for its runtime permissions. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensSignInAndAsksForPermissions() throws Exception {
        Activity activity = launch();

        assertEquals(LoginActivity.class, activity.getClass());
        // Only the latest request is read, and containsAll ignores the order and any extra
        // permissions.
        List<String> asked = Arrays.asList(
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        assertTrue(screenshot(activity, "start-screen").length() > 0);
    }
}
