package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's GET request: the params go into the query string.
 */
public class GetRequest extends Request<GetRequest> {

    /** Creates a GET request for the URL. */
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build(HttpUrl httpUrl, Map<String, String> params) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).get().build();
    }
}
