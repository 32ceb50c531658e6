/*
 * Receives a request's outcome: the data on success or a message on error.
 */
package com.pritatec.sdk.utils;

public interface IResponseListener {
    void onSuccess(String data);

    void onError(String message);
}
