package unnamed;

import com.prinotro.imsdk.netty.model.MsgBean;

/**
 * Hands messages to the open chat by posting a ChatMessage on the EventDispatcher.
 */
public final class MessageSender {

    /**
     * A message for the chat with the given id.
     */
    public static class ChatMessage {
        public final MsgBean msgBean;
        public final String chatId;

        public ChatMessage(MsgBean msgBean, String chatId) {
            this.msgBean = msgBean;
            this.chatId = chatId;
        }
    }

    public static void sendToChat(MsgBean msgBean, String chatId) {
        EventDispatcher.getInstance().post(new ChatMessage(msgBean, chatId));
    }
}
