/*
 * Tests KickGroupHandler.handleKickGroup against process-wide singletons prepared in setUp. These
 * are group g1 saved in GroupDbManager, a member map for g1 in ConversationManager, the logged-in
 * user "me" and g1 as the open group chat. The kick helper builds a KickGroupMessage with the
 * fixed operator "op"/"Olga", server id "s1" and time 42. The handler's effects are then read from
 * four places: chat messages captured through EventDispatcher, the ConversationManager maps,
 * GroupDbManager, and the notifications recorded by ShadowNotificationManager. tearDown
 * unregisters the subscriber so messages from one test never reach another test's list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.base.http.model.LoginModel;
import com.prinotro.imsdk.db.greendao.GroupEntity;
import com.prinotro.imsdk.netty.model.MsgBean;
import com.prinotro.imsdk.proto.message.IMServerMessage;
import com.prinotro.imsdk.proto.message.KickGroupMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KickGroupHandlerTest {
    private final List<MessageSender.ChatMessage> delivered = new ArrayList<>();
    /**
     * Every dispatched event is cast to ChatMessage, so other event types dispatched during a test
     * would throw here.
     */
    private final EventDispatcher.Subscriber subscriber = e -> delivered.add((MessageSender.ChatMessage) e);
    private final ConversationManager conversations = ConversationManager.getInstance();
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        manager = app.getSystemService(NotificationManager.class);
        notifications = Shadows.shadowOf(manager);
        GroupDbManager.getInstance().database = null;
        GroupDbManager.getInstance().saveGroup(new GroupEntity("g1", "Hikers", "/a.png", true));
        // Both maps are cleared because the singleton keeps what earlier tests left in them.
        conversations.conversations.clear();
        conversations.members.clear();
        // Copied into a mutable HashMap because the handler removes kicked members, which Map.of's
        // immutable map would reject.
        conversations.members.put("g1", new HashMap<>(Map.of("me", "Me here", "u2", "Bob here")));
        // Logging in as "me" makes a kick of "me" the current-user case.
        UserConfig.getInstance().setLoginModel(new LoginModel("me", "Me", "token-1"));
        // With g1 as the open chat, the handler delivers its message to that chat; tests set this
        // to null to check the closed case.
        ImManager.getInstance().openGroupChatId = "g1";
        EventDispatcher.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        EventDispatcher.getInstance().subscribers.remove(subscriber);
    }

    /** Handles a kick of uid from g1 by Olga; returns the message delivered to the chat, or null. */
    private MsgBean kick(String uid, int type, boolean msgDel, boolean informSwitch, String... informUids) {
        KickGroupMessage kick = new KickGroupMessage();
        kick.gid = "g1";
        kick.uid = uid;
        kick.nick = uid + " nick";
        kick.type = type;
        kick.msgDel = msgDel;
        kick.operateUid = "op";
        kick.operateNick = "Olga";
        kick.informSwitch = informSwitch;
        // The varargs become the inform list, which is empty when none are passed.
        kick.informUidList = Arrays.asList(informUids);
        // Cleared first so the return value reflects only this kick.
        delivered.clear();
        // The server id "s1" and time 42 come back as sMsgId and localSendTime on the delivered
        // message.
        new KickGroupHandler().handleKickGroup(new IMServerMessage("s1", 42L, kick), false);
        // null means nothing was delivered, for example when g1 is not the open chat.
        return delivered.isEmpty() ? null : delivered.get(0).msgBean;
    }

    private static boolean needDisplay(MsgBean msg) {
        // Reads the needDisplay flag from the message's JSON content.
        return JsonParser.parseString(msg.content).getAsJsonObject().get("needDisplay").getAsBoolean();
    }

    @Test
    public void anotherMemberKickedIsShownNotifiedAndSentToTheOpenChat() {
        // Kick of another member with type 0, no deletion and inform on: the display name comes
        // from the member map ("Bob here") rather than from kick.nick.
        MsgBean msg = kick("u2", 0, false, true);
        assertEquals(204, msg.type);
        assertEquals("s1", msg.sMsgId);
        assertEquals(42L, msg.localSendTime);
        assertEquals("g1", msg.fromUid);
        assertEquals("op", msg.fromRealUid);
        assertEquals("Olga", msg.fromDisplayName);
        JsonObject content = JsonParser.parseString(msg.content).getAsJsonObject();
        assertTrue(content.get("needDisplay").getAsBoolean());
        assertEquals("Bob here", content.getAsJsonArray("operatedUsers").get(0).getAsJsonObject()
                .get("displayName").getAsString());
        assertEquals("g1", delivered.get(0).chatId);
        // The kicked member leaves the member map, g1's conversation entry becomes this very
        // message, and a notification titled with the group name is filed in a channel of group
        // "im".
        assertFalse(conversations.members.get("g1").containsKey("u2"));
        assertSame(msg, conversations.conversations.get("g1"));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Hikers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Olga removed Bob here from the group",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("im", manager.getNotificationChannel(notification.getChannelId()).getGroup());

        // With no open chat nothing is delivered, yet the conversation is still updated; "u3" is
        // not in the member map, so the name falls back to kick.nick, "u3 nick".
        ImManager.getInstance().openGroupChatId = null;
        assertNull(kick("u3", 0, false, true));
        assertEquals("u3 nick", conversations.conversations.get("g1").systemMsgContent
                .operatedUsers.get(0).displayName);
    }

    @Test
    public void typeTwoAndMsgDelGiveTheirTypes() {
        // Type 2 gives 2042 whether or not msgDel is set; type 0 with msgDel gives 2044, and
        // without it 204, as in the test above.
        assertEquals(2042, kick("u2", 2, false, true).type);
        assertEquals(2042, kick("u2", 2, true, true).type);
        assertEquals(2044, kick("u2", 0, true, true).type);
    }

    @Test
    public void currentUserKickedRemovesTheGroupWithoutNotice() {
        // A stored conversation is seeded so that its removal can be checked.
        conversations.conversations.put("g1", new MsgBean());
        MsgBean msg = kick("me", 2, true, true);
        // Kicking the current user with type 2 and msgDel gives 2041, deletes the group and its
        // member map, clears the conversation and posts no notification.
        assertEquals(2041, msg.type);
        assertNull(GroupDbManager.getInstance().getGroup("g1"));
        assertNull(conversations.members.get("g1"));
        assertTrue(conversations.conversations.isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());

        GroupDbManager.getInstance().saveGroup(new GroupEntity("g1", "Hikers", "/a.png", true));
        // With the chat closed nothing is delivered, but the group is still deleted.
        ImManager.getInstance().openGroupChatId = null;
        assertNull(kick("me", 0, false, true));
        assertNull(GroupDbManager.getInstance().getGroup("g1"));
        assertTrue(conversations.conversations.isEmpty());
    }

    @Test
    public void needDisplayFollowsGroupInformStatusSwitchAndUidList() {
        // With inform off and "me" not listed, needDisplay is false and neither a conversation
        // entry nor a notification is made; listing "me" turns needDisplay on.
        assertFalse(needDisplay(kick("u2", 0, false, false, "x")));
        assertTrue(conversations.conversations.isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertTrue(needDisplay(kick("u2", 0, false, false, "x", "me")));

        // Resaves g1 with its last flag false; after that, needDisplay is false even with inform
        // on and "me" listed.
        GroupDbManager.getInstance().saveGroup(new GroupEntity("g1", "Hikers", "/a.png", false));
        conversations.conversations.clear();
        // Clears what the display-enabled kick above may have recorded, so the empty checks below
        // concern only the next kick.
        manager.cancelAll();
        assertFalse(needDisplay(kick("u2", 0, false, true, "me")));
        assertTrue(conversations.conversations.isEmpty());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
