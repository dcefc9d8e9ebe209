/*
 * Wraps Android logging under the fixed tag "unity". showToast writes at info level and always
 * returns true; showLogERR writes at error level. Neither shows anything on screen.
 */
package com.jalrato.parentcontrol.uikit;

import android.util.Log;

public class LogHelper {

    private static String TAG = "unity";

    public static boolean showToast(String msg) {
        Log.i(TAG, "showToast: "+msg);

        return  true;
    }

    public static void showLogERR(String msg) {
        Log.e(TAG, "showToast: "+msg);

    }
}
