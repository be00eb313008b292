/*
 * Stand-in for the QQ open SDK (com.tencent.connect), a sign-in service that no registry serves:
 * the user info of the local identity (see LocalIdentity).
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.LocalIdentity;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        LocalIdentity.answer(listener, LocalIdentity.userInfo());
    }
}
