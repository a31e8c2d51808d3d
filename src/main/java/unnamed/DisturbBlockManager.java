/*
 * Keeps one shared set of blocked conversations, keyed as "chatTypeValue_targetId". The set is
 * saved in account preferences as a comma-separated string, together with the last sync time.
 * setReceiveType updates the set, saves it, notifies listeners and answers the callback at once,
 * and only then sends the remote update. syncBlockConfig starts three loads, for friends, groups
 * and public accounts. Each load's callback applies its entries and sets its flag, and
 * checkSyncFinished records the sync time and broadcasts only once all three flags are set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.block.FriendListSyncCallback;
import cn.brivovia.im.biz.block.PublicAccountListSyncCallback;
import cn.brivovia.im.biz.block.PublicAccountReceiveTypeCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 屏蔽消息管理
 */
public class DisturbBlockManager {
    /**
     * Created on the first getInstance call; later calls return that instance whatever Context
     * they pass.
     */
    private static DisturbBlockManager sInstance;

    /** ChatType.value + _+ targetId */
    private Set<String> blockedKeys = new HashSet<String>();

    /**
     * -1 means never synced, so syncIfStale always syncs then.
     */
    private long lastSyncTime = -1;

    private Context context;

    /**
     * This flag and the two below are reset by syncBlockConfig and set by the three load
     * callbacks. groupListSynced is package-visible, so GroupListSyncCallback sets it directly.
     */
    private boolean friendListSynced = false;

    boolean groupListSynced = false;

    private boolean publicAccountSynced = false;

