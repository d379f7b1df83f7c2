/*
 * Asks the server for a newer version and lets CheckVersionTask handle the reply with dialogs
 * built here.
 */
package com.alsavex.common;

import android.app.Activity;
import android.net.Uri;

import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.alsavex.dining.ui.helper.UpdateDialog;

public class UpdateChecker {

    public static void checkForUpdate(Activity activity, boolean showToast) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        UpdateDialog updateDialog = new UpdateDialog(activity);
        // The user tag is URI-encoded, and ONLY_NETWORK is passed for this check.
        HttpClient.request("https://server.example/diningapi2.0/common/checkversion.htm" + "?userTag=" + Uri.encode(LaunchUI.getUserTag()) + "&build=" + AppInfo.getBuildNumber(activity) + "&system=android",
                new CheckVersionTask(loadingDialog, showToast, updateDialog, activity),
                CacheMode.ONLY_NETWORK);
    }

}
