// Stand-in for OkGo 2.x's BaseRequest (see com/lzy/okgo/OkGo.java): runs the call on okhttp3,
// writes the body to a file with progress and hands the outcome to the callback.
package com.lzy.okgo.request;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds an okhttp3 call from the subclass's request with the set connect timeout and enqueues it,
 * streams a successful body into a file while sending progress, then hands success or error,
 * followed by onAfter, to the callback through OkGo.deliver.
 */
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private long connectTimeout = 60000;

    protected BaseRequest(String url) {
        this.url = url;
    }

    /**
     * The tag is ignored in this stub, unlike OkGo, which stores it so requests can be cancelled
     * by tag.
     */
    public R tag(Object tag) {
        return (R) this;
    }

    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract Request generateRequest();

    public void execute(final FileCallback callback) {
        callback.onBefore(this);
        new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build()
                .newCall(generateRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response body = response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = save(response, callback);
                    OkGo.deliver(() -> {
                        callback.onSuccess(file, call, response);
                        callback.onAfter(file, null);
                    });
                } catch (IOException e) {
                    deliverError(call, response, e);
                }
            }

            private void deliverError(Call call, Response response, IOException e) {
                OkGo.deliver(() -> {
                    callback.onError(call, response, e);
                    callback.onAfter(null, e);
                });
            }
        });
    }

    // The file is the URL's last path segment in the external storage's "download" folder.
    private static File save(Response response, FileCallback callback) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        File file = new File(dir, response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1));
        long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                current += len;
                long size = current;
                long speed = size * 1000 / Math.max(1, System.currentTimeMillis() - start);
                OkGo.deliver(() -> callback.downloadProgress(size, total, total > 0 ? (float) size / total : 0, speed));
            }
        }
        return file;
    }
}