    public static DisturbBlockManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DisturbBlockManager.class) {
                if (sInstance == null) sInstance = new DisturbBlockManager(context);
            }
        }
        return sInstance;
    }

    public static boolean isInstantiated() {
        synchronized (DisturbBlockManager.class) {
            return sInstance != null;
        }
    }

    private DisturbBlockManager(Context context) {
        // Stores the application context, which lives as long as this singleton.
        this.context = context.getApplicationContext();
        reloadBlockList();
    }

    public final void reloadBlockList() {
        SharedPreferences settings = AccountPreferences
                .getAccountPreferences(context);
        // Without account preferences the set and the sync time are left unchanged.
        if (settings != null) {
            String blocklist = settings.getString("disturb_blocklist", "");
            Logger.i("Reload block state: %s", blocklist);
            // Clearing first makes a reload replace the set rather than merge. The length check
            // matters because splitting an empty string would add one empty key.
            blockedKeys.clear();
            try {
                if (blocklist.length() > 0) {
                    // For example, "1_100,3_200" yields the keys "1_100" and "3_200".
                    String[] keys = blocklist.split(",");
                    for (String key : keys) {
                        blockedKeys.add(key);
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
            lastSyncTime = settings.getLong("disturb_blocklist_lastSyncTime", -1);
        }
    }

    public final boolean isBlocked(ChatConstants.ChatType type, long targetId) {
        return isBlockedById(type.value, targetId);
    }

    public final boolean isBlockedById(int chatTypeValue, long targetId) {
        return blockedKeys.contains(buildBlockKey(chatTypeValue, targetId));
    }

    private static String buildBlockKey(int chatTypeValue, long targetId) {
        return chatTypeValue + "_" + targetId;
    }

    public final void setReceiveType(final ChatConstants.ChatType type, final long targetId,
                                     final int receiveMessageType, final Callback<Boolean> callback) {
        // Every known type updates and saves the local set, notifies, and answers the callback
        // with true before the remote update is sent.
        switch (type) {
            case GroupChat:
                updateLocalBlock(ChatConstants.ChatType.GroupChat, targetId, receiveMessageType);
                saveBlockList();
                notifyBlockConfigChanged(ChatConstants.ChatType.GroupChat.value, targetId, receiveMessageType);
                callback.accept(true);
                // Groups use the group receive-type request; single and official chats below share
                // the friend request.
                GameRequestManager.getInstance().send(
                        GroupRequests.setGroupMsgReceiveType(targetId, receiveMessageType),
                        new GroupBlockRequestCallback(this, targetId, receiveMessageType, callback));
                break;
            case SingleChat:
            case OfficialChat:
                updateLocalBlock(type, targetId, receiveMessageType);
                saveBlockList();
                notifyBlockConfigChanged(type.value, targetId, receiveMessageType);
                callback.accept(true);
                GameRequestManager.getInstance()
                        .send(GroupRequests.setFriendMsgReceiveType(targetId, receiveMessageType),
                                new ChatBlockRequestCallback(this, type, targetId, receiveMessageType, callback));
                break;
            case PublicAccount:
                updateLocalBlock(type, targetId, receiveMessageType);
                saveBlockList();
                notifyBlockConfigChanged(type.value, targetId, receiveMessageType);
                callback.accept(true);
                Bundle args = new Bundle();
                args.putLong("key_public_account_id", targetId);
                args.putInt("key_receive_msg_type", receiveMessageType);
                // Public accounts are updated through a framework message carrying the account id
                // and receive type, not a request sent here.
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessageForResult("im_update_public_account_msg_type", args,
                                new PublicAccountReceiveTypeCallback(this, type, targetId, receiveMessageType, callback));
                break;
            default:
                // Unknown types change nothing, and the callback is not called.
                Logger.w(
                        "unknown message type, cannot set receive type: type=%d, id=%d",
                        type.value, targetId);
                break;
        }
    }

    private void updateLocalBlock(ChatConstants.ChatType type, long targetId, int receiveMessageType) {
        // receive type 2 means the messages are blocked
        if (receiveMessageType == 2) {
            blockedKeys.add(buildBlockKey(type.value, targetId));
        } else {
            blockedKeys.remove(buildBlockKey(type.value, targetId));
        }
    }

    public final void syncIfStale() {
        // Twelve hours is 43,200,000 ms; a last sync 13 hours ago starts a full sync, while one 11
        // hours ago only logs.
        if (System.currentTimeMillis() - lastSyncTime > 12 * 60 * 60 * 1000L) {
            syncBlockConfig();
        } else {
            Logger.d("No need to auto sync block config right now");
        }
    }

    public final void syncBlockConfig() {
        Logger.d("Start sync block config right now");

        // reset for apply block state
        friendListSynced = false;
        groupListSynced = false;
        publicAccountSynced = false;

        // apply block state for friends
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "im_friend_load_friend_list_data", null,
                new FriendListSyncCallback(this));

        // The group load reports to GroupListSyncCallback, which sets groupListSynced itself.
        GroupDataManager.getInstance().loadGroupList(new GroupListSyncCallback(this),
                true, true);
        Bundle bundle = new Bundle();
        // The public account list is requested with the force flag set.
        bundle.putBoolean(PublicAccountListRequest.PARAM_FORCE_REQUEST, true);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "im_get_public_account_list", bundle, new PublicAccountListSyncCallback(this));

    }

    /**
     * These static helpers let the sync callbacks in other classes reach private state and
     * methods.
     */
    public static void applyLocalBlock(DisturbBlockManager manager, ChatConstants.ChatType chatType, long id, int receiveType) {
        manager.updateLocalBlock(chatType, id, receiveType);
    }

    public static boolean markFriendListSynced(DisturbBlockManager manager) {
        manager.friendListSynced = true;
        return true;
    }

    public static boolean markPublicAccountSynced(DisturbBlockManager manager) {
        manager.publicAccountSynced = true;
        return true;
    }

    public static void checkSyncFinished(DisturbBlockManager manager) {
        // Called after each load step; only the step that completes the set saves the list, stamps
        // the time and sends a change notification with no bundle. If a step never reports back,
        // the time is not stamped and the next syncIfStale runs again.
        if (manager.friendListSynced && manager.groupListSynced && manager.publicAccountSynced) {
            Logger.d("Sync block state finished!");
            manager.lastSyncTime = System.currentTimeMillis();
            manager.saveBlockList();
            Environment env = FrameworkFacade.getInstance().getEnvironment();
            if (env != null) {
                env.sendNotification(
                        Notification.obtain("im_block_config_changed",
                                null));
            }
        }
    }

    private void saveBlockList() {
        SharedPreferences settings = AccountPreferences
                .getAccountPreferences(context);
        if (settings != null) {
            StringBuilder blocklistBuilder = new StringBuilder();
            // HashSet iteration order is unspecified, so saved strings can differ in order;
            // reloadBlockList does not depend on it.
            for (String key : blockedKeys) {
                blocklistBuilder.append(key).append(',');
            }
            // Drops the trailing comma; an empty set is stored as an empty string.
            if (blocklistBuilder.length() > 0) {
                blocklistBuilder.delete(blocklistBuilder.length() - 1,
                        blocklistBuilder.length());
            }
            String blocklist = blocklistBuilder.toString();
            Logger.i("Apply block state: %s", blocklist);
            // The list and the sync time are written together in one synchronous commit.
            settings.edit().putString("disturb_blocklist", blocklist)
                    .putLong("disturb_blocklist_lastSyncTime", lastSyncTime).commit();
        }
    }

    private void notifyBlockConfigChanged(int type, long id,
                                          int receiveMessageType) {

        // Per-change notifications carry the chat type value, target id and receive type, unlike
        // the bundle-less one sent after a full sync.
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", type);
        bundle.putLong("target_id", id);
        bundle.putInt("receive_type", receiveMessageType);
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        if (env != null) {
            env.sendNotification(Notification.obtain("im_block_config_changed", bundle));
        }
        // A broadcast with a fixed action is also sent to receivers registered for it.
        context.sendBroadcast(new Intent("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE"));
    }

}
