/*
 * Drives the fixtures grid of an audit and the screen where one fixture is recorded. The helpers
 * chain together: open() taps a tile, and takePhoto() answers the camera request by writing a JPEG
 * to the app's media URI. recordNoIssue() and recordWithoutPhotoRows() then fill in and save a
 * whole fixture; other tests reuse them to leave an audit saved and pending. The tests check the
 * save validations, what lands in DatabaseHandler (photos, issues, completion), how a recorded
 * fixture reopens, and the review reasons shown on a rejected audit. fixture() and row() return
 * laid-out children of the grid and of the photo list.
 */
package com.solberex;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.FixturesActivity;
import com.solberex.Activities.FixturesIssuesActivity;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.Activities.Models.ImageOptionListItem;
import com.solberex.Activities.Models.ItemICheckListImages;
import com.solberex.Activities.Models.ItemTrnImages;
import com.solberex.Activities.Models.ItemTrnIssues;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 (the fixtures of an audit) and 11 (recording a fixture). */
public class FixturesTest extends AppTest {

    /**
     * Returns the laid-out tile at that grid position, or null if the grid has not laid out that
     * many tiles.
     */
    protected static View fixture(Activity fixtures, int position) {
        return ((GridView) fixtures.findViewById(R.id.recyclerFixtures)).getChildAt(position);
    }

    /** Taps the fixture's tile; returns the screen it opened. */
    protected static Activity open(Activity fixtures, int position) {
        // The tile's main area is tapped, not its checkbox. In this test class the checkbox marks
        // the fixture NA instead of opening it.
        click(fixture(fixtures, position).findViewById(R.id.ly_main));
        return next(fixtures);
    }

    /**
     * Returns a laid-out row of the photo list. Photo rows come first and issue rows added by Yes
     * follow them. The adapter also counts a footer, which the tests subtract.
     */
    protected static View row(Activity issues, int position) {
        return ((ListView) issues.findViewById(R.id.list_chq_in_images)).getChildAt(position);
    }

    /**
     * Taps the photo row's camera and answers as the camera app does: the photo is written where
     * the media store keeps the row the app inserted, and the result is OK.
     */
    protected static void takePhoto(Activity issues, int position) throws Exception {
        click(row(issues, position).findViewById(R.id.icon_camera));
        // The camera icon must start an image capture for result. The shadow records that request,
        // and the URI the app chose is read from its EXTRA_OUTPUT.
        ShadowActivity.IntentForResult request = shadowOf(issues).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is solid blue. Blue has a red channel of 0, so any red that redPixels()
        // finds later was drawn by the app.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The JPEG is written and the stream closed before the result is delivered, so the app
        // reads a complete file.
        try (OutputStream out = issues.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK carries no data intent because the app finds the photo at the URI it supplied.
        // idle() lets the app's handling of the result run.
        shadowOf(issues).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** Records the fixture as having no issue, with its mandatory photo and a comment. */
    protected static Activity recordNoIssue(Activity fixtures, int position, String comment) throws Exception {
        // Row 0 is the mandatory photo, and every check on save needs it, a comment and a mark.
        // This leaves the fixture done and its audit saved and pending.
        Activity issues = open(fixtures, position);
        takePhoto(issues, 0);
        type(issues, R.id.edit_comments, comment);
        click(issues, R.id.radioNo);
        click(issues, R.id.btnSave);
        return next(issues);
    }

    /**
     * Records Signage (position 2) as one the audit asks no photos of: its photo rows are dropped
     * first. Returns the fixtures screen.
     */
    protected static Activity recordWithoutPhotoRows(Activity fixtures) {
        DatabaseHandler db = new DatabaseHandler(fixtures);
        // Every photo option of fixture "103" in audit "1" is deleted before the screen opens,
        // because the screen builds its rows from the database when it starts.
        for (ImageOptionListItem option : db.getImagesOfFixture("103", "1")) {
            db.deleteImage(option.getId());
        }
        Activity issues = open(fixtures, 2);
        // The comment box is shown even though no photo rows remain.
        assertTrue(issues.findViewById(R.id.edit_comments).isShown());
        click(issues, R.id.radioNo);
        click(issues, R.id.radioYes);
        // Yes adds exactly one issue row. With no photo rows, the adapter count minus its one
        // footer is 1. No then takes that row away again before saving.
        assertEquals(1, ((ListView) issues.findViewById(R.id.list_chq_in_images)).getAdapter().getCount() - 1);
        click(issues, R.id.radioNo);
        type(issues, R.id.edit_comments, "Sign is fine");
        click(issues, R.id.btnSave);
        return next(issues);
    }

    /**
     * Reads a TextView's text under the given parent view.
     */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void fixturesShowTheAuditsFixturesAndKeepTheNaBox() throws Exception {
        // The grid lists the first audit's three fixtures in the order HomeTest finds them stored.
        Activity fixtures = StoreTest.fixtures(0);
        assertEquals(FixturesActivity.class, fixtures.getClass());
        String[] names = {"Shelf", "Lighting", "Signage"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(fixture(fixtures, i), R.id.txtFixture));
        }
        screenshot(fixtures, "fixtures");

        // Checking Signage's box marks it NA. Opening Shelf and going back rebuilds the grid, so
        // the checked box must come from stored state.
        click(fixture(fixtures, 2).findViewById(R.id.checkBox));
        Activity issues = open(fixtures, 0);
        assertEquals(FixturesIssuesActivity.class, issues.getClass());
        assertEquals("Shelf", text(issues.findViewById(R.id.toolbar), R.id.title));

        // Back to a fixture list built anew from the database: Signage is still NA.
        issues.onBackPressed();
        fixtures = next(issues);
        assertTrue(((CheckBox) fixture(fixtures, 2).findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) fixture(fixtures, 1).findViewById(R.id.checkBox)).isChecked());
        // Tapping an NA tile shows a snackbar and opens nothing.
        click(fixture(fixtures, 2).findViewById(R.id.ly_main));
        assertEquals("This Fixture is NA", snackbar(fixtures));
        assertFalse(fixtures.isFinishing());
    }

