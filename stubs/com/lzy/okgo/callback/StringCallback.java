package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's string callback: receives the body of a call as a String.
 */
public abstract class StringCallback {

    /** Called on the main thread with any response received, whatever its status code. */
    public abstract void onSuccess(Response<String> response);

    /** Called on the main thread when the call failed; the exception is in the response. */
    public void onError(Response<String> response) {
    }
}
