/*
 * Reads the running app's own package info to return its version name or version code, turning a
 * missing package into null or 0 instead of an exception.
 */
package com.alsavex.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public class AppInfo {

    /**
     * Null when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info, which already carries versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The versionCode, or 0 when the package cannot be found.
     */
    public static int getBuildNumber(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