    @Test
    public void saveChecksPhotosCommentsAndTheMarkThenStoresTheFixture() throws Exception {
        Activity issues = open(StoreTest.fixtures(0), 0);
        // The two rows match the photo options stored for fixture 101: a mandatory front view and
        // an optional side view.
        assertEquals("Front view", text(row(issues, 0), R.id.text_heading));
        assertEquals("Mandatory", text(row(issues, 0), R.id.text_compulsory));
        assertEquals("Side view", text(row(issues, 1), R.id.text_heading));
        assertEquals("Optional", text(row(issues, 1), R.id.text_compulsory));

        // The fixture's picture opens full size and closes with its cross.
        click(issues.findViewById(R.id.toolbar).findViewById(R.id.fixture_image));
        // Tapping the toolbar picture shows a dialog, and its cross dismisses it.
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        click(picture.findViewById(R.id.cross_fixture_image));
        assertFalse(picture.isShowing());

        // Save checks in order: mandatory photos, then the comment, then the Yes/No mark. Each
        // refusal shows its own snackbar and keeps the screen open.
        click(issues, R.id.btnSave);
        assertEquals("Please add all  images before submitting", snackbar(issues));
        takePhoto(issues, 0);
        screenshot(issues, "fixture-issues");
        click(issues, R.id.btnSave);
        assertEquals("Please add comments before submitting", snackbar(issues));
        type(issues, R.id.edit_comments, "Shelf is fine");
        click(issues, R.id.btnSave);
        assertEquals("Please mark issue before submitting", snackbar(issues));
        assertFalse(issues.isFinishing());

        // The database handle and the photo directory are taken before the final save finishes
        // this screen.
        DatabaseHandler db = new DatabaseHandler(issues);
        String dir = AppManager.getInstance(issues).getImagePath();
        click(issues, R.id.radioNo);
        click(issues, R.id.btnSave);
        Activity fixtures = next(issues);
        assertEquals(FixturesActivity.class, fixtures.getClass());
        // A saved fixture shows its done tick, and its NA checkbox is hidden.
        assertEquals(View.VISIBLE, fixture(fixtures, 0).findViewById(R.id.imgFixtureDone).getVisibility());
        assertEquals(View.GONE, fixture(fixtures, 0).findViewById(R.id.checkBox).getVisibility());

        // The photo was shrunk, stamped with the time in red and saved where the app keeps photos.
        List<ItemTrnImages> images = db.getTrnImagesOfAudit("1");
        assertEquals(1, images.size());
        assertEquals("101", images.get(0).getFixtureId());
        assertEquals("2001", images.get(0).getImageId());
        Bitmap saved = BitmapFactory.decodeFile(dir + images.get(0).getImagename());
        // The 640-pixel-wide photo is stored 115 pixels wide.
        assertEquals(115, saved.getWidth());
        // More than 20 pixels must have a red channel above 60. The source photo had none, so they
        // come from the time stamp.
        assertTrue("no red time stamp", redPixels(saved) > 20);
        List<ItemTrnIssues> issuesRows = db.getIssuesOfAudit("1");
        assertEquals(1, issuesRows.size());
        // A fixture marked No is stored with issue id "-1" and carries the comment.
        assertEquals("-1", issuesRows.get(0).getIssue_id());
        assertEquals("Shelf is fine", issuesRows.get(0).getFixtureComment());
        FixturesListItem shelf = db.getFixturesOfAudit("1").get(0);
        assertEquals("1", shelf.getFixtureCompletionStatus());
        assertEquals("2", shelf.getIssueStatus());
        // Drawer row 1 lists the first audit, now labelled Saved Audit.
        assertEquals("Saved Audit", StoreTest.statuses(StoreTest.drawer(fixtures, 1)).get(0));
    }

