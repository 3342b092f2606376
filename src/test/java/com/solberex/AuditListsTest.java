/*
 * Exercises the three audit lists opened from the drawer: the scheduled list, the saved list and
 * the rejected list. It checks what each list shows and whether tapping a card opens the store
 * screen or is refused with a snackbar. State is prepared through AppManager and DatabaseHandler,
 * or by recording a fixture, to reproduce what an audit in progress leaves behind: an audit id and
 * the pending flag. Drawer rows and label reading come from HomeTest's row() and text(). card()
 * and labels() read only the cards the RecyclerView has laid out as children.
 */
package com.solberex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.HomeActivity;
import com.solberex.Activities.StoreDetailActivity;
import com.solberex.Activities.StoreLoginActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.solberex.HomeTest.row;
import static com.solberex.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 6 (Scheduled audits) and 7 (Saved and Rejected audits), reached from the drawer. */
public class AuditListsTest extends AppTest {

    /**
     * Drawer row 1 is Scheduled Audits, so row(..., 1) on the Home screen opens this list straight
     * after sign-in.
     */
    @Test
    public void scheduledAuditsListTheStoredAuditsAndOpenTheChosenStore() throws Exception {
        Activity audits = row(signIn("field1", "secret1"), 1);

        assertEquals("SCHEDULED AUDITS", text(audits.findViewById(R.id.toolbar), R.id.title));
        // The expected date is today, formatted with the default locale. A run that crosses
        // midnight between building the screen and this line would see different dates.
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy").format(new Date()),
                text(audits, R.id.txtCurrentDate));
        assertEquals("1.0", text(audits, R.id.txtVersion));
        // There is one label per laid-out card, in list order. Three labels match the three audits
        // HomeTest finds stored after this same sign-in.
        assertEquals(Arrays.asList("Start Audit", "Rejected Audit", "Visited"), labels(audits));
        assertEquals("Central Mart", text(card(audits, 0), R.id.txtStoreName));
        screenshot(audits, "scheduled-audits");

        // The card labelled Visited is refused with a snackbar, and the list stays open rather
        // than starting another screen.
        click(card(audits, 2));
        assertEquals("This audit already completed", snackbar(audits));
        assertFalse(audits.isFinishing());

        // Tapping the first card opens the store details and records that card's audit id, "1", in
        // AppManager as the audit in work.
        click(card(audits, 0));
        Activity store = next(audits);
        assertEquals(StoreDetailActivity.class, store.getClass());
        assertEquals("Central Mart", text(store, R.id.txtStoreName));
        assertEquals("1", AppManager.getInstance(store).getAuditId());

        // The drawer is used again to come back to the list. btnProceed on the list must then lead
        // to the store sign-in screen.
        audits = row(store, 1);
        click(audits, R.id.btnProceed);
        Activity storeLogin = next(audits);
        assertEquals(StoreLoginActivity.class, storeLogin.getClass());

        audits = row(storeLogin, 1);
        // Back on the scheduled list goes to Home instead of simply finishing this list.
        audits.onBackPressed();
        assertEquals(HomeActivity.class, next(audits).getClass());
    }

    /**
     * Drawer row 3 is Rejected Audits. With nothing pending, its single card reads Re Audit.
     */
    @Test
    public void aPendingRejectedAuditShowsAsSavedAndBlocksANewAudit() throws Exception {
        Activity home = signIn("field1", "secret1");
        Activity rejected = row(home, 3);
        assertEquals("REJECTED AUDITS", text(rejected.findViewById(R.id.toolbar), R.id.title));
        assertEquals(Arrays.asList("Re Audit"), labels(rejected));
        screenshot(rejected, "rejected-audits");

        // Drawer row 2 is Saved Audits. Nothing has been saved yet, so the alert and its empty
        // message are shown in place of cards.
        Activity saved = row(rejected, 2);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.ly_alert).getVisibility());
        assertEquals("You don't have any saved audits", text(saved, R.id.txt_no_audit));

        // What saving a fixture of the rejected audit leaves behind: the pending flag, with the
        // rejected audit the one in work.
        AppManager.getInstance(home).saveAuditId("2");
        // The pending flag, together with audit "2" as the audit in work, makes the rejected card
        // read Saved Audit instead of Re Audit.
        AppManager.getInstance(home).saveBool("1");
        rejected = row(saved, 3);
        assertEquals(Arrays.asList("Saved Audit"), labels(rejected));

        // Back on the scheduled list, card 0 is refused because a saved audit is pending. Card 1,
        // the rejected audit now in work, still opens its store details.
        Activity audits = row(rejected, 1);
        click(card(audits, 0));
        assertEquals("You have one saved audits in db please complete it first", snackbar(audits));
        assertFalse(audits.isFinishing());
        click(card(audits, 1));
        assertEquals(StoreDetailActivity.class, next(audits).getClass());
    }

    @Test
    public void aPendingSavedAuditBlocksTheRejectedOne() throws Exception {
        // Recording the first scheduled audit's first fixture leaves that audit pending. The
        // rejected card keeps its Re Audit label but refuses the tap.
        Activity fixtures = FixturesTest.recordNoIssue(StoreTest.fixtures(0), 0, "Shelf is fine");
        Activity rejected = row(fixtures, 3);
        assertEquals(Arrays.asList("Re Audit"), labels(rejected));
        click(card(rejected, 0));
        assertEquals("You have one saved audits in db please complete it first", snackbar(rejected));
        assertFalse(rejected.isFinishing());
    }

    @Test
    public void savedAuditsListTheAuditsSavedOnThisDevice() throws Exception {
        // A second account is used, whose rejected list comes back empty further down.
        Activity home = signIn("field2", "secret2");
        // What saving a fixture leaves behind: the audit saved ("10") and the pending flag.
        new DatabaseHandler(home).updateAudit("4", "10");
        AppManager.getInstance(home).saveBool("1");

        Activity saved = row(home, 2);
        assertEquals("SAVED AUDITS", text(saved.findViewById(R.id.toolbar), R.id.title));
        assertEquals(View.GONE, saved.findViewById(R.id.ly_alert).getVisibility());
        assertEquals(Arrays.asList("Saved Audit"), labels(saved));
        assertEquals("Lakeside Store", text(card(saved, 0), R.id.txtStoreName));
        screenshot(saved, "saved-audits");

        click(card(saved, 0));
        Activity store = next(saved);
        assertEquals("Lakeside Store", text(store, R.id.txtStoreName));

        // The rejected list for this account has no cards: the alert shows and the recycler is
        // hidden.
        Activity rejected = row(store, 3);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.ly_alert).getVisibility());
        assertEquals(View.GONE, rejected.findViewById(R.id.recyclerAudits).getVisibility());
    }

    /**
     * Returns the laid-out child at that index, not the adapter item. An index past the laid-out
     * cards yields null.
     */
    private static View card(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recyclerAudits)).getChildAt(position);
    }

    /**
     * Collects the status text of every laid-out card, in display order.
     */
    private static List<String> labels(Activity list) {
        RecyclerView cards = list.findViewById(R.id.recyclerAudits);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            labels.add(text(cards.getChildAt(i), R.id.txtStatus));
        }
        return labels;
    }
}
