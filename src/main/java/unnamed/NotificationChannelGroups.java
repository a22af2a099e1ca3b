/*
 * Wraps Android's NotificationChannelGroup constructor, building a group from an id and name.
 */
package unnamed;

import android.app.NotificationChannelGroup;

public final class NotificationChannelGroups {

    public static NotificationChannelGroup createChannelGroup(String groupId, CharSequence groupName) {
        return new NotificationChannelGroup(groupId, groupName);
    }

}