    @Test
    public void aRecordedFixtureReopensWithItsOwnMarkCommentAndPhoto() throws Exception {
        // Shelf: Yes, then a change of mind to No.
        Activity issues = open(StoreTest.fixtures(0), 0);
        click(issues, R.id.radioYes);
        click(issues, R.id.radioNo);
        takePhoto(issues, 0);
        type(issues, R.id.edit_comments, "Shelf is fine");
        click(issues, R.id.btnSave);
        Activity fixtures = next(issues);

        // Lighting has an issue: Yes adds a mandatory issue row whose spinner offers the questions.
        issues = open(fixtures, 1);
        click(issues, R.id.radioYes);
        // Lighting has two photo rows at positions 0 and 1, so the issue row that Yes adds sits at
        // position 2.
        Spinner questions = row(issues, 2).findViewById(R.id.dynamic_spinner);
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals(3, questions.getCount());
        assertEquals("Others", questions.getItemAtPosition(0));
        assertEquals("Bulb out", questions.getItemAtPosition(1));
        // idle() lets the spinner's selection listener run before the row's photo is taken.
        questions.setSelection(1);
        idle();
        takePhoto(issues, 2);
        takePhoto(issues, 0);
        type(issues, R.id.edit_comments, "Bulb out over aisle 3");
        click(issues, R.id.btnSave);
        fixtures = next(issues);
        DatabaseHandler db = new DatabaseHandler(fixtures);
        // The second question, Bulb out, is stored as issue id "1003".
        assertEquals("1003", db.getIssuesOfFixture("102").get(0).getIssue_id());

        // Reopening Shelf restores No, the comment and the taken photo. It shows only the two
        // photo rows, since footers are excluded from the count. Saving unchanged keeps issue "-1"
        // and the comment.
        issues = open(fixtures, 0);
        assertTrue(((RadioButton) issues.findViewById(R.id.radioNo)).isChecked());
        assertEquals("Shelf is fine", StoreTest.text(issues, R.id.edit_comments));
        ListView rows = issues.findViewById(R.id.list_chq_in_images);
        assertEquals(2, rows.getCount() - rows.getFooterViewsCount());
        assertTrue(((ItemICheckListImages) rows.getAdapter().getItem(0)).isHaveImage());
        click(issues, R.id.btnSave);
        assertEquals(FixturesActivity.class, next(issues).getClass());
        assertEquals("-1", db.getIssuesOfFixture("101").get(0).getIssue_id());
        assertEquals("Shelf is fine", db.getIssuesOfFixture("101").get(0).getFixtureComment());
    }

    @Test
    public void aFixtureWithoutPhotoRowsIsMarkedSavedAndSavedAgain() throws Exception {
        // Signage saves with no photo rows at all and shows as done in the grid.
        Activity fixtures = recordWithoutPhotoRows(StoreTest.fixtures(0));
        assertEquals(View.VISIBLE, fixture(fixtures, 2).findViewById(R.id.imgFixtureDone).getVisibility());
        Activity issues = open(fixtures, 2);
        // On reopening, No is already checked, so Save works with no further input and keeps the
        // stored comment.
        assertTrue(((RadioButton) issues.findViewById(R.id.radioNo)).isChecked());
        click(issues, R.id.btnSave);
        assertEquals(FixturesActivity.class, next(issues).getClass());
        assertEquals("Sign is fine", new DatabaseHandler(issues).getIssuesOfFixture("103").get(0).getFixtureComment());
    }

