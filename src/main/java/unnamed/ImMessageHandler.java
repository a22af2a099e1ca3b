package unnamed;

import com.prinotro.imsdk.proto.message.IMServerMessage;

/**
 * Handles a server message of one kind.
 */
public interface ImMessageHandler {
    void handleKickGroup(IMServerMessage imServerMessage, boolean skipUnreadCount);
}
