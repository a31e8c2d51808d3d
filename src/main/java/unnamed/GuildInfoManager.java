/*
 * Keeps the user's guild id, guild type and group id in one shared instance, and starts a network
 * fetch only when a value is needed. Callers queue GuildInfoCallback objects. The first one queued
 * triggers a fetch, or a login prompt first, and the request listener methods cache the result,
 * answer every queued callback and empty the queue. Notifications for quitting, dismissal and
 * account changes reset the cached values to -1.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会相关数据的管理类
 */
public final class GuildInfoManager implements INotify, RequestManager.RequestListener {

    private static GuildInfoManager instance;
    // 公会id
    long guildId;
    // 公会类型
    int guildType;
    // 分组id，注意，公会id和分组id是完全不同的
    int groupId;
    // 获取公会信息的回调
    ArrayList<GuildInfoCallback> guildInfoCallbacks;
    // 获取公会id和类型的回调
    ArrayList<GuildInfoCallback> guildCallbacks;

    /**
     * Holds one save listener at a time. Each save message in GuildNotifyController replaces it,
     * and it stays set after a reply.
     */
    SaveGuildCallback saveCallback;

    private MyGuildInfoApi guildStore = null;

    private GuildCacheStore cacheStore = null;

    /**
     * Created lazily on the first call, and the notification registrations in the constructor
     * happen at that moment.
     */
    public static GuildInfoManager getInstance() {
        if (instance == null) {
            instance = new GuildInfoManager();
        }
        return instance;
    }

    private GuildInfoManager() {
        // -1 means "not known". resetGuildState returns the fields to this value, and callers test
        // for it before using the cache.
        guildId = -1;
        guildType = -1;
        groupId = -1;

        guildInfoCallbacks = new ArrayList<>();
        guildCallbacks = new ArrayList<>();

        guildStore = new MyGuildInfoApi();
        cacheStore = new GuildCacheStore();

        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "guild_state_quit", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "guild_dismiss_passive", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "guild_dismiss", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification(
                "base_biz_account_status_change", this);
    }

    @Override
    public final void onNotify(Notification notification) {
        // The dismissal and quit ids only clear the cached values; queued callbacks are left in
        // place.
        if ("guild_dismiss_passive".equals(notification.mId)
                || "guild_dismiss".equals(notification.mId)) {
            resetGuildState();
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            String loginState = notification.mBundleData.getString("account_status");
            String jsonStr = notification.mBundleData.getString("json_value");
            // On login the cache is refreshed only if AccountGlobals.isPaused is set and an id was
            // cached. getGuildId(null) then refetches, filling the cache with nobody waiting on
            // the answer.
            if (Constants.LoginState.LOGINED.toString().equals(loginState)) {
                if (AccountGlobals.isPaused && guildId != -1) {
                    resetGuildState();
                    getGuildId(null);
                }
            }
            if (Constants.LoginState.UNLOGINED.toString().equals(loginState)) {
                resetGuildState();
            }
        } else if ("guild_state_quit".equals(notification.mId)) {
            resetGuildState();
        }
    }

    /**
     * Only the call that brings the queue to size 1 starts work. Later callers just wait, so three
     * calls in a row give one fetch and three answers when the reply arrives.
     */
    public final void addGuildCallback(GuildInfoCallback callback) {
        guildCallbacks.add(callback);
        if (guildCallbacks.size() > 1)
            return;

        AccountState.getInstance().getAccountInfo();
        // With a valid session, the fetch uses the current ucid with this manager as listener.
        // Otherwise LoginFloatViewCallback continues after the login prompt.
        if (UserSession.isSessionValid()) {
            AccountState.getInstance().getAccountInfo();
            MyGuildInfoApi.fetchMyGuildInfo(
                    UserSession.getUcid(), this);
        } else {
            // 作用：显示Login弹出层，登录成功后自动发起公会id的请求
            LoginInfo accountInfo = new LoginInfo(1);
            accountInfo.prefix = "uc";
            accountInfo.summary = "floatview";

            AccountManager accountManager = AccountManager.getInstance();
            accountManager.login(new LoginFloatViewCallback(this, accountInfo));
        }

    }

