/*
 * Downloads a document from a URL passed by JavaScript into the public Downloads folder, then
 * opens it in the app with package cn.wps.moffice_eng. goToWPS checks storage write access; with
 * it, a background thread asks the server for the file's extension and the UI thread removes any
 * earlier copy and calls startDownload. startDownload watches the system downloads provider with a
 * ContentObserver and queues the request; each change makes queryDownloadStatus check the queued
 * id, and a finished download leads to openFile, which drops the observer and launches the viewer.
 * The fields carry state between these steps.
 */
package com.pelvador.athena.module;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GotoWPS extends ReactContextBaseJavaModule {

    Context mContext;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; queryDownloadStatus filters on it so only the latest download is
     * checked.
     */
    private long mRequestId;
    String url;
    private String mFileName;
    /**
     * At most one observer is registered at a time: startDownload unregisters the old one, and
     * openFile unregisters and clears it.
     */
    private DownloadObserver mDownloadObserver;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 1;
    public GotoWPS(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void goToWPS(String url) {

        // Without write access the method only asks for the storage permissions and returns;
        // nothing is downloaded until JavaScript calls it again after the grant.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(getCurrentActivity(),PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
        }else {
            //已有权限
            this.url = url;
            // The extension lookup opens a network connection, which Android refuses on the main
            // thread, so it runs here and hands the rest back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mFileName = "officeFile" + getReallyFileName(url);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes a leftover copy so the new download, not an older file, sits
                            // at the path openFile later reads.
                            if (isLocalExist()) {
                                getLocalFile().delete();
                            }
                            startDownload();
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Returns only the extension: it takes the Content-Disposition header, or the final URL's path
     * when the header is absent, cuts from the last dot and drops a quote, semicolon or question
     * mark and everything after it. For example, attachment; filename="plan.docx" gives .docx, so
     * goToWPS names the file officeFile.docx. A value with no dot, or any network error, lands in
     * the catch and yields an empty string.
     */
    public String getReallyFileName(String url){
        HttpURLConnection con = null;
        String filename ="";
        if ((url == null) || (url.length() < 1))
            return null;
        try {

            con = (HttpURLConnection) new URL(url).openConnection();
            con.connect();
            // Reading the response code makes the request complete, so the header and final URL
            // read next belong to the answered response.
            con.getResponseCode();
            URL finalUrl = con.getURL();
            filename =  con.getHeaderField("Content-Disposition");
            if (filename == null || filename.length() < 1) {
                filename = finalUrl.getFile();
            }
            filename = filename.substring(filename.lastIndexOf(".")).replaceAll("[\";?].*", "");
        } catch (Exception e) {
            e.printStackTrace();
            filename = "";
        } finally {
            if (con != null)
                con.disconnect();
        }
        return filename;
    }


    private boolean isLocalExist() {
        return getLocalFile().exists();
    }
    private File getLocalFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                mFileName);
    }
    private void startDownload() {

        if (mDownloadObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
        // The Handler is created on the UI thread, since startDownload runs from runOnUiThread, so
        // onChange is delivered on the main looper.
        mDownloadObserver = new DownloadObserver(new Handler());
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true, mDownloadObserver);

        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        mRequestId = mDownloadManager.enqueue(request);
    }
    /**
     * The null check makes notifications that arrive after openFile has cleared the manager do
     * nothing. Progress is only logged; the file opens once the row for mRequestId reports
     * STATUS_SUCCESSFUL.
     */
    private void queryDownloadStatus() {
        if (mDownloadManager == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mRequestId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int downloadedBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalBytes = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.i("downloadUpdate: ", downloadedBytes + " " + totalBytes + " " + status);
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    openFile(getLocalFile().getPath());
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    private class DownloadObserver extends ContentObserver {
        private DownloadObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.i("downloadUpdate: ", "onChange(boolean selfChange, Uri uri)");
            queryDownloadStatus();
        }
    }
    boolean openFile(String sPathName){
        // Unregistering first stops further change notifications from reaching queryDownloadStatus
        // and opening the file again.
        if(mDownloadObserver!=null) {
            mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
            mDownloadObserver = null;
            mDownloadManager = null;
        }
        if (getCurrentActivity() == null) return false;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", "Normal"); //OpenMode 指定文件打开后进入的模式，有普通模式与只读模式（Normal或 ReadOnly）。
        bundle.putBoolean("SendCloseBroad", false); //为 true 时 WPS 关闭后会发送一个广播，用第三方判断什么时候 WPS 关闭；为 false 则不会发送广播。
        bundle.putString("ThirdPackage", getCurrentActivity().getPackageName()); //指定要接收广播的第三方包名。
        bundle.putBoolean("ClearTrace", true); //为 true 时 WPS 只打开指定文件，关掉之前的文件；为 false时 WPS 会打开上一次退出时的所有文件。
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2"); //固定写法

        File file = new File(sPathName);
        if(!file.exists()) return false;
        // The authority string must match a FileProvider the app declares, otherwise getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(getCurrentActivity() ,"com.pelvador.athena.updateFileProvider",file); //获取 Uri
        intent.setDataAndType(uri , "application/vnd.android.package-archive"); //设置 Uri
        Log.d("当前url",uri.toString());
        intent.setData(uri);
        intent.putExtras(bundle);

        try {
            getCurrentActivity().startActivity(intent);
            return true;
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Scans every installed package and returns true at the first one named cn.wps.moffice_eng,
     * and false when the list is null or holds no match.
     */
    public boolean isAvilible(Context context){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo>pinfo = packageManager.getInstalledPackages(0);

        if(pinfo !=null){
            for(int i =0; i< pinfo.size();i++){
                String pn = pinfo.get(i).packageName;

                if(pn.equals("cn.wps.moffice_eng")){
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public String getName() {
        return "GotoWPS";
    }
}
