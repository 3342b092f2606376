package com.solberex;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.HomeActivity;
import com.solberex.Activities.LoginActivity;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Job 16: an expired session on Home's audit download shows the session dialog; OK signs out. */
public class SessionTest extends AppTest {

    @Test
    public void expiredSessionOnAuditDownloadLeadsBackToSignIn() throws Exception {
        Activity login = trySignIn("field1", "secret1");
        assertFalse(AppManager.getInstance(login).getAccessToken().isEmpty());
        // The stand-in restarts between sign-in and Home's download, so the new token is unknown.
        Backend.start();

        Activity home = next(login);
        assertEquals(HomeActivity.class, home.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no session dialog", dialog);
        assertEquals("Your session is expired please login to continue!!",
                ((TextView) dialog.findViewById(R.id.txt_dialog_body)).getText().toString());
        screenshot(home, "session-expired-home");

        click(dialog.findViewById(R.id.lin_Ok));
        assertEquals("", AppManager.getInstance(home).getAccessToken());
        assertEquals(LoginActivity.class, next(home).getClass());

        // A later refusal that is not about the session leaves the new session alone.
        String url = ConfigureURLS.URLGetAudit;
        HttpServer refusal = SignInTest.serve("{\"error\": true, \"data\": {}, \"message\": \"No audits\"}");
        try {
            ConfigureURLS.URLGetAudit = "http://127.0.0.1:" + refusal.getAddress().getPort() + "/audit";
            signIn("field1", "secret1");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ConfigureURLS.URLGetAudit = url;
            refusal.stop(0);
        }
    }
}
