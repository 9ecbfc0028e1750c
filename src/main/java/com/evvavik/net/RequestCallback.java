package com.evvavik.net;

/**
 * Answer of an asynchronous PGRequest, delivered on the main thread.
 */
public interface RequestCallback {
    void onFinished(RequestResult result);
}
