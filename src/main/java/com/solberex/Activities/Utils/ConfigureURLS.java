/*
 * Holds the server endpoint URLs as static strings, built once when the class loads, from two
 * bases: one under promoter/ and one under ticket/. The host comes from the system property
 * "promoter.server", falling back to a default. The property must be set before the class is first
 * used, or it has no effect.
 */
package com.solberex.Activities.Utils;

import android.content.Context;

public class ConfigureURLS {
    public static Context mcontext;

    public static  String BaseURL=System.getProperty("promoter.server", "https://promoter.example")+"/backend/index.php/promoter/";
    public static String BaseURLAudit=System.getProperty("promoter.server", "https://promoter.example")+"/backend/index.php/ticket/";
    public static String URLLogin=BaseURL+"login";
    public static String URLGetAudit=BaseURL+"audit";
    public static String  URLUploadQns =BaseURL+"audit";
    public static String URLUploadImgs=BaseURL+"audit/image";
    public static String URLGETversion=BaseURL+"/app_version";
    public static String URLForgotPassword=BaseURL+"/forgot_password";
    /**
     * Takes its host from a separate property, "promoter.reset.server", with its own default.
     */
    public static String URLResetAudit=System.getProperty("promoter.reset.server", "https://203.0.113.10:81")+"/index.php//audit/reset";

    //**************FlagAudit
    public static String URLCreateAudit=BaseURL+"/create_flagged_audit";


//    **************Tickets
    public static String URLGetFixtures=BaseURLAudit+"get_fixtures";
    public static String URLGetIssues=BaseURLAudit+"get_issues";
    public static String URLSubmitIssue=BaseURLAudit+"raise_ticket";
    public static String URLGetTickets=BaseURL+"get_tickets";
    public static String URLSubmitSelfAudit=BaseURLAudit+"self_audit";

    /**
     * Each construction overwrites the one shared static context.
     */
    public ConfigureURLS(Context context) {
        mcontext=context;
    }
}
