/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in service that no registry serves.
 * It is not rebuilt: the stand-in lets LoginViewActivity and WebPreviewActivity run.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
