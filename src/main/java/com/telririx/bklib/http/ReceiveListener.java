package com.telririx.bklib.http;

import retrofit2.Response;

/**
 * Receives the result of a request sent through RequestPresenter, on the main thread. taskID is
 * the one given to sendParams.
 */
public interface ReceiveListener {

    void onSuccess(Response response, int taskID);

    void onFailure(String msg, int taskID);
}
