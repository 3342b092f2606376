package com.solberex.Activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Adapter.AdapterAudits;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.Activities.Utils.GPSTracker;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AuditActivity extends BaseAppActivity implements
        View.OnClickListener {
    Model model;
    ConnectionDetector cd;

    private Button btnProceed;
    LinearLayout ly_alert;
    MyProgressDialogFragment myDialogFragment;
    FragmentManager fragmentManager;
    static String response;
    String version;
    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private String[] navMenuTitles;
    private List<AuditListItem> auditTypeArrayList = new ArrayList<>();
    private TypedArray navMenuIcons;
    private AdapterAudits mAdapterAudits;
    private CustomFontTextView headertext;

    DatabaseHandler db;
    PackageInfo pInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        db = new DatabaseHandler(this);
        model = (Model) getApplicationContext();
        fragmentManager = getFragmentManager();
        cd = new ConnectionDetector(this);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;


        if (toolbar != null) {
            int textColor = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(textColor);
            setSupportActionBar(toolbar);
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from strings.xml
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);

            headertext= (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("SCHEDULED AUDITS");
        }

        // Runs before anything else on this screen, so model.trn_lat and model.trn_long hold the
        // fix taken when the screen opened.
        getCurrentLocation();
        ly_alert = (LinearLayout) findViewById(R.id.ly_alert);

        // EEEE and MMMM give the full day and month names in the default locale. "yyy" prints the
        // year in full, the same as "yyyy".
        SimpleDateFormat formatter = new SimpleDateFormat(
                "EEEE, dd MMMM yyy");
        String currentDateIs = formatter.format(new Date());

        btnProceed = (Button) findViewById(R.id.btnProceed);

        TextView txtCurrentDate = (TextView) findViewById(R.id.txtCurrentDate);
        txtCurrentDate.setText(currentDateIs);

        btnProceed.setOnClickListener(this);

        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(version);

        Setdata();

    }


    /**
     * Rebuilds the adapter from the database on every call. It needs ly_alert already bound, which
     * is why onCreate finds ly_alert before calling Setdata.
     */
    public void Setdata(){
        auditTypeArrayList = db.getAllAudits();
        rv = (RecyclerView) findViewById(R.id.recyclerAudits);
        mAdapterAudits = new AdapterAudits(auditTypeArrayList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapterAudits);

        // Show the empty-state alert when there are no stored audits
        if (auditTypeArrayList.size()==0){
            ly_alert.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }else{
            ly_alert.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Makes btnProceed clickable and fully opaque. It is reached only from views that
            // register this activity as their click listener.
            case R.id.cardViewStoreDetail:
                btnProceed.setClickable(true);
                btnProceed.setEnabled(true);
                btnProceed.setAlpha(1.0f);
                break;
            case R.id.btnProceed:

                Intent i = new Intent(AuditActivity.this,
                        StoreLoginActivity.class);
                startActivity(i);
                // Finishing after starting StoreLoginActivity removes this screen from the back
                // stack. The transition override must follow startActivity and finish to apply.
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(AuditActivity.this, HomeActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    public void getCurrentLocation() {

        GPSTracker mGPS = new GPSTracker(AuditActivity.this);

        // Latitude and longitude are written only when a location can be obtained. Otherwise the
        // model keeps its earlier values.
        if (mGPS.canGetLocation) {

            mGPS.getLocation();

            model.trn_lat = String.valueOf(mGPS.getLatitude());
            model.trn_long = String.valueOf(mGPS.getLongitude());



        }

    }



    /**
     * Cancel is hidden and the dialog is non-cancelable, so OK is the only way out. OK clears the
     * stored access token and user id, sets model.class_id to "1", opens LoginActivity and
     * finishes this screen.
     */
    public void DialogcheckingSession() {
        final Dialog dialog = new Dialog(AuditActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);

        // A transparent background plus MATCH_PARENT width and height lets the layout's own
        // background fill the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
                mAppManager.saveAccessTocken("");
                mAppManager.saveUserId("");
                model.class_id = "1";
                Intent i = new Intent(AuditActivity.this, LoginActivity.class);
                startActivity(i);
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


    public void Adddata(){
        auditTypeArrayList = db.getAllAudits();
    }
    private class AttemptingToAudits extends AsyncTask<String, Void, String> {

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

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpPost = new HttpGet(params[0]);

                httpPost.setHeader("access-token", mAppManager.getAccessTocken());

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();


                response = Parser.AuditList(sb.toString());
                sb.toString();

            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            // response is static and shared by every instance. If the read above fails, this
            // returns the value from an earlier call, or null if there was none.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {

            if (response != null) {

                // Adddata only reloads auditTypeArrayList from the database. It does not touch the
                // adapter or the empty-state views; Setdata does all three.
                if (response.equals("false")) {
                    Adddata();

                } else {
                    // Parser.code is static Parser state, read as it stands after the parse in
                    // doInBackground. A value of "500" is handled as an expired session.
                    if (Parser.code.equals("500")) {
                        DialogcheckingSession();

                    }


                }


            }
            // DialogFragment.dismiss can throw IllegalStateException once the activity's state has
            // been saved, so any failure is ignored here.
            try {
                myDialogFragment.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
