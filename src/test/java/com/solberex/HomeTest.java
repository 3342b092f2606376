/*
 * Covers sign-in up to Home: the greeting, and the audits, fixtures, questions and photo options
 * stored from the download. It checks when a later sign-in replaces the stored audits and when a
 * pending saved audit keeps them. It also covers Home with no network and each row of the
 * navigation drawer. The static text(), drawer() and row() helpers at the end are imported by
 * other tests to read labels and move between screens through the drawer. statuses() reads audit
 * statuses in stored order to show which copy survived a sign-in.
 */
package com.solberex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.ActivityRaisedTickets;
import com.solberex.Activities.AuditActivity;
import com.solberex.Activities.AuditFormNew;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.HomeActivity;
import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.Activities.Models.ImageOptionListItem;
import com.solberex.Activities.Models.IssueListItem;
import com.solberex.Activities.RejectedAuditActivity;
import com.solberex.Activities.SavedAuditActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (Home and the audit download) and 5 (the navigation drawer). */
public class HomeTest extends AppTest {

    @Test
    public void signInGreetsAndStoresTheDownloadedAudits() throws Exception {
        Activity home = signIn("field1", "secret1");

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("HOME", text(home.findViewById(R.id.toolbar), R.id.title));
        assertEquals("Welcome Field One", text(home, R.id.txtWelcome));
        screenshot(home, "home");

        DatabaseHandler db = new DatabaseHandler(home);
        // Three audits are stored with the statuses "1", "2" and "3", in the order the database
        // returns them.
        assertEquals(Arrays.asList("1", "2", "3"), statuses(db));
        List<String> fixtures = new ArrayList<>();
        for (FixturesListItem f : db.getFixturesOfAudit("1")) {
            fixtures.add(f.getFixtureName());
        }
        assertEquals(Arrays.asList("Shelf", "Lighting", "Signage"), fixtures);
        List<String> questions = new ArrayList<>();
        for (IssueListItem q : db.getCheckListOfFixture("101", "1")) {
            questions.add(q.getText());
        }
        // The question list of fixture 101 in audit 1 starts with Others.
        assertEquals(Arrays.asList("Others", "Broken board", "Dusty shelf"), questions);
        // The review comments of the rejected audit (audit 2) are downloaded and stored with its
        // questions.
        assertEquals("Photo too dark", db.getCheckListOfFixture("104", "2").get(0).getReviewComments());
        List<String> images = new ArrayList<>();
        for (ImageOptionListItem i : db.getImagesOfFixture("101", "1")) {
            images.add(i.getImgCaption() + " " + i.getImgPriority());
        }
        assertEquals(Arrays.asList("Front view Mandatory", "Side view Optional"), images);
    }

    @Test
    public void aPendingSavedAuditKeepsTheStoredCopy() {
        Activity home = signIn("field1", "secret1");
        DatabaseHandler db = new DatabaseHandler(home);

        // No saved audit pending: signing in again replaces the stored list with the server's.
        db.updateAudit("1", "10");
        signIn("field1", "secret1");
        assertEquals(Arrays.asList("1", "2", "3"), statuses(db));

        // What recording a fixture leaves behind: the audit saved ("10") and the pending flag.
        db.updateAudit("1", "10");
        // With the pending flag raised, the next sign-in keeps audit 1 at "10" and leaves the
        // others as downloaded.
        AppManager.getInstance(home).saveBool("1");
        signIn("field1", "secret1");
        assertEquals(Arrays.asList("10", "2", "3"), statuses(db));
    }

    @Test
    public void offlineHomeSaysNotConnectedAndStoresNothing() {
        Activity login = trySignIn("field1", "secret1");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared after sign-in succeeds but before Home starts, so Home
        // skips its download.
        shadowOf(cm).setActiveNetworkInfo(null);

        Activity home = next(login);
        assertEquals("Sorry you are not connected to internet", snackbar(home));

        // Nothing was stored, so the scheduled list shows its alert and hides the recycler.
        Activity audits = row(home, 1);
        assertEquals(View.VISIBLE, audits.findViewById(R.id.ly_alert).getVisibility());
        assertEquals(View.GONE, audits.findViewById(R.id.recyclerAudits).getVisibility());
        assertEquals("You don't have any audits", text(audits, R.id.txt_no_audit));
    }

    @Test
    public void drawerRowsOpenEveryScreen() throws Exception {
        Activity screen = signIn("field1", "secret1");
        DrawerLayout drawer = drawer(screen);
        // The toolbar's ImageButton child is the navigation button, and clicking it opens the
        // drawer.
        for (View v : children((Toolbar) screen.findViewById(R.id.toolbar))) {
            if (v instanceof ImageButton) {
                click(v);
            }
        }
        // The drawer slides open as time passes and the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(screen, "home-drawer");
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        // The drawer's child 1 is its row list, and child 0 is the screen content.
        ListView rows = (ListView) drawer.getChildAt(1);
        String[] titles = {"Home", "Scheduled Audits", "Saved Audits", "Rejected Audits",
                "Raise a Ticket", "Raised Tickets"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(i)).getText().toString());
        }

        Class<?>[] screens = {HomeActivity.class, AuditActivity.class, SavedAuditActivity.class,
                RejectedAuditActivity.class, AuditFormNew.class, ActivityRaisedTickets.class};
        // Each step starts from the screen the last row opened, so every row is tried from a
        // different screen. The screen it leaves must be finishing.
        for (int i = 0; i < screens.length; i++) {
            Activity from = screen;
            screen = row(from, i);
            assertTrue(from.isFinishing());
            assertEquals(screens[i], screen.getClass());
        }
    }

    /**
     * Returns each stored audit's status in the order getAllAudits() yields them.
     */
    private static List<String> statuses(DatabaseHandler db) {
        List<String> statuses = new ArrayList<>();
        for (AuditListItem a : db.getAllAudits()) {
            statuses.add(a.getAuditStatus());
        }
        return statuses;
    }

    /**
     * Lists a view group's direct children in index order.
     */
    private static List<View> children(ViewGroup group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            views.add(group.getChildAt(i));
        }
        return views;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views outside the content frame, such as the toolbar, are
     * found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static DrawerLayout drawer(Activity activity) {
        // The DrawerLayout is the first child of the activity's content frame.
        return (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Chooses the drawer's row and opens the screen it starts. */
    static Activity row(Activity from, int position) {
        ListView rows = (ListView) drawer(from).getChildAt(1);
        // The row view is built fresh from the adapter, so a row need not be laid out to be
        // clicked. The position also serves as the item id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // idle() lets the click's screen change run before next() reads the screen that was
        // started.
        idle();
        return next(from);
    }
}
