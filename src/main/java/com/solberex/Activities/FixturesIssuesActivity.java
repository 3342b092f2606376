/*
 * Runs the screen where one fixture of an audit gets its photos, its comment and its Yes/No issue
 * answer, and saves them to the local database. Selection state comes from the application-wide
 * Model object: fixture, audit and issue ids, plus status strings that pick which branches run.
 * onCreate wires the views and finishes with Setdata, which loads questions and stored issues,
 * then AddImages and showImageRows, which fill newList and create the list adapter; the radio and
 * fab handlers need that adapter. captureImage records the row index and an empty MediaStore
 * entry, and onActivityResult later stamps, saves and records the photo for that row. Save checks
 * mandatory photos and the comment, writes the records, then returns to FixturesActivity.
 */
package com.solberex.Activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.frosquivel.magicalcamera.Functionallities.PermissionGranted;
import com.frosquivel.magicalcamera.MagicalCamera;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Adapter.AdapterAddCheckListImages;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.DB.DatabaseHandler;
import com.solberex.Activities.Models.ImageOptionListItem;
import com.solberex.Activities.Models.IssueListItem;
import com.solberex.Activities.Models.ItemICheckListImages;
import com.solberex.Activities.Models.ItemTrnImages;
import com.solberex.Activities.Models.ItemTrnIssues;
import com.solberex.Activities.Models.SavedFixturesListItem;
import com.solberex.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks only for the Save button; the other listeners are anonymous classes set up in
 * onCreate.
 */
public class FixturesIssuesActivity extends BaseAppActivity implements View.OnClickListener {
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;
    private Toolbar toolbar;
    private CustomFontTextView headertext;
    private Button btnSave;
    /**
     * Set by captureImage before the camera launches; onActivityResult reads the photo file behind
     * it, or deletes the entry when the capture is cancelled.
     */
    Uri mCapturedImageURI;
    AdapterAddCheckListImages checkListImgs_adapter;
    private MagicalCamera magicalCamera;
    Context context;
    DatabaseHandler db;
    /**
     * Rows built by AddImages from the images stored for this fixture and audit, then appended to
     * newList by showImageRows.
     */
    List<ItemICheckListImages> listImgs = new ArrayList<>();
    List<ImageOptionListItem> slistImgs = new ArrayList<ImageOptionListItem>();
    /**
     * Full path of the last stamped photo saved by MagicalCamera; null or empty means saving
     * failed.
     */
    String path = "";
    /**
     * Incremented once for each stored transaction image that showImageRows matches to a row.
     */
    int imageposition = -1;
    /**
     * Passed to MagicalCamera as its resize percentage.
     */
    private int RESIZE_PHOTO_PIXELS_PERCENTAGE = 18;
    ListView list_chq_in_images;
    ViewGroup footer;
    /**
     * Row index recorded by captureImage so that onActivityResult puts the photo and its stored
     * imagepos on the same row.
     */
    int position;
    /**
     * Set by ImageValidations; true makes Save refuse with the missing-images message.
     */
    boolean option;
    private PermissionGranted permissionGranted;
    Model model;
    private FloatingActionButton fab;
    /**
     * Backing list of checkListImgs_adapter. For audit status "2", question rows come first, then
     * stored image rows, then rows added later by the Yes radio or the fab at the end.
     */
    ArrayList<ItemICheckListImages> newList = new ArrayList<>();
    EditText editText;
    List<IssueListItem> issueList = new ArrayList<IssueListItem>();
    List<ItemTrnIssues> trnIssueList = new ArrayList<ItemTrnIssues>();
    List<Integer> deleteList = new ArrayList<Integer>();
    List<String> questions = new ArrayList<String>();
    List<String> questions_id;
    List<String> comments = new ArrayList<String>();
    /**
     * Issue id of this fixture's last stored issue, used by Setdata to find the matching question
     * index.
     */
    String issues_id;
    PackageInfo pInfo;
    String version;
    /**
     * "1" means Yes, "2" means No, and "3" means neither radio has been picked; outside audit
     * status "2" Save refuses while it is still "3".
     */
    String db_comments, issueStatus = "3";
    TextView textOtherIssues;
    RadioGroup radioGroup;
    RadioButton radioYes, radioNo;
    /**
     * Index into questions used for the hidden spinner's selection and passed to the adapter.
     */
    int positions;
    public HashMap<Integer, Integer> ListPos = new HashMap<Integer, Integer>();
    List<String> Images = new ArrayList<>();
    /**
     * Recomputed by ImageValidations on each Save when newList has rows.
     */
    int mandatoryCount = 0;
    RoundedImageView fixture_image;

