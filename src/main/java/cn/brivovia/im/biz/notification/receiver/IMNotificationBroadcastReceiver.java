/*
 * Turns broadcasts into changes to the ImNotificationManager singleton, with each action string
 * choosing one branch of onReceive. The config reload, cancel-all and modify actions need no
 * extras. Every other action returns early when the Bundle is missing, then reads typed values
 * from it to build a message passed to one of the manager's show methods, or to cancel one tagged
 * notification. The receiver keeps no state of its own and reads and resets the manager's public
 * collections, flags and main-thread handler directly, so it works on the same state the manager's
 * show methods use.
 */
package cn.brivovia.im.biz.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.util.List;

import unnamed.ChatConstants;
import unnamed.ChatMessageStore;
import unnamed.DateFormats;
import unnamed.DisturbBlockManager;
import unnamed.FriendVerificationMessage;
import unnamed.GroupChatMessage;
import unnamed.GroupVerificationMessage;
import unnamed.ChatExtra;
import unnamed.ImNotificationManager;
import unnamed.MessageSummary;
import unnamed.GroupNotification;
import unnamed.PublicAccountMessage;
import unnamed.SendFailMessage;
import unnamed.SingleChatMessage;
import unnamed.AccountState;
import unnamed.UserSession;
import unnamed.Logger;

/**
 * 接收的所有的系统广播中的intent值，
 * 进行相应的通知显示，和相应的功能
 *
 */
