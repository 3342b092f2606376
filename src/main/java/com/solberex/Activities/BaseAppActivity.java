/*
 * Gives each signed-in screen the shared AppManager and a navigation drawer. A subclass calls
 * super.onCreate first, so that mAppManager is ready. After setContentView and setSupportActionBar
 * it calls set(). set() moves the screen's content into a DrawerLayout beside a list of titles.
 * Tapping a row closes the drawer, starts the screen in NAV_SCREENS at that row's position, and
 * finishes the current screen.
 */
package com.solberex.Activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.R;

/**
 * The base of every screen but sign-in: the shared AppManager and the navigation drawer.
 */
public class BaseAppActivity extends AppCompatActivity {

    /**
     * The screens that the drawer's rows open, in the order of R.array.nav_drawer_items.
     */
    private static final Class<?>[] NAV_SCREENS = {HomeActivity.class, AuditActivity.class,
            SavedAuditActivity.class, RejectedAuditActivity.class, AuditFormNew.class,
            ActivityRaisedTickets.class};

    /**
     * Filled in onCreate; subclasses may read it only after super.onCreate has returned.
     */
    protected AppManager mAppManager;
    /**
     * Stays null until set() runs; the row click listener reads it to close the drawer.
     */
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass setup, so subclass code after super.onCreate can already use
        // mAppManager.
        mAppManager = AppManager.getInstance(this);
    }

    /**
     * Puts the screen's content in a navigation drawer with one row per title and icon, opened
     * from the toolbar's navigation button. Called after setContentView and setSupportActionBar.
     */
    public void set(String[] navMenuTitles, final TypedArray navMenuIcons) {
        // The first child of android.R.id.content is the view that setContentView placed there.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View screen = content.getChildAt(0);
        // A view can have only one parent, so it must leave content before the drawer can take it.
        content.removeView(screen);
        mDrawerLayout = new DrawerLayout(this);
        mDrawerLayout.addView(screen);

        ListView drawerList = new ListView(this);
        drawerList.setBackgroundColor(Color.WHITE);
        // 240 dp in pixels; for example, a density of 2.0 gives 480 px.
        int width = (int) (240 * getResources().getDisplayMetrics().density);
        // Gravity.START makes the list the drawer that slides in from the start edge, while the
        // screen added first stays the main content.
        mDrawerLayout.addView(drawerList, new DrawerLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        content.addView(mDrawerLayout);

        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, navMenuTitles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(Color.BLACK);
                // Icons are looked up by the same position as the titles; a missing entry gives 0,
                // which shows no icon.
                row.setCompoundDrawablesWithIntrinsicBounds(navMenuIcons.getResourceId(position, 0), 0, 0, 0);
                return row;
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                // Row positions index NAV_SCREENS, so the title array must not have more rows than
                // NAV_SCREENS has entries.
                startActivity(new Intent(BaseAppActivity.this, NAV_SCREENS[position]));
                // Finishing means Back from the new screen does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Needs a Toolbar with id R.id.toolbar in the layout; app_name serves as both the open and
        // the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                (Toolbar) findViewById(R.id.toolbar), R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        // Sets the toolbar's navigation icon to match the drawer's current open or closed state.
        toggle.syncState();
    }
}
