package unnamed;

import com.prinotro.base.http.model.LoginModel;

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

    /** The gid of the group chat open on screen, or null. */
    public String openGroupChatId;

    public static ImManager getInstance() {
        return INSTANCE;
    }

    /** The user of the saved login model, or null when no one is logged in. */
    public UserInfo getUserInfo() {
        LoginModel loginModel = UserConfig.getInstance().getLoginModel();
        return loginModel == null ? null : new UserInfo(loginModel.getUserUID());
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
