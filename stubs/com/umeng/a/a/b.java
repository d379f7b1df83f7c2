// Stand-in for the Umeng SDK's log helper: only the error log the app calls, on android.util.Log.
package com.umeng.a.a;

import android.util.Log;

public class b {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