    private Spinner spinner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures_issues);
        // The application object is the Model that carries the current selection between screens.
        model = (Model) getApplicationContext();
        // Both values are cleared on each open, because onActivityResult and Save read them and
        // they must not carry over from another fixture.
        model.selected_image = "";
        model.selected_issues_id = "";
        db = new DatabaseHandler(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        list_chq_in_images = (ListView) findViewById(R.id.list_chq_in_images);
        try {
            // Package info supplies the version name shown in txtVersion.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(version);
        if (toolbar != null) {
            int color = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(color);
            setSupportActionBar(toolbar);
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            set(navMenuTitles, navMenuIcons);
            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            fixture_image = (RoundedImageView) toolbar.findViewById(R.id.fixture_image);
            fixture_image.setVisibility(View.VISIBLE);
            headertext.setText(model.selected_fixture_name);
            // An empty image string means the fixture has no picture, so a bundled drawable is
            // shown; otherwise Picasso loads the picture asynchronously.
            if (model.selected_fixture_image.equals("")) {
                fixture_image.setImageResource(R.drawable.home_screendrawer);

            } else {
                Picasso.with(this).load(model.selected_fixture_image).into(fixture_image);
            }
        }
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        permissionGranted = new PermissionGranted(this);
        context = getApplicationContext();
        // From API 24 on, a single MagicalCamera call checks every permission it needs; older
        // versions check camera, read and write storage one by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            permissionGranted.checkAllMagicalCameraPermission();
        } else {
            permissionGranted.checkCameraPermission();
            permissionGranted.checkReadExternalPermission();
            permissionGranted.checkWriteExternalPermission();
        }
        // This camera helper is used later for decoding results, rotating, and saving the stamped
        // photo.
        magicalCamera = new MagicalCamera(this, RESIZE_PHOTO_PIXELS_PERCENTAGE, permissionGranted);
        LayoutInflater inflater = getLayoutInflater();
        // The footer is inflated against the list for layout params but not attached;
        // addFooterView then adds it with no data and as not selectable.
        footer = (ViewGroup) inflater.inflate(R.layout.footer_issues, list_chq_in_images, false);
        list_chq_in_images.addFooterView(footer, null, false);
        editText = (EditText) footer.findViewById(R.id.edit_comments);
        radioGroup = (RadioGroup) footer.findViewById(R.id.radioGroup);
        radioYes = (RadioButton) footer.findViewById(R.id.radioYes);
        radioNo = (RadioButton) footer.findViewById(R.id.radioNo);
        textOtherIssues = (TextView) footer.findViewById(R.id.textOtherIssues);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // With audit status "2" the Yes/No question is hidden, and the Save branch for that status
        // never checks issueStatus.
        if (model.selected_audit_status.equals("2")) {
            radioGroup.setVisibility(View.GONE);
            textOtherIssues.setVisibility(View.GONE);

        } else {
            radioGroup.setVisibility(View.VISIBLE);
            textOtherIssues.setVisibility(View.VISIBLE);

        }

        // For a fixture with status "1" the stored issue answer is restored. The radio listener is
        // attached only after this, so restoring the checked state does not add or delete rows.
        if (model.selected_fixture_status.equals("1")) {
            if (model.selected_issue_status.equals("1")) {
                issueStatus = "1";
                radioYes.setChecked(true);
                radioNo.setChecked(false);
            } else if (model.selected_issue_status.equals("2")) {
                issueStatus = "2";
                model.selected_issues_id = "-1";
                radioYes.setChecked(false);
                radioNo.setChecked(true);
            }


        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch to Yes appends one more Mandatory row with id "-0", both in newList
                // and in the database.
                if (checkedId == R.id.radioYes) {
                    fab.setVisibility(View.GONE);
                    issueStatus = "1";
                    newList.add(new ItemICheckListImages(model.selected_fixture_id, "", "-0", "Mandatory", model.selected_issues_id, "no", null, false, "0", ""));
                    db.addImages(new ImageOptionListItem("new", "Mandatory", "-0", model.selected_audit_id, model.selected_fixture_id, "0", ""));
                    checkListImgs_adapter.notifyDataSetChanged();

                } else if (checkedId == R.id.radioNo) {
                    issueStatus = "2";
                    // "-1" is the issue id used when there is no issue.
                    model.selected_issues_id = "-1";
                    fab.setVisibility(View.GONE);
                    deleteList.clear();
                    // This runs before the loop below, so it deletes the stored image of whatever
                    // row was last before any removal, if there is a row.
                    if (newList.size() != 0) {
                        db.deleteTrnImage(newList.get(newList.size() - 1).getLabel());
                    }
                    for (int p = 0; p < newList.size(); p++) {
                        if (newList.get(p).getCheck_list_imgs_type().equals("0")) {
                            DeleteImage(p);
                            // the next item has moved into this index
                            p--;
                        }
                    }
                    // Only the first stored image of type "0" for this fixture is deleted.
                    List<ImageOptionListItem> allImages = db.getAllImages();
                    for (int q = 0; q < allImages.size(); q++) {
                        if (allImages.get(q).getImgType().equals("0")) {
                            if (allImages.get(q).getFixtureId().equals(model.selected_fixture_id)) {
                                DeleteImageDb(q);
                                break;
                            }
                        }

                    }


                }
            }
        });

        // Tapping the toolbar picture opens it full screen.
        fixture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the Yes branch, this row has image id "0" and is added only in memory,
                // not through db.addImages.
                newList.add(new ItemICheckListImages(model.selected_fixture_id, "", "0", "Mandatory", model.selected_issues_id, "no", null, false, "0", ""));
                checkListImgs_adapter.notifyDataSetChanged();
            }
        });
        // Runs last because Setdata writes the stored comment into the footer's editText, and its
        // adapter is needed by the handlers above.
        Setdata();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                // Refreshes option before it is tested on the next line.
                ImageValidations();
                if (option == true) {
                    model.showMessage(btnSave, "Please add all  images before submitting", this);
                } else if (editText.getText().toString().equals("")) {
                    model.showMessage(btnSave, "Please add comments before submitting", this);
                } else {
                    // Audit status "2": saves without requiring a Yes/No answer.
                    if (model.selected_audit_status.equals("2")) {
                        // A fixture with status "1" already has records, so they are updated in
                        // place instead of added.
                        if (model.selected_fixture_status.equals("1")) {
                            db.updateComment(model.selected_fixture_id, editText.getText().toString());
                            db.updateIssue(model.selected_fixture_id, model.selected_issues_id);
                            db.updateFixtureIssue(model.selected_fixture_id, issueStatus);
                            // With audit status "2" the question rows are put at the front of
                            // newList by showImageRows, so the first row carries the issue
                            // image label. A fixture without rows has no image to update.
                            if (newList.size() != 0) {
                                db.updateIssueImage(model.selected_images_name, newList.get(0).getLabel());
                            }

                        } else {
                            // model.comments is set before the adapter's validation call and
                            // before any later photo rows are stored with it.
                            model.comments = editText.getText().toString();
                            checkListImgs_adapter.validation();
                            if (!model.selected_audit_status.equals("2")) {
                                db.updateAudit(model.selected_audit_id, "10");
                            }

                            db.updateFixture(model.selected_fixture_id);
                            db.updateFixtureIssue(model.selected_fixture_id, issueStatus);
                            db.addSavedFixtures(new SavedFixturesListItem(model.selected_fixture_id, model.selected_fixture_name));
                            // With checklist questions the selected issue id is stored; with none
                            // the issue is stored as "-1".
                            if (model.selected_audit_status.equals("2") && questions.size() != 0) {
                                db.addTrnIssues(new ItemTrnIssues(model.selected_fixture_id, model.selected_issues_id, "0", editText.getText().toString(), model.selected_image, mAppManager.getAuditId()));
                            } else {
                                db.addTrnIssues(new ItemTrnIssues(model.selected_fixture_id, "-1", "0", editText.getText().toString(), model.selected_image, mAppManager.getAuditId()));
                            }
                            mAppManager.saveBool("1");

                        }
                        // Returns by starting FixturesActivity and finishing this one, so Back
                        // does not come here again; the slide animation runs in reverse direction.
                        startActivity(new Intent(this, FixturesActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    } else {
                        // "3" means neither Yes nor No was picked.
                        if (issueStatus.equals("3")) {
                            model.showMessage(btnSave, "Please mark issue before submitting", this);
                        } else {
                            if (model.selected_fixture_status.equals("1")) {
                                db.updateComment(model.selected_fixture_id, editText.getText().toString());
                                db.updateIssue(model.selected_fixture_id, model.selected_issues_id);
                                db.updateFixtureIssue(model.selected_fixture_id, issueStatus);
                                // Outside audit status "2" the issue row is the one the Yes branch
                                // appended at the end, so the last row's label is used. A fixture
                                // without rows has no image to update.
                                if (newList.size() != 0) {
                                    db.updateIssueImage(model.selected_images_name, newList.get(newList.size() - 1).getLabel());
                                }

                            } else {
                                model.comments = editText.getText().toString();
                                checkListImgs_adapter.validation();
                                // In this branch the audit status is never "2", so the audit is
                                // always updated to "10" here.
                                if (!model.selected_audit_status.equals("2")) {
                                    db.updateAudit(model.selected_audit_id, "10");
                                }

                                db.updateFixture(model.selected_fixture_id);
                                db.updateFixtureIssue(model.selected_fixture_id, issueStatus);
                                db.addSavedFixtures(new SavedFixturesListItem(model.selected_fixture_id, model.selected_fixture_name));
                                db.addTrnIssues(new ItemTrnIssues(model.selected_fixture_id, model.selected_issues_id, "0", editText.getText().toString(), model.selected_image, mAppManager.getAuditId()));
                                mAppManager.saveBool("1");

                            }
                            startActivity(new Intent(this, FixturesActivity.class));
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                        }

                    }
                }

                break;
        }
    }

    /**
     * Inserts an empty MediaStore image entry titled temp.jpg and passes its URI as EXTRA_OUTPUT,
     * so the camera app writes the full photo there; request code 0 is not checked on return.
     */
    public void captureImage(int pos, String imageName) {

        final String fileName = "temp.jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        startActivityForResult(intent, 0);
        // The result arrives later on the main thread, so setting position after the launch still
        // happens before onActivityResult reads it.
        position = pos;
    }

    public void DeleteImage(int pos) {
        // Removes only the in-memory row; later rows shift down one index.
        newList.remove(pos);
        checkListImgs_adapter.notifyDataSetChanged();
    }

    public void DeleteImageDb(int pos) {
        // pos is an index into a fresh db.getAllImages() list, so the caller must take it from the
        // same query order.
        db.deleteImage(db.getAllImages().get(pos).getId());
    }


    /**
     * A cancelled capture only drops the empty media row that captureImage inserted. Otherwise it
     * reads the file behind mCapturedImageURI, which captureImage must have set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(mCapturedImageURI, null, null);
            return;
        }
        // The DATA column gives the file path behind the content URI.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(mCapturedImageURI, projection, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String capturedImageFilePath = cursor.getString(column_index_data);
        File f = new File(capturedImageFilePath);
        Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        // MagicalCamera takes the decoded bitmap; getPhoto is null if it produced no photo.
        magicalCamera.resultPhoto(myBitmap);
        if (magicalCamera.getPhoto() != null) {
            magicalCamera.setPhoto(magicalCamera.rotatePicture(magicalCamera.getPhoto(), 0));
            // A Canvas can draw only on a mutable bitmap, so the photo is copied as mutable
            // ARGB_8888 before stamping.
            Bitmap drawableBitmap = magicalCamera.getPhoto().copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(drawableBitmap);
            Log.v("bitmap_recvd_result--->", drawableBitmap.toString());
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(12);
            paint.setTextAlign(Paint.Align.RIGHT);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy :HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            // With right alignment the text ends 15 px from the right edge, on a baseline 20 px
            // above the bottom; on an 800x600 photo the anchor is (785, 580).
            canvas.drawText(currentDateandTime, drawableBitmap.getWidth() - 15, drawableBitmap.getHeight() - 20, paint);
            path = magicalCamera.savePhotoInMemoryDevice(drawableBitmap, "", MagicalCamera.JPEG, true);

            if (!(path == null || path.equals(""))) {
                // Splits the saved path into folder and file name: "/sd/pics/p.jpg" gives ["",
                // "sd", "pics", "p.jpg"], so value is "p.jpg" and paths builds "" then "/sd" then
                // "/sd/pics", ending as "/sd/pics/".
                String[] breakString = path.split("/");
                String value = breakString[breakString.length - 1];
                String paths = "";
                for (int i = 0; i < breakString.length - 1; i++) {
                    if (i == 0) {
                        paths = breakString[i];
                    } else {
                        paths = paths + "/" + breakString[i];
                    }
                }

                paths = paths + "/";
                // The saved folder is later joined with stored file names when showImageRows
                // reloads photos.
                mAppManager.saveImagePath(paths);
                // Only saved fixtures are written here. A selected_images_name of "no" means the
                // row has no stored image yet, so a new record is added with position as its
                // imagepos; otherwise the existing record gets the new file name.
                if (model.selected_fixture_status.equals("1")) {
                    if (model.selected_images_name.equals("no")) {
                        db.addTrnImages(new ItemTrnImages(model.selected_images_id, value, model.selected_issues_id, model.selected_images_type, model.selected_fixture_id, Integer.toString(position), model.comments, mAppManager.getAuditId()));
                    } else {
                        db.updateImage(model.selected_images_name, value);
                    }

                }
                List<ItemTrnImages> imgs = db.getTrnImages();
                for (ItemTrnImages d : imgs) {
                    if (d.getImagename() != null) {
                        if (d.getImagename().contains(model.selected_images_name)) {
                        }

                    }
                }
                // Picks the row whose photo becomes the issue image: row 0 outside audit status
                // "2", and the adapter's last row in it. An issue id of "-1" means no issue, so no
                // image is recorded.
                if (!model.selected_audit_status.equals("2")) {
                    if (!model.selected_issues_id.equals("-1")) {
                        if (position == 0) {
                            model.selected_image = value;
                        }
                    }
                } else {
                    if (!model.selected_issues_id.equals("-1")) {
                        if (position == checkListImgs_adapter.getCount() - 1) {
                            model.selected_image = value;
                        }
                    }
                }


                // Puts the stamped bitmap and its file name on the row; a label other than "no"
                // lets ImageValidations count it as filled.
                checkListImgs_adapter.setImageInItem(position, drawableBitmap, value);
                // A .nomedia file keeps the Android media scanner from listing the folder's photos
                // in galleries.
                writeNoMediaFile(mAppManager.getImagePath());


            }
        }
    }

    public void AddImages() {
        // Cleared so that repeated calls do not duplicate rows in listImgs; each stored image
        // becomes a row with label "no" and no bitmap yet.
        listImgs.clear();
        slistImgs = db.getImagesOfFixture(model.selected_fixture_id, model.selected_audit_id);
        for (int i = 0; i < slistImgs.size(); i++) {
            listImgs.add(new ItemICheckListImages(slistImgs.get(i).getFixtureId(), "", slistImgs.get(i).getImgId(), slistImgs.get(i).getImgPriority(), slistImgs.get(i).getImgCaption(), "no", null, false, slistImgs.get(i).getImgType(), slistImgs.get(i).getComments()));
        }
        showImageRows(listImgs);
    }

    /**
     * mandatoryCount counts Mandatory rows. option becomes true as soon as any Mandatory row still
     * has the label "no", meaning no picture has been attached.
     */
    public void ImageValidations() {
        // With no rows, option keeps its previous value, which is false on first use.
        if (newList.size() != 0) {
            mandatoryCount = 0;
            for (int p = 0; p < newList.size(); p++) {
                if (newList.get(p).getcheck_list_imgs_option().equalsIgnoreCase("Mandatory")) {
                    mandatoryCount++;
                }
            }

            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).getLabel().equals("no")
                        && newList.get(i).getcheck_list_imgs_option().equalsIgnoreCase("Mandatory")) {
                    option = true;
                    break;
                }
                // Reset on every row that does not match, so it ends false only if no row matched.
                // For rows [Optional "no", Mandatory "a.jpg", Mandatory "no"] it is false, then
                // false, then true with a break.
                option = false;
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens FixturesActivity and finishes this screen without saving anything.
        startActivity(new Intent(this, FixturesActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * questions, questions_id and comments are parallel lists: the same index refers to the same
     * checklist entry.
     */
    public void Setdata() {
        // Fresh lists each call; the spinner adapter below is bound to this questions list.
        questions = new ArrayList<String>();
        questions_id = new ArrayList<>();
        questions_id.clear();
        comments.clear();
        issueList.clear();
        // The list from the database replaces issueList, so the clear above only empties the old
        // list.
        issueList = db.getCheckListOfFixture(model.selected_fixture_id, model.selected_audit_id);
        for (int i = 0; i < issueList.size(); i++) {
            questions.add(issueList.get(i).getText());
            questions_id.add(issueList.get(i).getIssueId());
            comments.add(issueList.get(i).getReviewComments());
        }
        trnIssueList.clear();
        trnIssueList = db.getIssuesOfFixture(model.selected_fixture_id);
        if (model.selected_fixture_status.equals("1")) {
            // After this loop issues_id and db_comments hold the values of this fixture's last
            // stored issue.
            for (int p = 0; p < trnIssueList.size(); p++) {
                issues_id = trnIssueList.get(p).getIssue_id();
                db_comments = trnIssueList.get(p).getFixtureComment();
            }
            // positions takes the last index whose id equals issues_id; with no match it keeps its
            // earlier value. For ids ["4","7","9"] and issues_id "7" it becomes 1.
            for (int i = 0; i < questions_id.size(); i++) {
                if (questions_id.get(i).equals(issues_id)) {
                    positions = i;
                }
            }

        } else {
            // A fixture not yet saved starts at the first question with an empty comment.
            positions = 0;
            db_comments = "";


        }
        spinner = (Spinner) findViewById(R.id.spinner);
        // The spinner stays hidden but is still filled and selected; the adapter gets positions
        // directly.
        spinner.setVisibility(View.GONE);
        list_chq_in_images = (ListView) findViewById(R.id.list_chq_in_images);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, questions);
        dataAdapter.setDropDownViewResource(R.layout.layout_simple_spinner_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(positions);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
        editText.setText(db_comments);
        // Builds the rows and the adapter through showImageRows.
        AddImages();
    }

    public void showImageRows(List<ItemICheckListImages> l) {
        // Audit status "2" with questions adds one Mandatory row per question, with the question
        // text as its caption and its review comment. Each call also stores the row again with
        // db.addImages.
        if (questions.size() != 0) {
            if (model.selected_audit_status.equals("2")) {
                for (int p = 0; p < questions.size(); p++) {
                    newList.add(new ItemICheckListImages(model.selected_fixture_id, "", "-0", "Mandatory", questions.get(p), "no", null, false, "0", comments.get(p)));
                    db.addImages(new ImageOptionListItem(questions.get(p), "Mandatory", "-0", questions.get(p), model.selected_fixture_id, "0", comments.get(p)));

                }
            }
        } else {
            // Audit status "2" with no questions means there is no issue to link.
            if (model.selected_audit_status.equals("2")) {
                model.selected_issues_id = "-1";
            }
        }

        // Stored image rows follow the question rows, so question rows keep indexes 0 to
        // questions.size() minus 1.
        newList.addAll(l);
        List<String> db_images_id = new ArrayList<>();
        for (int p = 0; p < newList.size(); p++) {
            if (newList.get(p).getcheck_list_facility_type().equals(model.selected_fixture_id)) {
                db_images_id.add(newList.get(p).getcheck_list_imgs_id());
            }
        }

        // The adapter is created even when there is no row: the list shows its footer only with
        // an adapter, and the radio and fab handlers rely on it.
        checkListImgs_adapter = new AdapterAddCheckListImages(context, this, newList, magicalCamera, questions_id, questions, positions);
        list_chq_in_images.setAdapter(checkListImgs_adapter);
        // For a saved fixture, each stored photo whose fixture id matches any row is put back on
        // the row at its saved imagepos: the bitmap is decoded from the saved folder plus file
        // name, and the label becomes that name. imagepos must parse as an integer and be less
        // than newList.size(); for example, imagepos "2" and "p.jpg" with folder "/sd/pics/" fill
        // row 2 from "/sd/pics/p.jpg".
        if (model.selected_fixture_status.equals("1")) {
            for (int p = 0; p < db.getTrnImages().size(); p++) {
                boolean found = false;
                for (int q = 0; q < newList.size(); q++) {
                    if (db.getTrnImages().get(p).getFixtureId().equals(newList.get(q).getcheck_list_facility_type())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    imageposition++;
                    newList.get(Integer.parseInt(db.getTrnImages().get(p).getImagepos())).setImage(BitmapFactory.decodeFile(mAppManager.getImagePath() + db.getTrnImages().get(p).getImagename()));
                    newList.get(Integer.parseInt(db.getTrnImages().get(p).getImagepos())).setHaveImage(true);
                    newList.get(Integer.parseInt(db.getTrnImages().get(p).getImagepos())).setLabel(db.getTrnImages().get(p).getImagename());
                }

            }
        }
    }

    public void showImage() {
        // Shows the fixture picture in a full-screen, untitled dialog with a transparent
        // background. It is not cancelable, so only the cross icon closes it.
        final Dialog dialog = new Dialog(FixturesIssuesActivity.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fixture_image);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Width and height are copied into the window's current attributes so the dialog fills the
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCancelable(false);
        ImageView dfixture_image = (ImageView) dialog.findViewById(R.id.fixture_image);
        ImageView cross_fixture_image = (ImageView) dialog.findViewById(R.id.cross_fixture_image);
        if (model.selected_fixture_image.equals("")) {
            dfixture_image.setImageResource(R.drawable.home_screendrawer);

        } else {
            Picasso.with(this).load(model.selected_fixture_image).into(dfixture_image);
        }


        cross_fixture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();


    }

    /**
     * Returns true when external storage is mounted and a .nomedia file already exists or was just
     * written with one zero byte. It returns false if storage is not mounted or any exception
     * occurs.
     */
    public boolean writeNoMediaFile(String directoryPath) {
        boolean writeResult = false;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {

                File noMediaFile = new File(directoryPath, ".nomedia");
                if (!noMediaFile.exists()) {
                    FileOutputStream noMediaOutStream = new FileOutputStream(noMediaFile);
                    noMediaOutStream.write(0);
                    noMediaOutStream.close();
                }
                writeResult = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return writeResult;
    }
}
