/*
 * Keeps the signed-in user's details and a few app flags in app-private SharedPreferences, behind
 * one shared instance for the whole process. Callers get that instance with getInstance and then
 * pair each save method with its getter, which reads the same key back. Every save writes with
 * commit, so the write is finished before the call returns and the value can be read at once.
 * String getters return an empty string when nothing has been saved, and the three permission
 * getters return 1.
 */
package com.solberex.Activities.Aapplication;

import android.content.Context;
import android.content.SharedPreferences;

public class AppManager {
    /**
     * These key strings are the names stored on disk, so renaming one leaves values saved under
     * the old name unreadable through these getters.
     */
    private static final String PREF_TAG = "sfsettings";
    private static final String PREF_Name = "sfsound";
    private static final String PREF_TAG_USER_ID = "usserid";
    private static final String STORE_ID = "store_id";
    private static final String PREF_TAG_AUDIT_ID = "audit_id";
    private static final String PREF_MOBILE_NUMBER = "mobile_number";
    private static final String PREF_USER_NAME = "user_name";
    private static final String PREF_USER_IMAGE = "user_image";
    private static final String PREF_TAG_ACCESS_TOKEN = "access_token";
    private static final String PREF_USER_PASSWORD = "user_password";
    private static final String PREF_USER_MOBILE = "user_MOBILE";
    private static final String PREF_EMAIL = "email";
    private static final String PREF_IDS = "ids";
    private static final String PREF_IMAGE_PATH = "image_path";
    private static final String PREF_BOOL = "save_bool";
    private static final String PREF_BOOL_REJECTED = "save_bool_rejected";
    private static final String PREF_SESSIONFLAG = "sessionflag";
    private static final String PREF_CALL_PERMISSION = "call_permission";
    private static final String PREF_LOCATION_PERMISSION = "location_permission";
    private static final String PREF_CAMERA_PERMISSION = "camera_permission";


    public boolean ON_DEBUG_MODE = true;

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static AppManager mAppManager;
    private Context mContext;
    private SharedPreferences mSharedPreference;
    private SharedPreferences sfSharedPreference;

    /**
     * Private, so getInstance is the only way to build one; it opens both preference files once,
     * in private mode, for the instance to reuse.
     */
    private AppManager(Context context) {
        mContext = context;
        mSharedPreference = mContext.getSharedPreferences(PREF_TAG,
                Context.MODE_PRIVATE);
        sfSharedPreference = mContext.getSharedPreferences(PREF_Name,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads that both find the field null cannot each build an instance.
     * The application context is kept rather than the caller's, so the singleton does not hold on
     * to an Activity; once the instance exists, the context passed to later calls is ignored.
     */
    public static synchronized AppManager getInstance(Context context) {

        if (mAppManager == null) {
            mAppManager = new AppManager(context.getApplicationContext());
        }
        return mAppManager;
    }

    /**
     * Throws on every clone attempt, so no second copy of the singleton can be made.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }


    /**
     * Stores the flag as an int under its own key; the permission getters below read their keys
     * the same way.
     */
    public void saveCallPermission(int isCall) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putInt(PREF_CALL_PERMISSION, isCall);
        e.commit();
    }

    /**
     * Returns 1 when nothing has been saved, so a fresh install reads 1 for the call, location and
     * camera flags alike.
     */
    public int getCallPermission() {
        return mSharedPreference.getInt(PREF_CALL_PERMISSION, 1);
    }

    public void saveLocationPermission(int location) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putInt(PREF_LOCATION_PERMISSION, location);
        e.commit();
    }

    public int getlocationPermission() {
        return mSharedPreference.getInt(PREF_LOCATION_PERMISSION, 1);
    }

