/*
 * Keeps the app's audit data in a local SQLite database: audits, their fixtures, and the checklist
 * questions and images downloaded for each audit, plus the issues and images recorded per fixture
 * during an audit and a list of saved fixtures. DatabaseHandler, an SQLiteOpenHelper, builds every
 * table in onCreate with an INTEGER PRIMARY KEY first and all other columns as TEXT, so ids and
 * statuses are stored and compared as strings. Writes copy one model object into ContentValues per
 * row, either one at a time or as a whole list inside one transaction. Reads run SELECT * and copy
 * each row back into a model by column position, so the column order in onCreate and the indexes
 * in the readers must stay in step. Rows are tied together only by audit id and fixture id strings
 * with no foreign keys, so each delete method clears one table and leaves related rows in the
 * other tables in place.
 */
package com.solberex.Activities.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.Activities.Models.ImageOptionListItem;
import com.solberex.Activities.Models.IssueListItem;
import com.solberex.Activities.Models.ItemTrnImages;
import com.solberex.Activities.Models.ItemTrnIssues;
import com.solberex.Activities.Models.SavedFixturesListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper per Context; every method opens the database itself through getWritableDatabase or
 * getReadableDatabase, so callers need nothing beyond the constructor, and the first such call on
 * a device without the database file runs onCreate.
 */
