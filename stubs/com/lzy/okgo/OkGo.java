package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Stand-in for the OkGo HTTP library: only the members this app calls, done with OkHttp.
 */
public final class OkGo {

    private OkGo() {
    }

    /** Starts a GET request; its params go into the query string. */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** Starts a POST request; its params are sent as a form body. */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
