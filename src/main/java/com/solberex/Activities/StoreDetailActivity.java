/*
 * Shows the store chosen on the previous screen, taking its id, name and address from the shared
 * Model, together with the app version and today's date. Start moves forward to the fixtures
 * screen and back returns to the audit list; each path finishes this activity, so it does not stay
 * on the back stack. A reason dialog is wired to a second button.
 */
package com.solberex.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.CustomTextView;
import com.solberex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreDetailActivity extends BaseAppActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CustomFontTextView headertext;
    private TypedArray navMenuIcons;
    private String navMenuTitles[];
    private EditText edtPassword;
    Model model;
    CustomTextView txtStoreID, txtStoreName, txtAddress;
    PackageInfo pInfo;
    String version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The cast assumes the application object is a Model; if it is not, a ClassCastException
        // is thrown here.
        model = (Model) getApplicationContext();
        // The toolbar and navigation drawer are set up only when the layout contains a toolbar.
        if (toolbar != null) {
            int color = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(color);
            setSupportActionBar(toolbar);
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);
            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("STORE DETAIL");
        }
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = pInfo.versionName;
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(version);
        // Formats the date as the full weekday name, a two-digit day, the full month name and the
        // year in full, using the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyy");
        Date date = new Date();
        String currentDateIs = dateFormat.format(date);
        TextView txtAuditDate = (TextView) findViewById(R.id.txtAuditDate);
        Button btnStartAudit = (Button) findViewById(R.id.btnStartAudit);
        Button btnViewReason = (Button) findViewById(R.id.btnViewReason);
        txtStoreID = (CustomTextView) findViewById(R.id.txtStoreID);
        txtStoreName = (CustomTextView) findViewById(R.id.txtStoreName);
        txtAddress = (CustomTextView) findViewById(R.id.txtAddress);


        txtStoreID.setText(model.selected_store_id);
        txtStoreName.setText(model.selected_store_name);
        txtAddress.setText(model.selected_store_address);
        txtAuditDate.setText(currentDateIs);

        btnStartAudit.setOnClickListener(this);
        btnViewReason.setOnClickListener(this);
        if (model.selected_audit_status.equals("2")) {
            btnViewReason.setVisibility(View.GONE);

        } else {
            btnViewReason.setVisibility(View.GONE);

        }

    }

    @Override
    public void onClick(View v) {

        // Chooses the action by the id of the clicked view; an id with no case does nothing.
        switch (v.getId()) {

            case R.id.btnStartAudit:
                startActivity(new Intent(StoreDetailActivity.this, FixturesActivity.class));

                // Finishing after the start means back on the fixtures screen will not return
                // here.
                finish();
                // Called after startActivity and finish, so the slide-in-from-right animation
                // replaces the default transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.btnViewReason:
                showReason();

                break;
        }


    }

    /**
     * Back goes explicitly to the audit list instead of the previous activity, and slides the
     * other way from the forward path.
     */
    public void onBackPressed() {
        startActivity(new Intent(StoreDetailActivity.this, AuditActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds a full-screen dialog from the two-button layout with the cancel area hidden, so OK is
     * the only way out. Its title and body text are fixed here.
     */
    public void showReason() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);
        // The transparent window background lets the dialog layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first means only the width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Not cancellable, so the back key and taps outside do not close it.
        dialog.setCancelable(false);
        LinearLayout ly_Cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        ly_Cancel.setVisibility(View.GONE);
        LinearLayout ly_ok = (LinearLayout) dialog.findViewById(R.id.lin_Ok);
        TextView txt_dialog_body = (TextView) dialog.findViewById(R.id.txt_dialog_body);
        TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
        TextView txt_dialog_cancel = (TextView) dialog.findViewById(R.id.txt_dialog_cancel);
        TextView txt_dialog_ok = (TextView) dialog.findViewById(R.id.txt_dialog_ok);
        txt_dialog_cancel.setText("Cancel");
        txt_dialog_ok.setText("ok");
        text_title.setText("Reason for rejection");
        txt_dialog_body.setText("Allow Application To Access your Location?");

        ly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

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
