/*
 * Downloads an apk with the system DownloadManager and installs it once the download finishes. The
 * constructor registers the completion receiver, so an instance must exist before startDownload
 * enqueues anything. startDownload stores the enqueued id in VersionPrefs under DOWNLOAD_ID_KEY,
 * and that stored id is the state shared with the receiver. When a matching download succeeds, the
 * receiver clears the id, unregisters itself and passes the path to installApk, which starts the
 * installer only after hasSameSigner accepts the archive.
 */
package com.alsavex.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

/**
 * Downloads the apk into the public Download directory with the system download manager. It
 * installs the file once that download succeeds and the signer matches.
 */
public class ApkDownloader {

    public static final String DIR_NAME = Environment.DIRECTORY_DOWNLOADS;
    public static final String APK_NAME = "dining.apk";
    public static final String DOWNLOAD_ID_KEY = "apkDownloadId";

    private Context context;
    private String url;
    private String title;
    private String description;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver receiver;

    public ApkDownloader(Context context, String url, String title, String description) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        receiver = new DownloadCompleteReceiver();
        // Each instance receives completion broadcasts for any of the app's downloads, not just
        // its own, so onReceive filters by the stored id.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Downloads the apk with the system download manager, replacing any earlier download.
     */
    public void startDownload() {
        // A stored id of -1 means nothing is tracked; otherwise the old download is removed and
        // its key cleared, so at most one download is tracked at a time.
        long downloadId = VersionPrefs.getLong(context, DOWNLOAD_ID_KEY);
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
            VersionPrefs.remove(context, DOWNLOAD_ID_KEY);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // allow both mobile and Wi-Fi networks
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // show download status in the notification, also after completion
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // hide the download from the downloads UI
        request.setVisibleInDownloadsUi(false);

        File dir = Environment.getExternalStoragePublicDirectory(DIR_NAME);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        request.setDestinationInExternalPublicDir(DIR_NAME, APK_NAME);
        // The MIME type comes from the URL's extension, for example apk; an unknown or missing
        // extension gives null.
        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        downloadId = downloadManager.enqueue(request);
        VersionPrefs.putLong(context, DOWNLOAD_ID_KEY, downloadId);
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long originDownloadId = VersionPrefs.getLong(context, DOWNLOAD_ID_KEY);
            // The broadcast can also arrive for other downloads and for failed ones, so only the
            // tracked id with STATUS_SUCCESSFUL goes on; a missing id extra reads as 0.
            if (downloadId == originDownloadId && queryStatus(downloadManager, originDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                VersionPrefs.remove(context, DOWNLOAD_ID_KEY);
                // Clearing the key and unregistering first stops a repeated broadcast for the same
                // id from starting the installer twice.
                context.unregisterReceiver(receiver);

                // Rebuilds the path as external storage root, Download, dining.apk, mirroring the
                // destination that startDownload set.
                StringBuilder localSb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                localSb.append(File.separator).append(DIR_NAME).append(File.separator).append(APK_NAME);
                String localUrl = localSb.toString();
                installApk(context, localUrl);
            }
        }
    }

    /**
     * Returns the download's COLUMN_STATUS, or -1 when the query yields no cursor or no row, for
     * example after the download was removed; the finally block closes the cursor even if reading
     * throws.
     */
    public static int queryStatus(DownloadManager downloadManager, long downloadId) {
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                result = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Returns true only when the installer activity was started. length() is 0 for a missing file,
     * so absent and empty files both fail. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
     * such as a receiver's, start the activity.
     */
    public static boolean installApk(Context context, String localUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean result = false;
        File f = new File(localUrl);
        if (f != null && f.length() > 0 && f.exists() && f.isFile() && hasSameSigner(context, localUrl)) {
            intent.setDataAndType(Uri.parse("file://" + localUrl), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    /**
     * True only if the archive parses, declares this app's package name and has at least one
     * signature, and its signature array equals the installed one element by element and in order;
     * NameNotFoundException gives false.
     */
    private static boolean hasSameSigner(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
