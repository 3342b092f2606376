/*
 * Shows the audits stored in the local database, with today's date, the app version and a button
 * that moves on to StoreLoginActivity. onCreate sets up the toolbar and navigation drawer, then
 * records the GPS position into the shared Model. Last, it calls Setdata, which loads the audits
 * into a RecyclerView and switches between the list and an empty-state alert. Back goes to
 * HomeActivity instead of the previous screen.
 */
package com.solberex.Activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Adapter.AdapterAudits;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.Activities.Utils.GPSTracker;
import com.solberex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
    /**
     * Starts empty so it is never null before Setdata replaces it with the database result.
     */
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
            // Flags 0 asks for no extra package details; only versionName is used.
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

        // Runs before the views are bound and writes the coordinates as strings into the
        // application-wide Model.
        getCurrentLocation();
        ly_alert = (LinearLayout) findViewById(R.id.ly_alert);

        // Three y letters still print the full year, as any count other than two does.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "EEEE, dd MMMM yyy");
        String currentDateIs = formatter.format(new Date());

        btnProceed = (Button) findViewById(R.id.btnProceed);

        TextView txtCurrentDate = (TextView) findViewById(R.id.txtCurrentDate);
        txtCurrentDate.setText(currentDateIs);

        btnProceed.setOnClickListener(this);

        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(version);

        // Called last because it uses ly_alert, which must already be bound.
        Setdata();

    }


    /**
     * Queries the database again and builds a new adapter on every call.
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
            // Restores the proceed button to clickable, enabled and full opacity.
            case R.id.cardViewStoreDetail:
                btnProceed.setClickable(true);
                btnProceed.setEnabled(true);
                btnProceed.setAlpha(1.0f);
                break;
            case R.id.btnProceed:

                Intent i = new Intent(AuditActivity.this,
                        StoreLoginActivity.class);
                startActivity(i);
                // Finishing removes this screen, so backing out of the store login screen does not
                // return here.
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
        // These slide animations run in the opposite direction to the proceed transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    public void getCurrentLocation() {

        GPSTracker mGPS = new GPSTracker(AuditActivity.this);

        // The Model fields are written only when the tracker reports a location; otherwise they
        // keep their previous values.
        if (mGPS.canGetLocation) {

            mGPS.getLocation();

            // String.valueOf on the double gives text such as "12.5".
            model.trn_lat = String.valueOf(mGPS.getLatitude());
            model.trn_long = String.valueOf(mGPS.getLongitude());



        }

    }


    /**
     * Only reassigns the field; mAdapterAudits keeps the list it was built with, and the list and
     * alert visibility are not updated.
     */
    public void Adddata(){
        auditTypeArrayList = db.getAllAudits();
    }
}
