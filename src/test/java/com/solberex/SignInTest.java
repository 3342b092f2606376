/*
 * Drives the sign-in screen and its forgot-password panel under Robolectric with helpers inherited
 * from AppTest, and checks the messages, the screen state and what reaches the backend named by
 * the promoter.server property. The sign-in checks are expected in a fixed order: empty password,
 * then a password under six characters, then no network, and only then the server.
 * ConfigureURLS.URLLogin is a shared static that one test points at local HttpServer instances
 * built by serve and then restores. sent leaves a request unanswered, so a test can background or
 * recreate the screen before idle() runs.
 */
package com.solberex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Fragments.FragmentForgotPassword;
import com.solberex.Activities.HomeActivity;
import com.solberex.Activities.LoginActivity;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (sign in), 3 (forgot password) and 17 (the look of Model.showMessage). */
public class SignInTest extends AppTest {
    /**
     * Expected for a known address, and required to be absent for an unknown one.
     */
    private static final String RESET =
            "Please check your registered email id to get password reset instruction!!";

    @Test
    public void signInChecksShowTheirMessagesInTheAppStyle() throws Exception {
        Activity login = launch();
        type(login, R.id.edtLogin, "field1");

        click(login, R.id.btnLoginMain);
        assertEquals("Please enter Password", snackbar(login));
        TextView text = login.findViewById(android.support.design.R.id.snackbar_text);
        // Two parents up from the message view is the bar itself; its background must be a
        // ColorDrawable, or the cast throws, and its colour must equal colorPrimary.
        View bar = (View) text.getParent().getParent();
        assertEquals(ContextCompat.getColor(login, R.color.colorPrimary),
                ((ColorDrawable) bar.getBackground()).getColor());
        // assertSame compares identity, so this passes only when createFromAsset returns the very
        // object the app set for this font.
        assertSame(Typeface.createFromAsset(login.getAssets(), "Roboto-Bold.ttf"), text.getTypeface());
        screenshot(login, "sign-in-empty-password");

        type(login, R.id.edtPassword, "abc12");
        click(login, R.id.btnLoginMain);
        // abc12 is five characters, one short of six, so the length message follows the
        // empty-password one.
        assertEquals("Please enter minimum 6 character password", snackbar(login));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, secret1 passes both local checks at seven characters, so the
        // connection check must be what stops it and the screen stays open.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.edtPassword, "secret1");
        click(login, R.id.btnLoginMain);
        assertEquals("Sorry you are not connected to internet", snackbar(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedSignInShowsInvalidCredentials() {
        Activity login = trySignIn("field1", "secret2");

        assertEquals("Invalid credentials !!", snackbar(login));
        assertFalse(login.isFinishing());
        // A refusal stores no session, so the token reads back as empty.
        assertEquals("", AppManager.getInstance(login).getAccessToken());
    }

    @Test
    public void signInStoresTheSessionAndOpensHome() throws Exception {
        Activity home = signIn("field1", "secret1");

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("Welcome Field One", ((TextView) home.findViewById(R.id.txtWelcome)).getText().toString());
        screenshot(home, "home-after-sign-in");
        String token = AppManager.getInstance(home).getAccessToken();
        assertFalse(token.isEmpty());
        // The password must not be kept as any value in the sfsettings preferences.
        assertFalse(home.getSharedPreferences("sfsettings", Context.MODE_PRIVATE).getAll()
                .containsValue("secret1"));
        // The stand-in accepts the stored token.
        HttpURLConnection audits = (HttpURLConnection) new URL(System.getProperty("promoter.server")
                + "/backend/index.php/promoter/audit").openConnection();
        // The session's token goes in the access-token header; the reply must contain error false
        // written with exactly this spacing.
        audits.setRequestProperty("access-token", token);
        try (InputStream in = audits.getInputStream()) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body at once.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"error\": false"));
        }
    }

