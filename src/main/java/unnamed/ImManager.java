package unnamed;

/**
 * The IM session: the current user and the group chat open on screen.
 */
public class ImManager {
    public static final ImManager INSTANCE = new ImManager();

    /**
     * A signed-in user.
     */
    public static class UserInfo {
        public final String uid;

        public UserInfo(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    public UserInfo userInfo;
    /** The gid of the group chat open on screen, or null. */
    public String openGroupChatId;

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isInGroupChat(String gid) {
        return gid.equals(openGroupChatId);
    }

    /** Removes the group's row, its members and its conversation. */
    public void removeGroup(String gid) {
        GroupDbManager.getInstance().deleteGroup(gid);
        ConversationManager.getInstance().members.remove(gid);
        ConversationManager.getInstance().conversations.remove(gid);
    }
}
