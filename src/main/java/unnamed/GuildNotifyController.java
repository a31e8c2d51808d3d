/*
 * Answers the framework's guild messages by calling GuildInfoManager and wrapping each reply in a
 * result callback that fills a Bundle for the caller's IResultListener. It opens the home fragment
 * on guild dismissal, guild quit and some account status changes. IM group events become a
 * "guild_info_get_id" request whose answer goes to GuildGroupIdListener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildGroupIdListener;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 公会信息相关消息与通知的处理
 */
@RegisterMessages({
    "guild_info_get_info",
    "guild_info_get_id",
    "guild_info_get_group_id",
    "guild_info_get_type",
    "guild_info_save_info",
    "guild_back_to_guild_base",
})
@RegisterNotifications({
    "guild_dismiss",
    "guild_state_quit",
    "base_biz_account_status_change"
    }
)
public class GuildNotifyController extends BaseController implements CommonDataListener {

    public static void goHome() {
        openHomeFragment();
    }

    public static void showNotice(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        AppNavigator.showMessageDialog(4, bundle);
    }

    // Registers this controller for two IM event types, whose payloads arrive in onCommonData.
    public GuildNotifyController() {
        ImManager.SingletonHolder.getInstance().addCommonDataListener(new String[]{
            "im-group-dismiss-behave",
            "im-group-member-deleted-behave"
        }, this);
    }

    // Each branch wraps resultListener in a callback. A reply may come at once from the cache or
    // later from a request.
    @Override
    public void handleMessage(String message, Bundle bundle, final IResultListener resultListener) {
        // This message is never answered from the cached id and type; it always waits for a fetch
        // reply.
        if ("guild_info_get_info".equals(message)) {
            GuildInfoManager.getInstance().addGuildCallback(new GuildInfoResultCallback(this, resultListener));
        } else if ("guild_info_get_id".equals(message)) {
            GuildInfoManager.getInstance().getGuildId(new GuildIdResultCallback(this, resultListener));
        } else if ("guild_info_get_group_id".equals(message)) {
            // With no bundle, or a guildId of 0 or less, nothing is sent to the listener.
            if (null != bundle) {
                long guildId = bundle.getLong("guildId");
                GuildInfoManager manager = GuildInfoManager.getInstance();
                GuildInfoManager.GroupIdCallback callback = new GroupIdResultCallback(this, resultListener);
                if (guildId > 0) {
                    // A cached group id is returned at once. Otherwise the group page request
                    // runs, and GroupIdRequestCallback stores its result in the manager before it
                    // reaches the listener. The fallback passed here is manager.groupId, which is
                    // -1 in this branch, so a failed lookup answers -1.
                    if (manager.groupId == -1) {
                        GuildInfoManager.GroupIdGuildRequestListener mGuildRequestListener = new GuildInfoManager.GroupIdGuildRequestListener(new GroupIdRequestCallback(manager, callback), manager.groupId);
                        if (guildId > 0) {
                            Request bizRequest = ApiRequestFactory.createGuildGroupPageRequest(guildId, 2, 0, 0);
                            GameRequestManager.getInstance().execute(bizRequest, mGuildRequestListener);
                        }
                    } else {
                        callback.onLoaded(manager.groupId);
                    }
                }
            }
        } else if ("guild_info_save_info".equals(message)) {
            GuildInfo guildInfo = bundle.getParcelable("guild_info");
            GuildInfoManager manager = GuildInfoManager.getInstance();
            // Set before execute so the reply, which the manager forwards under type 50036, finds
            // this listener.
            manager.saveCallback = new SaveGuildResultCallback(this, resultListener);
            Request request = new Request(50036);
            request.setRequestPath("/api/guild.basic.updateGuild");
            request.put("guildInfo", guildInfo);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            GameRequestManager.getInstance().execute(request, manager);
        } else if ("guild_back_to_guild_base".equals(message)) {
            String url = "/guild/base/index.html";
            AppUtils.switchToTabWithParams("common", -1, url, null);
        } else if ("guild_info_get_type".equals(message)) {
            GuildInfoManager manager = GuildInfoManager.getInstance();
            GuildInfoManager.GuildTypeCallback callback = new GuildTypeResultCallback(this, resultListener);
            // Cached values are used only when both the id and the type are known. Otherwise the
            // request is queued, and a failure reports the manager's current values.
            if (manager.guildId != -1 && manager.guildType != -1) {
                callback.onLoaded(manager.guildId, manager.guildType);
            } else {
                manager.addGuildCallback(new GuildTypeRequestCallback(manager, callback));
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_dismiss".equals(notification.mId)) {
            openHomeFragment();
        } else if (notification.mId.equals("base_biz_account_status_change")) {
            String loginState = notification.mBundleData.getString("account_status");
            JSONObject jsonObject = ToastUtil.parseJsonObject(notification.mBundleData.getString("json_value"));
            boolean isLogout = false;
            if (jsonObject != null) {
                isLogout = jsonObject.optBoolean("isLogout");
            }
            // && binds tighter than ||. Home opens after a logout flagged isLogout in its JSON, or
            // after a login while AccountGlobals.isPaused is set.
            if (Constants.LoginState.UNLOGINED.toString().equals(loginState) && isLogout || Constants.LoginState.LOGINED.toString().equals(loginState) && AccountGlobals.isPaused) {
                openHomeFragment();
            }
        } else if ("guild_state_quit".equals(notification.mId)) {
            openHomeFragment();
        }
    }

    // Shared by goHome and by every branch of onNotify.
    private static void openHomeFragment() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(HomeFragment.class.getName(), null, false, 2);
    }

    // Answers a group dismiss or member delete by asking for the current guild id.
    // GuildGroupIdListener receives the group id and the event type.
    @Override
    public final boolean onCommonData(CommonDataInfo info) {
        int groudId;
        String type = info.getType();
        JSONObject json = info.getData();
        // optInt gives 0 when groupId is absent.
        groudId = json.optInt("groupId");
        // Without an environment the event is dropped; false is returned either way.
        if (null != getEnvironment()) {
            getEnvironment().sendMessageForResult("guild_info_get_id", null, new GuildGroupIdListener(this,groudId,type));
        }
        return false;
    }
}