    @Test
    public void eachIssueRowKeepsItsOwnIssueAndStoresItWithItsPhoto() throws Exception {
        Activity issues = open(StoreTest.fixtures(0), 1);
        // The fab and then Yes leave two issue rows, at positions 2 and 3, each with its own
        // question spinner.
        click(issues, R.id.fab);
        click(issues, R.id.radioYes);
        ((Spinner) row(issues, 2).findViewById(R.id.dynamic_spinner)).setSelection(1);
        idle();
        ((Spinner) row(issues, 3).findViewById(R.id.dynamic_spinner)).setSelection(2);
        idle();
        // Photos go on the mandatory front view and on both issue rows, which gives three stored
        // images.
        takePhoto(issues, 0);
        takePhoto(issues, 2);
        takePhoto(issues, 3);
        // Row 2 still holds selection 1 after row 3 was changed and photographed.
        assertEquals(1, ((Spinner) row(issues, 2).findViewById(R.id.dynamic_spinner)).getSelectedItemPosition());
        type(issues, R.id.edit_comments, "Two lights out");
        click(issues, R.id.btnSave);

        List<ItemTrnImages> images = new DatabaseHandler(next(issues)).getTrnImagesOfFixture("102");
        assertEquals(3, images.size());
        // Each stored image maps its row position to its issue id, so the assertions can check
        // which issue each row saved.
        Map<String, String> issueByRow = new HashMap<>();
        for (ItemTrnImages image : images) {
            assertEquals("102", image.getFixtureId());
            issueByRow.put(image.getImagepos(), image.getIssueid());
        }
        // Selection 1 in row 2 gives issue 1003, and selection 2 in row 3 gives issue 1004.
        assertEquals("1003", issueByRow.get("2"));
        assertEquals("1004", issueByRow.get("3"));
    }

    @Test
    public void aCancelledPhotoDropsItsEmptyMediaRow() throws Exception {
        Activity issues = open(StoreTest.fixtures(0), 0);
        // The capture is started and then answered with RESULT_CANCELED, without writing any
        // photo.
        click(row(issues, 0).findViewById(R.id.icon_camera));
        ShadowActivity.IntentForResult request = shadowOf(issues).getNextStartedActivityForResult();
        shadowOf(issues).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The media row the app inserted for the output URI must be gone, so the query finds no
        // rows.
        try (Cursor media = issues.getContentResolver().query(output, null, null, null, null)) {
            assertEquals(0, media.getCount());
        }
        ListView rows = issues.findViewById(R.id.list_chq_in_images);
        // The row still shows no photo.
        assertFalse(((ItemICheckListImages) rows.getAdapter().getItem(0)).isHaveImage());
    }

    @Test
    public void aRejectedAuditShowsItsQuestionsAndTheReviewersReasons() throws Exception {
        // The second audit is the rejected one. Its Counter fixture opens without the Yes/No
        // group.
        Activity fixtures = StoreTest.fixtures(1);
        assertEquals("Counter", text(fixture(fixtures, 0), R.id.txtFixture));
        Activity issues = open(fixtures, 0);
        assertEquals(View.GONE, issues.findViewById(R.id.radioGroup).getVisibility());

        // Each pair is a row's heading and the reviewer's reason. The first reason matches the
        // review comment HomeTest finds stored for fixture 104 of audit 2.
        String[][] rows = {{"Scratched top", "Photo too dark"}, {"Loose drawer", "Drawer not shown"},
                {"Counter top", "Retake in daylight"}, {"Drawer", "Open the drawer"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(issues, i), R.id.text_heading));
            assertEquals("Mandatory", text(row(issues, i), R.id.text_compulsory));
            // The comment icon shows a dialog with the row's reason. Its OK control closes it, and
            // the loop then checks the next row.
            click(row(issues, i).findViewById(R.id.img_comments));
            Dialog reason = ShadowDialog.getLatestDialog();
            assertEquals("Reason for rejection", text(reason.getWindow().getDecorView(), R.id.text_title));
            assertEquals(rows[i][1], text(reason.getWindow().getDecorView(), R.id.txt_dialog_body));
            click(reason.findViewById(R.id.lin_Ok));
            assertFalse(reason.isShowing());
        }
    }

    /**
     * Counts pixels whose red channel is above 60. For example, pure blue (red 0) is never
     * counted. Every pixel of the bitmap is scanned.
     */
    private static int redPixels(Bitmap bitmap) {
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel) > 60 ? 1 : 0;
            }
        }
        return red;
    }
}
