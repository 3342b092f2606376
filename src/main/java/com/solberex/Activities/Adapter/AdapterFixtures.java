/*
 * Lists an audit's fixtures, showing each one's name, thumbnail, and either a done mark or an NA
 * checkbox, depending on completion status and on the Model's data and audit status. Ticking the
 * checkbox sets the fixture's status to "0" (NA) in memory and in the database under the current
 * audit id, and unticking sets it to "1". Unless the data status is "2", tapping a row copies the
 * fixture's details into the Model and replaces this activity with FixturesIssuesActivity. An
 * incomplete fixture with status "0" shows a message instead. Every row is freshly inflated and
 * has its own view type.
 */
package com.solberex.Activities.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.FixturesIssuesActivity;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class AdapterFixtures extends BaseAdapter {
    private List<FixturesListItem> fixtureTypeList;
    Activity _activity;
    /**
     * Static and reassigned by each constructor, so all instances use the inflater from the
     * adapter created most recently.
     */
    private static LayoutInflater inflater = null;
    AppManager appManager;

    Model model;
    DatabaseHandler db;
    /**
     * Static and emptied by each constructor, so creating any AdapterFixtures discards entries
     * left by earlier instances.
     */
    public static HashMap<Integer,Boolean> myListr = new HashMap<Integer, Boolean>();
    public AdapterFixtures(List<FixturesListItem> fixtureTypes, Activity activity) {
        this.fixtureTypeList = fixtureTypes;
        this._activity=activity;
        model = (Model) _activity.getApplicationContext();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myListr.clear();
        db = new DatabaseHandler(_activity);
        appManager = AppManager.getInstance(_activity);
    }

    @Override
    public int getCount()
    {
        return fixtureTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FixturesListItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        // Inflates a new row on every call and ignores the recycled view, so checkbox state and
        // listeners never carry over from another row.
        final View vi1 = inflater.inflate(R.layout.item_fixtures, parent, false);


        final ViewHolder holder = new ViewHolder();
        vi1.setTag(holder);
        holder.txtFixture = vi1.findViewById(R.id.txtFixture);
        holder.imgFixtureDone = vi1.findViewById(R.id.imgFixtureDone);
        holder.radiogroup = vi1.findViewById(R.id.radiogroup);
        holder.itemView = vi1.findViewById(R.id.ly_main);
        holder.fixture_image = vi1.findViewById(R.id.img_fixture);
        holder.checkBox = vi1.findViewById(R.id.checkBox);

        holder.radiogroup.setTag(position);


        final FixturesListItem fixtureType = fixtureTypeList.get(position);

        holder.txtFixture.setText(fixtureType.getFixtureName());

        // Completion "1" or data status "2" shows the done mark without a checkbox. Otherwise the
        // checkbox is hidden only when the selected audit's status is "2".
        if(fixtureType.getFixtureCompletionStatus().equals("1"))
        {
            holder.imgFixtureDone.setVisibility(View.VISIBLE);

            holder.checkBox.setVisibility(View.GONE);

        }
        else
        {
            if (model.data_status.equals("2"))
            {
                holder.imgFixtureDone.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }else {

                if (model.selected_audit_status.equals("2")) {
                    holder.checkBox.setVisibility(View.GONE);
                }
                else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }

                holder.imgFixtureDone.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the data status is "2", row taps do nothing.
                if (!model.data_status.equals("2")) {
                    if(fixtureType.getFixtureCompletionStatus().equals("1")){
                        model.selected_fixture_status = fixtureType.getFixtureCompletionStatus();

                        model.selected_fixture_id = fixtureTypeList.get(position).getFixtureId();

                        model.selected_fixture_name = fixtureTypeList.get(position).getFixtureName();
                        model.selected_fixture_image = fixtureTypeList.get(position).getFixtureImage();
                        model.selected_issue_status = fixtureTypeList.get(position).getIssueStatus();

                        // finish takes this screen off the back stack. overridePendingTransition
                        // comes after startActivity so that the slide applies to this switch.
                        _activity.startActivity(new Intent(_activity, FixturesIssuesActivity.class));
                        _activity.finish();
                        _activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }else {
                        // "0" is the value the checkbox stores for NA, so such a fixture cannot be
                        // opened until it is unticked.
                        if (fixtureTypeList.get(position).getFixtureStatus().equals("0")) {

                            model.showMessage(holder.itemView, "This Fixture is NA", _activity);
                        } else {
                            model.selected_fixture_status = fixtureType.getFixtureCompletionStatus();

                            model.selected_fixture_status = fixtureType.getFixtureCompletionStatus();

                            model.selected_fixture_id = fixtureTypeList.get(position).getFixtureId();

                            model.selected_fixture_name = fixtureTypeList.get(position).getFixtureName();
                            model.selected_fixture_image = fixtureTypeList.get(position).getFixtureImage();
                            model.selected_issue_status = fixtureTypeList.get(position).getIssueStatus();

                            _activity.startActivity(new Intent(_activity, FixturesIssuesActivity.class));
                            _activity.finish();
                            _activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                }
            }
        });

        holder.radiogroup.setOrientation(RadioGroup.VERTICAL);

        // The listener is attached before the initial state is set below, so any setChecked call
        // that changes the box runs it and writes the matching status to memory and to the
        // database.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    fixtureTypeList.get(position).setFixtureStatus("0");
                    db.updateFixtureStatus(fixtureTypeList.get(position).getFixtureId(), "0",appManager.getAuditId());
                }
                else {
                    fixtureTypeList.get(position).setFixtureStatus("1");
                    db.updateFixtureStatus(fixtureTypeList.get(position).getFixtureId(), "1",appManager.getAuditId());

                }
            }
        });

        if (fixtureTypeList.size() != 0) {

            // A null status leaves the box at its layout default. "1" unchecks it, and any other
            // value checks it.
            if (fixtureTypeList.get(position).getFixtureStatus() != null) {
                if (fixtureTypeList.get(position).getFixtureStatus().equals("1")) {

                    holder.checkBox.setChecked(false);
                }
                else {

                    holder.checkBox.setChecked(true);
                }
            }
        }



        // The thumbnail is loaded only for a non-empty URL; an empty one leaves the image view as
        // the layout defines it.
        if(!fixtureType.getFixtureImageTumb().equals("") ) {

            Picasso.with(_activity).load(fixtureTypeList.get(position).getFixtureImageTumb()).into(holder.fixture_image);
        }

        holder.ref = position;
        return vi1;
    }


    /**
     * One view type per item, paired with getItemViewType returning the position, so the list
     * never passes in a row recycled from another position.
     */
    @Override
    public int getViewTypeCount() {
        return this.fixtureTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder {
        private TextView txtFixture;
       private ImageView imgFixtureDone;
       private RadioGroup radiogroup;
       private CheckBox checkBox;
        int rad,ref;

        private RelativeLayout itemView;
        private com.makeramen.roundedimageview.RoundedImageView fixture_image;

    }
}