public class IMNotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Dispatches on the action by exact string comparison. A null intent or null action ends the
     * call before anything is logged, and an action matching no branch does nothing.
     */
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();

        if (action == null) {
            return;
        }
        Logger.d("onReceive Intent Action: %s", action);

        // im 广播信息
        if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE")) {

            Logger.i("reload im config on background process");

            // reload on background
            ImNotificationManager.getInstance().refreshReceiveSetting();
            // The block list is reloaded only if a DisturbBlockManager instance already exists, so
            // this branch never creates one; the RECEIVED_MSG branch obtains it through
            // getInstance instead.
            if (DisturbBlockManager.isInstantiated()) {
                DisturbBlockManager.getInstance(context).reloadBlockList();
            }

        } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION")) {

            // Cancels every kind of notification the manager tracks, then resets all of its
            // tracking state.
            ImNotificationManager manager = ImNotificationManager.getInstance();
            if (manager.notificationManager != null) {
                // Each cancel runs only when its tracking collection is non-empty, and Android
                // cancels by tag and id together, so each pair must match the one used when
                // posting. An exception is logged and skips the remaining cancels, but the reset
                // after the catch still runs.
                try {
                    if (manager.groupVerifyInfos != null && manager.groupVerifyInfos.size() > 0) {
                        manager.notificationManager.cancel("TYPE_GROUP_VERIFICATION", 4);
                    }
                    if (manager.groupChatUnreads != null && manager.groupChatUnreads.size() > 0) {
                        manager.notificationManager.cancel("TYPE_GROUP_CHAT", 2);
                    }
                    if (manager.privateChatCounts != null && manager.privateChatCounts.size() > 0) {
                        // Private chats have one notification per entry: the tag is the entry's
                        // string form and the id is 1. For example, an entry 10086 cancels tag
                        // "10086" with id 1.
                        for (int i = 0; i < manager.privateChatCounts.size(); i++) {
                            manager.notificationManager.cancel(String.valueOf(manager.privateChatCounts
                                    .get(i)), 1);
                        }
                    }
                    if (manager.friendVerifyCounts != null && manager.friendVerifyCounts.size() > 0) {
                        manager.notificationManager.cancel("TYPE_FRIEND_VERIFICATION", 3);
                    }
                    if (manager.sendFailCounts != null && manager.sendFailCounts.size() > 0) {
                        manager.notificationManager.cancel("TYPE_SEND_MESSAGE_FAIL", 5);
                    }
                    if (manager.groupInviteIds != null && manager.groupInviteIds.size() > 0) {
                        manager.notificationManager.cancel("TYPE_GROUP_INVITE", 6);
                    }
                    if (manager.publicAccountCounts != null && manager.publicAccountCounts.size() > 0) {
                        // Public account notifications are cancelled one per entry in the same
                        // way, using the entry's string form as the tag and 7 as the id.
                        for (int i = 0; i < manager.publicAccountCounts.size(); i++) {
                            manager.notificationManager.cancel(String.valueOf(manager.publicAccountCounts.get(i)),
                                    7);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
            // This reset also runs when notificationManager is null, so state is cleared even
            // though nothing was cancelled. Removing flushRunnable from mainHandler stops a
            // pending flush from acting on the pending messages cleared just after it, and
            // notificationScheduled is lowered along with it so the flag no longer reports a flush
            // that will not run.
            manager.atMentioned = false;
            manager.groupVerifyInfos.clear();
            manager.groupChatUnreads.clear();
            manager.privateChatCounts.clear();
            manager.friendVerifyCounts.clear();
            manager.sendFailCounts.clear();
            manager.publicAccountCounts.clear();
            manager.singleChatMsgIds.clear();
            manager.groupChatMsgIds.clear();
            manager.groupInviteIds.clear();
            manager.publicAccountMsgIds.clear();
            manager.mainHandler.removeCallbacks(manager.flushRunnable);
            manager.pendingMessages.clear();
            manager.notificationScheduled = false;
            manager.groupChatTimestamps.clear();
            manager.groupChatDelay = 0;
            manager.lastNotifyTime = 0;
            manager.showGroupNotification = true;

        } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATION")) {

            // Works like cancel-all but leaves group verification, friend verification and group
            // invite notifications and their collections untouched. Only chat, send-failure and
            // public account state is cancelled and cleared.
            ImNotificationManager manager = ImNotificationManager.getInstance();
            if (manager.notificationManager != null) {
                try {
                    if (manager.groupChatUnreads != null && manager.groupChatUnreads.size() > 0) {
                        manager.notificationManager.cancel("TYPE_GROUP_CHAT", 2);
                    }
                    if (manager.privateChatCounts != null && manager.privateChatCounts.size() > 0) {
                        for (int i = 0; i < manager.privateChatCounts.size(); i++) {
                            manager.notificationManager.cancel(String.valueOf(manager.privateChatCounts
                                    .get(i)), 1);
                        }
                    }
                    if (manager.sendFailCounts != null && manager.sendFailCounts.size() > 0) {
                        manager.notificationManager.cancel("TYPE_SEND_MESSAGE_FAIL", 5);
                    }
                    if (manager.publicAccountCounts != null && manager.publicAccountCounts.size() > 0) {
                        for (int i = 0; i < manager.publicAccountCounts.size(); i++) {
                            manager.notificationManager.cancel(String.valueOf(manager.publicAccountCounts.get(i)),
                                    7);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(e);
                }
            }

            manager.atMentioned = false;
            manager.groupChatUnreads.clear();
            manager.privateChatCounts.clear();
            manager.sendFailCounts.clear();
            manager.publicAccountCounts.clear();
            manager.singleChatMsgIds.clear();
            manager.groupChatMsgIds.clear();
            manager.publicAccountMsgIds.clear();
            manager.mainHandler.removeCallbacks(manager.flushRunnable);
            manager.pendingMessages.clear();
            manager.notificationScheduled = false;
            manager.groupChatTimestamps.clear();
            manager.groupChatDelay = 0;
            manager.lastNotifyTime = 0;
            manager.showGroupNotification = true;

        } else {
            // Every remaining action needs extras, and a broadcast without them is dropped here.
            // That includes CANCEL_TARGET, even though it reads its values through the intent.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_MSG")) {
                ImNotificationManager manager = ImNotificationManager.getInstance();

                // Missing keys read as 0 or null, except msgCount, which defaults to 1, so a
                // broadcast without a count is treated as a single message.
                int bizType = extras.getInt("bizType");
                long targetId = extras.getLong("targetId");
                long sendTime = extras.getLong("timeStamp");
                String messageContent = extras.getString("messageContent");
                int messageType = extras.getInt("messageContentType");
                String topStringName = extras.getString("messageNickName");
                String bottomStringName = extras.getString("messageTitle");
                String receiverPic = extras.getString("iconUrl");
                int count = extras.getInt("msgCount", 1);
                Logger.d("IMNotification sendNotificationByConversation: type=%d", bizType);
                // notificationConfig is created lazily from the manager's application the first
                // time a message arrives.
                if (manager.notificationConfig == null) {
                    manager.notificationConfig = new ChatMessageStore(manager.application);
                }

                // Works out whether the current user was mentioned. The content is parsed into
                // mention items, their ids are extracted, and the session's ucid is looked up
                // among them. Empty content, no mention items or no ids leave isAtMe false.
                boolean isAtMe = false;
                if (!TextUtils.isEmpty(messageContent)) {
                    List<Pair<String, String>> atItems = ChatMessageStore.parseAtItems(messageContent);
                    if (atItems != null && !atItems.isEmpty()) {
                        long atIds[] = ChatMessageStore.getAtIds(atItems);
                        if (atIds.length > 0) {
                            AccountState.getInstance().getAccountInfo();
                            isAtMe = ChatMessageStore.containsId(UserSession.getUcid(), atIds);
                        }
                    }
                }
                // A message from a blocked target is dropped unless it mentions the current user,
                // so a mention overrides the block. A bizType other than the three handled below
                // is dropped as well.
                if (!DisturbBlockManager.getInstance(manager.application).isBlockedById(bizType, targetId) || isAtMe) {

                    // Single and official chats share the SingleChatMessage path. In all three
                    // branches, status is set to the message count read from msgCount.
                    if (bizType == ChatConstants.ChatType.SingleChat.value || bizType == ChatConstants.ChatType.OfficialChat.value) {
                        SingleChatMessage msg = new SingleChatMessage();
                        msg.setSendTime(sendTime);
                        // getSummaryText turns the content type and raw content into display text.
                        // Its result is converted with toString, so a null result would throw
                        // here.
                        msg.sendSummary = MessageSummary.getSummaryText(manager.application,
                                messageType, messageContent).toString();
                        msg.setTargetId(targetId);
                        msg.senderNickName = topStringName;
                        msg.senderPic = receiverPic;
                        msg.status = count;
                        manager.showMessageNotification(msg);

                    } else if (bizType == ChatConstants.ChatType.GroupChat.value) {
                        GroupChatMessage msg = new GroupChatMessage();
                        msg.groupName = bottomStringName;
                        msg.setTargetId(targetId);
                        msg.sendSummary = MessageSummary.getSummaryText(manager.application,
                                messageType, messageContent).toString();
                        msg.groupPic = receiverPic;
                        msg.setSendTime(sendTime);
                        msg.senderNickName = topStringName;
                        msg.atMe = isAtMe;
                        // This receiver only raises atMentioned here; the flag stays set until the
                        // cancel-all or modify broadcast resets it to false.
                        if (!manager.atMentioned && isAtMe) {
                            manager.atMentioned = true;
                        }
                        msg.status = count;
                        manager.showMessageNotification(msg);

                    } else if (bizType == ChatConstants.ChatType.PublicAccount.value) {
                        PublicAccountMessage msg = new PublicAccountMessage();
                        msg.setSendTime(sendTime);
                        msg.sendSummary = MessageSummary.getSummaryText(manager.application,
                                messageType, messageContent).toString();
                        msg.setTargetId(targetId);
                        msg.senderName = topStringName;
                        msg.senderPic = receiverPic;
                        msg.status = count;
                        manager.showMessageNotification(msg);
                    }
                }

            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATIONS")) {
                // senderId is the applicant used to match group verification entries. bizType here
                // is a notification type compared with 3 and 4, the same ids passed to
                // cancelNotification in those branches; any other value does nothing.
                long ucid = extras.getLong("senderId");
                int notificationType = extras.getInt("bizType");
                long bizId = extras.getLong("targetId");
                ImNotificationManager manager = ImNotificationManager.getInstance();
                if (notificationType == 3) {
                    manager.cancelNotification("TYPE_FRIEND_VERIFICATION", 3);

                } else if (notificationType == 4) {
                    // Looks for the entry whose applicantId and groupId both match the broadcast.
                    // When several entries match, the last one found is the one removed.
                    if (manager.groupVerifyInfos.size() > 0) {
                        int position = 0;
                        for (int index = 0; index < manager.groupVerifyInfos.size(); index++) {
                            if (ucid == manager.groupVerifyInfos.get(index).applicantId &&
                                    bizId == manager.groupVerifyInfos.get(index).groupId) {
                                position = index;
                            }
                        }

                        manager.groupVerifyInfos.remove(manager.groupVerifyInfos.get(position));
                    }
                    // The group verification notification is cancelled whether or not an entry was
                    // removed.
                    manager.cancelNotification("TYPE_GROUP_VERIFICATION", 4);
                }

            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.REMOVE_NOTIFICATION")) {
                long targetid = extras.getLong("id");
                int bizType = extras.getInt("bizType");
                ImNotificationManager manager = ImNotificationManager.getInstance();
                // Nothing is removed or cancelled when notificationManager is null. For group
                // chats the pending entry is removed by key 0L and the shared group notification
                // is cancelled. For single chats the target id is both the pending key and the
                // notification tag, with id 1.
                if (manager.notificationManager != null) {
                    if (bizType == ChatConstants.ChatType.GroupChat.value) {
                        manager.pendingMessages.remove(0L);
                        manager.cancelNotification("TYPE_GROUP_CHAT", 2);

                    } else if (bizType == ChatConstants.ChatType.SingleChat.value) {
                        manager.pendingMessages.remove(targetid);
                        manager.cancelNotification(String.valueOf(targetid), 1);
                    }

                }

            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.SEND_MSG_FAIL_NOTIFICATION")) {
                long msgId = extras.getLong("id");
                int errorType = extras.getInt("bizType");
                ImNotificationManager manager = ImNotificationManager.getInstance();
                // In this action the bizType extra carries the error code, and the id extra
                // carries the message id.
                SendFailMessage msg = new SendFailMessage();
                msg.errorCode = errorType;
                msg.msgId = msgId;
                manager.showSendFailNotification(msg);

            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_IM_CORE_ADD_GROUP")) {
                Serializable serializable = extras.getSerializable("GroupNotification");
                // The instanceof check skips a missing or differently typed extra instead of
                // throwing ClassCastException.
                if (serializable instanceof GroupNotification) {
                    GroupNotification result =
                            (GroupNotification) serializable;
                    ImNotificationManager manager = ImNotificationManager.getInstance();
                    GroupVerificationMessage msg = new GroupVerificationMessage();
                    // DateFormats turns notificationTime into seconds. Multiplying by the long
                    // literal 1000L keeps the millisecond arithmetic in long, so a value such as
                    // 1,700,000,000 seconds does not overflow int.
                    msg.setSendTime(1000L * DateFormats.parseMinuteToSeconds(result.notificationTime));
                    msg.setTargetId(result.userId);
                    msg.senderNickName = result.userName;
                    msg.groupType = result.groupType;
                    msg.groupId = result.groupId;
                    msg.groupName = result.groupName;
                    // subType decides which picture gets the icon. With 1 it goes to the sender
                    // and the group picture is empty; with 2 it goes to the group and the sender
                    // picture is empty. Any other value leaves both pictures unset.
                    if (result.subType == 1) {
                        msg.senderPic = result.iconUrl;
                        msg.groupPic = "";
                    } else if (result.subType == 2) {
                        msg.senderPic = "";
                        msg.groupPic = result.iconUrl;
                    }
                    manager.showGroupVerifyNotification(msg);
                }
            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_IM_CORE_ADD_FRIEND")) {
                // The extras are first placed in a ChatExtra, but only the logo, name and ucid
                // reach the message. The send time comes from the clock when the broadcast is
                // received, not from the sendTime extra.
                ChatExtra chatExtra = new ChatExtra();
                chatExtra.extraContent = extras.getString("logoUrl");
                chatExtra.extraTitle = extras.getString("name");
                chatExtra.extraUrl = extras.getString("sendTime");
                chatExtra.extraId = extras.getLong("ucid");
                ImNotificationManager manager = ImNotificationManager.getInstance();
                FriendVerificationMessage msg = new FriendVerificationMessage();
                msg.senderPic = chatExtra.extraContent;
                msg.senderNickName = chatExtra.extraTitle;
                msg.setTargetId(chatExtra.extraId);
                msg.setSendTime(System.currentTimeMillis());
                manager.showFriendVerifyNotification(msg);

            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVE_IM_INVITE")) {
                Serializable serializable = extras.getSerializable("GroupNotification");
                if (serializable instanceof GroupNotification) {
                    GroupNotification notificationItem = (GroupNotification) serializable;
                    // The invite time is converted the same way as in the group verification
                    // branch: seconds from DateFormats times 1000L, giving milliseconds.
                    long time = 1000L * DateFormats.parseMinuteToSeconds(notificationItem.notificationTime);
                    ImNotificationManager.getInstance().showGroupInviteNotification(time,
                            notificationItem.userName,
                            notificationItem.groupName, notificationItem.iconUrl);
                }
            } else if (action.equals("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_TARGET")) {
                // The tag may be null, and the id defaults to 0 when it is absent. Both go
                // unchanged to cancelNotification, so they must match the pair the notification
                // was posted with.
                String tag = intent.getStringExtra("extra_notify_tag");
                int notifyId = intent.getIntExtra("extra_notify_id", 0);
                ImNotificationManager.getInstance().cancelNotification(tag, notifyId);

            }
        }
    }
}
