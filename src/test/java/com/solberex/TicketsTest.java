/*
 * Raises, validates and reviews tickets through the Raise a Ticket and Raised Tickets drawer rows
 * after signing in as field1. fillTicket fills in the form in the order its checks expect and
 * answers each camera intent through Robolectric's result hooks; raiseTicket then taps Submit.
 * What the app sent is read back two ways: directly from the backend's get_tickets call, made with
 * the app's stored token and store id, and through the list and detail screens. submitForToast and
 * select make each step's effect visible before the next one, by counting toasts and by idling the
 * main looper.
 */
package com.solberex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberex.Activities.ActivityRaisedTickets;
import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.AuditFormNew;
import com.solberex.Activities.Utils.ActivityRaisedTicketDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 (raise a ticket) and 15 (raised tickets and their details). */
public class TicketsTest extends AppTest {

    /**
     * The slot numbers passed to fillTicket index this array, 0 to 3 for the four photo buttons;
     * any other number throws.
     */
    private static final int[] SLOTS = {R.id.img_upload_1, R.id.img_upload_2, R.id.img_upload_3, R.id.img_upload_4};

    @Test
    public void raisesTicketWithFourPhotosAndVideo() throws Exception {
        Activity form = raiseTicket(signIn("field1", "secret1"), true, 0, 1, 2, 3);
        screenshot(form, "tickets-form");

        // The first ticket raised here is numbered 1, the same id the detail screen shows later.
        assertEquals("Ticket 1 raised", dialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lin_Ok));
        // OK on this dialog must close the form.
        assertTrue(form.isFinishing());
        // What the stand-in stored, asked with the session the app keeps.
        JSONObject ticket = storeTickets(form).getJSONObject("data").getJSONArray("ticket_list").getJSONObject(0);
        assertEquals("9876543210", ticket.getString("phone"));
        assertEquals("Shelf", ticket.getString("fixture"));
        assertEquals("Missing price strip", ticket.getString("issue_name"));
        assertEquals("Shelf board loose", ticket.getString("issue_comment"));
        for (String part : new String[]{"image_1", "image_2", "image_3", "image_4", "video"}) {
            // getString throws when a part is absent, so each of the five media parts must both
            // exist and hold a non-empty value.
            assertFalse(part + " not received", ticket.getString(part).isEmpty());
        }
    }

    @Test
    public void formShowsEachCheckInTurn() throws Exception {
        Activity form = drawer(signIn("field1", "secret1"), "Raise a Ticket");
        TextView phone = form.findViewById(R.id.et_phone_no);
        TextView comment = form.findViewById(R.id.et_issue);
        Spinner fixture = form.findViewById(R.id.spinner_fixture);
        Spinner issue = form.findViewById(R.id.spinner_issue);

        click(form, R.id.btn_submit);
        // The phone checks report through the field's error and the later checks through toasts;
        // String.valueOf turns a missing error into the text null, so the assertion fails with a
        // readable message.
        assertEquals("Please enter the phone number", String.valueOf(phone.getError()));
        type(form, R.id.et_phone_no, "98765");
        click(form, R.id.btn_submit);
        // 98765 has five digits, not ten.
        assertEquals("Please enter a valid 10 digit phone number", String.valueOf(phone.getError()));
        type(form, R.id.et_phone_no, "9876543210");
        assertEquals("Please select fixture", submitForToast(form));

        select(fixture, "Signage");
        // Signage has no issues, so choosing it raises a toast and hides the issue spinner.
        assertEquals("No issues found in this fixture category \n Please choose another one",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, issue.getVisibility());
        select(fixture, "Shelf");
        assertEquals(View.VISIBLE, issue.getVisibility());
        // Shelf gives three entries, and under Lighting item 1 is Bulb out, so the issue list is
        // rebuilt for each fixture.
        assertEquals(3, issue.getAdapter().getCount());
        assertEquals("Please select issue", submitForToast(form));
        // An issue chosen under one fixture is dropped when the fixture changes.
        select(issue, "Broken board");
        select(fixture, "Lighting");
        assertEquals("Bulb out", issue.getAdapter().getItem(1));
        // The switch to Lighting cleared the earlier choice, so the issue check fires again.
        assertEquals("Please select issue", submitForToast(form));
        select(issue, "Bulb out");
        click(form, R.id.btn_submit);
        // The comment check reports on its own field; once the comment is filled, a missing first
        // photo is the next refusal.
        assertEquals("Please enter issues", String.valueOf(comment.getError()));
        type(form, R.id.et_issue, "Dark aisle");
        assertEquals("Please upload image in slot one", submitForToast(form));
    }

    @Test
    public void refusedTicketSaysSoAndKeepsTheForm() throws Exception {
        Activity form = fillTicket(signIn("field1", "secret1"), false, 0);
        // The stand-in restarts before Submit, so it no longer knows the session.
        Backend.start();
        // The refusal comes back as a toast, and the form stays open.
        assertEquals("Session expired", submitForToast(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void fixtureAndIssueNamesMayHoldCommasAndColons() throws Exception {
        Activity form = drawer(signIn("field1", "secret1"), "Raise a Ticket");
        Spinner issue = form.findViewById(R.id.spinner_issue);
        select(form.findViewById(R.id.spinner_fixture), "Fridge, chilled");
        // Four entries, with the commas and colon kept inside item 1, show that the names are not
        // split on those characters.
        assertEquals(4, issue.getAdapter().getCount());
        assertEquals("Door seal: torn, loose, split", issue.getAdapter().getItem(1));
        assertEquals("Too warm", issue.getAdapter().getItem(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void photoTakenWhileTheFormIsRecreatedIsKept() throws Exception {
        signIn("field1", "secret1");
        ActivityController<AuditFormNew> form = Robolectric.buildActivity(AuditFormNew.class).setup();
        idle();
        click(form.get(), R.id.img_upload_1);
        // The pending camera intent is kept so that its result can go to the activity that exists
        // after recreate.
        Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // The system recreates the form behind the camera app. Under legacy graphics Robolectric's
        // MediaStore reads the photo back from the row given to the camera.
        form.recreate();
        // The result carries no data, so the new instance can find the photo only through what it
        // kept across recreate.
        shadowOf(form.get()).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        // A drawable in the first slot shows that the photo reached the recreated form.
        assertNotNull(((ImageView) form.get().findViewById(R.id.img_upload_1)).getDrawable());
    }

    @Test
    public void listsRaisedTicketAndShowsItsDetails() throws Exception {
        Activity home = signIn("field1", "secret1");
        raiseTicket(home, true, 0, 1, 2, 3);
        Activity list = drawer(home, "Raised Tickets");
        assertEquals(ActivityRaisedTickets.class, list.getClass());
        ListView rows = list.findViewById(R.id.list);
        // There is exactly one row: the one ticket raised above.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("11", text(row, R.id.txtStoreId));
        assertEquals("Central Mart", text(row, R.id.txtStoreName));
        assertEquals("12 Market Street", text(row, R.id.txtStoreAddress));
        // The date only has to be non-empty, because its value depends on when the test runs.
        assertFalse(text(row, R.id.tv_date).isEmpty());
        screenshot(list, "tickets-list");

        rows.performItemClick(row, 0, 0);
        Activity details = next(list);
        assertEquals(ActivityRaisedTicketDetails.class, details.getClass());
        assertEquals("1", text(details, R.id.ticket_id));
        assertEquals("9876543210", text(details, R.id.phone));
        assertEquals("Central Mart", text(details, R.id.store_name));
        assertEquals("9876500011", text(details, R.id.store_contact_no));
        assertEquals("Shelf", text(details, R.id.fixture));
        assertEquals("Missing price strip", text(details, R.id.issue_name));
        assertEquals("Shelf board loose", text(details, R.id.issue_comment));
        assertEquals("The price strip has fallen off", text(details, R.id.issue_description));
        for (int id : new int[]{R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4}) {
            // Each of the four photos that were sent must end up loaded.
            assertNotNull("no load for photo " + id, ((ImageView) details.findViewById(id)).getDrawable());
        }
        screenshot(details, "tickets-details");

        View scroll = details.findViewById(R.id.scrollView);
        View full = details.findViewById(R.id.img_full_view);
        // Tapping a photo swaps the scroll view for the full-size view.
        click(details, R.id.image_3);
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, scroll.getVisibility());
        // Back first closes the full view, then the video, and only a third back, with nothing
        // open, finishes the screen.
        details.onBackPressed();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, scroll.getVisibility());
        click(details, R.id.video);
        assertEquals(View.VISIBLE, details.findViewById(R.id.videoview).getVisibility());
        details.onBackPressed();
        assertEquals(View.GONE, details.findViewById(R.id.videoview).getVisibility());
        assertFalse(details.isFinishing());
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsShowTheMediaThatWasSentAndSayWhatIsMissing() throws Exception {
        Activity home = signIn("field1", "secret1");
        // Photos go only in slots 0 and 2, that is img_upload_1 and img_upload_3, and no video is
        // sent.
        raiseTicket(home, false, 0, 2);
        Activity list = drawer(home, "Raised Tickets");
        ListView rows = list.findViewById(R.id.list);
        // No row view is passed, so opening the details must work from the position alone.
        rows.performItemClick(null, 0, 0);
        Activity details = next(list);

        // A slot left empty must not keep the photos after it from loading.
        assertNotNull("photo 1 not loaded", ((ImageView) details.findViewById(R.id.image_1)).getDrawable());
        assertNotNull("photo 3 not loaded", ((ImageView) details.findViewById(R.id.image_3)).getDrawable());
        click(details, R.id.image_2);
        // Each missing item is reported in a toast, with the app's own spelling, and the scroll
        // view stays up.
        assertEquals("Image not availabe", ShadowToast.getTextOfLatestToast());
        click(details, R.id.video);
        assertEquals("Video not availabe", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void noTicketsYetSaysSo() {
        drawer(signIn("field1", "secret1"), "Raised Tickets");
        assertEquals("No tickets found \n Please raise a ticket first", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the ticket form from the drawer and submits a ticket with photos in the given slots. */
    private static Activity raiseTicket(Activity home, boolean video, int... slots) throws Exception {
        Activity form = fillTicket(home, video, slots);
        click(form, R.id.btn_submit);
        return form;
    }

    /** Opens the ticket form from the drawer and fills it in, with photos in the given slots. */
    private static Activity fillTicket(Activity home, boolean video, int... slots) throws Exception {
        Activity form = drawer(home, "Raise a Ticket");
        assertEquals(AuditFormNew.class, form.getClass());
        type(form, R.id.et_phone_no, "9876543210");
        // The fixture is chosen before the issue, because the issue list fills only once a fixture
        // is chosen.
        select(form.findViewById(R.id.spinner_fixture), "Shelf");
        select(form.findViewById(R.id.spinner_issue), "Missing price strip");
        type(form, R.id.et_issue, "Shelf board loose");
        for (int slot : slots) {
            click(form, SLOTS[slot]);
            ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The app reads the photo back from this row; Robolectric's MediaStore gives a blank one.
            assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // Answering with no data intent matches a camera that wrote to the given Uri; idle
            // lets the form load the photo before the next slot.
            shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
            idle();
        }
        if (video) {
            click(form, R.id.img_upload_video);
            Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
            // A short file in the cache folder serves as the recorded clip, and its file Uri comes
            // back as the result's data.
            File clip = new File(form.getCacheDir(), "clip.mp4");
            try (OutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
            shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
            // The form confirms the clip with a toast as soon as the result arrives.
            assertEquals("Video uploaded successfully", ShadowToast.getTextOfLatestToast());
        }
        return form;
    }

    /** Chooses the drawer row with this title and returns the screen it opens. */
    private static Activity drawer(Activity from, String title) {
        // The DrawerLayout is the first child of the content frame, and its child 1 is the
        // drawer's ListView.
        DrawerLayout layout = (DrawerLayout) ((ViewGroup) from.findViewById(android.R.id.content)).getChildAt(0);
        ListView rows = (ListView) layout.getChildAt(1);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched by title with equals, so the adapter's items must be Strings; a
            // title that is not found fails the test.
            if (title.equals(rows.getAdapter().getItem(i))) {
                // performItemClick gets no view and uses the position as the id.
                rows.performItemClick(null, i, i);
                return next(from);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                // The selection is made without animation; idle runs the queued main-looper work,
                // so the form has reacted to the choice before the caller checks it.
                spinner.setSelection(i, false);
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    /** Taps Submit; returns the toast that this tap showed, or null. */
    private static String submitForToast(Activity form) {
        int shown = ShadowToast.shownToastCount();
        click(form, R.id.btn_submit);
        // Comparing the toast count before and after the tap means an older toast is never taken
        // for this tap's; if no new toast appears, the result is null.
        return ShadowToast.shownToastCount() > shown ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_body)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads text inside a list row; a row built by getView with no convertView is not attached to
     * the activity, so it is searched directly.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONObject storeTickets(Activity activity) throws Exception {
        AppManager session = AppManager.getInstance(activity);
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("promoter.server")
                + "/backend/index.php/promoter/get_tickets").openConnection();
        // setDoOutput makes this a POST, and its body carries the store id from the app's session.
        http.setDoOutput(true);
        // The app's own stored token is sent in the access-token header.
        http.setRequestProperty("access-token", session.getAccessToken());
        http.getOutputStream().write(("store=" + session.getStoreId()).getBytes("UTF-8"));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \\A delimiter makes next() return the whole reply, which is parsed as one JSON
            // object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
