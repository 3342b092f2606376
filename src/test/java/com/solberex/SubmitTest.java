/*
 * Drives audit submission and reset end to end from sign-in, using StoreTest's navigation and
 * FixturesTest's recording helpers, and reads the results back from the app's database, its image
 * folder, the Model fields and the refreshed Scheduled audits list. Failures are staged between
 * the app's AsyncTasks: beforeTask swaps the paused AsyncTask executor for one that runs each task
 * inline and takes a test step just before the chosen one, counted in the order the tasks start.
 * In this way the backend is stopped or restarted at an exact point of a submit, whose tasks run
 * as submitting, then the audit's upload, then each fixture's photo upload.
 */
package com.solberex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.AuditActivity;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.HomeActivity;
import com.solberex.Activities.LoginActivity;
import com.solberex.Activities.Models.ItemTrnImages;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (submit), 13 (reset) and the submit and reset halves of 16 (session expiry). */
public class SubmitTest extends AppTest {

    /** Grants the location permission and puts the device's last GPS fix at the given place. */
    private static void placeTheDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The app can read the location only with this permission; an enabled GPS provider that
        // holds this last fix gives the app the test's coordinates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Audit 1's fixtures with Shelf recorded and Lighting and Signage marked NA. */
    private static Activity readyToSubmit(Activity fixtures) throws Exception {
        fixtures = FixturesTest.recordNoIssue(fixtures, 0, "Shelf is fine");
        click(FixturesTest.fixture(fixtures, 1).findViewById(R.id.checkBox));
        click(FixturesTest.fixture(fixtures, 2).findViewById(R.id.checkBox));
        return fixtures;
    }

    /** Submits audit 1 after Shelf's photo was lost on the device; returns audit 1's fixtures anew. */
    private static Activity submittedWithAPhotoMissing() throws Exception {
        Activity fixtures = readyToSubmit(StoreTest.fixtures(0));
        // Each stored transaction image is deleted from disk, and assertTrue also proves the file
        // existed. The path is a plain concatenation, so getImagePath() must end with a separator.
        for (ItemTrnImages image : new DatabaseHandler(fixtures).getTrnImages()) {
            assertTrue(new File(AppManager.getInstance(fixtures).getImagePath() + image.getImagename()).delete());
        }
        click(fixtures, R.id.btnSubmit);
        Activity audits = StoreTest.drawer(next(fixtures), 1);
        // The audit that was sent is listed as Saved Audit rather than Visited, and it sorts ahead
        // of the other two.
        assertEquals(Arrays.asList("Saved Audit", "Rejected Audit", "Visited"), StoreTest.statuses(audits));
        return StoreTest.startAudit(audits, 0);
    }

    /** A step a test takes between two of the app's tasks. */
    private interface Step {
        void run() throws Exception;
    }

