/*
 * Shows audits from the local DatabaseHandler whose status is "10", titled SAVED AUDITS, with the
 * app version on screen. onCreate prepares the toolbar and drawer, the empty-state text and the
 * proceed button, then calls Setdata. Setdata rebuilds the filtered list and binds it to
 * AdapterAudits. Proceed leads to StoreLoginActivity and back leads to HomeActivity; each finishes
 * this screen.
 */
package com.solberex.Activities;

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

import com.solberex.Activities.Adapter.AdapterAudits;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Models.AuditListItem;
import com.solberex.R;

import java.util.ArrayList;
import java.util.List;

public class SavedAuditActivity extends BaseAppActivity implements View.OnClickListener{



    private RecyclerView rv;
    private LinearLayoutManager linearLayoutManager;
    DatabaseHandler db;
    private AdapterAudits mAdapterAudits;
    /**
     * Cleared at the start of every Setdata call, so repeated calls do not duplicate entries.
     */
    private List<AuditListItem> auditTypeArrayList = new ArrayList<>();

    private Button  btnProceed;
    private CustomFontTextView txt_no_audit,headertext;
    LinearLayout ly_alert;
    PackageInfo pInfo;
    private String [] navMenuTitles;
    private TypedArray navMenuIcons;
    String version;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed);
        toolbar =  findViewById(R.id.toolbar);

        db=new DatabaseHandler(this);

        // Toolbar styling and drawer setup happen only when the layout has a toolbar; without one,
        // headertext is never assigned.
        if (toolbar != null) {

            int titleColor = Color.parseColor("#ffffff");

            toolbar.setTitleTextColor(titleColor);
            setSupportActionBar(toolbar);

            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);
            headertext = toolbar.findViewById(R.id.title);
            headertext.setText("SAVED AUDITS");

        }

        txt_no_audit= findViewById(R.id.txt_no_audit);
        txt_no_audit.setText("You don't have any saved audits");


        btnProceed= findViewById(R.id.btnProceed);
        TextView txtCurrentDate=findViewById(R.id.txtCurrentDate);
        ly_alert= findViewById(R.id.ly_alert);
        txtCurrentDate.setVisibility(View.GONE);
        btnProceed.setOnClickListener(this);
        // A failed package lookup leaves pInfo null, so the versionName read below would throw.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;

        TextView txtVersion= findViewById(R.id.txtVersion);
        txtVersion.setText(version);
        Setdata();

    }

    /**
     * Re-queries db.getAllAudits for every loop test and field. Audits with status "10" are copied
     * into new AuditListItem objects with the same nine values. Example: four audits with statuses
     * "10", "2", "10", "10" give three list items.
     */
    public void Setdata(){
        auditTypeArrayList.clear();

        for (int q =0;q<db.getAllAudits().size();q++){

            if(db.getAllAudits().get(q).getAuditStatus().equals("10")){
                auditTypeArrayList.add(
                        new AuditListItem(db.getAllAudits().get(q).getStoreId(),db.getAllAudits().get(q).getAuditId(),
                                db.getAllAudits().get(q).getDateOfAudit(),db.getAllAudits().get(q).getStoreName(),
                                db.getAllAudits().get(q).getStoreAddress(),db.getAllAudits().get(q).getStorePassword(),
                                db.getAllAudits().get(q).getStoreContactNo(),db.getAllAudits().get(q).getAuditStatus(),db.getAllAudits().get(q).getDataStatus()
                        ));
            }
        }

        // Each call creates a fresh adapter and layout manager and attaches them to the
        // RecyclerView.
        rv = findViewById(R.id.recyclerAudits);
        mAdapterAudits = new AdapterAudits(auditTypeArrayList, SavedAuditActivity.this);
        linearLayoutManager = new LinearLayoutManager(SavedAuditActivity.this);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapterAudits);

        // An empty filtered list shows the alert and hides the RecyclerView; otherwise the
        // reverse.
        if(auditTypeArrayList.size()==0){
            ly_alert.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }else {
            ly_alert.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);


        }
    }



    @Override
    public void onClick(View v) {
        // Only btnProceed has this activity as its listener. The cardViewStoreDetail case, when
        // its clicks arrive here, re-enables btnProceed and makes it fully opaque.
        switch (v.getId()) {
            case R.id.btnProceed:
                Intent ii = new Intent(SavedAuditActivity.this, StoreLoginActivity.class);
                startActivity(ii);
                finish();
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                break;
            case R.id.cardViewStoreDetail:
                btnProceed.setClickable(true);
                btnProceed.setEnabled(true);
                btnProceed.setAlpha(1.0f);
                break;
        }
    }

    /**
     * Back does not return through the stack: it starts HomeActivity, finishes this screen and
     * plays the reversed slide.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SavedAuditActivity.this, HomeActivity.class));

        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
}
