/*
 * Checks a typed password against the store password held in the shared Model before opening the
 * store detail screen. The checks run in order: the input must pass MyValidations.isValidString,
 * be at least six characters long and then match exactly. The first check that fails shows a
 * Snackbar and stops there. Back returns to the audit list, like the detail screen does.
 */
package com.solberex.Activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Custom.CustomTextView;
import com.solberex.Activities.Utils.MyValidations;
import com.solberex.R;

public class StoreLoginActivity extends BaseAppActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CustomFontTextView headertext;
    private TypedArray navMenuIcons;
    private String navMenuTitles[];
    private EditText edtPassword;
    Model model;
    CustomTextView txtSToreID, txtsname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_login);
        // The store id and name shown below come from fields that an earlier screen set on this
        // Model.
        model = (Model) getApplicationContext();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            int color = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(color);
            setSupportActionBar(toolbar);
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);
            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("STORE LOGIN");
        }
        TextView txtGetPassword = (TextView) findViewById(R.id.txtGetPassword);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        txtSToreID = (CustomTextView) findViewById(R.id.txtSToreID);
        txtsname = (CustomTextView) findViewById(R.id.txtsname);
        txtSToreID.setText(model.selected_store_id);
        txtsname.setText(model.selected_store_name);
        txtGetPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only the login button has a case here; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                callOnStoreLogin();
                break;
        }

    }

    public void callOnStoreLogin() {
        // Hides the soft keyboard of whichever view has focus before any message is shown.
        hideKeyboard();

        String strPassword = edtPassword.getText().toString();
        if (!MyValidations.isValidString(strPassword)) {
            model.showMessage(edtPassword, "Please enter Password", StoreLoginActivity.this);
            edtPassword.requestFocus();
        } else if (strPassword.length() < 6) {
            model.showMessage(edtPassword, "Please enter minimum 6 character password", StoreLoginActivity.this);
            edtPassword.requestFocus();
        } else if (strPassword.equals(model.selected_store_password)) {

            startActivity(new Intent(StoreLoginActivity.this, StoreDetailActivity.class));
            // Finishing means back on the detail screen goes to the audit list, not back to this
            // login.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            model.showMessage(edtPassword, "Please enter correct password", StoreLoginActivity.this);
        }


    }

    /**
     * As on the detail screen, back opens the audit list and closes this screen rather than
     * returning to the previous activity.
     */
    public void onBackPressed() {
        startActivity(new Intent(StoreLoginActivity.this, AuditActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, and then there is no keyboard to
        // hide.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
