/*
 * Shows the home screen with its drawer and a welcome line and, when the app-wide Model flags a
 * download, fetches the audit list in the background. AttemptingToAudits shows a loader and sends
 * a GET carrying the stored access token. It hands the body to Parser.AuditList, then on the main
 * thread either refills the local tables from Parser's lists or, on code 500, opens the session
 * dialog. That dialog's OK blanks the stored token and user id and returns to LoginActivity.
 * Model.class_id_add is reset to "0" only when AuditList returns "false", so a failed or refused
 * download is retried the next time Home is created.
 */
package com.solberex.Activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Greets the signed-in user. After sign-in or a finished upload (model.class_id_add "1") it
 * downloads the audit list into the local database.
 */
public class HomeActivity extends BaseAppActivity {
    Model model;
    DatabaseHandler db;
    MyProgressDialogFragment myDialogFragment;
    FragmentManager fragmentManager;
    static String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The application object is the shared Model, so flags changed here, such as class_id_add
        // and class_id, are seen by the other screens.
        model = (Model) getApplicationContext();
        db = new DatabaseHandler(this);
        fragmentManager = getFragmentManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        set(getResources().getStringArray(R.array.nav_drawer_items),
                getResources().obtainTypedArray(R.array.nav_drawer_icons));
        ((CustomFontTextView) toolbar.findViewById(R.id.title)).setText("HOME");

        TextView txtWelcome = (TextView) findViewById(R.id.txtWelcome);
        txtWelcome.setText("Welcome " + mAppManager.getUsername());

        if (model.class_id_add.equals("1")) {
            // Without a connection no task starts and class_id_add stays "1", so the download is
            // tried again on the next creation of this screen.
            if (new ConnectionDetector(this).isConnectingToInternet()) {
                new AttemptingToAudits().execute(ConfigureURLS.URLGetAudit);
            } else {
                model.showMessage(txtWelcome, "Sorry you are not connected to internet", this);
            }
        }
    }

    /**
     * Not cancelable and with Cancel hidden, so OK is the only way out of the dialog.
     */
    public void DialogcheckingSession() {
        final Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // lp starts from the window's current attributes, so only width and height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setCancelable(false);
        LinearLayout ly_Cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        LinearLayout ly_ok = (LinearLayout) dialog.findViewById(R.id.lin_Ok);

        TextView txt_dialog_body = (TextView) dialog.findViewById(R.id.txt_dialog_body);
        TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
        TextView txt_dialog_cancel = (TextView) dialog.findViewById(R.id.txt_dialog_cancel);
        TextView txt_dialog_ok = (TextView) dialog.findViewById(R.id.txt_dialog_ok);

        txt_dialog_cancel.setText("Cancel");
        ly_Cancel.setVisibility(View.GONE);

        txt_dialog_ok.setText("Ok");
        text_title.setText("Alert!");
        txt_dialog_body.setText("Your session is expired please login to continue!!");
        ly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mAppManager.saveAccessToken("");
                mAppManager.saveUserId("");
                model.class_id = "1";
                Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing removes Home from the back stack, so Back from the sign-in screen does
                // not return to a signed-out Home.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }});
        ly_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
        dialog.show();
    }

    private class AttemptingToAudits extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it; setCancelable(false) keeps Back
            // from closing it while the request runs.
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {

            InputStream is = null;
            // A failed request returns null, not the lists of an earlier download.
            response = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(params[0]);

                // The server knows the session only from this header; Parser reports an unknown or
                // expired token as code 500.
                httpGet.setHeader("access-token", mAppManager.getAccessToken());

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                // Failures are only logged; is then stays null, the InputStreamReader below throws
                // in the second try, and response stays null.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The body is decoded as ISO-8859-1 through an 8-character buffer, and each line
                // gets a newline back, so a body "a\nb" is parsed as "a\nb\n".
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();


                // AuditList leaves its lists and code on Parser's static members, which
                // onPostExecute reads back; a result of "false" leads to the branch that stores
                // them.
                response = Parser.AuditList(sb.toString());

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            // response is static and shared by every instance. If the read above fails, this
            // returns null.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            // A null result, from a failed request or read, skips both branches; only the loader
            // is dismissed and class_id_add stays "1".
            if (response != null) {

                // The stored audits, fixtures, questions and image options are replaced by the
                // parsed lists, and the recorded issues and photos dropped, unless a saved audit
                // is still pending.
                if (response.equals("false")) {
                    if (!mAppManager.getBool().equals("1")) {
                        db.deleteFull();
                        db.deleteFullFixture();
                        db.deleteFullIssues();
                        db.deleteFullImages();
                        db.deleteFullTrnIssues();
                        db.deleteFullTrnImages();
                        db.add_audit(Parser.getAuditList());
                        db.add_fixtures(Parser.getFixtureList());
                        db.add_issues(Parser.getIssuesList());
                        db.add_images(Parser.getImageList());
                    }
                    // Reset even when a pending audit kept the old tables, so Home does not
                    // download again until the flag is set back to "1".
                    model.class_id_add = "0";

                } else {
                    // Any other refusal without code 500 leaves the session as it is and shows
                    // nothing.
                    if (Parser.code.equals("500")) {
                        DialogcheckingSession();

                    }


                }


            }
            // Runs on every path, a null result included; an exception from dismiss is ignored, so
            // onPostExecute still returns normally.
            try {
                myDialogFragment.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
