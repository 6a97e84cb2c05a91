/*
 * Callback of HttpRequest.post; onBack receives every outcome, failures included, on the main
 * thread.
 */
package com.bralevo.lib.http;

public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> result);
}
