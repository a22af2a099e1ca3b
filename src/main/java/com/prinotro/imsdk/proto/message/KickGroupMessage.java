/*
 * Mutable notice that user uid was removed from group gid by operator operateUid; the fields are
 * public and only getters are defined, so values come from direct assignment.
 */
package com.prinotro.imsdk.proto.message;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's notice that a user was kicked from a group by an operator.
 */
public class KickGroupMessage {
    public String gid;
    public String uid;
    public String nick;
    public int type;
    public boolean msgDel;
    public String operateUid;
    public String operateNick;
    public boolean informSwitch;
    /**
     * Starts as an empty list, not null, so it can be iterated even when no uids were set. The
     * getter returns this same list, so a caller's changes affect this object.
     */
    public List<String> informUidList = new ArrayList<>();

    public String getGid() {
        return gid;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public boolean getMsgDel() {
        return msgDel;
    }

    public String getOperateUid() {
        return operateUid;
    }

    public String getOperateNick() {
        return operateNick;
    }

    public boolean getInformSwitch() {
        return informSwitch;
    }

    public List<String> getInformUidList() {
        return informUidList;
    }
}
