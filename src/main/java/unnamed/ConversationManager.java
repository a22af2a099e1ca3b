package unnamed;

import com.prinotro.imsdk.netty.model.MsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations, each as its latest message by chat id, and the groups' members.
 */
public class ConversationManager {
    public static final ConversationManager INSTANCE = new ConversationManager();

    public final Map<String, MsgBean> conversations = new ConcurrentHashMap<>();
    /** By gid: each member's name in the group by uid. */
    public final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** The member's name in the group, or null. */
    public String getMemberName(String gid, String uid) {
        Map<String, String> groupMembers = members.get(gid);
        return groupMembers == null ? null : groupMembers.get(uid);
    }

    public void removeMember(String gid, String uid) {
        Map<String, String> groupMembers = members.get(gid);
        if (groupMembers != null) {
            groupMembers.remove(uid);
        }
    }

    public void updateConversation(MsgBean msgBean, String chatId) {
        conversations.put(chatId, msgBean);
    }
}
