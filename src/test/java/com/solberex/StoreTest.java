package com.solberex;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.Activities.AuditActivity;
import com.solberex.Activities.FixturesActivity;
import com.solberex.Activities.StoreDetailActivity;
import com.solberex.Activities.StoreLoginActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Jobs 8 (store login) and 9 (store detail), and the way from sign-in to an audit's fixtures that
 * FixturesTest and SubmitTest take too.
 */
public class StoreTest extends AppTest {

    /** Chooses the row of the screen's drawer (1 is Scheduled audits); returns the screen it opens. */
    protected static Activity drawer(Activity from, int row) {
        ViewGroup content = from.findViewById(android.R.id.content);
        ListView rows = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        idle();
        return next(from);
    }

    /** Signs field1 in and opens Scheduled audits from Home's drawer. */
    protected static Activity scheduledAudits() {
        return drawer(signIn("field1", "secret1"), 1);
    }

    /** Taps the audit card at the position (stored audits by status: 1 open, 2 rejected, 3 done). */
    protected static void tapAudit(Activity audits, int position) {
        RecyclerView list = audits.findViewById(R.id.recyclerAudits);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the audit's card, then Start Audit on its store detail; returns its fixtures. */
    protected static Activity startAudit(Activity audits, int position) {
        tapAudit(audits, position);
        Activity detail = next(audits);
        click(detail, R.id.btnStartAudit);
        return next(detail);
    }

    /** From the start: sign in, Scheduled audits, the audit's card, Start Audit. */
    protected static Activity fixtures(int position) {
        return startAudit(scheduledAudits(), position);
    }

    /** The status labels of the Scheduled audits' cards, in order. */
    protected static List<String> statuses(Activity audits) {
        RecyclerView cards = audits.findViewById(R.id.recyclerAudits);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            TextView status = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtStatus);
            statuses.add(status.getText().toString());
        }
        return statuses;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storeLoginChecksThePasswordThenOpensTheStoreDetail() {
        // The card selects the store; back from its detail and Proceed lead to the store login.
        Activity audits = scheduledAudits();
        tapAudit(audits, 0);
        Activity detail = next(audits);
        detail.onBackPressed();
        audits = next(detail);
        click(audits, R.id.btnProceed);
        Activity login = next(audits);
        assertEquals(StoreLoginActivity.class, login.getClass());
        assertEquals("11", text(login, R.id.txtSToreID));
        assertEquals("Central Mart", text(login, R.id.txtsname));

        String[][] refusals = {{"", "Please enter Password"},
                {"shop1", "Please enter minimum 6 character password"},
                {"shop12", "Please enter correct password"}};
        for (String[] refusal : refusals) {
            type(login, R.id.edtPassword, refusal[0]);
            click(login, R.id.btnLogin);
            assertEquals(refusal[1], snackbar(login));
            assertFalse(login.isFinishing());
        }

        type(login, R.id.edtPassword, "shop11");
        click(login, R.id.btnLogin);
        assertEquals(StoreDetailActivity.class, next(login).getClass());
    }

    @Test
    public void storeDetailShowsTheStoreAndTodayThenStartsTheAudit() throws Exception {
        Activity audits = scheduledAudits();
        tapAudit(audits, 0);
        Activity detail = next(audits);

        assertEquals(StoreDetailActivity.class, detail.getClass());
        assertEquals("11", text(detail, R.id.txtStoreID));
        assertEquals("Central Mart", text(detail, R.id.txtStoreName));
        assertEquals("12 Market Street", text(detail, R.id.txtAddress));
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy").format(new Date()),
                text(detail, R.id.txtAuditDate));
        screenshot(detail, "store-detail");

        click(detail, R.id.btnStartAudit);
        assertEquals(FixturesActivity.class, next(detail).getClass());
    }
}
