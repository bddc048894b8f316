package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's POST request: the params are sent as a
 * application/x-www-form-urlencoded body.
 */
public class PostRequest extends Request<PostRequest> {

    /** Creates a POST request for the URL. */
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build(HttpUrl httpUrl, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(httpUrl).post(form.build()).build();
    }
}
