package unnamed;

/**
 * A message delivered by the push service.
 */
public class PushMessage {
    public final String msgId;
    public final String data;

    public PushMessage(String msgId, String data) {
        this.msgId = msgId;
        this.data = data;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }
}
