/*
 * Backs a list of checklist photo slots, where each row shows a heading, an option text and a
 * camera icon that becomes the captured bitmap once one is stored. Tapping the icon clears the
 * shared MagicalCamera photo, writes the slot's label and image id to the application Model, and
 * asks the hosting FixturesIssuesActivity to capture for that row position. setImageInItem puts a
 * bitmap and path into a row and refreshes the list. Tapping the preview opens a full-screen
 * dialog of the stored bitmap. validation turns the static image list into JSON metadata and path
 * records on the Model.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.frosquivel.magicalcamera.MagicalCamera;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.CustomTextView;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.FixturesIssuesActivity;
import com.solberex.Activities.Models.ItemICheckListImages;
import com.solberex.Activities.Models.ItemimageModelAll;
import com.solberex.Activities.Models.ItemimagesTrn;
import com.solberex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterCheckListImages extends BaseAdapter {
    /**
     * Application object cast from the context; selection state is exchanged through its public
     * fields.
     */
    Model model;
    private MagicalCamera _magicalCamera;

    List<ItemICheckListImages> _data;
    public HashMap<Integer, Integer> myList = new HashMap<>();
    public HashMap<Integer, String> myListString = new HashMap<>();
    /**
     * Static, so it is shared by every adapter instance and outlives any one of them.
     */
    public static List<ItemimageModelAll> listimagealldata = new ArrayList<>();
    Context _c;
    /**
     * Holds only the holder built by the latest getView call; each call replaces it.
     */
    ViewHolder v;
    DatabaseHandler db;

    /**
     * pContext is not stored. The Activity must be a FixturesIssuesActivity, because the camera
     * click handler casts it to one, and its application context must be a Model.
     */
    public AdapterCheckListImages(Context pContext, Activity a, List<ItemICheckListImages> getData, MagicalCamera magicalCamera) {
        this._data = getData;
        this._c = a;
        this._magicalCamera = magicalCamera;
        model = (Model) _c.getApplicationContext();
        db = new DatabaseHandler(_c);

    }

    @Override
    public int getCount() {
        return this._data.size();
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


        // A recycled row is reused, but its views are looked up again on every call because no
        // holder is kept as the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_check_list_images, null);
        }

        v = new ViewHolder();

        v.clickImage = convertView.findViewById(R.id.icon_camera);
        v.text_heading = convertView.findViewById(R.id.text_heading);
        v.text_compulsory = convertView.findViewById(R.id.text_compulsory);
        v.img_preview = convertView.findViewById(R.id.img_preview);

        final ItemICheckListImages dataSet = _data.get(position);
        // Stores the row index on the item, so the click handler sends the position the row was
        // last bound at.
        dataSet.setListItemPosition(position);


        if (!dataSet.isHaveImage()) {
            Bitmap icon = BitmapFactory.decodeResource(_c.getResources(),
                    R.drawable.form_capturing_comera);
            v.clickImage.setImageBitmap(icon);
        } else {
            v.clickImage.setImageBitmap(dataSet.getImage());
        }

        // Keeps the clickable icon from taking focus, which in a ListView can stop the row itself
        // from getting item clicks.
        v.clickImage.setFocusable(false);

        v.clickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (_magicalCamera.getPhoto() != null) {
                    _magicalCamera.setPhoto(null);

                }

                // After setImageInItem runs, the label holds the image path, so later captures for
                // this row send the path plus the subtext as the title.
                model.selected_images_name = dataSet.getLabel();
                model.selected_images_id = dataSet.getcheck_list_imgs_id();


                ((FixturesIssuesActivity) _c).captureImage(dataSet.getListItemPosition(), dataSet.getLabel() + dataSet.getSubtext());
            }
        });


        v.text_heading.setText(dataSet.getcheck_list_category());
        v.text_compulsory.setText(dataSet.getcheck_list_imgs_option());

        v.img_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(dataSet.isHaveImage()) {
                    showImage(dataSet.getImage());
                }

            }
        });

        return convertView;
    }

    /**
     * position must be a valid index. A null bitmap leaves the row unchanged. Otherwise the label
     * is overwritten with imagePath, and notifyDataSetChanged redraws visible rows with the new
     * bitmap.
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
     * Entries whose label is null or "no" are skipped. Every other entry yields one JSON object
     * holding its image id, the Model's selected fixture id and the label as the image name, and
     * also one ItemimagesTrn appended to Model.Imagespath. Existing Imagespath entries are kept,
     * so repeated calls append again.
     */
    public void validation() {
        if (listimagealldata.size() != 0) {
            listimagealldata.clear();
        }
        for (int i = 0; i < _data.size(); i++) {
        }
        if (myList.size() != 0) {
            for (int i = 0; i < _data.size(); i++) {
            }
        }
        JSONArray jArray = new JSONArray();
        try {
            for (int i = 0; i < listimagealldata.size(); i++) {
                if (listimagealldata.get(i).getLabel() == null) {

                } else {
                    if (listimagealldata.get(i).getLabel().equals("no")) {

                    } else {

                        JSONObject jObjd = new JSONObject();

                        jObjd.put("Img_id", listimagealldata.get(i).getCheck_list_imgs_id());
                        jObjd.put("fixture_id", model.selected_fixture_id);
                        jObjd.put("image_name", listimagealldata.get(i).getLabel());

                        jArray.put(jObjd);
                    }
                }

            }
            // Assigned only if every put succeeds; a JSONException leaves the earlier meta string
            // as it was.
            model.trn_checklist_imgs_meta = jArray.toString();

        } catch (JSONException e) {

        }

        // Same skip rules as above. An exception ends the pass silently and keeps the records
        // already added.
        try {
            for (int i = 0; i < listimagealldata.size(); i++) {
                if (listimagealldata.get(i).getLabel() == null) {

                } else {
                    if (listimagealldata.get(i).getLabel().equals("no")) {

                    } else {

                        ItemimagesTrn itemtrnimages = new ItemimagesTrn();

                        itemtrnimages.setCheck_list_imgs(listimagealldata.get(i).getLabel());
                        model.Imagespath.add(itemtrnimages);
                    }
                }

            }


        } catch (Exception e) {

        }
    }

    static class ViewHolder {
        ImageView clickImage;
        int ref;
        public CustomTextView text_heading, text_compulsory;
        public Spinner dynamic_spinner;
        ImageView img_preview;
    }

    /**
     * setCancelable(false) ignores back presses and outside taps, so the cross image is the only
     * way to close this full-window, untitled dialog.
     */
    public void showImage(Bitmap image) {
        final Dialog dialog = new Dialog(_c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fixture_image);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The window's current attributes are copied first so that only the width and height
        // change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(false);

        ImageView dfixture_image = dialog.findViewById(R.id.fixture_image);
        ImageView cross_fixture_image = dialog.findViewById(R.id.cross_fixture_image);
        dfixture_image.setImageBitmap(image);

        cross_fixture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
