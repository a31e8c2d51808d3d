package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;
import cn.brivovia.im.biz.group.fragment.GuildGroupInfoFragment;
import cn.brivovia.im.biz.group.fragment.UnsupportedGroupInfoFragment;
import cn.brivovia.im.biz.group.model.SupportedGroupCheckListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

/**
 * 功能1：群基础信息
 * 功能2：群成员信息
 */
@RegisterMessages(
        {
                "im_group_request_apply_join_group",
                "im_group_request_get_simple_group_info",
                "im_group_request_check_if_in_group",
                "im_group_request_load_group_list",
                "im_group_request_get_group_member_info",
                "im_group_request_apply_join_guild_or_army_group",

                "im_group_start_group_info",

                "im_group_check_qualification_and_navigate_to_create_group",

                "im_group_approve",
                "im_group_guild_group_member_manage",
                "im_group_guild_ban_group_member",
                "im_group_ban_group_member",
                "im_group_group_member_manage",

                "im_create_find_subject_group",
                "im_group_member_info_cache_clear",
                "im_bind_subject_group",

                "im_get_recommend_group_list",
                "im_float_join_group",
                "im_search_group_by_group_id",
                "im_group_search",
                "im_group_unbind_game",
        })
public class GroupController extends BaseController {

    /**
     * 未读消息通知数
     */
    private static int unreadNotificationCount = -1;

