// Stand-in for the NetEase IM SDK's MsgService: sends through NimServer, lists messages, counts unread ones.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Call;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    /** Fails with 1000 when not logged in, else with the server's code (see NimServer.deliver). */
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = NIMClient.getAccount();
        return new Call<Void>().answer(me == null ? 1000 : NimServer.deliver(me, message), null);
    }

    /** The messages of one session of the logged-in account, oldest first. */
    public List<IMMessage> queryMessageList(String sessionId, SessionTypeEnum type) {
        String me = NIMClient.getAccount();
        return me == null ? new ArrayList<IMMessage>() : NimServer.messages(me, sessionId, type);
    }

    public int getTotalUnreadCount() {
        String me = NIMClient.getAccount();
        return me == null ? 0 : NimServer.unread(me);
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        String me = NIMClient.getAccount();
        if (me != null) {
            NimServer.clearUnread(me, sessionId, type);
        }
    }
}
