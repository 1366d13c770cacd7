// Stand-in for OkGo 2.x's FileCallback (see com/lzy/okgo/OkGo.java): the download lands in the
// external storage's "download" folder (see BaseRequest).
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback {

    public void onBefore(BaseRequest request) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public abstract void onSuccess(File file, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(File file, Exception e) {
    }
}
