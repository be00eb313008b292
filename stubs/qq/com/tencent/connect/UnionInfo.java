/*
 * Stand-in for the QQ open SDK (com.tencent.connect), a sign-in service that no registry serves:
 * the union id of the local identity (see LocalIdentity), with the app id as client_id.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.LocalIdentity;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        LocalIdentity.answer(listener, LocalIdentity.unionId(token));
    }
}
