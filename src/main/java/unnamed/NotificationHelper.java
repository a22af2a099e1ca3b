/*
 * Builds and posts a notification for a kick system message, naming the user who kicked and the
 * users kicked. On Android 8 and later it first registers the channel group and channel. It then
 * posts under a tag and id taken from the chat, so a new notice for the same chat replaces the old
 * one.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.prinotro.imsdk.netty.model.MsgBean;
import com.prinotro.imsdk.netty.model.SystemMsgContent;

import java.util.ArrayList;
import java.util.List;

import app.main.res.R;

/**
 * Posts message notifications, one per chat, on the im_messages channel of the im channel group.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "im_messages";

    /**
     * Notifies of a kick system message. avatar is a local image file; isGroup tells a group chat
     * from a user's; silent posts without sound or vibration.
     */
    public static void notifyMessage(MsgBean msgBean, String chatId, String title, String avatar,
                                     boolean isGroup, boolean silent) {
        Application app = Utils.getApp();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Channels exist only from API 26; on earlier versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannelGroup(NotificationChannelGroups.createChannelGroup(
                    "im", app.getString(R.string.im_channel_group)));
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.im_channel), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setGroup("im");
            manager.createNotificationChannel(channel);
        }
        List<String> names = new ArrayList<>();
        // The display names of the users acted on are joined with ", " for the notice text.
        for (SystemMsgContent.UserInfo user : msgBean.systemMsgContent.operatedUsers) {
            names.add(user.displayName);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setLargeIcon(BitmapFactory.decodeFile(avatar))
                .setContentTitle(title)
                .setContentText(app.getString(R.string.im_kick_notice, msgBean.fromDisplayName,
                        String.join(", ", names)))
                .setWhen(msgBean.localSendTime)
                .setAutoCancel(true);
        // setNotificationSilent removes sound and vibration from this notification only, not from
        // the channel.
        if (silent) {
            builder.setNotificationSilent();
        }
        // The tag keeps a group and a user chat with the same id apart. hashCode turns the chat id
        // into the int id, so a later notice for that chat replaces this one.
        manager.notify(isGroup ? "group" : "user", chatId.hashCode(), builder.build());
    }
}