    /**
     * A cached id answers at once; otherwise the callback is wrapped and queued. A null callback
     * still starts a fetch that fills the cache.
     */
    public final void getGuildId(GuildIdCallback callback) {
        if (guildId == -1) {
            GuildInfoCallback infoCallback = new GuildIdRequestCallback(this, callback);
            addGuildCallback(infoCallback);
        } else if (callback != null) {
            callback.onGuildIdLoaded(guildId);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Type 50004 hands the Bundle's GuildInfo, possibly null, to every callback in
        // guildInfoCallbacks and then empties that list.
        if (request.getRequestType() == 50004) {
            resultData.setClassLoader(GuildInfo.class.getClassLoader());
            GuildInfo guildInfo = resultData.getParcelable("guildInfo");
            for (int i = 0; i < guildInfoCallbacks.size(); i++) {
                GuildInfoCallback callback = guildInfoCallbacks.get(i);
                callback.onLoaded(guildInfo);
            }
            guildInfoCallbacks.clear();
        }

        if (request.getRequestType() == 50005) {
            resultData.setClassLoader(GuildInfo.class.getClassLoader());
            GuildInfo guildInfo = resultData.getParcelable("guildInfo");
            // A missing GuildInfo counts as failure: every queued callback gets onFailed and the
            // queue is emptied.
            if (guildInfo == null) {
                clearGuildCallbacks();
                return;
            }

            // The id and type are cached before the callbacks run, so callbacks reading the
            // manager see the new values. groupId is not touched here.
            guildId = guildInfo.guildID;
            guildType = guildInfo.guildType;
            // size() is re-read on each pass, so a callback queued during the loop is also
            // answered before clear().
            for (int i = 0; i < guildCallbacks.size(); i++) {
                GuildInfoCallback callback = guildCallbacks.get(i);
                callback.onLoaded(guildInfo);
            }
            guildCallbacks.clear();
        }

        if (request.getRequestType() == 50036) {
            if (saveCallback != null) {
                saveCallback.onSuccess();
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData,
                                     int errorCode, int errCode, String errorMessage) {
        if (request.getRequestType() == 50004) {
            for (int i = 0; i < guildInfoCallbacks.size(); i++) {
                GuildInfoCallback callback = guildInfoCallbacks.get(i);
                callback.onFailed();
            }
            guildInfoCallbacks.clear();
        }

        // Any error on type 50005 fails and empties the queue, which lets the next
        // addGuildCallback start a new fetch.
        if (request.getRequestType() == 50005) {
            clearGuildCallbacks();
        }

        if (request.getRequestType() == 50036) {
            if (saveCallback != null) {
                String errorMessageShow = ErrorMessages.getErrorMessage(errorCode, errorMessage);
                saveCallback.onFailure(errorCode, errorMessageShow);
            }
        }
    }

    final void clearGuildCallbacks() {
        for (int i = 0; i < guildCallbacks.size(); i++) {
            GuildInfoCallback callback = guildCallbacks.get(i);
            callback.onFailed();
        }
        guildCallbacks.clear();
    }

    /**
     * 重置公会的状态 退出公会或者 被公会踢掉
     */
    private void resetGuildState() {
        guildId = -1;
        guildType = -1;
        groupId = -1;
    }

    /**
     * Reports the group id of the only entry in "groupInfoList", and the groupId passed to the
     * constructor in every other case, errors included.
     */
    public static final class GroupIdGuildRequestListener implements RequestManager.RequestListener {

        private GroupIdCallback callback;
        private int groupId;

        public GroupIdGuildRequestListener(GroupIdCallback callback, int i) {
            this.callback = callback;
            this.groupId = i;
        }

        @Override
        public final void onRequestFinished(Request request, Bundle resultData) {
            resultData.setClassLoader(GuildGroupInfo.class.getClassLoader());
            List infors = resultData
                    .getParcelableArrayList("groupInfoList");
            // Exactly one entry is required. A missing list, an empty list or several entries all
            // fall back to the constructor's value.
            if (infors != null && infors.size() == 1) {
                GuildGroupInfo info = (GuildGroupInfo) infors.get(0);
                if (callback != null) {
                    callback.onLoaded(info.groupId);
                }
            } else {
                if (callback != null) {
                    callback.onLoaded(groupId);
                }
            }
        }

        @Override
        public final void onRequestError(Request request, Bundle resultData,
                                         int bizErrorCode, int netWorkErrorCode,
                                         String errorMessage) {
            if (callback != null) {
                callback.onLoaded(groupId);
            }
        }
    }

    public interface GuildInfoCallback {
        void onLoaded(GuildInfo guildInfo);

        void onFailed();
    }

    public interface GuildIdCallback {
        void onGuildIdLoaded(long guildId);
    }

    public interface GroupIdCallback {
        void onLoaded(int groupId);
    }

    public interface GuildTypeCallback {
        void onLoaded(long guildId, int guildType);
    }

    public interface SaveGuildCallback {
        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }

}