    public void saveCameraPermission(int camera) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putInt(PREF_CAMERA_PERMISSION, camera);
        e.commit();
    }

    public int getCameraPermission() {
        return mSharedPreference.getInt(PREF_CAMERA_PERMISSION, 1);
    }

    /**
     * The id is stored as given; Android treats putString with a null value as a removal, so
     * getUserId then returns the empty default.
     */
    public void saveUserId(String id) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_TAG_USER_ID, id);
        e.commit();
    }

    /**
     * The empty-string default lets callers test for a missing id without a null check.
     */
    public String getUserId() {
        return mSharedPreference.getString(PREF_TAG_USER_ID, "");
    }

    public void saveStoreId(String storeId) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(STORE_ID, storeId);
        e.commit();
    }

    public String getStoreId() {
        return mSharedPreference.getString(STORE_ID, "");
    }

    public void saveAuditId(String auditid) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_TAG_AUDIT_ID, auditid);
        e.commit();
    }

    public String getAuditId() {
        return mSharedPreference.getString(PREF_TAG_AUDIT_ID, "");
    }


    public void saveMobileNumber(String number) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_MOBILE_NUMBER, number);
        e.commit();

    }

    public String getMobileNumber() {
        return mSharedPreference.getString(PREF_MOBILE_NUMBER, "");

    }

    public void saveUserName(String username) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_USER_NAME, username);
        e.commit();
    }

    public String getUsername() {
        return mSharedPreference.getString(PREF_USER_NAME, "");
    }

    public void saveUserImage(String userimage) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_USER_IMAGE, userimage);
        e.commit();
    }

    public String getUserImage() {
        return mSharedPreference.getString(PREF_USER_IMAGE, "");
    }

    /**
     * The token is written the same way as the other strings, with commit, so it can be read right
     * after this returns.
     */
    public void saveAccessToken(String accesstoken) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_TAG_ACCESS_TOKEN, accesstoken);
        e.commit();
    }

    public String getAccessToken() {
        return mSharedPreference.getString(PREF_TAG_ACCESS_TOKEN, "");
    }

    public void saveUserPassword(String userPassword) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        // The password is not kept on the device; a copy stored earlier is dropped.
        e.remove(PREF_USER_PASSWORD);
        e.commit();
    }

    /**
     * Because saveUserPassword only removes this key, this returns a value only if one was stored
     * under the key before.
     */
    public String getUserPassword() {
        return mSharedPreference.getString(PREF_USER_PASSWORD, "");
    }

    public void saveUserMobile(String usermobile) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_USER_MOBILE, usermobile);
        e.commit();
    }

    public String getUserMobile() {
        return mSharedPreference.getString(PREF_USER_MOBILE, "");
    }

    public void saveUserEmail(String email) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_EMAIL, email);
        e.commit();
    }

    public String getUserEmail() {
        return mSharedPreference.getString(PREF_EMAIL, "");
    }

    public void saveUserIDS(String ids) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_IDS, ids);
        e.commit();
    }

    public String getUserIDS() {
        return mSharedPreference.getString(PREF_IDS, "");
    }

    public void saveImagePath(String imagepath) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_IMAGE_PATH, imagepath);
        e.commit();

    }

    public String getImagePath() {
        return mSharedPreference.getString(PREF_IMAGE_PATH, "");
    }

    /**
     * The flag is stored as text, not as a boolean, and getBool returns "" when it is unset, so
     * callers must compare strings.
     */
    public void saveBool(String bool) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_BOOL, bool);
        e.commit();

    }

    public String getBool() {
        return mSharedPreference.getString(PREF_BOOL, "");
    }

    public void saveBoolRejected(String bool) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_BOOL_REJECTED, bool);
        e.commit();
    }

    public String getBoolRejected() {
        return mSharedPreference.getString(PREF_BOOL_REJECTED, "");
    }

    /**
     * Like the other flags, the session flag is a String, so whatever text a caller saves is
     * returned unchanged by getSessionFlag.
     */
    public void saveSessionFlag(String flag) {
        SharedPreferences.Editor e = mSharedPreference.edit();
        e.putString(PREF_SESSIONFLAG, flag);
        e.commit();
    }

    public String getSessionFlag() {
        return mSharedPreference.getString(PREF_SESSIONFLAG, "");
    }
}
