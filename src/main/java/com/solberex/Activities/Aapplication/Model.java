/*
 * Application class that holds the current audit selection in public, mutable fields shared by
 * every screen. Activities reach it by casting getApplicationContext() and then read or overwrite
 * the fields directly. It starts crash reporting when the process starts and offers one styled
 * Snackbar helper. The fields live only in memory, so they return to their empty defaults whenever
 * the process is recreated.
 */
package com.solberex.Activities.Aapplication;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.solberex.Activities.Models.ItemimagesTrn;
import com.solberex.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class Model extends MultiDexApplication {


    /**
     * Empty-string defaults let screens call equals or setText on these fields before anything has
     * been selected.
     */
    public String selected_audit_id = "";
    public String selected_store_id = "";
    public String selected_store_name = "";
    public String selected_store_password = "";
    public String selected_fixture_id = "";
    public String selected_fixture_name = "";
    public String selected_fixture_image = "";
    public String selected_store_address = "";
    public String trn_checklist_imgs_meta = "";
    public String selected_fixture_status = "";
    public String selected_images_name = "";
    public String selected_images_id = "";
    public String selected_issues_id = "";
    public String selected_data_status = "";
    public String selected_image = "";
    public String trn_lat = "";
    public String trn_long = "";
    public String selected_images_type = "";
    public String selected_issue_status = "";
    public String selected_audit_status = "";
    public String class_id = "";
    public String data_status = "";
    public String comments = "";
    public String class_id_add = "";

    public ArrayList<ItemimagesTrn> Imagespath = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity's onCreate.
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Shows a long Snackbar anchored to view, with the primary colour as background and white
     * text. The bold font is loaded from assets on every call, and the activity supplies both the
     * assets and the colour lookup.
     */
    public void showMessage(View view, String message, Activity activity) {
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf");
        Snackbar snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View view1 = snack.getView();
        view1.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // Finds the Snackbar's message view by the design support library's id so that its colour
        // and font can be changed.
        TextView tv = (TextView) view1.findViewById(android.support.design.R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(font);
        snack.show();
    }


}
