/*
 * Shows the fixtures of the selected audit in a grid and, on submit, uploads that audit's issue
 * rows and images to the server before marking the audit done. The path is: onCreate fills the
 * grid through setFixtures; the button runs Validation, then Submitdata builds the JSON arrays on
 * a background thread, AttemptingToUploadMetadata posts them, and on a "false" reply
 * AttemptingToUploadImage runs once per saved fixture, starting itself again until none are left.
 * The tasks share activity fields (the two JSON arrays, list, fixture_id, response and the
 * progress dialog), so each task depends on the one before it having set them. When the button
 * reads "Reset", the click instead posts a reset request through AttemptingToRefreshAudit. A
 * Parser.code of "500" after a refused request opens the session-expired dialog, which sends the
 * user back to login.
 */
package com.solberex.Activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Adapter.AdapterFixtures;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.Activities.Models.ItemTrnImages;
import com.solberex.Activities.Models.ItemTrnIssues;
import com.solberex.Activities.Models.SavedFixturesListItem;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.Activities.Utils.GPSTracker;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that the chained AsyncTasks pass to each other. Each task reads fields written
 * by the one that started it instead of getting them as arguments.
 */
public class FixturesActivity extends BaseAppActivity implements View.OnClickListener {

    private GridView rv;
    private AdapterFixtures mAdapterFixtures;
    private TypedArray navMenuIcons;
    private String[] navMenuTitles;
    private Button btnSubmit;
    /**
     * Built fresh by Submitdata.doInBackground on every submit, then read by
     * AttemptingToUploadMetadata as the "audits" and "images" entries of its request.
     */
    JSONArray jArrayImages, jArrayAudit;
    PackageInfo pInfo;
    String version;
    /**
     * Opened in Submitdata.onPreExecute and left open through the metadata upload and the whole
     * image chain. Whichever branch ends the flow dismisses it, so a path that skips the dismiss
     * leaves it on screen.
     */
    ProgressDialog progressdialog;
    Model model;
    /**
     * Validation can only set this to true, so onClick resets it to false before each run;
     * otherwise one failed check would block every later submit.
     */
    boolean flag = false;
    ConnectionDetector cd;
    DatabaseHandler db;
    /**
     * Reused as the per-row object while the issue rows are turned into JSON. It is replaced at
     * the start of each row.
     */
    JSONObject jObjd = new JSONObject();
    LinearLayout ly_alert;
    /**
     * Image file names of the fixture being uploaded. The metadata and image tasks fill it, and
     * AttemptingToUploadImage.doInBackground reads it to build the multipart body. It is cleared
     * after a fixture's images are accepted.
     */
    ArrayList<String> list = new ArrayList<>();
    FragmentManager fragmentManager;
    MyProgressDialogFragment myDialogFragment;
    /**
     * Written on the background thread of the metadata and reset tasks, and returned from it. It
     * is null when the request or the reading of its reply fails.
     */
    String response;
    /**
     * Used only by AttemptingToUploadImage. Both its background and post-execute steps read this
     * shared static field rather than the value passed between them.
     */
    static String parserResp;
    private CustomFontTextView headertext;
    CustomFontTextView txt_no_audit;
    private Toolbar toolbar;
    private List<FixturesListItem> fixtureTypeArrayList = new ArrayList<>();
    private List<ItemTrnIssues> issuesLists = new ArrayList<>();
    private List<ItemTrnIssues> FirstissuesLists = new ArrayList<>();
    private List<ItemTrnImages> issueImages = new ArrayList<>();
    private List<FixturesListItem> finalFixtures = new ArrayList<>();
    private List<ItemTrnImages> imageList = new ArrayList<>();
    /**
     * Id of the saved fixture whose images are in list. A successful image upload deletes the
     * saved fixture and fixture rows under this id.
     */
    String fixture_id;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixture);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        db = new DatabaseHandler(this);
        cd = new ConnectionDetector(this);
        // The application object, cast to Model, carries the selected audit id, its statuses and
        // the captured coordinates across screens.
        model = (Model) getApplicationContext();
        Log.e("FixtureActivity", "OnCreate");
        fragmentManager = getFragmentManager();
        if (toolbar != null) {
            int color = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(color);
            setSupportActionBar(toolbar);
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);
            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("FIXTURES");
        }
        try {
            // The version name shown at the bottom of the screen comes from the installed package
            // info.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        version = pInfo.versionName;
        rv = (GridView) findViewById(R.id.recyclerFixtures);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ly_alert = (LinearLayout) findViewById(R.id.ly_alert);
        txt_no_audit = (CustomFontTextView) findViewById(R.id.txt_no_audit);
        btnSubmit.setOnClickListener(this);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(version);
        // Fills the grid, or shows the empty or reset state, as soon as the views are bound.
        setFixtures();


    }

    /**
     * Picks one of three states from the fixtures stored for model.selected_audit_id. No fixtures
     * hides the grid and button and shows the alert layout. Fixtures with data_status "2" relabel
     * the button "Reset" and set the header to "Error" without attaching an adapter. Any other
     * data_status attaches the adapter and shows the grid and the button.
     */
    public void setFixtures() {
        fixtureTypeArrayList = db.getFixturesOfAudit(model.selected_audit_id);
        if (fixtureTypeArrayList.size() != 0) {
            // The "Reset" label set here is what onClick later compares against to choose the
            // reset request over a submit.
            if (model.data_status.equals("2")) {
                txt_no_audit.setText("Something went wrong your data not received at server end, Please click below reset button and re-audit again!!");
                headertext.setText("Error");
                btnSubmit.setText("Reset");
            } else {
                // A new adapter over the freshly loaded list is set on each call, so the grid
                // always shows the current database rows.
                mAdapterFixtures = new AdapterFixtures(fixtureTypeArrayList, this);
                rv.setAdapter(mAdapterFixtures);
                mAdapterFixtures.notifyDataSetChanged();
                btnSubmit.setVisibility(View.VISIBLE);
                ly_alert.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
            }
        } else {
            // With no fixtures there is nothing to submit, so the button is hidden along with the
            // grid.
            btnSubmit.setVisibility(View.GONE);
            ly_alert.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The button's current label decides the action. "Reset" (set only by setFixtures)
                // posts to the reset URL, and any other label runs Validation.
                if (btnSubmit.getText().toString().equals("Reset")) {
                    AttemptingToRefreshAudit refreshAudit = new AttemptingToRefreshAudit();
                    refreshAudit.execute(ConfigureURLS.URLResetAudit);
                } else {
                    try {
                        // Cleared before each validation because Validation only ever sets it.
                        flag = false;
                        Validation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens StoreDetailActivity and finishes this screen, rather than returning
        // through the back stack.
        startActivity(new Intent(this, StoreDetailActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Allows a submit only when the audit has at least one issue row, at least one fixture, and no
     * fixture whose completion status is "0" while its status is not "0". For example, with
     * fixtures A (completion "1"), B (completion "0", status "0") and C (completion "0", status
     * "2"), C sets the flag and a message is shown. Without C, Submitdata starts. Both lists are
     * read by mAppManager.getAuditId(), while setFixtures reads by model.selected_audit_id.
     */
    public void Validation() throws JSONException {
        // Runs first so that model.trn_lat and model.trn_long are set before the metadata request
        // reads them. If no location is available, they keep whatever values they held before.
        getCurrentLocation();
        finalFixtures.clear();
        FirstissuesLists.clear();
        // Stored in a field because Submitdata's background thread later walks this same list.
        finalFixtures = db.getFixturesOfAudit(mAppManager.getAuditId());
        FirstissuesLists = db.getIssuesOfAudit(mAppManager.getAuditId());
        if (FirstissuesLists.size() != 0) {
            if (finalFixtures.size() != 0) {
                for (int p = 0; p < finalFixtures.size(); p++) {
                    // The loop stops at the first fixture that fails the check, so one incomplete
                    // fixture is enough to block the submit.
                    if (finalFixtures.get(p).getFixtureCompletionStatus().equals("0") &&
                            !finalFixtures.get(p).getFixtureStatus().equals("0")) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    Submitdata submitdata = new Submitdata();
                    submitdata.execute();
                } else {
                    model.showMessage(btnSubmit, "Please collect details for all fixture", FixturesActivity.this);
                }
            } else {
                model.showMessage(btnSubmit, "Please collect details for at least one fixture", FixturesActivity.this);
            }
        } else {
            model.showMessage(btnSubmit, "Please collect details for at least one fixture", FixturesActivity.this);
        }

    }

    /**
     * Copies the tracker's latitude and longitude into the model as strings, but only when the
     * tracker reports that it can get a location.
     */
    public void getCurrentLocation() {
        GPSTracker mGPS = new GPSTracker(this);
        // When location is unavailable, nothing is written, and the model fields stay unchanged.
        if (mGPS.canGetLocation) {
            mGPS.getLocation();
            model.trn_lat = String.valueOf(mGPS.getLatitude());
            model.trn_long = String.valueOf(mGPS.getLongitude());
        }
    }

    /**
     * Builds the upload payload off the UI thread. It first adds placeholder issue rows for
     * uncovered fixtures, then turns the issue rows and images into JSON arrays. It hands off to
     * the metadata upload when the device is online.
     */
    class Submitdata extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // update your UI component to show UI that show the job has started
            progressdialog = new ProgressDialog(FixturesActivity.this);
            progressdialog.setMessage("Please Wait....");
            // Not cancellable, because later tasks expect this dialog to still be open when they
            // dismiss it.
            progressdialog.show();
            progressdialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {
            // The lists are reloaded from the database here, so changes made after Validation are
            // included.
            issuesLists.clear();
            issueImages.clear();
            FirstissuesLists.clear();
            FirstissuesLists = db.getIssuesOfAudit(mAppManager.getAuditId());
            issueImages = db.getTrnImagesOfAudit(mAppManager.getAuditId());
            ArrayList<String> results = new ArrayList<String>();
            // Collects the fixtures that have no issue row at all. For example, fixtures 5, 6 and
            // 7 with issue rows for 5 and 7 give results [6].
            for (int p = 0; p < finalFixtures.size(); p++) {
                boolean found = false;
                // Check if value is contained in the table
                for (int q = 0; q < FirstissuesLists.size(); q++) {
                    if (finalFixtures.get(p).getFixtureId().equals(FirstissuesLists.get(q).getFixture_id())) {
                        found = true;
                    }
                }
                //Add to non contained list
                if (!found) {
                    results.add(finalFixtures.get(p).getFixtureId());
                }
            }

            // Passing through a HashSet removes duplicate ids and loses their order. Order does
            // not matter because each id only gets one inserted row.
            Set<String> hs = new HashSet<>();
            hs.addAll(results);
            results.clear();
            results.addAll(hs);

            // Only when the session flag is "0" and the audit status is not "2" does each
            // uncovered fixture get a stored issue row with issue id "-3". That makes every
            // fixture appear in the payload.
            if (mAppManager.getSessionFlag().equals("0") && !model.selected_audit_status.equals("2")) {
                for (int p = 0; p < results.size(); p++) {
                    db.addTrnIssues(new ItemTrnIssues(results.get(p), "-3", "1", "",
                            "", mAppManager.getAuditId()));
                }
            }

            jArrayAudit = new JSONArray();
            jArrayImages = new JSONArray();
            // Reread after the inserts so that the placeholder rows just added are part of the
            // JSON array.
            issuesLists = db.getIssuesOfAudit(mAppManager.getAuditId());
            if (issuesLists.size() != 0) {
                for (int p = 0; p < issuesLists.size(); p++) {
                    // Emptied for each row, so a row left out below adds nothing.
                    jObjd = new JSONObject();
                    try {
                        // Rows with an empty issue id produce no object, and the length check
                        // below then skips them.
                        if (!issuesLists.get(p).getIssue_id().equals("")) {
                            // For audit status "2", rows with issue id "-1" are dropped. For any
                            // other status, every row with a non-empty issue id is sent.
                            if (model.selected_audit_status.equals("2")) {
                                if (!issuesLists.get(p).getIssue_id().equals("-1")) {
                                    jObjd = new JSONObject();
                                    jObjd.put("fixture_id", issuesLists.get(p).getFixture_id());
                                    jObjd.put("issue_id", issuesLists.get(p).getIssue_id());
                                    // The issue_image key is sent only for issue ids other than
                                    // "-1" and "-3". Those two carry only fixture_id, issue_id and
                                    // comment.
                                    if (!issuesLists.get(p).getIssue_id().equals("-1") && !issuesLists.get(p).getIssue_id().equals("-3")) {
                                        jObjd.put("issue_image", issuesLists.get(p).getFixtureImage());
                                    }
                                    jObjd.put("comment", issuesLists.get(p).getFixtureComment());
                                }
                            } else {
                                jObjd = new JSONObject();
                                jObjd.put("fixture_id", issuesLists.get(p).getFixture_id());
                                jObjd.put("issue_id", issuesLists.get(p).getIssue_id());
                                if (!issuesLists.get(p).getIssue_id().equals("-1") && !issuesLists.get(p).getIssue_id().equals("-3")) {
                                    jObjd.put("issue_image", issuesLists.get(p).getFixtureImage());
                                }
                                jObjd.put("comment", issuesLists.get(p).getFixtureComment());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An object is added only if it got at least one key, so skipped rows leave no
                    // empty entries in the array.
                    if (jObjd.length() != 0) {
                        jArrayAudit.put(jObjd);
                    }
                }
            }
            // Each image row except those with id "-0" becomes one object with img_id, image_name,
            // fixture_id and comment.
            for (int p = 0; p < issueImages.size(); p++) {
                if (!issueImages.get(p).getImageId().equals("-0")) {
                    JSONObject jObjd = new JSONObject();
                    try {
                        jObjd.put("img_id", issueImages.get(p).getImageId());
                        jObjd.put("image_name", issueImages.get(p).getImagename());
                        jObjd.put("fixture_id", issueImages.get(p).getFixtureId());
                        jObjd.put("comment", issueImages.get(p).getComments());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jArrayImages.put(jObjd);
                }
            }
            System.out.println("isueeess==" + jArrayAudit);
            System.out.println("images==" + jArrayImages);
            // onPostExecute does not use this string. It only checks connectivity and continues
            // the chain.
            return "You are at PostExecute";
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Connectivity is checked only after the payload is built. When offline, the progress
            // dialog is closed here, because no later task will close it.
            if (cd.isConnectingToInternet()) {
                AttemptingToUploadMetadata sendmetadata = new AttemptingToUploadMetadata();
                sendmetadata.execute(ConfigureURLS.URLUploadQns);
            } else {
                progressdialog.dismiss();
                model.showMessage(btnSubmit, "Sorry you are not connected to internet", FixturesActivity.this);
            }

        }
    }

    /**
     * Posts the audit id, coordinates and the two JSON arrays as one JSON body. On a "false"
     * reply, it either marks the audit done or starts the per-fixture image uploads.
     */
    private class AttemptingToUploadMetadata extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A second, fragment-based loader is shown on top of the progress dialog that is still
            // open from Submitdata.
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            response = null;
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jsonObject = new JSONObject();
                // Every request in this screen carries the stored access token in an
                // "access-token" header.
                httppost.setHeader("access-token", mAppManager.getAccessToken());
                // The body has the shape {"audit_id", "latitude", "longitude", "audits":[...],
                // "images":[...]}, with the arrays built by Submitdata.
                jsonObject.put("audit_id", mAppManager.getAuditId());
                jsonObject.put("latitude", model.trn_lat);
                jsonObject.put("longitude", model.trn_long);
                jsonObject.put("audits", jArrayAudit);
                jsonObject.put("images", jArrayImages);
                try {
                    System.out.println("metadata sending server==" + jsonObject);
                    StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                    se.setContentType("application/json");
                    httppost.setEntity(se);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpClient client = new DefaultHttpClient();
                HttpResponse httpResponse = client.execute(httppost);
                if (httpResponse != null) {
                    HttpEntity entity = httpResponse.getEntity();
                    try {
                        is = entity.getContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null stream from a failed request ends up in the catch below. The method then
            // returns the field response, which is null then.
            try {
                // The whole reply body is read as ISO-8859-1 text, one line at a time, before
                // being handed to Parser.Login.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                // Parser.Login reduces the reply to a string. onPostExecute treats "false" as
                // acceptance and reads Parser.code for every other result.
                response = Parser.Login(sb.toString());
                String json = sb.toString();
                Log.v("meta data upd--->", json);
                System.out.println("meta data upd==" + json);

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The loader is dismissed first, on every outcome, so only the progress dialog may
            // still remain open.
            myDialogFragment.dismiss();
            if (response != null) {
                if (!response.equals(null)) {
                    // A "false" result is the accepted case here. The rest of this branch either
                    // finishes the audit or moves on to the images.
                    if (response.equals("false")) {
                        // With no saved fixtures left, the audit is finished here. The stored
                        // flags are reset to "0", the audit row is updated to "1", class_id_add
                        // becomes "1" and HomeActivity opens.
                        if (db.getAllSavedFixtures().size() == 0) {
                            progressdialog.dismiss();
                            mAppManager.saveBool("0");
                            mAppManager.saveSessionFlag("0");
                            db.updateAudit(model.selected_audit_id, "1");
                            model.class_id_add = "1";
                            model.showMessage(btnSubmit, "Data uploaded to server successfully", FixturesActivity.this);
                            startActivity(new Intent(FixturesActivity.this, HomeActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        } else {
                            // Takes the first saved fixture and collects the names of its images
                            // from all stored transaction images. For example, saved fixtures [F1,
                            // F2] with images a:F1, b:F2 and c:F1 give list [a, c] and fixture_id
                            // F1.
                            fixture_id = db.getAllSavedFixtures().get(0).getFixtureId();
                            for (int p = 0; p < db.getTrnImages().size(); p++) {
                                if (!(db.getTrnImages().get(p).getFixtureId().equals(fixture_id))) {
                                } else {
                                    list.add(db.getTrnImages().get(p).getImagename());
                                }
                            }
                            // A fixture with images is uploaded. One without images is deleted
                            // locally, and the next saved fixture is tried instead.
                            if (list.size() != 0) {
                                AttemptingToUploadImage uploadImages = new AttemptingToUploadImage();
                                uploadImages.execute(ConfigureURLS.URLUploadImgs);
                            } else {
                                // Cleared before the next fixture's names are added, so they are
                                // not mixed with the previous fixture's.
                                list.clear();
                                db.deleteSavedFixture(fixture_id);
                                db.deleteFixture(fixture_id);

                                // The next saved fixture's upload is started even if it has no
                                // images. That request then carries only the audit_id part.
                                if (db.getAllSavedFixtures().size() != 0) {
                                    fixture_id = db.getAllSavedFixtures().get(0).getFixtureId();
                                    for (int p = 0; p < db.getTrnImages().size(); p++) {
                                        if (!(db.getTrnImages().get(p).getFixtureId().equals(fixture_id))) {
                                        } else {
                                            list.add(db.getTrnImages().get(p).getImagename());
                                        }
                                    }
                                    AttemptingToUploadImage uploadImages = new AttemptingToUploadImage();
                                    uploadImages.execute(ConfigureURLS.URLUploadImgs);
                                } else {
                                    // Nothing is left to upload: handled as above, which marks
                                    // the audit complete.
                                    onPostExecute(response);
                                }
                            }
                        }
                    } else {
                        // Any result other than "false" closes the progress dialog. Only
                        // Parser.code "500" leads to the session dialog; other codes show nothing
                        // further.
                        progressdialog.dismiss();
                        if (Parser.code.equals("500")) {
                            DialogcheckingSession();
                            model.showMessage(btnSubmit, "Session expired !!", FixturesActivity.this);
                        }
                    }
                }
            } else {
                // Without a readable reply nothing was uploaded, so the progress dialog is closed.
                progressdialog.dismiss();
                // A null result means the request failed or its reply could not be read.
                model.showMessage(btnSubmit, "Server Error ! \nPlease try again", FixturesActivity.this);
            }
        }
    }

    /**
     * Uploads the image files of one saved fixture as a multipart request. On acceptance, it
     * deletes that fixture's local files and rows and starts itself again for the next saved
     * fixture, until none are left and the audit is marked done.
     */
    private class AttemptingToUploadImage extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            // Cleared at the start so that a value left by the previous run in the chain cannot be
            // taken for this run's reply.
            parserResp = null;
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            httppost.setHeader("access-token", mAppManager.getAccessToken());
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody cbFile;
            try {

                // Part names use the position in list, so a missing file leaves a gap. For
                // example, list [a, b, c] with b missing sends images[0] and images[2].
                for (int q = 0; q < list.size(); q++) {
                    File file = new File(mAppManager.getImagePath() + list.get(q));
                    Log.e("FixtureActivity", "File Path--" + file);
                    if (file.exists()) {
                        cbFile = new FileBody(new File(mAppManager.getImagePath() + list.get(q)));
                        Log.e("FixtureActivity", "File Body--" + cbFile);
                        mpEntity.addPart("images[" + q + "]", cbFile);
                    }
                }
                // The audit id is always added, so even a fixture with no files on disk produces a
                // request.
                mpEntity.addPart("audit_id", new StringBody(mAppManager.getAuditId()));
                httppost.setEntity(mpEntity);
            } catch (Exception e) {
                Log.d("exception", e.toString());
            }
            HttpResponse httpResponse = null;
            try {
                httpResponse = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With no response, the stream stays null, and the read below fails into its catch,
            // leaving parserResp null.
            if (httpResponse != null) {
                HttpEntity entity = httpResponse.getEntity();
                try {
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                parserResp = Parser.Login(sb.toString());
                String json = sb.toString();
                Log.v("form images upload--->", json);
                System.out.println("form images upload==" + json);

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            // Returns the static field, null when this request got no reply. onPostExecute reads
            // that same field.
            return parserResp;
        }

        @Override
        protected void onPostExecute(String response) {
            // Wrapped in a try so that a failing dismiss does not stop the rest of the
            // post-execute handling.
            try {
                myDialogFragment.dismiss();
            } catch (Exception e) {
            }
            // A null reply shows a network error and always leaves for HomeActivity. Only when no
            // saved fixtures remain is the audit also marked done. Otherwise the saved fixtures
            // stay in the database.
            if (parserResp == null) {
                model.showMessage(btnSubmit, "Error in network !!", FixturesActivity.this);
                if (db.getAllSavedFixtures().size() == 0) {
                    progressdialog.dismiss();
                    mAppManager.saveBool("0");
                    mAppManager.saveSessionFlag("0");
                    db.updateAudit(model.selected_audit_id, "1");
                    model.class_id_add = "1";
                    model.showMessage(btnSubmit, "Data uploaded to server successfully", FixturesActivity.this);
                    startActivity(new Intent(FixturesActivity.this, HomeActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    // Saved fixtures remain, so the audit is not marked done and the progress
                    // dialog is not dismissed before leaving.
                    startActivity(new Intent(FixturesActivity.this, HomeActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                // On acceptance, the uploaded files of this fixture are deleted from disk, list is
                // emptied, and the saved fixture and fixture rows for fixture_id are removed.
                if (parserResp.equals("false")) {
                    for (int q = 0; q < list.size(); q++) {
                        File file = new File(mAppManager.getImagePath() + list.get(q));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    list.clear();
                    // The name is read before the deletion, from the first saved fixture, which is
                    // the same row fixture_id was taken from.
                    String fixture_name = db.getAllSavedFixtures().get(0).getFixtureName();
                    db.deleteSavedFixture(fixture_id);
                    db.deleteFixture(fixture_id);

                    // If more saved fixtures remain, the next one's image names are collected, and
                    // a new instance of this task uploads them. The chain repeats until the table
                    // is empty.
                    if (db.getAllSavedFixtures().size() != 0) {
                        fixture_id = db.getAllSavedFixtures().get(0).getFixtureId();
                        for (int p = 0; p < db.getTrnImages().size(); p++) {
                            if (!(db.getTrnImages().get(p).getFixtureId().equals(fixture_id))) {
                            } else {
                                list.add(db.getTrnImages().get(p).getImagename());
                            }
                        }
                        AttemptingToUploadImage uploadImages = new AttemptingToUploadImage();
                        uploadImages.execute(ConfigureURLS.URLUploadImgs);
                        model.showMessage(btnSubmit, "Data uploaded to server successfully for  " + fixture_name, FixturesActivity.this);

                    } else {
                        // The last fixture is done, so the audit is finished the same way as after
                        // the metadata upload.
                        progressdialog.dismiss();
                        mAppManager.saveBool("0");
                        mAppManager.saveSessionFlag("0");
                        db.updateAudit(model.selected_audit_id, "1");
                        model.class_id_add = "1";
                        model.showMessage(btnSubmit, "Data uploaded to server successfully", FixturesActivity.this);
                        startActivity(new Intent(FixturesActivity.this, HomeActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } else {
                    // A refused upload closes the progress dialog, as the metadata upload does.
                    progressdialog.dismiss();
                    // Only Parser.code "500" opens the session dialog. Other refusals leave the
                    // user on this screen.
                    if (Parser.code.equals("500")) {
                        DialogcheckingSession();
                        model.showMessage(btnSubmit, "Session expired !!", FixturesActivity.this);
                    }
                }
            }
        }
    }

    /**
     * Posts only the audit id to the reset URL. On a "false" result, it updates the audit's data
     * status and reopens the audit screen so the audit can be done again.
     */
    private class AttemptingToRefreshAudit extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            // The shared response field is cleared so that a failed request returns null, not an
            // earlier reply.
            response = null;
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(params[0]);
                JSONObject jsonObject = new JSONObject();
                httppost.setHeader("access-token", mAppManager.getAccessToken());
                // The reset body holds just {"audit_id": ...}, along with the same access-token
                // header as the uploads.
                jsonObject.put("audit_id", mAppManager.getAuditId());
                try {
                    StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
                    se.setContentType("application/json");
                    httppost.setEntity(se);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpClient client = new DefaultHttpClient();
                HttpResponse httpResponse = client.execute(httppost);
                if (httpResponse != null) {
                    HttpEntity entity = httpResponse.getEntity();
                    try {
                        is = entity.getContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response = Parser.Login(sb.toString());
                String json = sb.toString();
                Log.v("reset Audit--->", json);
                System.out.println("reset Audit==" + json);

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            myDialogFragment.dismiss();
            if (response != null) {
                if (!response.equals(null)) {
                    // "false" updates the stored data status of the audit, sets class_id_add to
                    // "1" and moves to AuditActivity. A null result does nothing beyond dismissing
                    // the loader.
                    if (response.equals("false")) {
                        db.updateDataStatus(mAppManager.getAuditId());
                        model.class_id_add = "1";
                        startActivity(new Intent(FixturesActivity.this, AuditActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else if (response.equals("true")) {
                        // A "true" result acts only when Parser.code is "500". Any other code
                        // leaves the screen as it is.
                        if (Parser.code.equals("500")) {
                            DialogcheckingSession();
                            model.showMessage(btnSubmit, "Session expired !!", FixturesActivity.this);
                        }
                    }

                }
            }
        }
    }

    /**
     * Shows a full-screen, non-cancellable alert with only an Ok button. Ok clears the stored
     * access token and user id and opens LoginActivity, so the user must log in again before any
     * further request.
     */
    public void DialogcheckingSession() {
        final Dialog dialog = new Dialog(FixturesActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);
        // A transparent window, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Both dimensions are set to match the parent, so the dialog window fills the screen.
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
        // The cancel button is hidden, which leaves Ok as the only way out, because the dialog
        // cannot be cancelled.
        ly_Cancel.setVisibility(View.GONE);
        txt_dialog_ok.setText("Ok");
        text_title.setText("Alert!");
        txt_dialog_body.setText("Your session is expired please login to continue!!");
        ly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both values are cleared before LoginActivity opens.
                mAppManager.saveAccessToken("");
                mAppManager.saveUserId("");
                startActivity(new Intent(FixturesActivity.this, LoginActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        ly_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
