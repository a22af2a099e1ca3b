/*
 * Immutable message from the IM server carrying its server message id, send time and a
 * KickGroupMessage payload, all fixed by the constructor and readable through public final fields
 * or getters.
 */
package com.prinotro.imsdk.proto.message;

/**
 * A message from the IM server.
 */
public class IMServerMessage {
    public final String sMsgId;
    public final long sendTime;
    public final KickGroupMessage kickGroupMessage;

    public IMServerMessage(String sMsgId, long sendTime, KickGroupMessage kickGroupMessage) {
        this.sMsgId = sMsgId;
        this.sendTime = sendTime;
        this.kickGroupMessage = kickGroupMessage;
    }

    public String getSMsgId() {
        return sMsgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public KickGroupMessage getKickGroupMessage() {
        return kickGroupMessage;
    }
}