public class DatabaseHandler  extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private  static final int DATABASE_VERSION =1;

    // Database Name
    private static final String DATABASE_NAME = "promotertablenewww3";

    // Table names
    private static final String TABLE_AUDITS = "AUDITS";
    /**
     * Table names are joined directly into SQL strings, so each must stay a plain identifier;
     * renaming one affects new installs only, because onCreate runs only when the database file is
     * created.
     */
    private static final String TABLE_FIXTURES = "FIXTURES";
    private static final String TABLE_CHECK_LIST_QNS = "CHECKLISTQNS";
    private static final String TABLE_CHECK_LIST_IMGS = "CHECKLISTIMGS";
    /**
     * In this class only deleteEntry and deleteTrnTable touch this table, removing visit rows by
     * visit id or all at once.
     */
    private  static final String TABLE_TRANSACTION_QNS = "TRANSACTIONQNS";
    /**
     * Likewise touched here only by deleteGFailed, which removes rows by failed visit id, and
     * deleteTrnFailed, which clears the table.
     */
    private static final String TABLE_TRANSACTION_META = "FAILEDTRANSACTIONMETA";
    private static final String TABLE_TRANSACTION_IMG = "imgTRANSACTIONQNS";
    /**
     * Issues recorded per fixture during an audit; rows are looked up by the fixture id held in
     * activity_status_act or by the audit id in key_trn_audit_idss.
     */
    private static final String TABLE_TRN_ISSUES = "TRNISSUES";
    /**
     * Images captured during an audit, looked up by audit id, by fixture id, or by the image name
     * held in option_name.
     */
    private static final String TABLE_TRN_IMAGESD = "TRNIMAGESD";

    /**
     * Uses the same act_id primary key column name as TRNISSUES; the two tables still number their
     * rows independently.
     */
    private static final String TABLE_SAVED_FIXTURES = "savedFIXTURES";


    //Fixture and checklist image columns
    private static final String KEY_FIXTURE_ISSUE_STATUS="fixture_issue_task";
    private static final String KEY_FIXTURE_NAME="fixture_name";
    private static final String KEY_FIXTURE_IMAGE="fixture_image";
    private static final String KEY_FIXTURE_IMAGE_TUMB="fixture_image_tumb";

    private static final String KEY_ISSUE_TYPE="img_issue_type";
    private static final String KEY_PRIORITY="img_priority";

    /**
     * fixture_status is set per fixture and audit by updateFixtureStatus; fixture_status_otpion
     * receives the completion status on insert and is set to "1" by updateFixture.
     */
    private static final String KEY_FIXTURE_STATUS="fixture_status";
    private static final String KEY_FIXTURE_STATUS_OPTION="fixture_status_otpion";
    //Audits Table Columns
    private static final String KEY_ID = "id";

    private static final String KEY_STORE_NAME = "storename";
    private static final String KEY_STORE_ID = "store_id";
    private static final String KEY_AUDIT_DATE = "audit_date";
    private static final String KEY_STORE_ADDRESS = "store_address";
    /**
     * The audit id carried by the model, separate from the row id in id; updateAudit,
     * updateDataStatus and deleteIOP all match on this column, so every row sharing one audit id
     * changes together.
     */
    private static final String KEY_AUDIT_ID = "audit_id";
    private static final String KEY_AUDIT_STATUS = "audit_status";
    private static final String KEY_STORE_CONTACT="store_contact";
    private  static final String KEY_STORE_PASSWORD="store_password";
    /**
     * Holds whatever the model carries until updateDataStatus sets it to "1"; it is the ninth
     * column declared in onCreate and so is read at index 8.
     */
    private static final String KEY_DATA_STATUS="data_status";

    //Fixture Table Columns  names
    private  static final String KEY_ID_FIXTURE_ID="fixture_id";
    /**
     * Row id of FIXTURES, read back into setId; the fixture's own id from the model goes into
     * fixture_id instead.
     */
    private static final String KEY_IDF = "ids";
    /**
     * Ties a fixture row to its audit; getFixturesOfAudit and updateFixtureStatus filter on it.
     */
    private static final String KEY_FIXTURE_AUDIT_ID="fixture_audit_id";

    //Check List Questions Table Columns
    private static final String KEY_CHECK_LIST="check_list";
    /**
     * Primary key of CHECKLISTQNS, read back as the item's row id despite its name; the question's
     * audit id lives in qn_fixture_audit_id.
     */
    private static final String KEY_ID_CHECK_LIST_AUDIT="checklist_audit_id";
    private static final String KEY_CHECK_LIST_FIXTURE_ID="qn_fixture_id";
    private static final String KEY_CHECK_LIST_QN="listquestion";
    /**
     * The question id from the model, as opposed to the generated row id.
     */
    private static final String KEY_CHECK_LIST_QN_ID="list_question_id";
    private static final String KEY_CHECK_LIST_AUDIT_ID="qn_fixture_audit_id";
    private static final String KEY_ISSUE_COMMENTS="issue_comments";


    //Checklist images Table Columns
    private  static final String KEY_IMG_NAME="img_names";
    private  static final String KEY_IMAGE_COMMENTS="img_commentsss";
    /**
     * Primary key of CHECKLISTIMGS; deleteImage removes a single row by this value.
     */
    private static final String KEY_ID_IMG_TRANSACTION="img_n";
    private static final String KEY_IMG_LIST_ALL="img_list_all";
    private static final String KEY_IMG_ID="imgs_id";
    private static final String KEY_ISSUEIM_AUDIT_ID="img_audit_issues";
    /**
     * Fixture id of a checklist image; it is a different column from fixture_id in FIXTURES, so
     * each query has to use the constant that belongs to its table.
     */
    private static final String KEY_FIXTURE_ID="img_fixturee_id";

    //Transaction Table Columns
    private static final String KEY_TRANSACTION_STATUS="trn_status";
    private static final String KEY_TRANSACTION_NET_PARAM="trn_net_param";
    private static final String KEY_TRANSACTION_CODE="trn_code";
    private static final String KEY_START_DATE="sdate";
    private static final String KEY_END_DATE="edate";
    private static final String KEY_START_TIME="stime";
    private static final String KEY_END_TIME="etime";
    private static final String KEY_CELL_ID="cell_id";
    private static final String KEY_ID_CHECK_LIST_TRANSACTION="checklisttransaction";
    private static final String KEY_SLATITUDE="tSlatitude";
    private static final String KEY_SLONGITUDE="tSlongitude";
    private static final String KEY_ELATITUDE="telatitude";
    private static final String KEY_ELONGITUDE="telongitude";
    private static final String KEY_USER_ID="tuserid";
    private static final String KEY_TVISIT_ID="tvisit_id";
    private static final String KEY_CHECK_META_IMGS="check_list_images";
    private static final String KEY_CHECK_META_FORMS="check_list_form";

    //Failed Transaction Metatable Columns keys
    private static final String KEY_ID_FAILED="trn_failed_id";
    private static final String KEY_FAILED_STATUS="failed_status";
    private static final String KEY_FAILED_VISIT_ID="failed_visit_id";
    private  static final String KEY_FAILED_ANSWER="failed_answer";
    private  static final String KEY_FAILED_IMAGE="failed_image";
    private static final String KEY_FAILED_CODE="failed_code";
    private static final String KEY_FAILED_NET_PARAM="failed_param";
    private static final String KEY_FAILED_START_TIME="failed_stime";
    private static final String KEY_FAILED_END_TIME="failed_etime";
    private static final String KEY_FAILED_CELL_ID="failed_cell_id";
    private static final String KEY_FAILED_SLATITUDE="failed_tSlatitude";
    private static final String KEY_FAILED_SLONGITUDE="failed_tSlongitude";
    private static final String KEY_FAILED_ELATITUDE="failed_telatitude";
    private static final String KEY_FAILED_ELONGITUDE="failed_telongitude";

    //Trn Issues Table Columns Names
    private static final String KEY__ACT_ID="act_id";
    /**
     * Holds the issue id of a recorded issue; updateIssue overwrites it for every issue row of a
     * fixture.
     */
    private static final String KEY_TRN_ISSUE_ID="iop_id_act";
    private static final String KEY_TRN_FIXTURE_NA_STATUS="fixture_na_status";
    private static final String KEY_TRN_FIXTURE_COMMENT="fixture_comments";
    private static final String KEY_TRN_IMAGE="key_trn_imageee";
    private static final String KEY_TRN_AUDIT_IDS="key_trn_audit_idss";
    /**
     * addTrnIssues stores the fixture id in this column, and getIssuesOfFixture, updateComment and
     * updateIssue all filter on it.
     */
    private static final String KEY_TRN_FIXURE_ID="activity_status_act";

    //TRN IMAGES TABLE
    private static final String KEY_TRN_ISSUE_IDS="option_id";
    private static final String KEY_TRN_IMAGE_ID="qn_id";
    private static final String KEY_OID="_oid";
    /**
     * Holds the image name from getImagename; it doubles as the lookup key for updateImage and
     * deleteTrnImage.
     */
    private static final String KEY_TRN_IMAGES_PATH="option_name";
    private static final String KEY_TRN_TYPE="trn_trn_typee";
    private static final String KEY_TRN_POSITION="trn_positions";
    private static final String KEY_TRN_IMG_COMMENTS="trn_img_comments";
    private static final String KEY_TRN_IMG_AUDIT_ID="trn_img_audit_id";
    private static final String KEY_TRN_FIXTURE_ID="trn_fixture_idss";

    //Saved  Fixtures
    private static final String KEY_SAVED_FIXTURE_ID="save_fixureid";
    private static final String KEY_SAVED_FIXTURE_NAME="savefixturename";
    String ALTER_USER_TABLE_ADD_DATA_STATUS;
    /**
     * A null CursorFactory gives the default cursors; the database file is not opened until the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table's first column is an INTEGER PRIMARY KEY, which SQLite fills with the next
        // row id when an insert leaves it out, as every add method here does; every other column
        // is TEXT, so numbers passed through ContentValues are stored as text.
        String CREATE_AUDITS_TABLE = "CREATE TABLE " + TABLE_AUDITS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STORE_NAME + " TEXT,"
                + KEY_STORE_ID + " TEXT," + KEY_AUDIT_DATE + " TEXT,"
                + KEY_STORE_ADDRESS + " TEXT,"
                + KEY_AUDIT_ID + " TEXT,"+ KEY_AUDIT_STATUS + " TEXT,"+KEY_STORE_CONTACT + " TEXT,"+  KEY_DATA_STATUS + " TEXT,"+KEY_STORE_PASSWORD + " TEXT" + ")";
        // This column order fixes the indexes getAllAudits reads: 0 id, 1 store name, 2 store id,
        // 3 date, 4 address, 5 audit id, 6 audit status, 7 contact, 8 data status, 9 password.
        db.execSQL(CREATE_AUDITS_TABLE);

        String CREATE_FIXTURES_TABLE = "CREATE TABLE " + TABLE_FIXTURES + "(" + KEY_IDF + " INTEGER PRIMARY KEY," + KEY_FIXTURE_STATUS + " TEXT,"
                + KEY_FIXTURE_STATUS_OPTION + " TEXT," + KEY_FIXTURE_NAME + " TEXT,"
                + KEY_FIXTURE_IMAGE + " TEXT,"
                + KEY_FIXTURE_IMAGE_TUMB + " TEXT,"+ KEY_FIXTURE_AUDIT_ID + " TEXT,"+ KEY_FIXTURE_ISSUE_STATUS + " TEXT,"+KEY_ID_FIXTURE_ID + " TEXT" + ")";
        // Positions read by getAllFixtures and getFixturesOfAudit: 0 ids, 1 status, 2 status
        // option, 3 name, 4 image, 5 thumbnail, 6 audit id, 7 issue status, 8 fixture id.
        db.execSQL(CREATE_FIXTURES_TABLE);


        String CREATE_CHECK_LIST_TABLE = "CREATE TABLE " + TABLE_CHECK_LIST_QNS + "(" + KEY_ID_CHECK_LIST_AUDIT + " INTEGER PRIMARY KEY," +
                KEY_CHECK_LIST_QN + " TEXT,"
                + KEY_CHECK_LIST_FIXTURE_ID + " TEXT,"
                +KEY_CHECK_LIST_AUDIT_ID + " TEXT,"
                +KEY_ISSUE_COMMENTS + " TEXT,"
                +KEY_CHECK_LIST_QN_ID + " TEXT" + ")";
        // Positions used by getAllCheckList and getCheckListOfFixture: 0 row id, 1 question text,
        // 2 fixture id, 3 audit id, 4 review comments, 5 question id.
        db.execSQL(CREATE_CHECK_LIST_TABLE);

        // One visit per row, with start and end date, time and coordinates all kept as text;
        // deleteEntry removes rows by tvisit_id.
        String CREATE_TABLE_TRANSACTION_QNS = "CREATE TABLE " + TABLE_TRANSACTION_QNS + "(" + KEY_ID_CHECK_LIST_TRANSACTION + " INTEGER PRIMARY KEY," +
                KEY_START_DATE + " TEXT,"
                + KEY_END_DATE + " TEXT,"
                +KEY_START_TIME + " TEXT,"
                +KEY_END_TIME + " TEXT,"
                +KEY_CELL_ID + " TEXT,"
                +KEY_SLATITUDE + " TEXT,"
                +KEY_SLONGITUDE + " TEXT,"
                +KEY_ELATITUDE + " TEXT,"
                +KEY_ELONGITUDE + " TEXT,"
                +KEY_USER_ID + " TEXT,"
                +KEY_TVISIT_ID + " TEXT,"
                +KEY_CHECK_LIST + " TEXT,"
                +KEY_CHECK_META_IMGS + " TEXT,"
                +KEY_CHECK_META_FORMS + " TEXT,"
                +KEY_IMG_LIST_ALL + " TEXT,"
                +KEY_TRANSACTION_STATUS + " TEXT,"
                +KEY_TRANSACTION_CODE + " TEXT,"+ KEY_TRANSACTION_NET_PARAM + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_TRANSACTION_QNS);


        String CREATE_TABLE_CHECKLIST_IMG = "CREATE TABLE " + TABLE_CHECK_LIST_IMGS + "(" + KEY_ID_IMG_TRANSACTION + " INTEGER PRIMARY KEY," +
                KEY_IMG_NAME + " TEXT,"
                + KEY_IMG_ID + " TEXT,"
                +KEY_FIXTURE_ID + " TEXT,"
                +KEY_ISSUEIM_AUDIT_ID + " TEXT,"
                +KEY_ISSUE_TYPE + " TEXT,"
                +KEY_IMAGE_COMMENTS + " TEXT,"
                +KEY_PRIORITY + " TEXT" + ")";
        // Positions for every CHECKLISTIMGS reader: 0 row id, 1 caption, 2 image id, 3 fixture id,
        // 4 audit id, 5 type, 6 comments, 7 priority.
        db.execSQL(CREATE_TABLE_CHECKLIST_IMG);

        String CREATE_TABLE_TRN_ISSUES = "CREATE TABLE " + TABLE_TRN_ISSUES + "(" + KEY__ACT_ID + " INTEGER PRIMARY KEY," +
                KEY_TRN_ISSUE_ID + " TEXT,"
                + KEY_TRN_FIXTURE_NA_STATUS + " TEXT,"
                +KEY_TRN_FIXTURE_COMMENT + " TEXT,"
                +KEY_TRN_IMAGE + " TEXT,"
                +KEY_TRN_AUDIT_IDS + " TEXT,"
                +KEY_TRN_FIXURE_ID + " TEXT" + ")";
        // Positions for the issue readers: 0 act_id, 1 issue id, 2 NA status, 3 comment, 4 image,
        // 5 audit id, 6 fixture id; ContentValues match columns by name, so the order of the put
        // calls in addTrnIssues never affects where a value lands.
        db.execSQL(CREATE_TABLE_TRN_ISSUES);

        // Repeats the visit columns of TRANSACTIONQNS under failed_ names, keyed by trn_failed_id.
        String CREATE_TABLE_TRANSACTION_META = "CREATE TABLE " + TABLE_TRANSACTION_META + "(" + KEY_ID_FAILED + " INTEGER PRIMARY KEY," +
                KEY_FAILED_STATUS + " TEXT,"
                + KEY_FAILED_VISIT_ID + " TEXT,"
                +KEY_FAILED_ANSWER + " TEXT,"
                +KEY_FAILED_IMAGE + " TEXT,"
                +KEY_FAILED_SLATITUDE + " TEXT,"
                +KEY_FAILED_SLONGITUDE + " TEXT,"
                +KEY_FAILED_ELATITUDE + " TEXT,"
                +KEY_FAILED_ELONGITUDE + " TEXT,"
                +KEY_FAILED_START_TIME + " TEXT,"
                +KEY_FAILED_END_TIME + " TEXT,"
                +KEY_FAILED_CELL_ID + " TEXT,"
                +KEY_FAILED_CODE + " TEXT,"
                +KEY_FAILED_NET_PARAM + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_TRANSACTION_META);



        String CREATE_TABLE_TRN_IMAGESD = "CREATE TABLE " + TABLE_TRN_IMAGESD + "(" + KEY_OID + " INTEGER PRIMARY KEY," +
                KEY_TRN_IMAGE_ID + " TEXT,"
                + KEY_TRN_ISSUE_IDS + " TEXT,"
                +KEY_TRN_FIXTURE_ID + " TEXT,"
                +KEY_TRN_TYPE + " TEXT,"
                +KEY_TRN_POSITION + " TEXT,"
                +KEY_TRN_IMG_COMMENTS + " TEXT,"
                +KEY_TRN_IMG_AUDIT_ID + " TEXT,"
                +KEY_TRN_IMAGES_PATH + " TEXT" + ")";
        // Positions for the trn image readers: 0 _oid, 1 image id, 2 issue id, 3 fixture id, 4
        // type, 5 position, 6 comments, 7 audit id, 8 image name; option_name is declared last
        // here, so it is index 8 regardless of where its constant sits.
        db.execSQL(CREATE_TABLE_TRN_IMAGESD);
        String CREATE_TABLE_SAVED_FIXTURE = "CREATE TABLE " + TABLE_SAVED_FIXTURES + "(" + KEY__ACT_ID + " INTEGER PRIMARY KEY," +
                KEY_SAVED_FIXTURE_ID + " TEXT,"
                + KEY_SAVED_FIXTURE_NAME + " TEXT" + ")";
        // Positions read by getAllSavedFixtures: 0 act_id, 1 fixture id, 2 fixture name.
        db.execSQL(CREATE_TABLE_SAVED_FIXTURE);
    }
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is higher than the version stored in an existing file;
        // it adds data_status to AUDITS and leaves every other table as it was, and ALTER TABLE
        // ADD places the new column after all existing ones.
        db.execSQL("ALTER TABLE " + TABLE_AUDITS + " ADD " + KEY_DATA_STATUS + " TEXT");
    }
    public void addAudits(AuditListItem auditListItem) {
        // Inserts one audit as a new row with a fresh row id, so calling this twice with the same
        // item stores two rows with the same audit_id. insert returns -1 instead of throwing when
        // a row cannot be stored, and the method returns void, so nothing reaches the caller
        // either way; the connection is closed afterwards.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STORE_NAME, auditListItem.getStoreName());
        values.put(KEY_STORE_ID, auditListItem.getStoreId());
        values.put(KEY_AUDIT_DATE, auditListItem.getDateOfAudit());
        values.put(KEY_STORE_ADDRESS, auditListItem.getStoreAddress());
        values.put(KEY_AUDIT_ID, auditListItem.getAuditId());
        values.put(KEY_AUDIT_STATUS, auditListItem.getAuditStatus());
        values.put(KEY_STORE_CONTACT, auditListItem.getStoreContactNo());
        values.put(KEY_STORE_PASSWORD, auditListItem.getStorePassword());
        values.put(KEY_DATA_STATUS, auditListItem.getDataStatus());

        // Inserting Row
        db.insert(TABLE_AUDITS, null, values);
//2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    // Adding new list Fixtures
    public void addFixtures(FixturesListItem fixturesListItem) {
        // Single-row counterpart of add_fixtures; fixture_id is the model's own id and is what
        // updateFixture, updateFixtureIssue and deleteFixture match on.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID_FIXTURE_ID, fixturesListItem.getFixtureId());
        values.put(KEY_FIXTURE_STATUS, fixturesListItem.getFixtureStatus());
        values.put(KEY_FIXTURE_NAME, fixturesListItem.getFixtureName());
        values.put(KEY_FIXTURE_STATUS_OPTION, fixturesListItem.getFixtureCompletionStatus());
        values.put(KEY_FIXTURE_AUDIT_ID, fixturesListItem.getAuditId());
        values.put(KEY_FIXTURE_IMAGE, fixturesListItem.getFixtureImage());
        values.put(KEY_FIXTURE_IMAGE_TUMB, fixturesListItem.getFixtureImageTumb());
        values.put(KEY_FIXTURE_ISSUE_STATUS, fixturesListItem.getIssueStatus());
        // Inserting Row
        db.insert(TABLE_FIXTURES, null, values);
        // SQLiteOpenHelper sees that its database is closed and opens it again on the next
        // getWritableDatabase or getReadableDatabase call, so later methods still work.
        db.close(); // Closing database connection
    }
    // Adding new list Images
    public void addImages(ImageOptionListItem imageOptionListItem) {
        // The image type stored here is what getIssueImagesOfFixture later compares against 0.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IMG_NAME,imageOptionListItem.getImgCaption());
        values.put(KEY_IMG_ID,imageOptionListItem.getImgId());
        values.put(KEY_FIXTURE_ID,imageOptionListItem.getFixtureId());
        values.put(KEY_PRIORITY,imageOptionListItem.getImgPriority());
        values.put(KEY_ISSUEIM_AUDIT_ID, imageOptionListItem.getAuditId());
        values.put(KEY_ISSUE_TYPE, imageOptionListItem.getImgType());
        values.put(KEY_IMAGE_COMMENTS,imageOptionListItem.getComments());


        // Inserting Row
        db.insert(TABLE_CHECK_LIST_IMGS, null, values);
        db.close(); // Closing database connection
    }

    // Adding new list Trn Issues
    public void addTrnIssues(ItemTrnIssues itemTrnIssues) {
        // The fixture id goes into activity_status_act, the column every fixture lookup on
        // TRNISSUES uses, and the image value becomes the match key of updateIssueImage.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TRN_ISSUE_ID,itemTrnIssues.getIssue_id());
        values.put(KEY_TRN_FIXURE_ID,itemTrnIssues.getFixture_id());
        values.put(KEY_TRN_FIXTURE_NA_STATUS,itemTrnIssues.getFixtureNastatus());
        values.put(KEY_TRN_FIXTURE_COMMENT,itemTrnIssues.getFixtureComment());
        values.put(KEY_TRN_IMAGE, itemTrnIssues.getFixtureImage());
        values.put(KEY_TRN_AUDIT_IDS, itemTrnIssues.getAudit_id());


        // Inserting Row
        db.insert(TABLE_TRN_ISSUES, null, values);
        db.close(); // Closing database connection
    }

    //Get number of fixtures in database
    public int getQnsCount() {
        // Counts rows of FIXTURES across every audit by loading them all into the cursor; an empty
        // table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_FIXTURES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }
    public void deleteEntry(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every visit row whose tvisit_id equals id; String.valueOf on a null String
        // yields the text "null", so a null id deletes only rows holding that literal text.
        db.delete(TABLE_TRANSACTION_QNS, KEY_TVISIT_ID + " = ?", new String[]{String.valueOf(id)});
    }
    //Delete full Audits
    public void deleteFull() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every audit row, leaving the fixtures, questions and images of those audits in
        // their own tables.
        db.execSQL("delete from " + TABLE_AUDITS);
    }
    //Delete full fixtures
    public void deleteFullFixture() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears every fixture of every audit; DeleteCheckInQns runs the same statement.
        db.execSQL("delete from " + TABLE_FIXTURES);
    }
    //Delete full Images
    public void deleteFullImages() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the downloaded checklist images that getAllImages and its filtered variants read.
        db.execSQL("delete from " + TABLE_CHECK_LIST_IMGS);
    }
    //Delete full Issues
    public void deleteFullIssues() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears CHECKLISTQNS, the same table DeleteCheckListQns clears; TRNISSUES is cleared by
        // deleteFullTrnIssues.
        db.execSQL("delete from " + TABLE_CHECK_LIST_QNS);
    }
    //Delete full Trn table
    public void deleteTrnTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_TRANSACTION_QNS);
    }
    //Delete full failed Trn table
    public void deleteTrnFailed()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_TRANSACTION_META);
    }
    public void DeleteCheckListQns()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_CHECK_LIST_QNS);
    }
    public void DeleteCheckInQns()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_FIXTURES);
    }
    public void deleteIOP(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by audit_id, not by row id, so every row carrying that audit id goes.
        db.delete(TABLE_AUDITS, KEY_AUDIT_ID + " = ?", new String[]{String.valueOf(id)});
    }
    public void deleteGFailed(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes failed visit rows whose failed_visit_id equals id, with the same "null" text
        // behaviour as deleteEntry for a null id.
        db.delete(TABLE_TRANSACTION_META, KEY_FAILED_VISIT_ID + " = ?", new String[]{String.valueOf(id)});
    }


    //Get All audits
    public List<AuditListItem> getAllAudits() {
        // Sorts by audit_status as text, so values compare character by character: "10" comes
        // before "2", and a null status sorts first.
        List<AuditListItem> auditlist = new ArrayList<AuditListItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_AUDITS +  " ORDER BY " + KEY_AUDIT_STATUS +" ASC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AuditListItem auditListItem = new AuditListItem();

                // Reads by position, so any change to the column order in onCreate shifts every
                // index below; getString on the INTEGER row id gives its decimal digits, which
                // parseInt turns back into the int id.
                auditListItem.setId(Integer.parseInt(cursor.getString(0)));
                auditListItem.setStoreName(cursor.getString(1));
                auditListItem.setStoreId(cursor.getString(2));
                auditListItem.setDateOfAudit(cursor.getString(3));
                auditListItem.setStoreAddress(cursor.getString(4));
                auditListItem.setAuditId(cursor.getString(5));
                auditListItem.setAuditStatus(cursor.getString(6));
                auditListItem.setStoreContactNo(cursor.getString(7));
                auditListItem.setDataStatus(cursor.getString(8));
                auditListItem.setStorePassword(cursor.getString(9));
                auditlist.add(auditListItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return auditlist;
    }

    // Getting All Fixtures
    public List<FixturesListItem> getAllFixtures() {
        // Returns every fixture of every audit in table order with no ORDER BY; an empty table
        // gives an empty list, never null.
        List<FixturesListItem> ListFixtures = new ArrayList<FixturesListItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FIXTURES ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    FixturesListItem fixturesListItem = new FixturesListItem();
                    fixturesListItem.setId(Integer.parseInt(cursor.getString(0)));
                    fixturesListItem.setFixtureStatus(cursor.getString(1));
                    fixturesListItem.setFixtureCompletionStatus(cursor.getString(2));
                    fixturesListItem.setFixtureName(cursor.getString(3));
                    fixturesListItem.setFixtureImage(cursor.getString(4));
                    fixturesListItem.setAuditId(cursor.getString(6));
                    fixturesListItem.setFixtureImageTumb(cursor.getString(5));
                    fixturesListItem.setIssueStatus(cursor.getString(7));
                    fixturesListItem.setFixtureId(cursor.getString(8));
                    ListFixtures.add(fixturesListItem);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when parseInt or a setter throws partway
            // through the rows.
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListFixtures;
    }

    /**
     * Single-row counterpart of add_issues, writing the same five columns and closing the
     * connection afterwards.
     */
    public void addCheckListQns(IssueListItem issueListItem) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CHECK_LIST_QN, issueListItem.getText());
        values.put(KEY_CHECK_LIST_QN_ID, issueListItem.getIssueId());
        values.put(KEY_CHECK_LIST_FIXTURE_ID, issueListItem.getFixtureId());
        values.put(KEY_CHECK_LIST_AUDIT_ID, issueListItem.getAuditId());
        values.put(KEY_ISSUE_COMMENTS, issueListItem.getReviewComments());
        // Inserting Row
        db.insert(TABLE_CHECK_LIST_QNS, null, values);
     //    2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }
    /**
     * No uniqueness on save_fixureid, so saving the same fixture twice adds two rows.
     * deleteSavedFixture removes all copies.
     */
    public void addSavedFixtures(SavedFixturesListItem savedFixturesListItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SAVED_FIXTURE_ID,savedFixturesListItem.getFixtureId());
        values.put(KEY_SAVED_FIXTURE_NAME, savedFixturesListItem.getFixtureName());
        // Inserting Row
        db.insert(TABLE_SAVED_FIXTURES, null, values);
        //    2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    /**
     * Returns every question for all fixtures and audits; getCheckListOfFixture narrows this to
     * one fixture within one audit.
     */
    public List<IssueListItem> getAllCheckList() {
        List<IssueListItem> ListCheckListQns = new ArrayList<IssueListItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_LIST_QNS ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    IssueListItem ItemICheckListQns = new IssueListItem();
                    ItemICheckListQns.setId(Integer.parseInt(cursor.getString(0)));
                    ItemICheckListQns.setText(cursor.getString(1));
                    ItemICheckListQns.setFixtureId(cursor.getString(2));
                    ItemICheckListQns.setAuditId(cursor.getString(3));
                    ItemICheckListQns.setReviewComments(cursor.getString(4));
                    ItemICheckListQns.setIssueId(cursor.getString(5));
                    ListCheckListQns.add(ItemICheckListQns);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  ListCheckListQns;
    }
    // ListCheck Lists
    public List<IssueListItem> getCheckListOfFixture(String Fid,String Aid) {
        List<IssueListItem> ListCheckListQns = new ArrayList<IssueListItem>();
        // Both ids are bound as ? parameters and both must match; because the columns are TEXT, a
        // stored "12" matches Fid "12" but not "012".
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_LIST_QNS + " WHERE " + KEY_CHECK_LIST_FIXTURE_ID +"=? AND " + KEY_CHECK_LIST_AUDIT_ID +"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Fid), String.valueOf(Aid)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    IssueListItem ItemICheckListQns = new IssueListItem();
                    ItemICheckListQns.setId(Integer.parseInt(cursor.getString(0)));
                    ItemICheckListQns.setText(cursor.getString(1));
                    ItemICheckListQns.setFixtureId(cursor.getString(2));
                    ItemICheckListQns.setAuditId(cursor.getString(3));
                    ItemICheckListQns.setReviewComments(cursor.getString(4));
                    ItemICheckListQns.setIssueId(cursor.getString(5));
                    ListCheckListQns.add(ItemICheckListQns);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  ListCheckListQns;
    }

    // Getting All Images

    public List<ImageOptionListItem> getAllImages() {
        // Unfiltered read of CHECKLISTIMGS; getImagesOfFixture and getIssueImagesOfFixture apply
        // filters over the same column layout.
        List<ImageOptionListItem> ListChecklistImgs = new ArrayList<ImageOptionListItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_LIST_IMGS ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ImageOptionListItem imageOptionListItem = new ImageOptionListItem();
                    imageOptionListItem.setId(Integer.parseInt(cursor.getString(0)));
                    imageOptionListItem.setImgCaption(cursor.getString(1));
                    imageOptionListItem.setImgId(cursor.getString(2));
                    imageOptionListItem.setFixtureId(cursor.getString(3));
                    imageOptionListItem.setAuditId(cursor.getString(4));
                    imageOptionListItem.setImgType(cursor.getString(5));
                    imageOptionListItem.setComments(cursor.getString(6));
                    imageOptionListItem.setImgPriority(cursor.getString(7));
                    ListChecklistImgs.add(imageOptionListItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  ListChecklistImgs;
    }
    //Update audit status
    public int updateAudit(String id,String value) {

        // Sets audit_status on every row with the given audit id and returns how many rows
        // changed, so 0 means no audit had that id.
        SQLiteDatabase db = this.getWritableDatabase();



        // Creating content values
        ContentValues values = new ContentValues();
        values.put(KEY_AUDIT_STATUS, value);

        // update row
        return db.update(TABLE_AUDITS, values, KEY_AUDIT_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
    //Delete  Trn Issue Table
    public void deleteFullTrnIssues() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the issues recorded for all audits at once.
        db.execSQL("delete from " + TABLE_TRN_ISSUES);
    }
    //Delete  Trn images table
    public void deleteFullTrnImages() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the captured image rows for all audits at once.
        db.execSQL("delete from " + TABLE_TRN_IMAGESD);
    }

    //Get all Issues
    public List<ItemTrnIssues> getAllIssues() {
        // Reads every issue row in table order; the fixture id comes from the last column, index
        // 6.
        List<ItemTrnIssues> ListTrnIssues = new ArrayList<ItemTrnIssues>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_ISSUES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnIssues itemTrnIssues = new ItemTrnIssues();

                    itemTrnIssues.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnIssues.setIssue_id(cursor.getString(1));
                    itemTrnIssues.setFixtureNastatus(cursor.getString(2));
                    itemTrnIssues.setFixtureComment(cursor.getString(3));
                    itemTrnIssues.setFixtureImage(cursor.getString(4));
                    itemTrnIssues.setAudit_id(cursor.getString(5));
                    itemTrnIssues.setFixture_id(cursor.getString(6));
                    ListTrnIssues.add(itemTrnIssues);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListTrnIssues;
    }
    //Get All Issues filter by Fixture ID

    public List<ItemTrnIssues> getIssuesOfFixture(String id) {
        List<ItemTrnIssues> ListTrnIssues = new ArrayList<ItemTrnIssues>();
        // Filters on activity_status_act, where addTrnIssues stored the fixture id, so issues of
        // the same fixture under different audits all match.
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_ISSUES + " WHERE " + KEY_TRN_FIXURE_ID +"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnIssues itemTrnIssues = new ItemTrnIssues();

                    itemTrnIssues.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnIssues.setIssue_id(cursor.getString(1));
                    itemTrnIssues.setFixtureNastatus(cursor.getString(2));
                    itemTrnIssues.setFixtureComment(cursor.getString(3));
                    itemTrnIssues.setFixtureImage(cursor.getString(4));
                    itemTrnIssues.setAudit_id(cursor.getString(5));
                    itemTrnIssues.setFixture_id(cursor.getString(6));
                    ListTrnIssues.add(itemTrnIssues);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  ListTrnIssues;
    }
    //get all Trn Images
    public List<ItemTrnImages> getTrnImages() {
        // Index 8 is option_name, the image name that updateImage and deleteTrnImage use as their
        // key.
        List<ItemTrnImages> Listallimages = new ArrayList<ItemTrnImages>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_IMAGESD;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnImages itemTrnImages = new ItemTrnImages();

                    itemTrnImages.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnImages.setImageId(cursor.getString(1));
                    itemTrnImages.setIssueid(cursor.getString(2));
                    itemTrnImages.setFixtureId(cursor.getString(3));
                    itemTrnImages.setType(cursor.getString(4));
                    itemTrnImages.setImagepos(cursor.getString(5));
                    itemTrnImages.setComments(cursor.getString(6));
                    itemTrnImages.setAudit_id(cursor.getString(7));
                    itemTrnImages.setImagename(cursor.getString(8));
                    Listallimages.add(itemTrnImages);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  Listallimages;
    }
    // Adding new Trn Images
    public void addTrnImages(ItemTrnImages itemTrnImages) {
        // Each call adds a row even when the image name is already present, and updateImage and
        // deleteTrnImage then act on every row with that name.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TRN_IMAGE_ID,itemTrnImages.getImageId());

        values.put(KEY_TRN_ISSUE_IDS,itemTrnImages.getIssueid());
        values.put(KEY_TRN_FIXTURE_ID,itemTrnImages.getFixtureId());
        values.put(KEY_TRN_IMAGES_PATH, itemTrnImages.getImagename());
        values.put(KEY_TRN_TYPE,itemTrnImages.getType());
        values.put(KEY_TRN_POSITION,itemTrnImages.getImagepos());
        values.put(KEY_TRN_IMG_COMMENTS,itemTrnImages.getComments());
        values.put(KEY_TRN_IMG_AUDIT_ID,itemTrnImages.getAudit_id());

        // Inserting Row
        db.insert(TABLE_TRN_IMAGESD, null, values);
        db.close(); // Closing database connection
    }
    public void deleteFixture(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on fixture_id alone, so the fixture is removed from every audit that lists it.
        db.delete(TABLE_FIXTURES, KEY_ID_FIXTURE_ID + " = ?", new String[]{String.valueOf(id)});
    }
    //UPDATE FIXTURE STATUS
    public int updateFixtureStatus(String id,String value,String auditid) {

        SQLiteDatabase db = this.getWritableDatabase();



        // Creating content values
        ContentValues values = new ContentValues();
        // Filters on both fixture id and audit id, so only that fixture within that audit changes:
        // fixture "5" listed under audits "A1" and "A2", called with auditid "A1", updates one row
        // and returns 1.
        values.put(KEY_FIXTURE_STATUS, value);

        // update row
        return db.update(TABLE_FIXTURES, values, KEY_ID_FIXTURE_ID + " = ? AND "+ KEY_FIXTURE_AUDIT_ID + " = ?",
                new String[]{String.valueOf(id),String.valueOf(auditid)});
    }
    public int updateFixture(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Writes "1" to the status option of every row with this fixture id across all audits,
        // unlike updateFixtureStatus, which also checks the audit id.
        values.put(KEY_FIXTURE_STATUS_OPTION, "1");

        // update row
        return db.update(TABLE_FIXTURES, values, KEY_ID_FIXTURE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
    public int updateFixtureIssue(String id,String value) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Sets the issue status by fixture id alone, again across audits, and returns the number
        // of rows changed.
        values.put(KEY_FIXTURE_ISSUE_STATUS, value);

        // update row
        return db.update(TABLE_FIXTURES, values, KEY_ID_FIXTURE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
    //List Saves
    public List<SavedFixturesListItem> getAllSavedFixtures() {
        // A fixture saved twice appears twice here, each copy with its own act_id row id.
        List<SavedFixturesListItem> ListSavedFixtures = new ArrayList<SavedFixturesListItem>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SAVED_FIXTURES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SavedFixturesListItem savedFixturesListItem = new SavedFixturesListItem();

                savedFixturesListItem.setId(Integer.parseInt(cursor.getString(0)));
                savedFixturesListItem.setFixtureId(cursor.getString(1));
                savedFixturesListItem.setFixtureName(cursor.getString(2));
                ListSavedFixtures.add(savedFixturesListItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return  ListSavedFixtures;
    }
    public void deleteSavedFixture(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SAVED_FIXTURES, KEY_SAVED_FIXTURE_ID + " = ?", new String[]{String.valueOf(id)});
    }
    public void deleteTrnImage(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The argument is matched against option_name, the stored image name, not the _oid row id,
        // and every row with that name is deleted.
        db.delete(TABLE_TRN_IMAGESD, KEY_TRN_IMAGES_PATH + " = ?", new String[]{String.valueOf(id)});
    }
    public void deleteImage(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Takes the int row id of CHECKLISTIMGS, as set on the item by the image readers, and
        // removes at most one row because that key is unique.
        db.delete(TABLE_CHECK_LIST_IMGS, KEY_ID_IMG_TRANSACTION + " = ?", new String[]{String.valueOf(id)});
    }
    //Delete saved fixtures table
    public void deleteFullSavedFixtures() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every saved fixture in one statement.
        db.execSQL("delete from " + TABLE_SAVED_FIXTURES);
    }

    //UPDATE SAVE IMAGES
    public int updateImage(String id,String value) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Here id is the current image name: rows whose option_name equals id get value as their
        // new name, so updateImage("a.jpg", "b.jpg") renames every a.jpg row to b.jpg and returns
        // their count.
        values.put(KEY_TRN_IMAGES_PATH, value);

        // update row
        return db.update(TABLE_TRN_IMAGESD, values, KEY_TRN_IMAGES_PATH + " = ?",
                new String[]{String.valueOf(id)});
    }

    //UPDATE COMMENT

    public int updateComment(String id,String value) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Writes the same comment to every issue row of the fixture across audits, since the only
        // filter is the fixture id column.
        values.put(KEY_TRN_FIXTURE_COMMENT, value);

        // update row
        return db.update(TABLE_TRN_ISSUES, values, KEY_TRN_FIXURE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    //Update issues
    public int updateIssue(String id,String value) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Overwrites the issue id of all issue rows for the fixture, so several issues on one
        // fixture all end up with the same issue id.
        values.put(KEY_TRN_ISSUE_ID, value);

        // update row
        return db.update(TABLE_TRN_ISSUES, values, KEY_TRN_FIXURE_ID + " = ?",
                new String[]{String.valueOf(id)});
    }
    //Update Image
    public int updateIssueImage(String id,String value) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Matches on the old image value and replaces it, so id is the current content of
        // key_trn_imageee, not a row or fixture id.
        values.put(KEY_TRN_IMAGE, value);

        // update row
        return db.update(TABLE_TRN_ISSUES, values, KEY_TRN_IMAGE + " = ?",
                new String[]{String.valueOf(id)});
    }

    //Update data status
    public int updateDataStatus(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        // Sets data_status to "1" for every row of the audit; nothing in this class sets it back.
        values.put(KEY_DATA_STATUS, "1");

        // update row
        return db.update(TABLE_AUDITS, values, KEY_AUDIT_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    // Images filtered by fixture and audit
    public List<ImageOptionListItem> getImagesOfFixture(String Fid,String Aid) {
        List<ImageOptionListItem> ListChecklistImgs = new ArrayList<ImageOptionListItem>();
        // Both fixture id and audit id must match, so a fixture with images under two audits
        // returns only the images of Aid.
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_LIST_IMGS + " WHERE " + KEY_FIXTURE_ID +"=? AND " + KEY_ISSUEIM_AUDIT_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Fid), String.valueOf(Aid)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ImageOptionListItem imageOptionListItem = new ImageOptionListItem();
                    imageOptionListItem.setId(Integer.parseInt(cursor.getString(0)));
                    imageOptionListItem.setImgCaption(cursor.getString(1));
                    imageOptionListItem.setImgId(cursor.getString(2));
                    imageOptionListItem.setFixtureId(cursor.getString(3));
                    imageOptionListItem.setAuditId(cursor.getString(4));
                    imageOptionListItem.setImgType(cursor.getString(5));
                    imageOptionListItem.setComments(cursor.getString(6));
                    imageOptionListItem.setImgPriority(cursor.getString(7));
                    ListChecklistImgs.add(imageOptionListItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListChecklistImgs;
    }

    // Fixtures Audit Based
    public List<FixturesListItem> getFixturesOfAudit(String id) {
        // Same positional mapping as getAllFixtures, restricted to one audit; an unknown id gives
        // an empty list.
        List<FixturesListItem> ListFixtures = new ArrayList<FixturesListItem>();
        // Fixtures of one audit, matched on fixture_audit_id.
        String selectQuery = "SELECT  * FROM " + TABLE_FIXTURES + " WHERE " + KEY_FIXTURE_AUDIT_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    FixturesListItem fixturesListItem = new FixturesListItem();
                    fixturesListItem.setId(Integer.parseInt(cursor.getString(0)));
                    fixturesListItem.setFixtureStatus(cursor.getString(1));
                    fixturesListItem.setFixtureCompletionStatus(cursor.getString(2));
                    fixturesListItem.setFixtureName(cursor.getString(3));
                    fixturesListItem.setFixtureImage(cursor.getString(4));
                    fixturesListItem.setAuditId(cursor.getString(6));
                    fixturesListItem.setFixtureImageTumb(cursor.getString(5));
                    fixturesListItem.setIssueStatus(cursor.getString(7));
                    fixturesListItem.setFixtureId(cursor.getString(8));
                    ListFixtures.add(fixturesListItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListFixtures;
    }

    // Adding list into audits
    public void add_audit(List<AuditListItem> list) {
        // All inserts run in one transaction: if a getter or insert throws, endTransaction runs
        // without setTransactionSuccessful and every row of the batch is rolled back. insert
        // returns -1 instead of throwing for a row SQLite rejects, so such a row is skipped while
        // the rest commit; the connection stays open afterwards, unlike addAudits.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused, but each pass puts the same nine keys, so every value
            // from the previous item is replaced and none carries over; an empty list commits an
            // empty transaction.
            ContentValues values = new ContentValues();
            for( AuditListItem auditListItem : list ) {
                values.put(KEY_STORE_NAME, auditListItem.getStoreName());
                values.put(KEY_STORE_ID, auditListItem.getStoreId());
                values.put(KEY_AUDIT_DATE, auditListItem.getDateOfAudit());
                values.put(KEY_STORE_ADDRESS, auditListItem.getStoreAddress());
                values.put(KEY_AUDIT_ID, auditListItem.getAuditId());
                values.put(KEY_AUDIT_STATUS, auditListItem.getAuditStatus());
                values.put(KEY_STORE_CONTACT, auditListItem.getStoreContactNo());
                values.put(KEY_STORE_PASSWORD, auditListItem.getStorePassword());
                values.put(KEY_DATA_STATUS, auditListItem.getDataStatus());
                db.insert(TABLE_AUDITS, null, values);
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    public void add_fixtures(List<FixturesListItem> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // All eight keys are put for each item, so no value leaks from one fixture into the
            // next through the shared ContentValues.
            ContentValues values = new ContentValues();
            for(FixturesListItem fixturesListItem : list) {
                values.put(KEY_ID_FIXTURE_ID, fixturesListItem.getFixtureId());
                values.put(KEY_FIXTURE_STATUS, fixturesListItem.getFixtureStatus());
                values.put(KEY_FIXTURE_NAME, fixturesListItem.getFixtureName());
                values.put(KEY_FIXTURE_STATUS_OPTION, fixturesListItem.getFixtureCompletionStatus());
                values.put(KEY_FIXTURE_AUDIT_ID, fixturesListItem.getAuditId());
                values.put(KEY_FIXTURE_IMAGE, fixturesListItem.getFixtureImage());
                values.put(KEY_FIXTURE_IMAGE_TUMB, fixturesListItem.getFixtureImageTumb());
                values.put(KEY_FIXTURE_ISSUE_STATUS, fixturesListItem.getIssueStatus());
                db.insert(TABLE_FIXTURES, null, values);
            }
        // Marks the batch for commit only after every insert has run; endTransaction in the
        // finally block then commits, or rolls back if the loop threw.
        db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    public void add_issues(List<IssueListItem> list) {
        // Batch form of addCheckListQns; a null list makes the for loop throw, and the finally
        // block still ends the transaction, rolling it back.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for( IssueListItem issueListItem : list ) {
                values.put(KEY_CHECK_LIST_QN, issueListItem.getText());
                values.put(KEY_CHECK_LIST_QN_ID, issueListItem.getIssueId());
                values.put(KEY_CHECK_LIST_FIXTURE_ID, issueListItem.getFixtureId());
                values.put(KEY_CHECK_LIST_AUDIT_ID, issueListItem.getAuditId());
                values.put(KEY_ISSUE_COMMENTS, issueListItem.getReviewComments());
                db.insert(TABLE_CHECK_LIST_QNS, null, values);
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

// Adding list into images

    public void add_images(List<ImageOptionListItem> list) {
        // Batch form of addImages; the getImgType values stored here decide which rows
        // getIssueImagesOfFixture returns.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for( ImageOptionListItem imageOptionListItem : list ) {
                values.put(KEY_IMG_NAME,imageOptionListItem.getImgCaption());
                values.put(KEY_IMG_ID,imageOptionListItem.getImgId());
                values.put(KEY_FIXTURE_ID,imageOptionListItem.getFixtureId());
                values.put(KEY_PRIORITY,imageOptionListItem.getImgPriority());
                values.put(KEY_ISSUEIM_AUDIT_ID, imageOptionListItem.getAuditId());
                values.put(KEY_ISSUE_TYPE, imageOptionListItem.getImgType());
                values.put(KEY_IMAGE_COMMENTS,imageOptionListItem.getComments());
                db.insert(TABLE_CHECK_LIST_IMGS, null, values);
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }

    }

    // Trn Audit Based
    public List<ItemTrnImages> getTrnImagesOfAudit(String id) {
        List<ItemTrnImages> Listallimages = new ArrayList<ItemTrnImages>();
        // Filters on trn_img_audit_id, so images of every fixture in the audit come back together.
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_IMAGESD+ " WHERE " + KEY_TRN_IMG_AUDIT_ID +"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnImages itemTrnImages = new ItemTrnImages();

                    itemTrnImages.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnImages.setImageId(cursor.getString(1));
                    itemTrnImages.setIssueid(cursor.getString(2));
                    itemTrnImages.setFixtureId(cursor.getString(3));
                    itemTrnImages.setType(cursor.getString(4));
                    itemTrnImages.setImagepos(cursor.getString(5));
                    itemTrnImages.setComments(cursor.getString(6));
                    itemTrnImages.setAudit_id(cursor.getString(7));
                    itemTrnImages.setImagename(cursor.getString(8));
                    Listallimages.add(itemTrnImages);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  Listallimages;
    }

    // Trn Audit Based
    public List<ItemTrnIssues> getIssuesOfAudit(String aid) {
        // Rows come back in table order, and an audit with no issues gives an empty list.
        List<ItemTrnIssues> ListTrnIssues = new ArrayList<ItemTrnIssues>();
        // Filters on key_trn_audit_idss, so unlike getIssuesOfFixture this selects by audit, not
        // by fixture.
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_ISSUES + " WHERE " + KEY_TRN_AUDIT_IDS +"=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(aid)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnIssues itemTrnIssues = new ItemTrnIssues();

                    itemTrnIssues.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnIssues.setIssue_id(cursor.getString(1));
                    itemTrnIssues.setFixtureNastatus(cursor.getString(2));
                    itemTrnIssues.setFixtureComment(cursor.getString(3));
                    itemTrnIssues.setFixtureImage(cursor.getString(4));
                    itemTrnIssues.setAudit_id(cursor.getString(5));
                    itemTrnIssues.setFixture_id(cursor.getString(6));
                    ListTrnIssues.add(itemTrnIssues);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListTrnIssues;
    }

    // Images of type 0 for a fixture
    public List<ImageOptionListItem> getIssueImagesOfFixture(String id) {
        List<ImageOptionListItem> ListChecklistImgs = new ArrayList<ImageOptionListItem>();
        // The literal 0 is compared with a TEXT column, so SQLite applies text affinity and
        // compares it as '0': a type stored as 0 or "0" matches, while "00" or " 0" does not. No
        // audit id is checked, so images of the fixture under every audit are returned.
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_LIST_IMGS + " WHERE " + KEY_FIXTURE_ID +"=? AND " + KEY_ISSUE_TYPE + "=0";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ImageOptionListItem imageOptionListItem = new ImageOptionListItem();
                    imageOptionListItem.setId(Integer.parseInt(cursor.getString(0)));
                    imageOptionListItem.setImgCaption(cursor.getString(1));
                    imageOptionListItem.setImgId(cursor.getString(2));
                    imageOptionListItem.setFixtureId(cursor.getString(3));
                    imageOptionListItem.setAuditId(cursor.getString(4));
                    imageOptionListItem.setImgType(cursor.getString(5));
                    imageOptionListItem.setComments(cursor.getString(6));
                    imageOptionListItem.setImgPriority(cursor.getString(7));
                    ListChecklistImgs.add(imageOptionListItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  ListChecklistImgs;
    }

    // Trn images filtered by fixture
    public List<ItemTrnImages> getTrnImagesOfFixture(String id) {
        List<ItemTrnImages> Listallimages = new ArrayList<ItemTrnImages>();
        // Matches trn_fixture_idss only, so images of this fixture from all audits come back, with
        // the same index mapping as getTrnImages.
        String selectQuery = "SELECT  * FROM " + TABLE_TRN_IMAGESD + " WHERE " + KEY_TRN_FIXTURE_ID + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        try {

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemTrnImages itemTrnImages = new ItemTrnImages();

                    itemTrnImages.setId(Integer.parseInt(cursor.getString(0)));
                    itemTrnImages.setImageId(cursor.getString(1));
                    itemTrnImages.setIssueid(cursor.getString(2));
                    itemTrnImages.setFixtureId(cursor.getString(3));
                    itemTrnImages.setType(cursor.getString(4));
                    itemTrnImages.setImagepos(cursor.getString(5));
                    itemTrnImages.setComments(cursor.getString(6));
                    itemTrnImages.setAudit_id(cursor.getString(7));
                    itemTrnImages.setImagename(cursor.getString(8));
                    Listallimages.add(itemTrnImages);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return  Listallimages;
    }
}