    // Dispatches by route string; each branch reads its own keys from data, so data must be
    // non-null except where a branch checks it.
    @Override
    public void handleMessage(String route, Bundle data, final IResultListener callback) {
        if ("im_group_request_apply_join_group".equals(route)) {
            long groupId = data.getLong("group_id");
            String msgBody = data.getString("reason");
            GroupManager manager = GroupManager.getInstance();
            // Joining first loads the group's basic info without forcing a refresh, and the apply
            // step runs in that callback with the reason text.
            GroupDataManager.getInstance().loadGroupBasicInfo(groupId, false, new SupportedGroupCheckListener(manager, groupId, msgBody, callback));
        } else if ("im_group_request_get_simple_group_info".equals(route)) {
            long groupId = data.getLong("group_id");
            boolean forceRequest = data.getBoolean("clear_cache");
            GroupDataManager.getInstance().loadGroupBasicInfo(groupId, forceRequest, callback);
        } else if ("im_group_request_check_if_in_group".equals(route)) {
            long groupId = data.getLong("group_id");
            GroupDataManager groupManager = GroupDataManager.getInstance();
            // The account lookup runs before the ucid is read; the result of the lookup itself is
            // not kept.
            AccountManager.getInstance();
            long ucid = UserSession.getUcid();
            // With no callback the member lookup is skipped, since its result would have nowhere
            // to go.
            if (callback == null) {
                Logger.warn("Argument 'callback' is null on checkIfInGroup()");
            } else {
                groupManager.loadGroupMemberInfo(ucid, groupId, true, callback);
            }
        } else if ("im_group_request_load_group_list".equals(route)) {
            boolean forceFetch = data.getBoolean("force_fetch");
            boolean needSendBroadcast = data.getBoolean("send_broadcast");
            GroupDataManager groupManager = GroupDataManager.getInstance();
            Logger.debug("start load group list, forceFetch=%b", Boolean.valueOf(forceFetch));
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupListRequest(forceFetch),
                    new GroupListRequestCallback(groupManager, forceFetch, callback, needSendBroadcast));
        } else if ("im_group_request_get_group_member_info".equals(route)) {
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            int groupType = data.getInt("group_type");
            boolean forceFetch = data.getBoolean("clear_cache");
            GroupDataManager groupManager = GroupDataManager.getInstance();
            // Types 2 and 3 wait for guild info through a guild callback before loading member
            // info; every other type loads directly.
            switch (groupType) {
                case 2:
                case 3:
                    GroupMemberLoadCallback callback2 = new GroupMemberLoadCallback(groupManager, ucid, groupType, groupId, forceFetch, callback);
                    GuildInfoManager.getInstance().getGuildId(callback2);
                    break;
                default:
                    groupManager.loadGroupMemberInfo(ucid, groupId, forceFetch, callback);
            }
        } else if ("im_group_request_apply_join_guild_or_army_group".equals(route)) {
            long groupId = data.getLong("group_id");
            String msgBody = data.getString("reason");
            GroupManager manager = GroupManager.getInstance();
            // The dialog is shown before the guild callback is queued and is passed to it, so that
            // action owns dismissing it.
            SpinningDialog progressDialog = UiHelper.createLoadingDialog(GroupManager.getEnvironment().getCurrentActivity(),
                    GroupManager.getEnvironment().getCurrentActivity().getResources().getString(R.string.please_wait));
            progressDialog.showWithAnimation();
            GuildInfoManager.getInstance().getGuildId(new JoinGroupClickListener(manager, groupId, msgBody, progressDialog));
        } else if ("im_group_start_group_info".equals(route)) {
            // Any type not matched by the three checks opens the unsupported-type page instead of
            // failing.
            BaseGroupInfo groupInfo = data.getParcelable("baseGroupInfo");
            Bundle args = new Bundle();
            args.putLong("groupId", groupInfo.groupId);
            args.putInt("type", groupInfo.groupType);
            if (groupInfo.isGroup()) {
                startFragment(GroupInfoFragment.class, args);
            } else if (groupInfo.isArmyGroup()) {
                startFragment(ArmyGroupInfoFragment.class, args);
            } else if (groupInfo.isGuildGroup()) {
                startFragment(GuildGroupInfoFragment.class, args);
            } else {
                startFragment(UnsupportedGroupInfoFragment.class, args);
                Logger.warn("group type not define");
            }
        } else if ("im_group_check_qualification_and_navigate_to_create_group".equals(route)) {
            // Without data the create-group check still runs, with zero, null and false for every
            // argument.
            if (data != null) {
                boolean isPullUp = data.getBoolean("is_pull_up");
                String statId = data.getString("stat_bind_action");
                // The "stat_ver_action" value is read but not used.
                data.getString("stat_ver_action");
                int gameId = data.getInt("game_id");
                String gameName = data.getString("game_name");
                // 群简介
                String groupSummary = data.getString("bundle_group_summary");
                GroupManager.getInstance().checkCanCreateGroup(gameId, gameName, isPullUp, statId, 0, groupSummary);
            } else {
                GroupManager.getInstance().checkCanCreateGroup(0, null, false, null, 0, null);
            }
        } else if ("im_create_find_subject_group".equals(route)) {
            if (data != null) {
                String statId = data.getString("stat_bind_action");
                data.getString("stat_ver_action");
                long subjectId = data.getLong("im_subject_id");
                // Subject groups pass no game and no summary; only the stat id and subject id are
                // forwarded.
                GroupManager.getInstance().checkCanCreateGroup(0, null, false, statId, subjectId, null);
            }
        } else if ("im_bind_subject_group".equals(route)) {
            if (data != null) {
                long subject_id = data.getLong("im_subject_id");
                long groupId = data.getLong("group_id");
                new BindSubjectRequest(subject_id, groupId).executeAsync(new GroupRequestCallback(this));
            }
        } else if ("im_group_approve".equals(route)) {
            final GroupNotification groupNotification = (GroupNotification) data.getSerializable("groupNotification");
            GroupManager manager = GroupManager.getInstance();
            final Activity currentActivity = GroupManager.getEnvironment().getCurrentActivity();
            GroupNotificationHandler handler = new GroupNotificationHandler(manager, groupNotification, currentActivity, callback);
            // Type 3 notifications take the accept-apply path whatever their group type; others
            // branch on groupType below.
            if (groupNotification.type == 3) {
                GroupManager currentManager = GroupManager.getInstance();
                SpinningDialog progressDialog = new SpinningDialog(currentActivity,
                        currentActivity.getResources().getString(R.string.please_wait), true);
                // The dialog cannot be cancelled, so it stays until the request callback dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.showWithAnimation();
                Request request = GroupRequests.handleInviteJoin(groupNotification.groupId, groupNotification.userId,
                        groupNotification.applyMsgId);
                GameRequestManager.getInstance().sendRequest(request,
                        new ApplyResponseListener(currentManager, progressDialog, handler));
            } else {
                switch (groupNotification.groupType) {
                    case 1: {
                        GroupManager currentManager = GroupManager.getInstance();
                        SpinningDialog progressDialog = new SpinningDialog(currentActivity,
                                currentActivity.getResources().getString(R.string.please_wait), true);
                        progressDialog.setCancelable(false);
                        progressDialog.showWithAnimation();
                        int ucid = groupNotification.userId;
                        long groupId = groupNotification.groupId;
                        String applyMsgId = groupNotification.applyMsgId;
                        // Request built inline with both memory and data caching off, so each
                        // approval reaches the server.
                        Request request = new Request(40009);
                        request.setRequestPath("/api/group.member.handleApplyJoin");
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        request.put("ucid", ucid);
                        request.put("groupId", groupId);
                        request.put("applyMsgId", applyMsgId);
                        GameRequestManager.getInstance().sendRequest(request,
                                new ApplyResponseListener(currentManager, progressDialog, handler));
                        break;
                    }
                    // Group type 3 needs guild info first, so approval is deferred to a guild
                    // callback; other types are ignored.
                    case 3:
                        HandleApplyJoinAction action = new HandleApplyJoinAction(manager, currentActivity, groupNotification, handler);
                        GuildInfoManager.getInstance().getGuildId(action);
                        break;
                    default:
                        break;
                }
            }
        } else if ("im_group_guild_group_member_manage".equals(route)) {
            String type = data.getString("generic_url");
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            long guildId = data.getLong("guildId");
            boolean showToastOnSuccess = data.getBoolean("show_toast_success");
            Request request = GroupRequests.buildGuildGroupRequest(type, groupId, ucid, guildId);
            // Guild requests read their message under "msg", plain group requests under
            // "result_msg"; the key must match the response shape.
            sendRequestWithProgress("msg", request, showToastOnSuccess, callback);
        } else if ("im_group_guild_ban_group_member".equals(route)) {
            String type = data.getString("generic_url");
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            long guildId = data.getLong("guildId");
            boolean showToastOnSuccess = data.getBoolean("show_toast_success");
            long timeInSeconds = data.getLong("timeInSeconds");
            Request request = GroupRequests.buildGuildMemberRequest(type, guildId, groupId, ucid, timeInSeconds);
            sendRequestWithProgress("msg", request, showToastOnSuccess, callback);
        } else if ("im_group_group_member_manage".equals(route)) {
            String type = data.getString("generic_url");
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            boolean showToastOnSuccess = data.getBoolean("show_toast_success");
            Request request = GroupRequests.buildGroupRequestWithUcid(type, groupId, ucid);
            sendRequestWithProgress("result_msg", request, showToastOnSuccess, callback);
        } else if ("im_group_ban_group_member".equals(route)) {
            String type = data.getString("generic_url");
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            boolean showToastOnSuccess = data.getBoolean("show_toast_success");
            long timeInSeconds = data.getLong("timeInSeconds");
            Request request = GroupRequests.buildGroupRequestWithTime(type, groupId, ucid, timeInSeconds);
            sendRequestWithProgress("result_msg", request, showToastOnSuccess, callback);
            //清除群成员信息缓存
        } else if ("im_group_member_info_cache_clear".equals(route)) {
            long groupId = data.getLong("group_id");
            long ucid = data.getLong("ucid");
            int groupType = data.getInt("group_type");
            GroupDataManager.getInstance().loadMemberInfoByType(ucid, groupId, groupType);
        } else if ("im_get_recommend_group_list".equals(route)) {
            if (data != null) {
                int gameId = data.getInt("game_id");
                int num = data.getInt("bundle_im_recommend_type");
                boolean forceFetch = data.getBoolean("clear_cache");
                GroupDataManager groupManager = GroupDataManager.getInstance();
                new RecommendGameGroupRequest(gameId, num).setForceRequest(forceFetch)
                        .executeWithCallback(new BundleResultCallback(groupManager, callback));
            }
        } else if ("im_float_join_group".equals(route)) {
            if (data != null) {
                // The group id is read as an int here, while other routes read "group_id" as a
                // long.
                int groupId = data.getInt("group_id");
                GroupManager manager = GroupManager.getInstance();
                new JoinGroupTask(groupId, "").executeAsync(new ResultForwardListener(manager, callback));
            }
        } else if ("im_search_group_by_group_id".equals(route)) {
            if (data != null) {
                long groupId = data.getLong("groupId");
                GroupManager manager = GroupManager.getInstance();
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupSearchRequest(groupId),
                        new CodeResultListener(manager, callback));
            }
        } else if ("im_group_search".equals(route)) {
            int groupType = data.getInt("type");
            String keyword = data.getString("keyword");
            // Missing coordinates default to 99999, a value outside valid latitude and longitude
            // ranges.
            double longitude = data.getDouble("bundle_longitude", 99999);
            double latitude = data.getDouble("bundle_latitude", 99999);
            GroupDataManager.getInstance().searchGroup(groupType, keyword, longitude, latitude, callback);
        } else if ("im_group_unbind_game".equals(route)) {
            long groupId = data.getLong("group_id");
            long gameId = data.getLong("game_id");
            GroupManager manager = GroupManager.getInstance();
            GameRequestManager.getInstance().sendRequest(GroupRequests.unbindGame(groupId, gameId),
                    new ResultCodeListener(manager, callback));
        }
    }

    /**
     * 弹出 loading 框,发送请求,处理返回结果等
     *
     * @param msgKey           从网络返回实体中获取消息的键
     * @param request          要发送的网络请求
     * @param showSuccessToast 是否在成功时显示toast消息
     * @param callback         请求完成的回调
     */
    private void sendRequestWithProgress(String msgKey, Request request, boolean showSuccessToast, IResultListener callback) {
        // Shows a non-cancelable-flag-false dialog, then sends; the callback dismisses the dialog
        // on success and on error.
        Activity currentActivity = getEnvironment().getCurrentActivity();
        SpinningDialog progressDialog = new SpinningDialog(currentActivity, currentActivity.getResources().getString(R.string.please_wait), false);
        progressDialog.showWithAnimation();
        GameRequestManager.getInstance().sendRequest(request, new GroupOperationCallback(this, progressDialog, callback, showSuccessToast, msgKey));
    }


    /**
     * 新增一个群相关的未读消息请求通知数
     */
    public static void incrementUnreadCount() {
        // -1 means the count has not yet been loaded; it is read once from account preferences, or
        // starts at 0 when they are unavailable.
        if (unreadNotificationCount == -1) {
            final SharedPreferences settings = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            if (settings != null) {
                unreadNotificationCount = settings.getInt("prefs_key_unread_group_notification_count", 0);
            } else {
                unreadNotificationCount = 0;
            }
        }
        unreadNotificationCount++;
        final SharedPreferences settings = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
        if (settings != null) {
            // commit writes synchronously so the stored count matches memory before the global
            // unread count is raised by one.
            settings.edit().putInt("prefs_key_unread_group_notification_count", unreadNotificationCount).commit();
        }
        UnreadCountManager.getInstance().increaseUnreadCount(3, 1);
    }

    /**
     * 群相关的未读消息请求通知数（未载入时从账号配置读取）
     */
    public static int getUnreadCount() {
        if (unreadNotificationCount == -1) {
            final SharedPreferences settings = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            unreadNotificationCount = settings != null ? settings.getInt("prefs_key_unread_group_notification_count", 0) : 0;
        }
        return unreadNotificationCount;
    }

    /**
     * 群相关的未读消息请求通知数清0
     */
    public static void resetUnreadCount() {
        unreadNotificationCount = 0;
        final SharedPreferences settings = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
        if (settings != null) {
            settings.edit().putInt("prefs_key_unread_group_notification_count", 0).commit();
        }
    }

}
