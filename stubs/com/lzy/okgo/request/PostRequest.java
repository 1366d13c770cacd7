// Stand-in for OkGo 2.x's PostRequest (see com/lzy/okgo/OkGo.java): a form or multipart POST.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;

/**
 * Posts the params as a url-encoded form, or as a multipart form once isMultipart is set.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    @Override
    protected Request generateRequest() {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url)
                .post(isMultipart ? multipart.build() : form.build()).build();
    }
}