    /** Runs the app's tasks inline, with the step taken just before the given one (1 is the first). */
    private static void beforeTask(int number, Step step) {
        // A one-element array gives the lambda a counter it is allowed to change.
        int[] started = {0};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            try {
                // The counter goes up before the comparison: with number 3, the first two tasks
                // run untouched and the step runs just before the third.
                if (++started[0] == number) {
                    step.run();
                }
            } catch (Exception e) {
                // A failing step becomes an AssertionError, so its task never runs and the test
                // fails at that point.
                throw new AssertionError(e);
            }
            // The task's background work runs on the calling thread rather than in a pool.
            task.run();
        });
    }

    /** The session dialog over the screen; OK signs out and opens sign-in. */
    private static void assertSessionEnds(Activity screen) {
        assertEquals("Session expired !!", snackbar(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session is expired please login to continue!!",
                ((TextView) dialog.findViewById(R.id.txt_dialog_body)).getText().toString());
        click(dialog.findViewById(R.id.lin_Ok));
        assertEquals("", AppManager.getInstance(screen).getAccessToken());
        assertEquals(LoginActivity.class, next(screen).getClass());
    }

    @Test
    public void submitNeedsEveryFixtureDoneOrNaThenUploadsTheAudit() throws Exception {
        Activity fixtures = StoreTest.fixtures(0);
        click(fixtures, R.id.btnSubmit);
        // The submit checks grow stricter: with nothing recorded the at-least-one message shows,
        // and with one of three fixtures recorded the all-fixtures message shows.
        assertEquals("Please collect details for at least one fixture", snackbar(fixtures));
        fixtures = FixturesTest.recordNoIssue(fixtures, 0, "Shelf is fine");
        click(fixtures, R.id.btnSubmit);
        assertEquals("Please collect details for all fixture", snackbar(fixtures));
        click(FixturesTest.fixture(fixtures, 1).findViewById(R.id.checkBox));
        click(FixturesTest.fixture(fixtures, 2).findViewById(R.id.checkBox));

        ConnectivityManager network = (ConnectivityManager) fixtures.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline attempt; without it
        // the upload below would also find no network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(fixtures, R.id.btnSubmit);
        assertEquals("Sorry you are not connected to internet", snackbar(fixtures));
        shadowOf(network).setActiveNetworkInfo(online);

        // Location is granted and placed only now; the submit is expected to copy the fix into
        // Model as the strings 12.9716 and 77.5946.
        placeTheDevice(12.9716, 77.5946);
        click(fixtures, R.id.btnSubmit);
        assertEquals("Data uploaded to server successfully", snackbar(fixtures));
        Model model = (Model) RuntimeEnvironment.getApplication();
        assertEquals("12.9716", model.trn_lat);
        assertEquals("77.5946", model.trn_long);
        Activity home = next(fixtures);
        assertEquals(HomeActivity.class, home.getClass());
        // Home downloaded the list anew: the server has every photo and counts audit 1 done.
        Activity audits = StoreTest.drawer(home, 1);
        // Audit 1 was listed first as Start Audit; once counted done it sorts after the rejected
        // one, which gives Rejected, Visited, Visited.
        assertEquals(Arrays.asList("Rejected Audit", "Visited", "Visited"), StoreTest.statuses(audits));
    }

    @Test
    public void anImageMissingOnTheServerOffersResetWhichReopensTheAudit() throws Exception {
        Activity fixtures = submittedWithAPhotoMissing();
        assertEquals("Error", StoreTest.text(fixtures, R.id.title));
        assertEquals("Something went wrong your data not received at server end, Please click below reset"
                + " button and re-audit again!!", StoreTest.text(fixtures, R.id.txt_no_audit));
        // The submit button itself now reads Reset, and the next tap resets the audit instead of
        // submitting it.
        assertEquals("Reset", StoreTest.text(fixtures, R.id.btnSubmit));
        screenshot(fixtures, "fixtures-reset");

        click(fixtures, R.id.btnSubmit);
        Activity audits = next(fixtures);
        assertEquals(AuditActivity.class, audits.getClass());
        // Reset goes straight to AuditActivity with audit 1 open again.
        assertEquals(Arrays.asList("Start Audit", "Rejected Audit", "Visited"), StoreTest.statuses(audits));
        // The server dropped the submission: Home's fresh download lists audit 1 open again.
        audits.onBackPressed();
        audits = StoreTest.drawer(next(audits), 1);
        assertEquals(Arrays.asList("Start Audit", "Rejected Audit", "Visited"), StoreTest.statuses(audits));

        // Audited again, it goes through.
        fixtures = readyToSubmit(StoreTest.startAudit(audits, 0));
        click(fixtures, R.id.btnSubmit);
        audits = StoreTest.drawer(next(fixtures), 1);
        assertEquals(Arrays.asList("Rejected Audit", "Visited", "Visited"), StoreTest.statuses(audits));
    }

    @Test
    public void anExpiredSessionOnSubmitShowsTheSessionDialog() throws Exception {
        Activity fixtures = readyToSubmit(StoreTest.fixtures(0));
        // Backend.start runs between filling in the fixtures and tapping Submit, and the
        // assertions expect the submit to meet an expired session.
        Backend.start();
        click(fixtures, R.id.btnSubmit);
        assertSessionEnds(fixtures);
    }

    @Test
    public void anExpiredSessionOnThePhotoUploadShowsTheSessionDialog() throws Exception {
        Activity fixtures = readyToSubmit(StoreTest.fixtures(0));
        // Submitting, the audit's upload, then its photos' upload.
        beforeTask(3, Backend::start);
        click(fixtures, R.id.btnSubmit);
        assertSessionEnds(fixtures);
    }

    @Test
    public void aPhotoUploadWithoutReplyKeepsThatFixturesPhotos() throws Exception {
        Activity fixtures = FixturesTest.recordNoIssue(StoreTest.fixtures(0), 0, "Shelf is fine");
        fixtures = FixturesTest.recordNoIssue(fixtures, 1, "Lights are fine");
        click(FixturesTest.fixture(fixtures, 2).findViewById(R.id.checkBox));
        // Shelf's photos go through; the network is gone for Lighting's.
        beforeTask(4, Backend::stop);
        click(fixtures, R.id.btnSubmit);
        assertEquals("Error in network !!", snackbar(fixtures));
        DatabaseHandler db = new DatabaseHandler(fixtures);
        // Shelf's fixture is gone from the saved list, which leaves Lighting first; one photo row
        // under fixture id 102 and its file remain.
        assertEquals("Lighting", db.getAllSavedFixtures().get(0).getFixtureName());
        List<ItemTrnImages> photos = db.getTrnImagesOfFixture("102");
        assertEquals(1, photos.size());
        assertTrue(new File(AppManager.getInstance(fixtures).getImagePath() + photos.get(0).getImagename()).exists());
    }

    @Test
    public void anAuditUploadWithoutReplyClosesTheProgressAndSaysSo() throws Exception {
        Activity fixtures = readyToSubmit(StoreTest.fixtures(0));
        // Task 2 is the audit upload, so the backend is gone before any of the audit reaches it.
        beforeTask(2, Backend::stop);
        click(fixtures, R.id.btnSubmit);
        assertEquals("Server Error ! \nPlease try again", snackbar(fixtures));
        // The latest dialog, the progress one, must be closed, and the one recorded fixture stays
        // in the database.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, new DatabaseHandler(fixtures).getAllSavedFixtures().size());
    }

    @Test
    public void aFixtureWithoutPhotosAloneCompletesTheUpload() throws Exception {
        Activity fixtures = FixturesTest.recordWithoutPhotoRows(StoreTest.fixtures(0));
        // Success must still be reported and audit 1 counted done, just as in the full submit.
        click(FixturesTest.fixture(fixtures, 0).findViewById(R.id.checkBox));
        click(FixturesTest.fixture(fixtures, 1).findViewById(R.id.checkBox));
        click(fixtures, R.id.btnSubmit);
        assertEquals("Data uploaded to server successfully", snackbar(fixtures));
        Activity audits = StoreTest.drawer(next(fixtures), 1);
        assertEquals(Arrays.asList("Rejected Audit", "Visited", "Visited"), StoreTest.statuses(audits));
    }

    @Test
    public void anExpiredSessionOnResetShowsTheSessionDialog() throws Exception {
        Activity fixtures = submittedWithAPhotoMissing();
        // The restart falls between reaching the Reset screen and tapping Reset.
        Backend.start();
        click(fixtures, R.id.btnSubmit);
        assertSessionEnds(fixtures);
    }
}
