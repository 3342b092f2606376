/*
 * Raises a ticket for the store whose id AppManager holds. The form loads that store's fixtures
 * from the server, loads the issues of the chosen fixture, and collects a phone number, a comment,
 * up to four date-stamped photos and one video. Control runs from onCreate into
 * ServerCallGetFixture, which fills the fixture spinner. Choosing a fixture starts
 * ServerCallGetIssues, and a valid submit starts ServerCallSubmitImageAndData, which posts
 * everything as one multipart request. Camera results come back through onActivityResult to
 * onCaptureImageResult, which writes each photo to a JPEG and keeps the file in a destination
 * field that the upload reads later. The listeners and the three AsyncTask inner classes share
 * their state through fields: FixtureId, IssueId, the destination files, the parsed lists and the
 * progress dialog mDialog.
 */
package com.solberex.Activities;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Aapplication.PathUtil;
import com.solberex.Activities.Custom.CustomFontTextView;
import com.solberex.Activities.Models.Fixtures;
import com.solberex.Activities.Models.Issues;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form's state lives in instance fields. The UI listeners write those fields and the
 * background tasks read them, so every step depends on running against the same activity instance.
 */
public class AuditFormNew extends BaseAppActivity
{

    private Toolbar toolbar;                                                                              // ToolBar
    private String[] navMenuTitles; // to set navigation items
    private TypedArray navMenuIcons; // show navigation icons
    private CustomFontTextView headertext;   // to show Header in Toolbar

    /**
     * Fixture key/value pairs in the order ParseFixture sliced them. List index i sits at spinner
     * position i+1 because position 0 holds the placeholder. Each successful fixtures load
     * replaces the whole list.
     */
    ArrayList<Fixtures> mArrayListFixture;
    /**
     * Issue pairs for the current fixture, using the same offset-by-one mapping. ParseIssue
     * rebuilds the list on each non-empty issues reply, and it is cleared when a fixture has no
     * issues.
     */
    ArrayList<Issues> mArrayListIssue;
    AppManager mAppmanager;
    ConnectionDetector cd;
    /**
     * One progress dialog is shared by all three tasks. Each onPreExecute creates a new one and
     * stores it here, and each onPostExecute dismisses whichever dialog the field holds at that
     * moment.
     */
    ProgressDialog mDialog;
    private Spinner spFixture,spIssue;
    FragmentManager fragmentManager;
    Model model;

    private View viewSpinnerIssue,viewSpinnerFixture;
    private EditText etPhone,etIssue;
    private Button btnSubmit;
    private ImageView imgUpload_1,imgUpload_2,imgUpload_3,imgUpload_4,imgUpload_video;
    private Bitmap thumbnail ;
    /**
     * Request codes passed to startActivityForResult. Codes 1 to 4 pick the four photo slots and 5
     * picks the video slot, and onActivityResult uses them to route the result back to the right
     * slot.
     */
    private int REQUEST_CAMERA_1 = 1,REQUEST_CAMERA_2= 2,REQUEST_CAMERA_3= 3,REQUEST_CAMERA_4 = 4,REQUEST_CAMERA_5= 5;
    /**
     * Files read at submit time. A photo slot gets a new timestamp-named JPEG on each successful
     * capture, and destination_video points at the recording resolved from its content URI. Null
     * means the slot is still empty, and slot one must be filled before submit proceeds.
     */
    File destination_1,destination_2,destination_3,destination_4,destination_video;
    /**
     * Copied from the phone field on every submit click, before validation runs, so the upload
     * task sees exactly the value that passed the checks.
     */
    String Phone;
    /**
     * Server keys of the chosen fixture and issue, sent back as form values. IssueId is reset to
     * an empty string whenever a new fixture is picked.
     */
    String FixtureId,IssueId;
    /**
     * issue holds the comment text taken on submit. response receives Parser.Login's result for
     * each reply, and that result is only logged.
     */
    String issue,response;

