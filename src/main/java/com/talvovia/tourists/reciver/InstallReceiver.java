/*
 * Listens for download-complete broadcasts and opens the system package installer on an APK, but
 * only when the finished download's id equals the one stored under "APP_LOCAD" and its status is
 * successful. The APK is the file in the public Downloads folder whose name is stored as
 * "APP_FILE_NAME". onReceive filters on the action and passes the download id to
 * installDownloadedApk. That method checks the id, queries DownloadManager for the status and
 * builds the install intent suited to the platform level.
 */
package com.talvovia.tourists.reciver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.talvovia.tourists.utils.PreferenceUtils;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {
    public InstallReceiver() {
    }

    private void installDownloadedApk(Context context, long downloadReference) {
        // Completion broadcasts arrive for every download on the device, so only the id saved
        // earlier under this key is acted on; any other id returns at once.
        long downloadId = PreferenceManager.getDefaultSharedPreferences(context).getLong("APP_LOCAD", -1);
        if (downloadReference != downloadId) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadReference);
        Cursor cursor = manager.query(query);
        try {

        // moveToFirst is false when DownloadManager has no row for the id, and then nothing
        // happens. A return inside the try block still reaches finally, so the cursor is closed on
        // every path.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                String fileName = PreferenceUtils.getString(context, "APP_FILE_NAME", "");
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Android 7.0以上要使用FileProvider
                    // The authority must match the FileProvider declared for the app, and the file
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.talvovia.tourists.fileprovider", file);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // setFlags replaces the grant flags added just above, and the next line adds
                    // the read grant back, so the final flags are NEW_TASK plus the read grant.
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    context.startActivity(install);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
        } finally {
            cursor.close();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installDownloadedApk(context, downloadReference);
        }
    }
}
