package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's request base: collects params, a tag and a cache mode, then runs
 * the call asynchronously on one shared OkHttpClient and reports on the main thread.
 */
public abstract class Request<R extends Request<R>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Adds all the given params, in their order. */
    public R params(HttpParams p) {
        if (p != null) {
            params.putAll(p.asMap());
        }
        return self();
    }

    /** Adds one param; a null value is sent as an empty string. */
    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    /** Sets the tag of the call. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Keeps the cache mode; no caching is done. */
    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return self();
    }

    /** Builds the OkHttp request for the parsed URL and the params. */
    protected abstract okhttp3.Request build(HttpUrl httpUrl, Map<String, String> params);

    /**
     * Runs the call asynchronously. Any response goes to onSuccess; a failure or a bad URL
     * goes to onError. Both are called on the main thread.
     */
    public void execute(StringCallback callback) {
        okhttp3.Request request;
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IOException("Bad URL: " + url);
            }
            request = build(httpUrl, params).newBuilder().tag(tag).build();
        } catch (IOException | RuntimeException e) {
            deliver(callback, Response.error(e), false);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    deliver(callback, Response.success(body, r.headers(), r.code()), true);
                } catch (IOException e) {
                    deliver(callback, Response.error(e), false);
                }
            }
        });
    }

    private static void deliver(StringCallback callback, Response<String> response, boolean ok) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
