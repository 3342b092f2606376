/*
 * Turns JSON replies from the server into static fields that other code reads afterwards through
 * the getters. Each parse method takes the raw reply text, reads its "error" field
 * (forgot_password reads "status") and returns it as the call's result. The values it picks out
 * are stored in static fields, so a getter reflects only the most recent matching call, and that
 * state is shared across the whole process. AuditList flattens nested audits, fixtures, issues and
 * image options into four separate lists linked only by audit_id and fixture_id. Every method
 * catches its own exceptions, so callers learn of a failure only through the returned value.
 */
package com.solberex.Activities.Parser;

import com.solberex.Activities.Models.AuditListItem;
import com.solberex.Activities.Models.FixturesListItem;
import com.solberex.Activities.Models.ImageOptionListItem;
import com.solberex.Activities.Models.IssueListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

    /**
     * Shared by Login and AuditList, so each call overwrites what the other left.
     */
    static String status = null;
    /**
     * Filled from the reply's "code" key only when the raw reply text contains "500". Login resets
     * it to "" first, while forgot_password and AuditList leave an earlier value in place.
     */
    public static String code="";
    public static String Loginemail = "";
    public static String mobile = "";
    public static String user_name = "";
    static String user_id;
    public static String tokencode;
    public static String user_image;
    static String Forgotpassstatus,StoreId;
    /**
     * Kept apart from status, so GetTime and GetVersion never change what Login or AuditList
     * returned.
     */
    static String status_time = null;
    public static String time_value;
    //version of app
    static String status_version = null;
    public static String version_no;


    /**
     * Returns "false" when "error" is exactly "false", after copying access-token, role_id,
     * user_name and store_id from "data". Returns "true" for any other error value, including a
     * missing one, because optString gives "". Returns null when the reply or its "data" object
     * cannot be parsed. Example: {"error":"false","data":{"access-token":"t1"}} returns "false",
     * sets tokencode to "t1" and sets user_name to "", since optString fills absent keys with an
     * empty string.
     */
    public static String Login(String response) {

        // A reply that cannot be read returns null, and one without a code has none, whatever
        // an earlier reply held.
        status = null;
        code = "";
        try {
            JSONObject resultobj = new JSONObject(response);

            // optString turns a nested object back into text, which is parsed again here. A
            // missing "data" gives "", which fails to parse, so status is still null when the
            // catch returns it.
            JSONObject dataObject = new JSONObject(resultobj.optString("data"));
            // The test is made on the raw text, not on a parsed field. When the reply has no
            // "code" key, code becomes "".
            if(response.contains("500"))
            {
                code = resultobj.optString("code");
            }
            status = resultobj.optString("error");

            if (status.equals("false")) {


                tokencode =  dataObject.optString("access-token");
                user_id =  dataObject.optString("role_id");
                user_name =  dataObject.optString("user_name");
                StoreId = dataObject.optString("store_id");

            } else {

                status = "true";

            }
        } catch (Exception e) {
        }
        return status;
    }
    public static String getStoreId(){
        return StoreId;
    }
    public static String getUserId() {
        return user_id;
    }

    public static String getUserEmail() {
        return Loginemail;
    }

    public static String getUserTokencode() {
        return tokencode;
    }
    public static String getMobile() {
        return mobile;
    }

    public static String getUserImage() {
        return user_image;
    }

    /**
     * Compares "status" with "TRUE" case-sensitively and returns "TRUE" only on an exact match;
     * any other value is stored and returned as "FALSE". getString throws when "status" is absent,
     * and the catch absorbs it.
     */
    public static String forgot_password(String response) {

        try {
            JSONObject dataObject = new JSONObject(response);

            if(response.contains("500"))
            {
                code = dataObject.optString("code");
            }
            Forgotpassstatus = dataObject.getString("status");


            if (Forgotpassstatus.equals("TRUE")) {
                System.out.println(" password  changed");



            } else {
                Forgotpassstatus = "FALSE";
                System.out.println(" password not changed");


            }
        } catch (Exception e) {
        }
        return Forgotpassstatus;
    }

    /**
     * Built by AuditList and read through the getters below. Each single-item field holds only the
     * last item built.
     */
    public static ArrayList<AuditListItem> auditList;
    public static AuditListItem auditItem;
    public static ArrayList<FixturesListItem> fixtureList;
    public static FixturesListItem fixturesListItem;
    public static ArrayList<ImageOptionListItem> imageOptionList;
    public static ImageOptionListItem imageOptionListItem;
    public static ArrayList<IssueListItem> issuesList;
    public static IssueListItem issueListItem;

    /**
     * Returns the "error" value and, when it is "false", fills the four lists from
     * data.audit_list. Every key read with getString is required: a missing one ends the whole
     * parse in the catch. The method then returns the status already read, and the lists hold only
     * the items added before the failure. Example: one audit with status "1", one fixture, two
     * issues and three images gives one audit, one fixture, three issues and three image options.
     */
    public static String AuditList(String response) throws Exception {

        // A reply that cannot be read returns null, not the status of an earlier reply.
        status = null;
        try {
            JSONObject jObj = new JSONObject(response);

            if(response.contains("500"))
          {
              code = jObj.optString("code");
          }
            status = jObj.getString("error");


            // The lists are replaced only after "error" has been read. A reply that fails before
            // that point leaves the previous lists in place.
            auditList = new ArrayList<AuditListItem>();
            auditList.clear();
            fixtureList = new ArrayList<FixturesListItem>();
            fixtureList.clear();
            issuesList = new ArrayList<IssueListItem>();
            issuesList.clear();
            imageOptionList = new ArrayList<ImageOptionListItem>();
            imageOptionList.clear();

            if (status.equals("false")) {

                JSONArray auditsArray = jObj.optJSONObject("data").optJSONArray("audit_list");
                for (int i = 0; i < auditsArray.length(); i++) {
                    JSONObject kobj = auditsArray.getJSONObject(i);

                    auditItem = new AuditListItem();

                    auditItem.setAuditId(kobj.getString("audit_id"));
                    auditItem.setAuditStatus(kobj.getString("audit_status"));
                    auditItem.setDataStatus(kobj.getString("data_status"));
                    auditItem.setDateOfAudit(kobj.getString("date_of_audit"));
                    auditItem.setStoreContactNo(kobj.getString("store_contact_no"));
                    auditItem.setStoreAddress(kobj.getString("store_address"));
                    auditItem.setStorePassword(kobj.getString("store_password"));
                    auditItem.setStoreName(kobj.getString("store_name"));
                    auditItem.setStoreId(kobj.getString("store_id"));


                    // Audits with status "3" are still added to auditList, but with nothing in the
                    // other three lists.
                    if(kobj.getString("audit_status").equals("3")){
                        //no fixtures are read for audit status 3
                    }else{

                        JSONArray fixtures = kobj.getJSONArray("fixtures_list");
                        for (int p = 0; p < fixtures.length(); p++) {
                            JSONObject fobj = fixtures.getJSONObject(p);

                            fixturesListItem = new FixturesListItem();
                            // The fixture's completion status, fixture status and issue status are
                            // fixed here rather than taken from the reply.
                            fixturesListItem.setAuditId(kobj.getString("audit_id"));
                            fixturesListItem.setFixtureCompletionStatus("0");
                            fixturesListItem.setFixtureId(fobj.getString("fixture_id"));
                            fixturesListItem.setFixtureName(fobj.getString("fixture_name"));
                            fixturesListItem.setFixtureImageTumb(fobj.getString("thumbnail_url"));
                            fixturesListItem.setFixtureStatus("1");
                            fixturesListItem.setIssueStatus("3");
                            fixturesListItem.setFixtureImage(fobj.getString("fixture_image"));
                            fixtureList.add(fixturesListItem);

                            JSONArray qns = fobj.getJSONArray("issue_list");

                            //unless audit status is 2, add an "Others" issue first
                            if(!kobj.getString("audit_status").equals("2")){
                                // This entry precedes the fixture's own issues. For a fixture with
                                // two issues, issuesList gains three entries: Others with id "-2",
                                // then both server issues.
                                issueListItem = new IssueListItem();
                                issueListItem.setIssueId("-2");
                                issueListItem.setText("Others");
                                issueListItem.setAuditId(kobj.getString("audit_id"));
                                issueListItem.setFixtureId(fobj.getString("fixture_id"));
                                issuesList.add(issueListItem);
                            }

                            for (int q = 0; q < qns.length(); q++) {
                                JSONObject qobj = qns.getJSONObject(q);

                                issueListItem = new IssueListItem();
                                issueListItem.setIssueId(qobj.getString("issue_id"));
                                issueListItem.setText(qobj.getString("text"));
                                issueListItem.setAuditId(kobj.getString("audit_id"));
                                issueListItem.setFixtureId(fobj.getString("fixture_id"));

                                // reviewer_comment is required only for audit status "2"; any
                                // other status gets the marker "no_data".
                                if(kobj.getString("audit_status").equals("2")){
                                    issueListItem.setReviewComments(qobj.getString("reviewer_comment"));
                                }else{
                                    issueListItem.setReviewComments("no_data");
                                }

                                issuesList.add(issueListItem);

                            }

                            JSONArray imgs = fobj.getJSONArray("image_option_list");

                            for (int img = 0; img < imgs.length(); img++) {
                                JSONObject Imobj = imgs.getJSONObject(img);

                                imageOptionListItem = new ImageOptionListItem();

                                if(kobj.getString("audit_status").equals("2")){
                                    imageOptionListItem.setComments(Imobj.getString("reviewer_comment"));
                                }else {
                                    imageOptionListItem.setComments("no_data");
                                }
                                imageOptionListItem.setImgCaption(Imobj.getString("img_caption"));
                                imageOptionListItem.setImgId(Imobj.getString("img_id"));
                                imageOptionListItem.setAuditId(kobj.getString("audit_id"));
                                // Every image option built from this reply gets type "1".
                                imageOptionListItem.setImgType("1");

                                //img_priority "1" is mandatory, anything else optional
                                if(kobj.getString("audit_status").equals("2")){
                                    imageOptionListItem.setImgPriority("Mandatory");
                                }else
                                if(Imobj.getString("img_priority").equals("1")){
                                    imageOptionListItem.setImgPriority("Mandatory");
                                }else {
                                    imageOptionListItem.setImgPriority("Optional");
                                }

                                imageOptionListItem.setFixtureId(fobj.getString("fixture_id"));
                                imageOptionList.add(imageOptionListItem);

                            }




                        }

                    }


                    // Each audit is appended only after all its fixtures, issues and images have
                    // been added.
                    auditList.add(auditItem);

                }


            }

        }

        catch (Exception e) {
        }


        return status;
    }

    /**
     * These return the lists from the most recent AuditList call, and null before the first one.
     */
    public static ArrayList<AuditListItem> getAuditList() {
        return auditList;
    }
    public static ArrayList<FixturesListItem> getFixtureList() {
        return fixtureList;
    }
    public static ArrayList<IssueListItem> getIssuesList() {
        return issuesList;
    }
    public static ArrayList<ImageOptionListItem> getImageList() {
        return imageOptionList;
    }

    //Reads the time value from the response
    public static String GetTime(String response) {

        // A reply that cannot be read returns null, not the status of an earlier reply.
        status_time = null;
        // Follows the same contract as Login. Returns "false" with time_value set from data.time,
        // "true" for any other error value, and null when the reply or its data cannot be parsed.
        // time_value changes only on "false".
        try {
            JSONObject resultobj = new JSONObject(response);

            JSONObject dataObject = new JSONObject(resultobj.optString("data"));
            status_time = resultobj.optString("error");


            if (status_time.equals("false")) {


                time_value =  dataObject.optString("time");

            } else {

                status_time = "true";

            }
        } catch (Exception e) {
        }
        return status_time;
    }


    //Reads the app version from the response
    public static String GetVersion(String response) {

        // A reply that cannot be read returns null, not the status of an earlier reply.
        status_version = null;
        // Follows the same contract as GetTime, with version_no taken from data.app_version and
        // changed only when "error" is "false".
        try {
            JSONObject resultobj = new JSONObject(response);

            JSONObject dataObject = new JSONObject(resultobj.optString("data"));
            status_version = resultobj.optString("error");


            if (status_version.equals("false")) {


                version_no =  dataObject.optString("app_version");

            } else {

                status_version = "true";

            }
        } catch (Exception e) {
        }
        return status_version;
    }

}
