package com.telririx.bklib.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues Retrofit calls and hands each result to the listener on the main thread. Any HTTP
 * response counts as a success; a failure is a call that got no response.
 */
public class RequestPresenter<T> {

    private final ReceiveListener receiveListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestPresenter(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public void sendParams(Call<T> call, final int taskID) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiveListener.onSuccess(response, taskID);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiveListener.onFailure(t.getMessage(), taskID);
                    }
                });
            }
        });
    }
}
