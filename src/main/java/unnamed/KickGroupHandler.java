/*
 * Turns a kick-from-group server message into a system MsgBean and applies it locally. The subtype
 * depends on who was removed and how. The bean carries the operator, the removed user and whether
 * it should be shown. The handler then either drops the group for the current user, or removes the
 * member, updates the conversation and notifies when shown. In both cases it forwards the bean to
 * an open chat for that group.
 */
package unnamed;

import com.prinotro.imsdk.db.greendao.GroupEntity;
import com.prinotro.imsdk.netty.model.MsgBean;
import com.prinotro.imsdk.netty.model.SystemMsgContent;
import com.prinotro.imsdk.proto.message.IMServerMessage;
import com.prinotro.imsdk.proto.message.KickGroupMessage;

import java.util.ArrayList;
import java.util.List;

public class KickGroupHandler implements ImMessageHandler {

    @Override
    public void handleKickGroup(final IMServerMessage imServerMessage, boolean skipUnreadCount) {

        final long sendTime = imServerMessage.getSendTime();
        final KickGroupMessage kickGroupMessage = imServerMessage.getKickGroupMessage();
        final String sMsgId = imServerMessage.getSMsgId();
        // groupEntity is used as non-null below, so the group must already exist in the local
        // database.
        GroupEntity groupEntity = GroupDbManager.getInstance().getGroup(kickGroupMessage.getGid());

        MsgBean msgBean;
        // The checks run in order, so the current user's own removal wins over type 2 and the
        // msgDel flag; for example, type 2 with msgDel true yields 2042.
        if (kickGroupMessage.getUid().equals(ImManager.getInstance().getUserInfo().getUid())) {
            msgBean = MsgBean.createBaseSystemMsg(2041);
        } else if (kickGroupMessage.getType() == 2) {
            msgBean = MsgBean.createBaseSystemMsg(2042);
        } else if (kickGroupMessage.getMsgDel()) {
            msgBean = MsgBean.createBaseSystemMsg(2044);
        } else {
            msgBean = MsgBean.createBaseSystemMsg(204);
        }

        msgBean.setsMsgId(sMsgId);
        msgBean.setLocalSendTime(sendTime);
        msgBean.setMessage_mode(1);

        SystemMsgContent systemMsgContent = new SystemMsgContent();

        // The sender uid is the group id, so the bean belongs to the group conversation, while the
        // operator's uid and nickname fill the real-sender fields.
        msgBean.setFromUid(kickGroupMessage.getGid());
        msgBean.setFromRealUid(kickGroupMessage.getOperateUid());
        msgBean.setFromRealName(kickGroupMessage.getOperateNick());
        msgBean.setFromNickName(kickGroupMessage.getOperateNick());
        SystemMsgHelper.setOperatorDisplayName(msgBean, kickGroupMessage.getGid(),
                kickGroupMessage.getOperateUid());

        // 设置被踢人昵称
        List<SystemMsgContent.UserInfo> userInfos = new ArrayList<>();
        SystemMsgContent.UserInfo userInfo = new SystemMsgContent.UserInfo(
                kickGroupMessage.getUid(), kickGroupMessage.getNick());
        SystemMsgHelper.setUserDisplayName(userInfo, kickGroupMessage.getGid(),
                kickGroupMessage.getUid());
        userInfos.add(userInfo);
        systemMsgContent.setOperatedUsers(userInfos);

        // isDisplay stays false whenever group notifications are off, whatever inform settings the
        // message carries.
        boolean isDisplay = false;
        if (groupEntity.isGroupInformStatus()) {//群的当前状态是开启了群通知才需要判断上报的通知状态
            isDisplay = SystemMsgHelper.needDisplay(
                    kickGroupMessage.getInformSwitch(),
                    kickGroupMessage.getInformUidList());
        }
        systemMsgContent.setNeedDisplay(isDisplay);
        msgBean.setContent(SystemMsgContent.toJson(systemMsgContent));
        msgBean.setSystemMsgContent(systemMsgContent);

        // When the current user is the one removed, the group is dropped and the method returns
        // early, skipping the conversation update and notification. The bean reaches the chat only
        // if that group's chat is open.
        if (ImManager.getInstance().getUserInfo().getUid().equals(kickGroupMessage.getUid())
                && ImManager.getInstance().isInGroupChat(
                kickGroupMessage.getGid())) {
            ImManager.getInstance().removeGroup(kickGroupMessage.getGid());
            MessageSender.sendToChat(msgBean, kickGroupMessage.getGid());
            return;
        } else if (ImManager.getInstance().getUserInfo().getUid().equals(kickGroupMessage.getUid())) {
            ImManager.getInstance().removeGroup(kickGroupMessage.getGid());
            return;
        } else {
            ConversationManager.getInstance().removeMember(kickGroupMessage.getGid(),
                    kickGroupMessage.getUid());
        }

        // Only a displayed message updates the conversation and raises a notification.
        if (isDisplay) {
            ConversationManager.getInstance().updateConversation(msgBean,
                    groupEntity.getGroupId());
            NotificationHelper.notifyMessage(msgBean,
                    groupEntity.getGroupId(),
                    groupEntity.getGroupName(),
                    groupEntity.getGroupAvatar(), true, false);
        }

        // The open chat receives the bean whether or not it is displayed.
        if (ImManager.getInstance().isInGroupChat(kickGroupMessage.getGid())) {
            MessageSender.sendToChat(msgBean, groupEntity.getGroupId());
        }
    }
}