    /**
     * URI of the pending photo capture. cameraIntent sets it, and onCaptureImageResult reads it
     * when the result arrives. It is kept in the saved state, since the activity may be recreated
     * while the camera app is in front.
     */
    Uri imageUri;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_form_new);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The AppManager instance supplies the store id, which is sent both when fixtures are
        // loaded and on submit.
        mAppmanager = AppManager.getInstance(AuditFormNew.this);
        cd = new ConnectionDetector(AuditFormNew.this);
        // The application object is cast to Model and used here only for showMessage.
        model = (Model) getApplicationContext();

        if (toolbar != null) {
            int color = Color.parseColor("#ffffff");
            toolbar.setTitleTextColor(color);
            setSupportActionBar(toolbar);
            // Both arrays are loaded before set is called, since set receives them together.
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items); // load titles from resources
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons); // load icons from resources
            set(navMenuTitles, navMenuIcons);
            headertext = (CustomFontTextView) toolbar.findViewById(R.id.title);
            headertext.setText("Raise a ticket");
        }

        etPhone = (EditText) findViewById(R.id.et_phone_no);
        etIssue = (EditText) findViewById(R.id.et_issue);
        spFixture = (Spinner) findViewById(R.id.spinner_fixture);
        spIssue = (Spinner) findViewById(R.id.spinner_issue);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        viewSpinnerIssue = findViewById(R.id.view_spinner_issue);
        viewSpinnerFixture = findViewById(R.id.view_fixture);
        imgUpload_1 = (ImageView) findViewById(R.id.img_upload_1);
        imgUpload_2 = (ImageView) findViewById(R.id.img_upload_2);
        imgUpload_3 = (ImageView) findViewById(R.id.img_upload_3);
        imgUpload_4 = (ImageView) findViewById(R.id.img_upload_4);
        imgUpload_video = (ImageView) findViewById(R.id.img_upload_video);


        // The fixtures load starts as soon as the screen opens. When offline, only a message
        // appears and the fixture spinner gets no adapter, so FixtureId stays empty and submit
        // stops at the fixture check.
        if (cd.isConnectingToInternet())
        {
            ServerCallGetFixture getFixture = new ServerCallGetFixture();
            getFixture.execute(ConfigureURLS.URLGetFixtures);
        } else {
            model.showMessage(etPhone, "Sorry you are not connected to internet", AuditFormNew.this);
        }

        spFixture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select fixture" placeholder, so position p maps to
                // mArrayListFixture index p-1. The initial selection of position 0 does nothing.
                if(position>0)
                {
                    Log.e("fixture ID", "--" + mArrayListFixture.get(position-1).getKey());
                    FixtureId = mArrayListFixture.get(position-1).getKey();

                    if (cd.isConnectingToInternet())
                    {
                        // Each new fixture choice reloads the issue list. IssueId is cleared at
                        // the same time, so the previous fixture's issue cannot be submitted with
                        // the new fixture, and the user has to pick an issue again.
                        ServerCallGetIssues getIssue = new ServerCallGetIssues();
                        getIssue.execute(ConfigureURLS.URLGetIssues);
                        IssueId = "";

                    } else {
                        model.showMessage(etPhone, "Sorry you are not connected to internet", AuditFormNew.this);
                    }


                }

                else
                {
                    Log.e("fix", "-- select fixture");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spIssue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position p maps to mArrayListIssue index p-1, as with fixtures. Position 0
                // leaves IssueId unchanged, and that value is empty right after a fixture change.
                if(position>0)
                {
                    Log.e("issue ID", "--" + mArrayListIssue.get(position-1).getKey());
                    IssueId = mArrayListIssue.get(position-1).getKey();

                }
                else
                {
                    Log.e("issue", "-- select issue");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each photo slot launches the camera with its own request code, so the result fills only
        // that slot. Capturing again in a slot replaces its earlier photo.
        imgUpload_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent(REQUEST_CAMERA_1);
            }
        });

        imgUpload_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                cameraIntent(REQUEST_CAMERA_2);
            }
        });

        imgUpload_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent(REQUEST_CAMERA_3);
            }
        });

        imgUpload_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraIntent(REQUEST_CAMERA_4);
            }
        });

        // The video slot uses VideoIntent. Its result is read from the returned Intent's data, not
        // from imageUri.
        imgUpload_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoIntent(REQUEST_CAMERA_5);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Both values are stored in fields before the checks run, because the upload task
                // reads them from those fields rather than from the views.
                Phone = etPhone.getText().toString();
                issue = etIssue.getText().toString();

                // The checks run in order and only the first failure is shown: empty phone, phone
                // format, fixture, issue, comment text, then photo slot one. Photos two to four
                // and the video are optional. For example, a valid phone with no fixture chosen
                // shows only the fixture toast.
                if (TextUtils.isEmpty(Phone))
                {
                    etPhone.requestFocus();
                    etPhone.setError("Please enter the phone number");
                }
                else if (!isValidMobile(Phone))
                {
                    etPhone.requestFocus();
                    etPhone.setError("Please enter a valid 10 digit phone number");
                } else if (TextUtils.isEmpty(FixtureId)) {

                    Toast.makeText(AuditFormNew.this,"Please select fixture",Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(IssueId)) {

                    Toast.makeText(AuditFormNew.this,"Please select issue",Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(issue)) {
                    etIssue.requestFocus();
                    etIssue.setError("Please enter issues");

                }
                else if(destination_1 == null)
                {
                    Toast.makeText(AuditFormNew.this,"Please upload image in slot one",Toast.LENGTH_SHORT).show();
                }

                else
                {
                    // Connectivity is checked again at submit time. When offline, the form keeps
                    // every value so the user can retry.
                    if (cd.isConnectingToInternet())
                    {
                        ServerCallSubmitImageAndData getIssue = new ServerCallSubmitImageAndData();
                        getIssue.execute(ConfigureURLS.URLSubmitIssue);

                    }
                    else
                    {
                        model.showMessage(etPhone, "Sorry you are not connected to internet", AuditFormNew.this);
                    }

                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Accepts only strings of exactly 10 ASCII digits. "9876543210" passes, while "abcdefghij" and
     * a 10-character mix such as "98765abcde" fail. The caller rejects empty input first.
     */
    private boolean isValidMobile(String phone)
    {
        boolean check;
        if (Pattern.matches("[0-9]+", phone)) {
            if (phone.length() != 10) {
                check = false;
            } else{
                check = true;
            }
        } else{
            check = false;
        }
        return check;
    }

    /**
     * An empty MediaStore image entry is created first and its URI is passed as EXTRA_OUTPUT, so
     * the camera app writes the full-size photo into that entry. Only one capture can be pending
     * at a time, because each call overwrites imageUri.
     */
    private void cameraIntent(int requestcode)
    {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, requestcode);
    }

    /**
     * No output URI is supplied, so the location of the recording comes back as the result
     * Intent's data.
     */
    private void VideoIntent(int requestcode)
    {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent, requestcode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, such as a cancelled capture, matches none of the
        // branches and leaves every slot unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA_1 && resultCode == RESULT_OK)
        {
            onCaptureImageResult(data,REQUEST_CAMERA_1);
        }
        else if (requestCode == REQUEST_CAMERA_2 && resultCode == RESULT_OK)
        {
            onCaptureImageResult(data,REQUEST_CAMERA_2);
        }
        else if (requestCode == REQUEST_CAMERA_3 && resultCode == RESULT_OK)
        {
            onCaptureImageResult(data,REQUEST_CAMERA_3);
        }
        else if (requestCode == REQUEST_CAMERA_4 && resultCode == RESULT_OK)
        {
            onCaptureImageResult(data,REQUEST_CAMERA_4);
        }

        else if (requestCode == REQUEST_CAMERA_5 && resultCode == RESULT_OK)
        {
            onCaptureImageResult(data,REQUEST_CAMERA_5);
        }

    }

    /**
     * Slots 1 to 4 run the same steps and differ only in the destination field and ImageView they
     * fill. Each loads the photo from imageUri, resizes it using the display's dimensions, stamps
     * the current date and time in blue, compresses it to JPEG, writes it to a new file, and shows
     * it in its slot. Slot 5 instead resolves the recorded video's file path.
     */
    private void onCaptureImageResult(Intent data,int request) {

        if(request == REQUEST_CAMERA_1 )
        {
            Bitmap mbitmap = null;
            try {
                // The photo is read from imageUri, where the camera wrote it. The data Intent is
                // not used for photos.
                mbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the read fails and the bitmap is null, the method returns before changing any
            // field, so the slot keeps its previous photo and file.
            if (mbitmap == null) {
                Toast.makeText(AuditFormNew.this,"Could not load the photo \n Please take it again",Toast.LENGTH_SHORT).show();
                return;
            }

            Display d = this.getWindowManager().getDefaultDisplay();
            Bitmap scaledBitmap = null;

            int x = d.getWidth();
            int y = d.getHeight();

                scaledBitmap = Bitmap.createScaledBitmap(mbitmap, y, x, true);


            Matrix matrix = new Matrix();
            thumbnail = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            Bitmap src1  = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            // The stamp uses the device clock and default time zone, formatted as year-month-day
            // followed by a 24-hour time with seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String dateTime = sdf.format(Calendar.getInstance().getTime());

            Canvas cs = new Canvas(thumbnail);


            Paint tPaint = new Paint();
            // The text size is in pixels and is not scaled for screen density.
            tPaint.setTextSize(25);
            tPaint.setColor(Color.BLUE);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);



            cs.drawBitmap(src1, 0f, 0f, null);
            float height = tPaint.measureText("yY");
            // The date text is drawn in the top-left area of the photo, 20 pixels in from the left
            // edge.
            cs.drawText(dateTime, 20f, (float) (15 + height), tPaint);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. The whole encoded image is held in memory
            // until it is written to the file below.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            // The file sits in the external storage root and is named after the current time in
            // milliseconds, so each capture gets a fresh name and the field always points at the
            // newest one.
            destination_1 = new File(Environment.getExternalStorageDirectory(),
                   System.currentTimeMillis() + ".jpg");
            Log.e("Image Path_1", "" + destination_1);

            FileOutputStream fo;
            // A write failure is only printed. destination_1 has already been set, so submit still
            // passes its null check, and the upload then leaves image_1 out because the file does
            // not exist.
            try {
                destination_1.createNewFile();
                fo = new FileOutputStream(destination_1);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The slot shows the stamped bitmap, the same image that was just written to the file.
            imgUpload_1.setImageBitmap(thumbnail);
        }

        else if(request == REQUEST_CAMERA_2 )
        {
            // Same steps as slot one, filling destination_2 and imgUpload_2.
            Bitmap mbitmap = null;
            try {
                mbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mbitmap == null) {
                Toast.makeText(AuditFormNew.this,"Could not load the photo \n Please take it again",Toast.LENGTH_SHORT).show();
                return;
            }

            Display d = this.getWindowManager().getDefaultDisplay();
            Bitmap scaledBitmap = null;

            int x = d.getWidth();
            int y = d.getHeight();

            scaledBitmap = Bitmap.createScaledBitmap(mbitmap, y, x, true);


            Matrix matrix = new Matrix();
            thumbnail = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            Bitmap src1  = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String dateTime = sdf.format(Calendar.getInstance().getTime());

            Canvas cs = new Canvas(thumbnail);


            Paint tPaint = new Paint();
            tPaint.setTextSize(25);
            tPaint.setColor(Color.BLUE);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);



            cs.drawBitmap(src1, 0f, 0f, null);
            float height = tPaint.measureText("yY");
            cs.drawText(dateTime, 20f, (float) (15 + height), tPaint);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            destination_2 = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            Log.e("Image Path_2", "" + destination_2);

            FileOutputStream fo;
            try {
                destination_2.createNewFile();
                fo = new FileOutputStream(destination_2);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            imgUpload_2.setImageBitmap(thumbnail);
        }

        else if(request == REQUEST_CAMERA_3 )
        {
            // Same steps as slot one, filling destination_3 and imgUpload_3.
            Bitmap mbitmap = null;
            try {
                mbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mbitmap == null) {
                Toast.makeText(AuditFormNew.this,"Could not load the photo \n Please take it again",Toast.LENGTH_SHORT).show();
                return;
            }

            Display d = this.getWindowManager().getDefaultDisplay();
            Bitmap scaledBitmap = null;

            int x = d.getWidth();
            int y = d.getHeight();

            scaledBitmap = Bitmap.createScaledBitmap(mbitmap, y, x, true);


            Matrix matrix = new Matrix();
            thumbnail = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            Bitmap src1  = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String dateTime = sdf.format(Calendar.getInstance().getTime());

            Canvas cs = new Canvas(thumbnail);


            Paint tPaint = new Paint();
            tPaint.setTextSize(25);
            tPaint.setColor(Color.BLUE);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);



            cs.drawBitmap(src1, 0f, 0f, null);
            float height = tPaint.measureText("yY");
            cs.drawText(dateTime, 20f, (float) (15 + height), tPaint);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            destination_3 = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            Log.e("Image Path_3", "" + destination_3);

            FileOutputStream fo;
            try {
                destination_3.createNewFile();
                fo = new FileOutputStream(destination_3);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            imgUpload_3.setImageBitmap(thumbnail);
        }

        else if(request == REQUEST_CAMERA_4 )
        {
            // Same steps as slot one, filling destination_4 and imgUpload_4.
            Bitmap mbitmap = null;
            try {
                mbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mbitmap == null) {
                Toast.makeText(AuditFormNew.this,"Could not load the photo \n Please take it again",Toast.LENGTH_SHORT).show();
                return;
            }

            Display d = this.getWindowManager().getDefaultDisplay();
            Bitmap scaledBitmap = null;

            int x = d.getWidth();
            int y = d.getHeight();

            scaledBitmap = Bitmap.createScaledBitmap(mbitmap, y, x, true);


            Matrix matrix = new Matrix();
            thumbnail = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            Bitmap src1  = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String dateTime = sdf.format(Calendar.getInstance().getTime());

            Canvas cs = new Canvas(thumbnail);


            Paint tPaint = new Paint();
            tPaint.setTextSize(25);
            tPaint.setColor(Color.BLUE);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);



            cs.drawBitmap(src1, 0f, 0f, null);
            float height = tPaint.measureText("yY");
            cs.drawText(dateTime, 20f, (float) (15 + height), tPaint);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            destination_4 = new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg");
            Log.e("Image Path_4", "" + destination_4);

            FileOutputStream fo;
            try {
                destination_4.createNewFile();
                fo = new FileOutputStream(destination_4);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            imgUpload_4.setImageBitmap(thumbnail);
        }

        else if(request == REQUEST_CAMERA_5 )
        {

            // The content URI of the recording is turned into a file path by PathUtil.getPath,
            // because the upload needs a File for its FileBody.
            Uri uri = data.getData();
            try
            {
                String path = PathUtil.getPath(this, uri);
                destination_video = new File(path);
            }
            catch (URISyntaxException e)
            {
                // On failure destination_video keeps any earlier value, and the slot is left as it
                // was.
                e.printStackTrace();
                Toast.makeText(AuditFormNew.this,"Could not attach the video \n Please record it again",Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(AuditFormNew.this,"Video uploaded successfully",Toast.LENGTH_SHORT).show();

            // The video slot shows no preview. A primary-color tint marks it as filled, and it
            // stays tinted even if the user records again.
            imgUpload_video.setColorFilter(ContextCompat.getColor(AuditFormNew.this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);



        }



    }

    // Splits a flat JSON object string like {"key":"value",...} into key/value pairs
    private void ParseFixture(String s, int length)
    {
        Log.e("Fixture", "--" + s);
        Log.e("Fixture length", "--" + length);
        // A new list is created on each call, so fixtures from an earlier reply never remain.
        mArrayListFixture = new ArrayList<Fixtures>();
        // start is the first character of the current "key":"value" pair, and end is the comma
        // between quotes or the closing brace after it. Index 1 skips the opening brace.
        int start = 1, end = 1;
        // With one pair, that pair ends at the closing brace. With more, the first pair ends at
        // the first quote-comma-quote separator, and the +1 keeps the closing quote of its value
        // inside the slice. For {"1":"A","2":"B"}, end points at the comma after "A".
        if (length == 1)
        {
            end = s.indexOf("}", end);
        }

        else if (length > 1) {
            end = s.indexOf("\",\"", 1) + 1;
        }

        for (int i = 0; i < length; i++)
        {
            String s1 = s.substring(start, end);

            // For s1 = "7":"Shelf", key drops the quotes around the first colon, giving 7, and val
            // starts two past that colon and drops the last quote, giving Shelf. Keys must hold no
            // colon, values keep any escapes, and the input must be compact with no spaces. A comma
            // or colon inside a value never ends a pair, since a value's own quotes are escaped.
            String key = s1.substring(1, s1.indexOf(":")-1);

            String val = s1.substring(s1.indexOf(":")+2, s1.length()-1);
            Fixtures f = new Fixtures();
            f.setKey(key);
            f.setValue(val);
            mArrayListFixture.add(f);
            // end + 1 skips the comma, so the next slice starts at the opening quote of the next
            // key.
            start = end + 1;

            // The pair at index length-2 is followed by the last pair, which ends at the closing
            // brace; every earlier pair is followed by ",". For {"1":"A","2":"B","3":"C"} with
            // length 3, the ends are the commas after "A" and "B", then the brace after "C".
            if (i != length - 2) {
                end = s.indexOf("\",\"", start) + 1;
            } else {
                end = s.indexOf("}", start);
            }
        }
    }

    // Splits a flat JSON object string like {"key":"value",...} into key/value pairs
    private void ParseIssue(String s, int length)
    {
        // Same slicing as ParseFixture. The caller passes length only when it is greater than 0.
        mArrayListIssue = new ArrayList<Issues>();
        int start = 1, end = 1;

        if (length == 1)
        {
            end = s.indexOf("}", 1);
        }
        else
        {
            end =  s.indexOf("\",\"", 1) + 1;
        }


        for (int i = 0; i < length; i++) {
            String s1 = s.substring(start, end);

            String key = s1.substring(1, s1.indexOf(":")-1);

            String val = s1.substring(s1.indexOf(":")+2, s1.length()-1);

            Issues f = new Issues();
            f.setKey(key);
            f.setValue(val);
            mArrayListIssue.add(f);
            start = end + 1;

            if (i != length - 2) {
                end = s.indexOf("\",\"", start) + 1;
            } else {
                end = s.indexOf("}", start);
            }
        }
    }

    /**
     * Shows msg in a full-screen dialog with a transparent background, using the dialog_twobutton
     * layout. OK dismisses the dialog and finishes this activity. Cancel first moves the whole
     * task to the back, then dismisses and finishes.
     */
    public void DialogSubmitted(String msg) {

        final Dialog dialog = new Dialog(AuditFormNew.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_twobutton);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // The window is stretched to fill the screen in both directions, using a copy of the
        // dialog window's current attributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The back key cannot close the dialog, so the user has to choose one of the two buttons,
        // and both of them end this screen.
        dialog.setCancelable(false);

        final LinearLayout ly_Cancel = (LinearLayout) dialog.findViewById(R.id.lin_cancel);
        final LinearLayout ly_ok = (LinearLayout) dialog.findViewById(R.id.lin_Ok);


        final TextView txt_dialog_body = (TextView) dialog.findViewById(R.id.txt_dialog_body);
        txt_dialog_body.setText(msg);

        ly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                finish();
            }
        });
        ly_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveTaskToBack(true);
                dialog.dismiss();
                finish();

            }
        });
        // Any exception thrown by show is swallowed, and in that case no dialog appears and the
        // activity stays open.
        try {

            dialog.show();

        } catch (Exception e) {
        }
    }



    /**
     * Posts the chosen FixtureId as the form field fixture, sending the access-token header, and
     * fills the issue spinner from data.issues in the reply.
     */
    private class ServerCallGetIssues extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(AuditFormNew.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.show();
        }

        /**
         * Network failures are only printed and leave is null. Reading from it then throws inside
         * the second try, json stays an empty string, and onPostExecute fails to parse it.
         */
        protected String doInBackground(String... params) {

            InputStream is = null;
            String json = "";
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                httpPost.setHeader("access-token",mAppManager.getAccessToken());

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("fixture", FixtureId));
                Log.e("Kk issue form","---"+nameValuePair);
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The reply is decoded as ISO-8859-1 through a reader with an 8-character buffer.
                // A newline is appended to every line, which makes no difference when the text is
                // parsed as JSON.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                     is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response = Parser.Login(sb.toString());
                Log.e(" error status", "---" + response);

                json = sb.toString();
                System.out.println("response =="+json);
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            return json;
        }

        protected void onPostExecute(String json)
        {
            try
            {
                JSONObject response = new JSONObject(json);

                if (response != null)
                {
                    // Only a reply whose error value reads "false" is handled. getString gives
                    // that text for both the boolean false and the string "false". Any other value
                    // leaves the spinner as it was, and only the dialog is dismissed.
                    if (response.getString("error").equals("false"))
                    {
                        // result starts as an empty object, so a missing data or issues key ends
                        // up on the same no-issues path. The catch hides the spinner, and length 0
                        // then leads to the else branch below.
                        JSONObject result = new JSONObject();
                        try {
                            JSONObject jsonObject1 = response.getJSONObject("data");

                            result = jsonObject1.getJSONObject("issues");
                        }
                        catch (Exception e)
                        {
                            viewSpinnerIssue.setVisibility(View.GONE);
                            spIssue.setVisibility(View.GONE);

                        }

                        if (result.length()>0)
                        {
                            viewSpinnerIssue.setVisibility(View.VISIBLE);
                            spIssue.setVisibility(View.VISIBLE);

                            // ParseIssue slices the compact text that toString produces, and the
                            // spinner follows the pair order in that text.
                            ParseIssue(result.toString(), result.length());
                            Log.e("List Size",""+mArrayListIssue.size());

                            // Adding the placeholder first keeps spinner position i+1 aligned with
                            // list index i.
                            ArrayList<String> item = new ArrayList<>();
                            item.add("Select issue");

                            for(int i=0; i<mArrayListIssue.size(); i++)
                            {
                                Log.e("data",""+mArrayListIssue.get(i).getValue());
                                item.add(mArrayListIssue.get(i).getValue());

                            }

                            ArrayAdapter<String> mAdapter = new ArrayAdapter<>(AuditFormNew.this, android.R.layout.simple_spinner_item, item);
                            mAdapter.setDropDownViewResource(R.layout.layout_simple_spinner_item);
                            // The new adapter starts at the placeholder. Position 0 only logs, so
                            // IssueId stays empty until the user picks an issue.
                            spIssue.setAdapter(mAdapter);


                        }

                        else
                        {
                            // The list is cleared so that no issue from the previous fixture can
                            // still be mapped from a spinner position.
                            Toast.makeText(AuditFormNew.this,"No issues found in this fixture category \n Please choose another one",Toast.LENGTH_SHORT).show();
                            if (mArrayListIssue != null)
                            {
                                mArrayListIssue.clear();
                            }
                            viewSpinnerIssue.setVisibility(View.GONE);
                            spIssue.setVisibility(View.GONE);

                        }

                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Dismissal follows the JSON handling, so it also happens when the reply could not be
            // parsed, because JSONException is caught above.
            mDialog.dismiss();

        }
    }

    /**
     * Posts the store id from AppManager as the form field store, sending the access-token header,
     * and fills the fixture spinner from data.fixtures in the reply. Reading the network reply
     * works as in ServerCallGetIssues.
     */
    private class ServerCallGetFixture extends AsyncTask<String, Void, String>
    {

        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(AuditFormNew.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.show();
        }

        protected String doInBackground(String... params)
        {

            Log.e("My StoreId",""+mAppmanager.getStoreId());

            InputStream is = null;
            String json = "";
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                httpPost.setHeader("access-token",mAppManager.getAccessToken());

                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
                nameValuePair.add(new BasicNameValuePair("store", mAppmanager.getStoreId()));
                Log.e("Kk Audit form","---"+nameValuePair);
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response = Parser.Login(sb.toString());
                Log.e(" error status", "---" + response);

                json = sb.toString();
                System.out.println("response =="+json);
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            return json;
        }

        protected void onPostExecute(String json)
        {
            try
            {
                JSONObject response = new JSONObject(json);

                if (response != null)
                {
                    if (response.getString("error").equals("false"))
                    {
                        // A missing data or fixtures key, or any failure while filling the
                        // spinner, lands in the catch below. It hides the fixture spinner and its
                        // view and shows a server error toast.
                        try {

                            JSONObject jsonObject1 = response.getJSONObject("data");
                            JSONObject result = jsonObject1.getJSONObject("fixtures");


                            // An empty fixtures object keeps the spinner visible but gives it no
                            // adapter, and it shows a server error toast instead.
                            if (result.length()>0)
                            {
                                ParseFixture(result.toString(), result.length());
                                Log.e("List Size",""+mArrayListFixture.size());

                                ArrayList<String> item = new ArrayList<>();
                                // The placeholder takes position 0, so the selection listener maps
                                // position p to list index p-1.
                                item.add("Select fixture");

                                for(int i=0; i<mArrayListFixture.size(); i++)
                                {
                                    Log.e("data",""+mArrayListFixture.get(i).getValue());
                                    item.add(mArrayListFixture.get(i).getValue());

                                }

                                ArrayAdapter<String> mAdapter = new ArrayAdapter<>(AuditFormNew.this, android.R.layout.simple_spinner_item, item);
                                mAdapter.setDropDownViewResource(R.layout.layout_simple_spinner_item);
                                // Setting the adapter makes fixtures selectable. Each later choice
                                // triggers its own issues load.
                                spFixture.setAdapter(mAdapter);


                            }

                            else
                            {
                                Toast.makeText(AuditFormNew.this, "Server error \n Please try after some time", Toast.LENGTH_SHORT).show();

                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            spFixture.setVisibility(View.GONE);
                            viewSpinnerFixture.setVisibility(View.GONE);
                            Toast.makeText(AuditFormNew.this, "Server Error ! \nPlease try again", Toast.LENGTH_SHORT).show();


                        }

                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            mDialog.dismiss();

        }
    }

    /**
     * Sends the whole ticket as one multipart POST with the access-token header. It carries file
     * parts image_1 to image_4 and video, plus the text parts store, phone, fixture, issue and
     * issue_comment.
     */
    private class ServerCallSubmitImageAndData extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mDialog = new ProgressDialog(AuditFormNew.this);
            mDialog.setMessage("Loading...");
            mDialog.setCancelable(false);
            mDialog.show();
        }
        @Override
        protected String doInBackground(String... params)
        {
            InputStream is = null;
            String json = "";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            httpPost.setHeader("access-token", mAppManager.getAccessToken());
            // Browser-compatible mode writes part headers in the form web browsers use for file
            // uploads.
            MultipartEntity multipartEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            try
            {
                // destination_1 cannot be null here, because submit does not start this task
                // without it. A slot-one file that failed to write is simply not attached.
                if(destination_1.exists())
                {
                    FileBody fileBody_1 = new FileBody(destination_1);
                    multipartEntity.addPart("image_1", fileBody_1);
                }

                // Each optional slot is attached only when it has been filled and its file exists
                // on disk, so empty slots send no part at all.
                if(destination_2 != null && destination_2.exists())
                {
                    FileBody fileBody_2 = new FileBody(destination_2);
                    multipartEntity.addPart("image_2", fileBody_2);
                }

                if(destination_3 != null && destination_3.exists())
                {
                    FileBody fileBody_3 = new FileBody(destination_3);
                    multipartEntity.addPart("image_3", fileBody_3);
                }

                if(destination_4 != null && destination_4.exists())
                {
                    FileBody fileBody_4 = new FileBody(destination_4);
                    multipartEntity.addPart("image_4", fileBody_4);
                }

                if(destination_video != null && destination_video.exists())
                {
                    FileBody fileBody_video = new FileBody(destination_video);
                    multipartEntity.addPart("video", fileBody_video);
                }

                // The text parts are always sent. Phone, FixtureId, IssueId and issue were all
                // checked as non-empty before this task started.
                multipartEntity.addPart("store", new StringBody(mAppmanager.getStoreId()));
                multipartEntity.addPart("phone", new StringBody(Phone));
                multipartEntity.addPart("fixture", new StringBody(FixtureId));
                multipartEntity.addPart("issue", new StringBody(IssueId));
                multipartEntity.addPart("issue_comment", new StringBody(issue));
                Log.e("Request",""+multipartEntity+"");
                httpPost.setEntity(multipartEntity);
            } catch (Exception e) {
                Log.d("exception in request", e.toString());
            }
            HttpResponse httpResponse=null;
            try {
                httpResponse = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed execute leaves httpResponse null and is unset. Reading then throws, json
            // stays empty, and onPostExecute reports it as a server error.
            if (httpResponse != null) {
                HttpEntity entity = httpResponse.getEntity();
                try {
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response= Parser.Login(sb.toString());
                json = sb.toString();

                Log.v("form images upload--->", json);
                System.out.println("form images upload=="+json);
            }
            catch (Exception e)
            {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json)
        {
            try
            {
                JSONObject response = new JSONObject(json);

                if (response != null)
                {
                    // On success, DialogSubmitted shows the server's message, and both of its
                    // buttons close this activity. On an error reply, the server's message is shown
                    // and the form stays open.
                    if (response.getString("error").equals("false"))
                    {
                        DialogSubmitted(response.getString("message"));
                    }
                    else
                    {
                        // optString falls back to the generic text when the error reply carries no
                        // message.
                        Toast.makeText(AuditFormNew.this, response.optString("message", "Server Error ! \nPlease try again"), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
                // Shown for an empty or unparseable reply, including one left empty after a
                // network failure.
                Toast.makeText(AuditFormNew.this, "Server Error ! \nPlease try again", Toast.LENGTH_SHORT).show();
            }


            // The progress dialog closes after the outcome is shown. On success, the result dialog
            // is already on screen above the form.
            mDialog.dismiss();
        }

    }


}
