/*
 * Binds one row per checklist image item and collects the results on submit. Each row shows a
 * camera placeholder or its captured bitmap. For type "0" items outside a rejected audit (status
 * "2"), a row also shows a question spinner whose choices are remembered per row in myList and
 * myListString. A camera tap writes the row's label, id and type into the shared Model and passes
 * the row position to FixturesIssuesActivity.captureImage; the bitmap and path return through
 * setImageInItem. validation() turns every row into an ItemimageModelAll, then writes JSON
 * metadata and a database row for each captured image and appends its path to the Model.
 */
package com.solberex.Activities.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.frosquivel.magicalcamera.MagicalCamera;
import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.CustomTextView;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.FixturesIssuesActivity;
import com.solberex.Activities.Models.ItemICheckListImages;
import com.solberex.Activities.Models.ItemTrnImages;
import com.solberex.Activities.Models.ItemimageModelAll;
import com.solberex.Activities.Models.ItemimagesTrn;
import com.solberex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-row state is keyed by the position in _data, so reordering or removing items shifts
 * which row a remembered spinner choice or generated id belongs to.
 */
public class AdapterAddCheckListImages extends BaseAdapter {
    List<ItemICheckListImages> _data;
    Context _c;

    /**
     * Each camera click clears any photo this object still holds before asking the activity to
     * capture a new one.
     */
    private MagicalCamera _magicalCamera;
    /**
     * Replaced by a fresh ViewHolder on every getView call, so it only ever refers to the row
     * bound last; the listeners therefore capture dataSet and pos instead of reading this field.
     */
    ViewHolder v;
    Model model;
    /**
     * Starts as the index passed to the constructor and afterwards holds the last spinner index
     * chosen in any row.
     */
    int selectedpos;
    /**
     * Static, so it is shared by every instance of this adapter; validation() empties it and
     * refills it with one entry per row.
     */
    public static List<ItemimageModelAll> listimagealldata = new ArrayList<>();
    /**
     * Issue ids stored for a row come from this list, indexed either by the spinner choice or, in
     * rejected audits, by the row position.
     */
    List<String> questions_id;
    List<String> questions = new ArrayList<>();
    /**
     * Maps row position to the chosen spinner index. myListString maps the same row to questions_id
     * at that index. validation() uses whether a row is present here to decide between that id and
     * "No Data".
     */
    public HashMap<Integer, Integer> myList = new HashMap<Integer, Integer>();
    public HashMap<Integer, String> myListString = new HashMap<Integer, String>();
    DatabaseHandler db;
    AppManager appManager;

