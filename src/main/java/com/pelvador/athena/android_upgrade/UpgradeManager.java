/*
 * Gives JS, as module "Upgrade", a one-call app update. upgrade() has the system download service
 * fetch an APK into the public Downloads folder. A receiver waits for that download's completion
 * and then hands the file to the package installer. upgrade() stores the request id, target file
 * and download service in fields the receiver reads later, so a second call replaces what an
 * earlier receiver checks against.
 */
package com.pelvador.athena.android_upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

public class UpgradeManager extends ReactContextBaseJavaModule {

    Context mContext;
    private DownloadManager mDownloadManager;
    private long mRequestId;
    private File mApkFile;

    public UpgradeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void upgrade(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        mApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                uri.getLastPathSegment());
        // Removes a copy from an earlier run so the file install() opens is the one this request
        // writes.
        if (mApkFile.exists()) {
            mApkFile.delete();
        }
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mApkFile.getName());
        // The receiver is registered before enqueue so a listener exists when completion is
        // broadcast; it unregisters itself once its own id reports.
        mContext.registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mRequestId = mDownloadManager.enqueue(request);
    }

    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion is broadcast for downloads of any request, and -1 is returned when the id
            // extra is absent. Only this request's id passes, and any other id leaves the receiver
            // registered.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mRequestId) {
                return;
            }
            mContext.unregisterReceiver(this);
            Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(mRequestId));
            try {
                // moveToFirst is false when the row is gone, and a failed status also installs
                // nothing.
                if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        == DownloadManager.STATUS_SUCCESSFUL) {
                    install();
                }
            } finally {
                c.close();
            }
        }
    };

    // 交给系统安装器安装下载好的 APK
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.pelvador.athena.updateFileProvider", mApkFile),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the provider's content URI; NEW_TASK is needed to
        // start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public String getName() {
        return "Upgrade";
    }
}
