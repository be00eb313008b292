/*
 * Stand-in for the QQ open SDK (com.tencent.connect), a sign-in service that no registry serves:
 * the user info of the local identity (see LocalIdentity).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.LocalIdentity;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "no session", null));
            return;
        }
        LocalIdentity.answer(listener, LocalIdentity.userInfo());
    }
}