    @Test
    public void failedSignInAfterASuccessStaysOnSignIn() throws Exception {
        // A successful sign-in against the usual login URL runs first, so each later failure
        // starts with a session already stored.
        signIn("field1", "secret1");
        String url = ConfigureURLS.URLLogin;
        HttpServer gone = serve("");
        // Stopped at once, this server leaves its port with nothing listening, and its empty body
        // is never sent.
        gone.stop(0);
        HttpServer refusal = serve("{\"error\": true, \"message\": \"Invalid credentials\"}");
        try {
            // No answer at all, then a refusal without a data object.
            for (HttpServer server : new HttpServer[]{gone, refusal}) {
                // getAddress().getPort() reads the free port each server was given; URLLogin is
                // static, so the finally block puts the old value back, or later tests in the same
                // run would still sign in against these servers.
                ConfigureURLS.URLLogin = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
                assertFalse(trySignIn("field1", "secret1").isFinishing());
            }
        } finally {
            ConfigureURLS.URLLogin = url;
            refusal.stop(0);
        }
    }

    @Test
    public void answersWhileTheScreenIsAwayOrTurningLeaveItUsable() {
        for (boolean reset : new boolean[]{false, true}) {
            // Answered while the screen is in the background.
            ActivityController<LoginActivity> screen = sent(reset);
            // Pause, save state and stop, in the order Android uses, move the screen to the
            // background while its request is still unanswered; idle() then runs the queued work.
            screen.pause().saveInstanceState(new Bundle()).stop();
            idle();
            // No fragment tagged loader may remain in the platform fragment manager once the
            // answer has been handled.
            assertNull(screen.get().getFragmentManager().findFragmentByTag("loader"));
            // Answered after the screen has turned.
            LoginActivity login = sent(reset).recreate().get();
            idle();
            assertNull(login.getFragmentManager().findFragmentByTag("loader"));
            // After recreation the panel is expected only in the reset pass: false for sign-in,
            // true for reset.
            assertEquals(reset, shown(login));
        }
    }

    @Test
    public void forgotPasswordOpensOverTheFormAndPostsTheEmail() throws Exception {
        FragmentActivity login = (FragmentActivity) launch();
        click(login, R.id.txtForgetPassword);
        assertTrue(shown(login));
        assertEquals(View.GONE, login.findViewById(R.id.btnLoginMain).getVisibility());
        screenshot(login, "forgot-password");

        login.onBackPressed();
        idle();
        assertFalse(shown(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLoginMain).getVisibility());

        click(login, R.id.txtForgetPassword);
        // field1@ has no domain part, so the email check refuses it and the panel stays open.
        type(login, R.id.edtEmail, "field1@");
        click(login, R.id.btnSubmit);
        assertEquals("Please enter Valid email", snackbar(login));
        assertTrue(shown(login));

        type(login, R.id.edtEmail, "nobody@example.com");
        click(login, R.id.btnSubmit);
        // An unknown address must not get the reset text, and the panel stays open for another
        // try.
        assertNotEquals(RESET, snackbar(login));
        assertTrue(shown(login));

        type(login, R.id.edtEmail, "field1@example.com");
        click(login, R.id.btnSubmit);
        assertEquals(RESET, snackbar(login));
        assertFalse(shown(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLoginMain).getVisibility());
    }

    /** A server on this machine that answers every request with the given body. */
    static HttpServer serve(String body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through getAddress();
        // a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** A sign-in screen whose sign-in or, with reset, password reset is sent but not answered. */
    private static ActivityController<LoginActivity> sent(boolean reset) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        if (reset) {
            click(login, R.id.txtForgetPassword);
            type(login, R.id.edtEmail, "field1@example.com");
        }
        type(login, R.id.edtLogin, "field1");
        type(login, R.id.edtPassword, "secret1");
        // Both forms are filled in either way; only the button that is tapped decides which
        // request goes out.
        login.findViewById(reset ? R.id.btnSubmit : R.id.btnLoginMain).performClick();
        return screen;
    }

    private static boolean shown(FragmentActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.PasswordFragment)
                instanceof FragmentForgotPassword;
    }
}
