package unnamed;

import com.prinotro.imsdk.netty.model.MsgBean;
import com.prinotro.imsdk.netty.model.SystemMsgContent;

import java.util.List;

/**
 * Display names and visibility for system messages.
 */
public final class SystemMsgHelper {

    public static void setOperatorDisplayName(MsgBean msgBean, String gid, String uid) {
        String name = ConversationManager.getInstance().getMemberName(gid, uid);
        msgBean.fromDisplayName = name != null ? name : msgBean.fromNickName;
    }

    public static void setUserDisplayName(SystemMsgContent.UserInfo userInfo, String gid, String uid) {
        String name = ConversationManager.getInstance().getMemberName(gid, uid);
        userInfo.displayName = name != null ? name : userInfo.nick;
    }

    /** Switch on: every member sees the message; off: only the users in the list. */
    public static boolean needDisplay(boolean informSwitch, List<String> informUidList) {
        return informSwitch || informUidList.contains(ImManager.getInstance().getUserInfo().getUid());
    }
}
