package com.solberex.Activities.Utils;

import android.util.Patterns;

public class MyValidations {

    /**
     * True for a string that is neither null nor empty.
     */
    public static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True for a string in an email address's form.
     */
    public static boolean isValidEmail(String email) {
        return isValidString(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
