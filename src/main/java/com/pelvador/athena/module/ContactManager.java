/*
 * Downloads a zip archive from a URL given by JavaScript and unpacks it into the external storage
 * root, reporting back through two JavaScript callbacks. getContactData starts a multipart POST
 * with OkGo and stores the callbacks in fields, which the shared fileCallback reads when the
 * download ends. On success every archive entry is checked to stay inside the target folder before
 * ZipUtils unpacks it, and the success callback is handed to ZipUtils. A failed check, unpack or
 * download sends the exception message to the failure callback.
 */
package com.pelvador.athena.module;

import android.os.Environment;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.pelvador.athena.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Response;

public class ContactManager extends ReactContextBaseJavaModule {

    /**
     * Set by each getContactData call and read later by fileCallback, so a newer call replaces the
     * callbacks of one still in flight.
     */
    Callback callback,failCallback;
    @Override
    public String getName() {
        return "getContactData";
    }

    public ContactManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getContactData(String downUrl,Callback errorCallback, Callback successCallback) {

            Log.d("下载通讯录",downUrl );
            // Tags the request with this module, allows 30 seconds to connect, and sends one empty
            // conditionParam field as multipart form data.
            OkGo.post(downUrl)
                    .tag(this)
                    .connTimeOut(30000)
                    .params("conditionParam", "")
                    .isMultipart(true)
                    .execute(fileCallback);
        this.callback = successCallback;
        this.failCallback = errorCallback;
    }


    public FileCallback fileCallback = new FileCallback() {


        @Override
        public void onSuccess(File file, Call call, Response response) {
            String resDir = Environment.getExternalStorageDirectory() + File.separator;//获得sd卡根目录
            File dir = new File(resDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                // Runs before unpacking, so an archive with any escaping entry is rejected before
                // a single file is written.
                checkZipEntries(file, dir);
                ZipUtils.UnZipFolder(file.getAbsolutePath(), dir.getAbsolutePath(),callback);//解压
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("解压","解压失败"+e.getMessage());
                failCallback.invoke(e.getMessage());
            }
            Log.d("下载通讯录", "下载成功"+file.getAbsolutePath());
        }

        @Override
        public void onBefore(BaseRequest request) {
            Log.d("下载通讯录", "onBefore");
        }

        @Override
        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            Log.d("下载通讯录", "下载进度currentSize:" + currentSize + "  totalSize:" + totalSize + "   progress:" + progress + "   networkSpeed:" + networkSpeed);
            // Turns the 0 to 1 fraction into a truncated whole percent, e.g. 0.456 gives 45.
            int percent = (int) (progress * 100f);
            Log.d("下载通讯录", "正在下载图纸" + percent + "%");
        }

        @Override
        public void onAfter(File file, Exception e) {
            Log.d("下载通讯录", "onAfter");
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            Log.d("下载通讯录", "onError" + e.getMessage());
            failCallback.invoke(e.getMessage());
        }
    };

    private static void checkZipEntries(File zip, File dir) throws IOException {
        // The trailing separator keeps a sibling folder such as /sdcard2 from matching the prefix
        // of /sdcard; an entry named ../data/x resolves to /data/x, fails the prefix test and
        // throws.
        String base = dir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(dir, name).getCanonicalPath();
                if (!path.startsWith(base)) {
                    throw new IOException("Invalid zip entry: " + name);
                }
            }
        } finally {
            zipFile.close();
        }
    }

}
