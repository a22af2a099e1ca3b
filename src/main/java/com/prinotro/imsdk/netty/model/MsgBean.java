/*
 * Mutable chat message kept by the app, with public fields and setters for most of them, so
 * callers fill it in steps. System messages start from createBaseSystemMsg and carry their details
 * in a SystemMsgContent attached later.
 */
package com.prinotro.imsdk.netty.model;

/**
 * A chat message as the app keeps it; system messages carry their details in systemMsgContent.
 */
public class MsgBean {
    public int type;
    public String sMsgId;
    public long localSendTime;
    public int message_mode;
    public String fromUid;
    public String fromRealUid;
    public String fromRealName;
    public String fromNickName;
    /** The sender's name as shown: the name in the group, else the nick. */
    public String fromDisplayName;
    public String content;
    public SystemMsgContent systemMsgContent;

    /**
     * Returns a new object each time. Every field but type keeps its Java default (null strings
     * and content, 0 for localSendTime and message_mode) until the setters fill it.
     */
    public static MsgBean createBaseSystemMsg(int type) {
        MsgBean msgBean = new MsgBean();
        msgBean.type = type;
        return msgBean;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public void setMessage_mode(int message_mode) {
        this.message_mode = message_mode;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromRealUid(String fromRealUid) {
        this.fromRealUid = fromRealUid;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSystemMsgContent(SystemMsgContent systemMsgContent) {
        this.systemMsgContent = systemMsgContent;
    }
}
