// Stand-in for the NetEase IM SDK's IMMessage (a text message).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.UUID;

/**
 * A concrete class with a public constructor here, whereas the SDK's IMMessage is an interface
 * whose instances come from MessageBuilder.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String content;
    private String fromAccount;
    private long time;
    private LocationAttachment attachment;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String content) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.content = content;
    }

    public void sent(String fromAccount, long time) {
        this.fromAccount = fromAccount;
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getContent() {
        return content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTime() {
        return time;
    }

    /** The place of a location message, else null. */
    public LocationAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(LocationAttachment attachment) {
        this.attachment = attachment;
    }
}
