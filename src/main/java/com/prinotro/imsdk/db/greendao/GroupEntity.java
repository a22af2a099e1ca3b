/*
 * Immutable record of a locally stored group: id, name, avatar and notice flag, all set once by
 * the constructor and exposed both as public final fields and through getters.
 */
package com.prinotro.imsdk.db.greendao;

/**
 * A group as stored locally.
 */
public class GroupEntity {
    public final String groupId;
    public final String groupName;
    public final String groupAvatar;
    /** Whether the group's notices are on. */
    public final boolean groupInformStatus;

    /**
     * No checks are made here; null strings are stored as given.
     */
    public GroupEntity(String groupId, String groupName, String groupAvatar, boolean groupInformStatus) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupAvatar = groupAvatar;
        this.groupInformStatus = groupInformStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public boolean isGroupInformStatus() {
        return groupInformStatus;
    }
}
