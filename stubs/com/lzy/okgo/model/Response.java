package com.lzy.okgo.model;

import okhttp3.Headers;

/**
 * Stand-in for OkGo's response: the body, headers, status code or the failure of one call.
 */
public final class Response<T> {

    private final T body;
    private final Headers headers;
    private final int code;
    private final Throwable exception;

    private Response(T body, Headers headers, int code, Throwable exception) {
        this.body = body;
        this.headers = headers;
        this.code = code;
        this.exception = exception;
    }

    /** A response that came back from the server, whatever its status code. */
    public static <T> Response<T> success(T body, Headers headers, int code) {
        return new Response<>(body, headers, code, null);
    }

    /** A call that failed: body and headers null, code -1. */
    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, null, -1, exception);
    }

    /** The response body, or null on failure. */
    public T body() {
        return body;
    }

    /** The response headers, or null on failure. */
    public Headers headers() {
        return headers;
    }

    /** True for a 2xx status code. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The HTTP status code, or -1 on failure. */
    public int code() {
        return code;
    }

    /** The failure, or null when a response came back. */
    public Throwable getException() {
        return exception;
    }
}
