// Stand-in for the NetEase IM SDK's AuthService: checks account and token against NimServer.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    /** 302: unknown account or wrong token. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info != null && NimServer.checkToken(info.getAccount(), info.getToken())) {
            NIMClient.setLogin(info.getAccount(), StatusCode.LOGINED);
            return new Call<LoginInfo>().answer(200, info);
        }
        NIMClient.setLogin(null, StatusCode.PWD_ERROR);
        return new Call<LoginInfo>().answer(302, null);
    }

    public void logout() {
        NIMClient.setLogin(null, StatusCode.UNLOGIN);
    }
}
