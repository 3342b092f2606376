/*
 * Groups app-wide constants into nested interfaces by use: bundle keys, response codes, a table
 * name, JSON field names, fixture type names, messages and preference keys. Fields declared in an
 * interface are implicitly public static final. Each is read as MyConstants.Group.NAME without
 * creating anything.
 */
package com.solberex.Activities.Utils;

public class MyConstants {

    /**
     * The sender and the receiver of a Bundle must use the same key string; a mismatch on either
     * side returns no value.
     */
    public interface IBundleKeys {
        String BUNDLE_FIXTURE = "bundleFixture";
        String BUNDLE_CAMERA_NUMBER = "bundleCameraNumber";
    }

    /**
     * These are compile-time constants, which Java copies into each class that reads them. After
     * changing a value, those classes must be recompiled too, or they keep the old number.
     */
    public interface IResponseCode {
        int RESPONSE_SUCCESS = 200;
        int RESPONSE_ERROR = 201;
        int RESPONSE_ALREADY_THERE = 202;
        int RESPONSE_SESSION = 301;
        int RESPONSE_DATABASE_NOT_FOUND = 100;
        int RESPONSE_JSON_ERROR = 401;
        int RESPONSE_JSON_ERROR_NEXT = 403;
    }

    public interface IDataBaseTableNames {
        String TABLE_TEST_QUESTIONS =  "test_questions";

    }

    public interface JsonUtils {
        String ID =  "Id";
        String QUESTION_ONE =  "question_one";
        String QUESTION_TWO =  "question_two";
        String ANSWER_ONE =  "answer_one";
        String ANSWER_TWO =  "answer_two";
        String IMAGE_ONE =  "image_one";
        String IMAGE_TWO =  "image_two";
        String OPTION_ONE =  "option_one";
        String OPTION_TWO =  "option_two";
        String OPTION_THREE =  "option_three";
        String OPTION_FOUR =  "option_four";
        String OPTION_FIVE =  "option_five";
        String OPTION_SIX =  "option_six";
        String OPTION_SEVEN =  "option_seven";
        String OPTION_EIGHT =  "option_eight";
    }

    public interface FixtureTypConstants {
        String FIXTURE_LED_WALL = "Led Wall";
        String FIXTURE_BOTH_SIDE_LIT = "Both Side Lit Standee";
        String FIXTURE_GOOGLE_FSU = "Google FSU";
        String FIXTURE_GOOGLE_COUNTER_TOP = "Google Counter Top Unit";
        String FIXTURE_NON_LIT_STANDEE = "Non Lit Standee";
        String FIXTURE_TABLE_TOP = "Table Top";
    }

    public interface WebUrls {

    }

    public interface StaticConstants {

    }


    public interface CustomMessages{
        String No_DATA        = "No data";
        String No_INTERNET_USAGE  = "No Internet Connection";
    }

    public interface PrefrenceKeys{

        String PREF_IS_LOGIN = "prefIsAlreadyLogin";
        String PREF_IS_OTP_RECEIVED = "prefOtpReceived";
        String PREF_SET_DATE = "prefCurrentDate";

    }

    public interface RequestType{



    }
}
