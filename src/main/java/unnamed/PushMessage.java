package unnamed;

/**
 * A message delivered by the push service.
 */
public class PushMessage {
    public final String msgId;

    public PushMessage(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
