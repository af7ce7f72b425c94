/*
 * Checks the trimmed text of Android EditText fields and shows any failure on the field's error
 * indicator, returning whether the input passed; validateEmail passes a fixed pattern to
 * validateWithPattern, which uses isNotEmpty for its required check.
 */
package com.renvavo.easymoney.earntospin.services;

import android.widget.EditText;

import java.util.regex.Pattern;

public class FormValidator {

    public static boolean isNotEmpty(EditText editText) {
        boolean valid = true;
        String value = editText.getText().toString().trim();
        // Clearing the error first lets a field that now passes drop a message left by an earlier
        // call; whitespace-only input counts as empty because of the trim.
        editText.setError(null);
        if (value.length() == 0) {
            editText.setError("required");
            valid = false;
        }
        return valid;
    }

    public static boolean validateWithPattern(EditText editText, String regex, String errMsg, boolean required) {
        boolean valid=true;
        String value=editText.getText().toString().trim();
        editText.setError(null);
        // With required false an empty value is valid, and a filled one must still match.
        if(required && !isNotEmpty(editText))
        {
            valid=false;
        }
        else if(value.length() > 0 && !Pattern.matches(regex,value))
        {
            editText.setError(errMsg);
            valid=false;
        }
        return valid;
    }

    public static boolean validateEmail(EditText editText,boolean required) {

        String EMAIL_REGX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        String msg = "invalid email";
        return validateWithPattern(editText, EMAIL_REGX,msg,required);
    }

}
