/*
 * Runs the sign-in screen. onCreate asks for runtime permissions, and the login button checks the
 * password field and then posts the credentials to the login URL on a background AsyncTask. If
 * Parser.Login returns "false", the user's id, name, mobile, password, token, store id and image
 * are saved through AppManager and HomeActivity opens; any other non-null result shows an error
 * message. Tapping the forgot-password text lays FragmentForgotPassword over a locked form, and
 * onBackPressed or CloseFragments unlock it using the key listeners saved in onCreate. A separate
 * helper compresses a Bitmap and writes it under the public Pictures folder.
 */
package com.solberex.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.frosquivel.magicalcamera.MagicalCamera;
import com.solberex.Activities.Aapplication.AppManager;
import com.solberex.Activities.Aapplication.Model;
import com.solberex.Activities.Custom.MyProgressDialogFragment;
import com.solberex.Activities.Fragments.FragmentForgotPassword;
import com.solberex.Activities.Parser.Parser;
import com.solberex.Activities.Utils.ConfigureURLS;
import com.solberex.Activities.Utils.ConnectionDetector;
import com.solberex.Activities.Utils.MyValidations;
import com.solberex.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    private Button btnLoginMain;
    private TextView txtForgetPassword;
    private EditText edtLogin, edtPassword;
    AppManager mAppmanager;
    FragmentManager fragmentManager;
    ConnectionDetector cd;
    Model model;
    /**
     * signIn fills these on the UI thread, and the background task and onPostExecute read them
     * later; strEmail holds whatever the login field contains, which is sent as "user" and saved
     * as the user mobile.
     */
    private String strEmail = "", strPassword;
    /**
     * response is static, so every instance of this activity and every task share it;
     * doInBackground resets it before each request.
     */
    static String response;
    /**
     * True from Showfragment until the next back press; it decides whether back pops the fragment
     * or sends the task to the background.
     */
    public boolean showingFragment;
    /**
     * The fields' own key listeners, kept so that editing can be restored after Showfragment sets
     * them to null.
     */
    KeyListener mLoginKeyListener;
    KeyListener mPasswordKeyListener;
    MyProgressDialogFragment myDialogFragment;
    /**
     * Request code sent with the permission request; onPermissionsGranted receives it but does
     * nothing with it.
     */
    private static final int REQUEST_PERMISSIONS = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAppmanager = AppManager.getInstance(this);
        fragmentManager = getFragmentManager();
        cd = new ConnectionDetector(this);
        // The Application object is cast to Model, so the app's application class must be Model or
        // this line throws ClassCastException.
        model = (Model) getApplicationContext();
        btnLoginMain = (Button) findViewById(R.id.btnLoginMain);
        txtForgetPassword = (TextView) findViewById(R.id.txtForgetPassword);
        edtLogin = (EditText) findViewById(R.id.edtLogin);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        // These must be captured before Showfragment clears them; otherwise onBackPressed would
        // put null back and leave both fields read-only.
        mLoginKeyListener = edtLogin.getKeyListener();
        mPasswordKeyListener = edtPassword.getKeyListener();
        btnLoginMain.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);

        // Asks for storage, camera, phone state and fine location in one request, with an
        // explanatory string; signIn does not check the result, and onPermissionsGranted is empty.
        super.requestAppPermissions(new
                        String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,

                        Manifest.permission.ACCESS_FINE_LOCATION}, R.string
                        .runtime_permissions_txt
                , REQUEST_PERMISSIONS);


    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach here; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.txtForgetPassword:
                hideKeyboard();
                Showfragment();
                break;
            case R.id.btnLoginMain:
                signIn();
                break;
        }
    }

    /**
     * Only the password is checked: it must pass MyValidations.isValidString and have at least 6
     * characters, otherwise a message appears and the field gets focus. The login text is read but
     * not checked here, so an empty value is sent as the user.
     */
    private void signIn() {
        strEmail = edtLogin.getText().toString();
        strPassword = edtPassword.getText().toString();

        if (!MyValidations.isValidString(strPassword)) {
            model.showMessage(edtPassword, "Please enter Password",
                    LoginActivity.this);
            edtPassword.requestFocus();
        } else if (strPassword.length() < 6) {
            model.showMessage(edtPassword, "Please enter minimum 6 character password",
                    LoginActivity.this);
            edtPassword.requestFocus();
        } else {
            // The request starts only when ConnectionDetector reports a connection. A new task is
            // built on each tap because an AsyncTask instance can be executed only once.
            if (cd.isConnectingToInternet()) {
                AttemptingToLogin login = new AttemptingToLogin();
                login.execute(ConfigureURLS.URLLogin);
            } else {
                model.showMessage(edtPassword, "Sorry you are not connected to " +
                        "internet", LoginActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed()

    {
        // With the forgot-password fragment showing, super.onBackPressed pops the back-stack entry
        // added in Showfragment, and the lines below undo each lock that Showfragment applied.
        if (showingFragment) {
            super.onBackPressed();
            showingFragment = false;
            txtForgetPassword.setClickable(true);
            btnLoginMain.setClickable(true);
            btnLoginMain.setVisibility(View.VISIBLE);
            edtLogin.setKeyListener(mLoginKeyListener);
            edtPassword.setKeyListener(mPasswordKeyListener);
        } else {
            // With no fragment showing, back puts the whole task in the background instead of
            // finishing this activity, so the login screen stays alive.
            moveTaskToBack(true);
        }

    }

    /**
     * Locks the form while the fragment is on screen: null key listeners make both fields
     * uneditable, and the hidden button blocks signIn. The four animations cover enter, exit, and
     * the enter and exit played when back pops the entry.
     */
    public void Showfragment() {
        showingFragment = true;
        txtForgetPassword.setClickable(false);
        btnLoginMain.setVisibility(View.GONE);
        edtLogin.setKeyListener(null);
        edtPassword.setKeyListener(null);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom,
                        R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .add(R.id.PasswordFragment, new FragmentForgotPassword()).addToBackStack
                (null).commit();
    }

    /**
     * onPreExecute shows a loader the user cannot cancel, doInBackground posts the form and parses
     * the reply, and onPostExecute dismisses the loader and acts on the parsed string.
     */
    private class AttemptingToLogin extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so that onPostExecute dismisses this same dialog instance.
            myDialogFragment = new MyProgressDialogFragment();
            myDialogFragment.show(fragmentManager, "loader");
            myDialogFragment.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            // A failed request returns null, not the result of an earlier sign-in.
            response = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);
                // params[0] is the URL given to execute; the fields user, password and mobile=1
                // are URL-encoded into the POST body.
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
                nameValuePair.add(new BasicNameValuePair("user", strEmail));
                nameValuePair.add(new BasicNameValuePair("password", strPassword));
                nameValuePair.add(new BasicNameValuePair("mobile", "1"));
                // only the user parameter is logged, never the password
                Log.e("Login Param", "" + nameValuePair.get(0));
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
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
                // The body is decoded as ISO-8859-1 through an 8-character buffer and rebuilt line
                // by line, each line ending in "\n", before it is parsed.
                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    Log.e("Login Response", "" + line);
                    sb.append(line + "\n");
                }
                is.close();

                // onPostExecute reads the user details from Parser's static members after this
                // call, so the parse must finish first.
                response = Parser.Login(sb.toString());
                Log.e("Login Response", "" + response);
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A screen turned while signing in is gone with its loader; the new one is left as is.
            if (getSupportFragmentManager().isDestroyed()) {
                return;
            }
            myDialogFragment.dismissAllowingStateLoss();
            // A null result, from a failed request or read, ends here with only the loader
            // dismissed.
            if (response != null && !response.equals(null)) {
                // The parsed string "false" is the branch that completes sign-in; any other string
                // shows the invalid-credentials message.
                if (response.equals("false")) {
                    // If the entered login equals the mobile stored by an earlier sign-in, the
                    // session flag is set to "1"; otherwise the stored bool and the session flag
                    // are set to "0". Example: stored "9876" and entered "9876" gives "1", while
                    // entered "1234" gives "0".
                    if (mAppmanager.getUserMobile().equals(edtLogin.getText().toString())) {
                        mAppmanager.saveSessionFlag("1");
                    } else {
                        mAppmanager.saveBool("0");
                        mAppmanager.saveSessionFlag("0");

                    }
                    // The details are saved after the flag check because saveUserMobile overwrites
                    // the value that check compared against.
                    mAppmanager.saveUserId(Parser.getUserId());
                    mAppmanager.saveUserName(Parser.user_name);
                    mAppmanager.saveUserMobile(strEmail);
                    mAppmanager.saveUserPassword(strPassword);
                    mAppmanager.saveAccessToken(Parser.getUserTokencode());
                    mAppmanager.saveStoreId(Parser.getStoreId());
                    // Set on the shared Application object, so later activities can read it.
                    model.class_id_add = "1";
                    mAppmanager.saveUserImage(Parser.user_image);
                    Intent ii = new Intent(LoginActivity.this, HomeActivity
                            .class);
                    startActivity(ii);
                    // Finishing removes the login screen, so back from HomeActivity does not
                    // return here.
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else {
                    model.showMessage(edtPassword, "Invalid credentials !!",
                            LoginActivity.this);
                }

            }
        }

    }

    /**
     * Called before the fragment slides in; HIDE_NOT_ALWAYS leaves the keyboard open if the user
     * forced it open.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the forgot-password screen by the same path as a back press: with showingFragment
     * true, onBackPressed pops the fragment and unlocks the form.
     */
    public void CloseFragments() {
        btnLoginMain.setClickable(true);
        onBackPressed();
    }

    /**
     * Compresses imageBitmap at quality 100 into memory and names the file from imageName, an
     * optional timestamp and an extension that matches the format. It writes the file under
     * Pictures/albumName and tells the media scanner about it. It returns the absolute path, or
     * null when the bitmap is null or the write throws.
     */
    public String writePhotoFile(Bitmap imageBitmap, String imageName, String
            albumName, Bitmap.CompressFormat formatPhoto,
                                 boolean autoincrementTimestamp, Activity currentActivity) {

        String imagePath = null;

        if (imageBitmap == null) {

            return null;

        } else {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            imageBitmap.compress(formatPhoto, 100, bytes);

            //get the current time in the format used for the file name
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // Example: imageName "photo" as JPEG with autoincrementTimestamp gives "photo_" plus
            // the 14-digit yyyyMMddHHmmss stamp plus ".jpeg". A format other than the three below
            // leaves the name without an extension.
            Calendar c = Calendar.getInstance();
            String formattedDate = df.format(c.getTime());

            if (formatPhoto == MagicalCamera.PNG) {

                if (autoincrementTimestamp) {
                    imageName = imageName + "_" + formattedDate + ".png";
                } else {
                    imageName = imageName + ".png";
                }

            } else if (formatPhoto == MagicalCamera.JPEG) {

                if (autoincrementTimestamp) {
                    imageName = imageName + "_" + formattedDate + ".jpeg";
                } else {
                    imageName = imageName + ".jpeg";
                }

            } else if (formatPhoto == MagicalCamera.WEBP) {

                if (autoincrementTimestamp) {
                    imageName = imageName + "_" + formattedDate + ".webp";
                } else {
                    imageName = imageName + ".webp";
                }

            }

            //get the path for put the photo
            File wallpaperDirectory;

            // Each fallback runs only if the lookup before it throws: public Pictures/albumName
            // first, then the external storage root, then the data directory, then the system
            // root.
            try {

                wallpaperDirectory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/" + albumName + "/");


            } catch (Exception e) {

                try {

                    wallpaperDirectory = Environment.getExternalStorageDirectory();

                } catch (Exception e2) {

                    try {

                        wallpaperDirectory = Environment.getDataDirectory();

                    } catch (Exception e3) {

                        wallpaperDirectory = Environment.getRootDirectory();

                    }

                }
            }


            //create a path for save one photo
            if (wallpaperDirectory != null) {

                // have the object build the directory structure, if needed.
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.exists();
                    // mkdirs also creates missing parents; its result is not looked at, so a
                    // failure only shows up when the write below throws and null is returned.
                    wallpaperDirectory.mkdirs();
                }

                // create a new file, specifying the path, and the filename

                File f = new File(wallpaperDirectory, imageName);

                // createNewFile returns false when the file already exists, and the stream then
                // overwrites it. Without a timestamp, the same name replaces the earlier photo.
                try {

                    //create the file on memory
                    f.createNewFile();

                    //save the photo on disc
                    FileOutputStream fo = new FileOutputStream(f);

                    fo.write(bytes.toByteArray());
                    fo.close();

                    //send a notification for other apps
                    currentActivity.
                            sendBroadcast(
                                    new Intent(
                                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + f.getAbsolutePath())));


                    try {
                        Uri contentUri = Uri.parse(f.getAbsolutePath());

                        currentActivity.
                                sendBroadcast(
                                        new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                contentUri));
                    } catch (Exception e) {
                        //not error
                    }

                    //the image path
                    imagePath = f.getAbsolutePath();

                } catch (Exception e) {


                }

            } else {

                imagePath = null;

            }

            return imagePath;

        }
    }

}