    /**
     * questions and questions_id are parallel lists: spinner index i shows questions.get(i) and
     * stands for questions_id.get(i). The Activity is kept rather than context, because the click
     * handlers cast it to FixturesIssuesActivity. The application object must be a Model.
     */
    public AdapterAddCheckListImages(Context context,
                                 Activity a,
                                 List<ItemICheckListImages> getData,
                                     MagicalCamera magicalCamera,
                                    List<String> getquestions_id,
                                     List<String> getquestions,
                                     int selected_pos
    ) {
        _data = getData;
        _c = a;
        questions_id = getquestions_id;
        questions = getquestions;
        _magicalCamera = magicalCamera;
        selectedpos = selected_pos;
        model = (Model) _c.getApplicationContext();
        db = new DatabaseHandler(_c);
        // The AppManager supplies the audit id that validation() saves with each image row.
        appManager = AppManager.getInstance(_c);

    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, but their child views are looked up again on
        // every bind because no holder is attached to the row view.
        View v = convertView;
        final int pos = position;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.additem_check_list_images, null);


        }
        this.v = new ViewHolder();

        this.v.clickImage = (ImageView) v.findViewById(R.id.icon_camera);

        this.v.text_heading = (CustomTextView) v.findViewById(R.id.text_heading);
        this.v.text_compulsory = (CustomTextView) v.findViewById(R.id.text_compulsory);
        this.v.img_preview = (ImageView) v.findViewById(R.id.img_preview);
        this.v.img_comments = (ImageView) v.findViewById(R.id.img_comments);
        this.v.view = v.findViewById(R.id.view);
        this.v.dynamic_spinner = (Spinner) v.findViewById(R.id.dynamic_spinner);

        ItemICheckListImages dataSet = _data.get(position);

        // Set its position
        dataSet.setListItemPosition(position);

        // Rows without a captured image decode the placeholder drawable again on every bind.
        if (!dataSet.isHaveImage()) {
            Bitmap icon = BitmapFactory.decodeResource(_c.getResources(),
                    R.drawable.form_capturing_comera);

            this.v.clickImage.setImageBitmap(icon);
        } else {


            this.v.clickImage.setImageBitmap(dataSet.getImage());

        }

        // Extract item data
        this.v.text_heading.setText(dataSet.getcheck_list_category());
        this.v.text_compulsory.setText(dataSet.getcheck_list_imgs_option());

        //in case of rejected audit show comment icon
        if (model.selected_audit_status.equals("2")) {
            this.v.img_comments.setVisibility(View.VISIBLE);
        } else {
            this.v.img_comments.setVisibility(View.GONE);
        }
        // Type "0" rows can get the spinner; every other type takes the else branch below, with
        // the heading shown and the spinner hidden.
        if (dataSet.getCheck_list_imgs_type().equals("0")) {
//            type = 0    selection      issues
//            type = 1    only image     reasons

            if (model.selected_audit_status.equals("2")) {
                //in case of rejected audit
                this.v.text_heading.setVisibility(View.VISIBLE);
                this.v.dynamic_spinner.setVisibility(View.GONE);
                this.v.view.setVisibility(View.GONE);

            } else {

                // Here the heading is hidden and the spinner takes its place when there are
                // questions to show.
                this.v.text_heading.setVisibility(View.GONE);
                this.v.view.setVisibility(View.GONE);
                if (questions.size() > 0) {
                    // A new ArrayAdapter is created on each bind; spinner index i displays
                    // questions.get(i).
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(_c, R.layout.layout_simple_spinner_item, questions);
                    this.v.dynamic_spinner.setAdapter(adapter);
                    this.v.dynamic_spinner.setVisibility(View.VISIBLE);
                    this.v.ref = position;


                    // Restores this row's own remembered index, so a recycled view does not keep
                    // showing the choice of the row it displayed before.
                    if (myList.size() != 0) {
                        if (myList.get(position) != null) {
                            this.v.dynamic_spinner.setSelection(myList.get(position));

                        }
                    }
                    // A row without a remembered index shows selectedpos, which is shared by all
                    // rows and is overwritten by every selection.
                    if (myList.get(position) == null) {
                        this.v.dynamic_spinner.setSelection(selectedpos);
                    }
                    // Spinner reports selections during layout as well as on user choice, so this
                    // can also run for the index set just above and record it under this row in
                    // myList.
                    this.v.dynamic_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            // Inside this callback, position is the spinner index and hides the
                            // row position; pos keeps the row. Example: choosing index 2 in row 4
                            // stores 2 under key 4 in myList and questions_id.get(2) under key 4
                            // in myListString.
                            selectedpos = position;
                            myList.put(pos, selectedpos);
                            // questions_id needs at least as many entries as questions, or this
                            // lookup throws IndexOutOfBoundsException.
                            myListString.put(pos, questions_id.get(selectedpos));

                            // There is one shared value for all rows, so the last selection made
                            // in any row wins. validation() writes this value for rows without a
                            // choice of their own.
                            model.selected_issues_id = questions_id.get(selectedpos);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });
                } else {
                    this.v.dynamic_spinner.setVisibility(View.GONE);
                }

            }


        } else {
            // Non-selection rows show the heading and hide the spinner and divider view, the same
            // as type "0" rows in a rejected audit.
            this.v.text_heading.setVisibility(View.VISIBLE);
            this.v.dynamic_spinner.setVisibility(View.GONE);
            this.v.view.setVisibility(View.GONE);

        }


        // Keeps the icon from taking focus, which inside a ListView row would stop the row itself
        // from receiving item clicks.
        this.v.clickImage.setFocusable(false);
        this.v.clickImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (_magicalCamera.getPhoto() != null) {
                    _magicalCamera.setPhoto(null);
                }
                // In a rejected audit the spinner is hidden. The issue id is then taken from
                // questions_id by row position instead of by spinner choice.
                if (model.selected_audit_status.equals("2")) {
                    //in case of rejected audit
                    if (dataSet.getCheck_list_imgs_type().equals("0")) {
                        // questions_id must have at least as many entries as there are rows, or
                        // this throws IndexOutOfBoundsException.
                        model.selected_issues_id = questions_id.get(position);

                    }
                }
                // The label becomes the image path once setImageInItem has run for this row;
                // validation() treats a null label or "no" as not captured.
                model.selected_images_name = dataSet.getLabel();
                model.selected_images_id = dataSet.getcheck_list_imgs_id();
                model.selected_images_type = dataSet.getCheck_list_imgs_type();

                ((FixturesIssuesActivity) _c).captureImage(dataSet.getListItemPosition(), dataSet.getLabel() + dataSet.getSubtext());

            }
        });

        // Nothing opens until the row has an image.
        this.v.img_preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dataSet.isHaveImage()) {
                    showImage(dataSet.getImage());
                }
            }
        });
        // The reason text comes from the row's own comments.
        this.v.img_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReason(dataSet.getComments());
            }
        });
        return v;
    }

    /**
     * Holds the child views of one row; ref is set to the row position when the spinner is shown.
     */
    static class ViewHolder {
        ImageView clickImage;
        ImageView img_comments;
        ImageView img_preview;
        View view;

        public CustomTextView text_heading;
        public CustomTextView text_compulsory;
        public Spinner dynamic_spinner;
        int ref;

    }

    /**
     * Ignores a null bitmap. Otherwise it marks the row as having an image and sets its label to
     * imagePath, so validation() counts the row as captured. notifyDataSetChanged then rebinds so
     * the camera icon shows the new bitmap. Example: setImageInItem(3, bmp, path) changes only
     * _data.get(3).
     */
    public void setImageInItem(int position, Bitmap imageSrc, String imagePath) {

        ItemICheckListImages dataSet = _data.get(position);

        if (imageSrc != null) {
            dataSet.setImage(imageSrc);
            dataSet.setStatus(false);
            dataSet.setHaveImage(true);
            dataSet.setLabel(imagePath);

            notifyDataSetChanged();
        }
    }


    /**
     * Runs in two passes over the rows. First, every row becomes an ItemimageModelAll whose id is
     * its position as a string and whose issue text is the row's chosen id or "No Data". Then each
     * row whose label is neither null nor "no" adds one JSON object and one database row. Example:
     * with three rows where only row 1 chose spinner index 2, entry 1 gets questions_id.get(2) and
     * entries 0 and 2 get "No Data".
     */
    public void validation() {
        // listimagealldata is static, so entries left from an earlier call or another instance are
        // removed first.
        if (listimagealldata.size() != 0) {
            listimagealldata.clear();
        }
        for (int i = 0; i < _data.size(); i++) {
            if (myList.get(i) != null) {
                // myListString has a key wherever myList does, because the spinner listener writes
                // both maps together.
                listimagealldata.add(new ItemimageModelAll("" + i, "" + myListString.get(i),
                        _data.get(i).getcheck_list_imgs(), _data.get(i).getcheck_list_facility_type(),
                        _data.get(i).getcheck_list_imgs_option(), _data.get(i).getcheck_list_imgs_id(),
                        _data.get(i).getcheck_list_category(), _data.get(i).getLabel(), _data.get(i).getImage(),
                        _data.get(i).getCheck_list_imgs_type()));
            } else {
                listimagealldata.add(new ItemimageModelAll("" + i, "No Data", _data.get(i).getcheck_list_imgs(),
                        _data.get(i).getcheck_list_facility_type(),
                        _data.get(i).getcheck_list_imgs_option(), _data.get(i).getcheck_list_imgs_id(),
                        _data.get(i).getcheck_list_category(),
                        _data.get(i).getLabel(), _data.get(i).getImage(), _data.get(i).getCheck_list_imgs_type()));

            }

        }
        // jObjd is rebuilt for each captured row; each object carries the image id, the current
        // fixture id and the image path.
        JSONObject jObjd;
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < listimagealldata.size(); i++) {

                if (listimagealldata.get(i).getLabel() != null) {
                    if (!listimagealldata.get(i).getLabel().equals("no")) {
                        jObjd = new JSONObject();
                        jObjd.put("Img_id", listimagealldata.get(i).getCheck_list_imgs_id());
                        jObjd.put("fixture_id", model.selected_fixture_id);
                        jObjd.put("image_name", listimagealldata.get(i).getLabel());
                        jArray.put(jObjd);


                        // Rejected audits take the first row's label and other audits the label
                        // of the last captured row. It is reassigned for every captured row.
                        if (model.selected_audit_status.equals("2")) {
                            model.selected_image = listimagealldata.get(0).getLabel();
                        } else {
                            model.selected_image = listimagealldata.get(i).getLabel();
                        }
                        if (model.selected_audit_status.equals("2")) {

                            // Type "1" rows are stored with issue id "-1"; other types use
                            // model.selected_issues_id, the value last set by a camera click or a
                            // spinner choice.
                            if (listimagealldata.get(i).getType().equals("1")) {
//                            type = 0    selection      issues
//                            type = 1    only image     reasons
                                db.addTrnImages(new ItemTrnImages(listimagealldata.get(i).getCheck_list_imgs_id(),
                                        listimagealldata.get(i).getLabel(), "-1"
                                        , listimagealldata.get(i).getType(), model.selected_fixture_id,
                                        listimagealldata.get(i).get_id(),
                                        model.comments, appManager.getAuditId()));

                            } else {
                                db.addTrnImages(new ItemTrnImages(listimagealldata.get(i).getCheck_list_imgs_id(),
                                        listimagealldata.get(i).getLabel(), model.selected_issues_id
                                        , listimagealldata.get(i).getType(), model.selected_fixture_id,
                                        listimagealldata.get(i).get_id(),
                                        model.comments, appManager.getAuditId()));

                            }
                        } else {
                            // A row with its own spinner choice stores that issue id.
                            db.addTrnImages(new ItemTrnImages(listimagealldata.get(i).getCheck_list_imgs_id(),
                                    listimagealldata.get(i).getLabel(), myList.get(i) != null ? myListString.get(i) : model.selected_issues_id
                                    , listimagealldata.get(i).getType(), model.selected_fixture_id,
                                    listimagealldata.get(i).get_id(),
                                    model.comments, appManager.getAuditId()));

                        }

                    }
                }
            }

            // Assigned only after the loop finishes. If a put throws JSONException, the catch
            // leaves the previous value in place, and later rows are neither stored nor added to
            // the JSON.
            model.trn_checklist_imgs_meta = jArray.toString();

        } catch (JSONException e) {


        }


        // This second pass applies the same null and "no" filter. model.Imagespath is appended to
        // without being cleared here, so each call adds the captured paths again.
        try {
            for (int i = 0; i < listimagealldata.size(); i++) {
                if (listimagealldata.get(i).getLabel() != null) {
                    if (!listimagealldata.get(i).getLabel().equals("no")) {

                        // Only the image path is set on this entry.
                        ItemimagesTrn itemtrnimages = new ItemimagesTrn();

                        itemtrnimages.setCheck_list_imgs(listimagealldata.get(i).getLabel());

                        model.Imagespath.add(itemtrnimages);


                    }
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * Shows the bitmap in a full-screen, non-cancelable dialog; only the cross icon closes it.
     */
    public void showImage(Bitmap image) {

        final Dialog dialog = new Dialog(_c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fixture_image);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Starts from the window's current attributes and changes only width and height, so all
        // other attributes are kept.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(false);

        ImageView dfixture_image = (ImageView) dialog.findViewById(R.id.fixture_image);
        ImageView cross_fixture_image = (ImageView) dialog.findViewById(R.id.cross_fixture_image);


        dfixture_image.setImageBitmap(image);

        cross_fixture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for confirmation. Ok dismisses the dialog before handing the position to
     * FixturesIssuesActivity.DeleteImage, and Cancel only dismisses it.
     */
    public void DialogDelete(final int position) {

        final Dialog dialog = new Dialog(_c, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
        txt_dialog_ok.setText("Ok");
        text_title.setText("Alert!");
        text_title.setTextColor(Color.parseColor("#4285f4"));
        txt_dialog_body.setText("Do ou want to delete this item? !!");

        ly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((FixturesIssuesActivity) _c).DeleteImage(position);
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

    /**
     * Reuses the two-button layout with the cancel button hidden, so Ok is the only way to close
     * this non-cancelable dialog; the reason is shown as given.
     */
    public void showReason(final String reason) {
        final Dialog dialog = new Dialog(_c, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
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

        txt_dialog_body.setText(reason);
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
