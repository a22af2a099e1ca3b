package com.prinotro.imsdk.netty.model;

import com.blankj.utilcode.util.GsonUtils;

import java.util.List;

/**
 * The content of a system message: the users it acts on and whether it is shown.
 */
public class SystemMsgContent {
    public List<UserInfo> operatedUsers;
    public boolean needDisplay;

    /**
     * A user a system message acts on.
     */
    public static class UserInfo {
        public final String uid;
        public final String nick;
        /** The name as shown: the name in the group, else the nick. */
        public String displayName;

        public UserInfo(String uid, String nick) {
            this.uid = uid;
            this.nick = nick;
        }
    }

    public void setOperatedUsers(List<UserInfo> operatedUsers) {
        this.operatedUsers = operatedUsers;
    }

    public void setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
    }

    public static String toJson(SystemMsgContent content) {
        return GsonUtils.toJson(content);
    }
}
