/*
 * Routes friend-related framework messages to network requests, the shared FriendCache and
 * notifications. For each message type, handleMessage builds a Request and pairs it with two
 * objects: a request listener that unpacks the reply, and a callback that packs the result bundle
 * for the caller's IResultListener. handleMessageSync answers the is-friend question from the
 * in-memory cache alone. When friends are added or removed or a remark changes, onNotify marks
 * that cache as not loaded and broadcasts a friend list change.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.guildmanager.MobileVerifyFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * Every message tested in handleMessage appears in this list, and the three notifications match
 * those tested in onNotify.
 */
@RegisterMessages({"im_friend_fetch_user_info",
        "im_friend_check_can_apply", "im_friend_check_can_chat", "im_friend_delete_friend",
        "im_friend_load_friend_list_data", "im_friend_check_is_friend",
        "im_friend_check_is_support_im", "im_friend_update_friend_info",
        "im_friend_check_is_support_im", "im_friend_update_friend_info",
        "im_friend_chat"})
@RegisterNotifications({"sns_relationship_friend_added",
        "sns_relationship_friend_removed",
        "base_biz_user_remark_changed"})
public class FriendController extends BaseController {
    public FriendController() {
    }

    // Shows the mobile verification dialog; its result is passed on to the given callback.
    static void showMobileVerifyDialog(FriendController controller, LoadCallback callback) {
        String message = controller.getEnvironment().getCurrentActivity().getString(R.string.friend_verify_tips);
        String title = controller.getEnvironment().getCurrentActivity().getString(R.string.label_gallery_tips);
        VerifyPassCallback verifyPassCallback = new VerifyPassCallback(controller, callback);
        JSONObject jsonObject = new JSONObject();
        // The dialog text travels as a JSON object with "title" and "content" keys.
        ToastUtil.put(jsonObject, "title", title);
        ToastUtil.put(jsonObject, "content", message);
        // Callbacks chain outward: the fragment reports to VerifyDialogCallback, which feeds
        // VerifyPassCallback, which reports success as true to the original callback or passes the
        // error on.
        MobileVerifyFragment fragment = MobileVerifyFragment.newInstance(new VerifyDialogCallback(controller, verifyPassCallback), jsonObject);
        ((BaseActivityWrapper) controller.getEnvironment().getCurrentActivity()).showDialogFragment(fragment);
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, final IResultListener listener) {
        if ("im_friend_fetch_user_info".equals(msg)) {
            // This branch reads from the bundle, so it needs a non-null bundle; a missing "ucid"
            // reads as 0.
            final long ucid = bundle.getLong("ucid");
            boolean forceUpdate = bundle.getBoolean("clear_cache");
            new UserInfoTask(ucid).setForceRequest(forceUpdate).executeWithCallback(new FetchUserInfoCallback(this, listener, ucid));
        } else if ("im_friend_check_can_apply".equals(msg)) {
            FriendResultCallback callback = new FriendResultCallback(this, listener);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // 40014 must stay equal to the type CanApplyRequestListener switches on, or the reply
            // is ignored.
            Request request = new Request(40014);
            request.setRequestPath("/api/friend.basic.checkCanApply");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, new CanApplyRequestListener(this, callback));
        } else if ("im_friend_check_can_chat".equals(msg)) {
            // No request is sent: CanChatRunnable produces the answer locally after 100 ms, and it
            // is always true.
            ThreadPools.postDelayed(100L, new CanChatRunnable(this, listener));
        } else if ("im_friend_check_is_support_im".equals(msg)) {
            final long ucid = bundle.getLong("ucid");
            SupportImCallback callback = new SupportImCallback(this, listener);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // 40026 must match the type IsSupportImRequestListener checks; the server's int ends
            // up under "resultCode", and errors give -1.
            Request request = new Request(40026);
            request.setRequestPath("/api/friend.basic.checkIsSupportIm");
            request.put("friendUcid", ucid);
            requestManager.sendRequest(request, new IsSupportImRequestListener(this, callback));
        } else if ("im_friend_update_friend_info".equals(msg)) {
            // The cache is never written here; this branch only compares and may send a
            // notification.
            BaseUserInfo remoteInfo = bundle.getParcelable("base_info");
            if (remoteInfo != null) {
                FriendCache cache = FriendCache.getInstance();
                // Creating the map lets the lookup below run before any list is loaded. A missing
                // entry reads as null, which by the equals contract differs from the incoming info
                // and so triggers a notification.
                if (cache.friendMap == null) {
                    cache.friendMap = new HashMap<Long, FriendInfo>();
                }
                FriendInfo localInfo = cache.friendMap.get(remoteInfo.getUcid());
                // Notifies only when the incoming info differs from the cached entry. The
                // notification carries the incoming info, so listeners get the new name and logo.
                if (!remoteInfo.equals(localInfo)) {
                    Bundle changeBundle = new Bundle();
                    changeBundle.putParcelable("base_info", remoteInfo);
                    sendNotification("im_friend_info_change", changeBundle);
                }
            }
        } else if ("im_friend_load_friend_list_data".equals(msg)) {
            // Unlike the other branches, this one accepts a null bundle and treats it as no forced
            // refresh.
            boolean isRemoveCache = bundle != null ? bundle.getBoolean("isRemoveCache") : false;
            final FriendListCallback callback = new FriendListCallback(this, listener);
            FriendCache cache = FriendCache.getInstance();
            Request request = new Request(41001);
            request.setRequestPath("/api/friend.basic.list");
            request.setMemoryCacheEnabled(true);
            request.setDataCacheEnabled(true);
            AccountState.getInstance().getAccountInfo();
            // Keying the cache by the session ucid keeps friend lists of different accounts in
            // separate cache entries.
            request.setCacheKey(String.valueOf((long) UserSession.getUcid()));
            request.setCacheTime(10800);
            // param_json carries an empty JSON object, "{}".
            request.put("param_json", new JSONObject().toString());
            // Only this flag forces a fresh request; otherwise, with caching enabled, a cached
            // list may answer.
            if (isRemoveCache) {
                request.setForceRequestEnabled(true);
            }
            // Unlike the other branches, the request listener receives the FriendCache singleton
            // rather than this controller.
            GameRequestManager.getInstance().sendRequest(request, new FriendCacheListRequestListener(cache, callback));
        } else if ("im_friend_delete_friend".equals(msg)) {
            final long ucid = bundle.getLong("ucid");
            DeleteFriendCallback callback = new DeleteFriendCallback(this, listener);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // 40018 ties to DeleteFriendRequestListener, which also takes the ucid to clear that
            // chat conversation on success.
            Request request = new Request(40018);
            request.setRequestPath("/api/friend.basic.delete");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, new DeleteFriendRequestListener(this, ucid, callback));
        } else if ("im_friend_check_is_friend".equals(msg)) {
            final long ucid = bundle.getLong("ucid");
            IsFriendCallback callback = new IsFriendCallback(this, listener);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // This asynchronous form asks the server, while handleMessageSync answers the same
            // message name from the local cache.
            Request request = new Request(40024);
            request.setRequestPath("/api/friend.basic.isFriend");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, new IsFriendRequestListener(this, callback));
        } else if ("im_friend_chat".equals(msg)) {
            final long ucid = bundle.getLong("ucid");
            int type = bundle.getInt("type");
            final long gameId = bundle.getLong("game_id");
            // "state" carries the content used for the statistics event; when it is null,
            // ChatEntryCallback records nothing.
            final String chatContent = bundle.getString("state");
            ChatEntryCallback callback = new ChatEntryCallback(this, ucid, type, chatContent, gameId);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // CanChatRequestListener does not check this type and handles any reply it gets.
            Request request = new Request(40031);
            request.setRequestPath("/api/friend.basic.checkCanChat");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, new CanChatRequestListener(this, callback));
        }
    }

    @Override
    public Bundle handleMessageSync(String message, final Bundle bundle) {
        if ("im_friend_check_is_friend".equals(message)) {
            // A ucid counts as a friend only when it is a key of the cached map; with no map yet,
            // the answer is false.
            long ucid = bundle.getLong("ucid", 0L);
            boolean isFriend;
            FriendCache cache = FriendCache.getInstance();
            if (cache.friendMap != null) {
                isFriend = cache.friendMap.containsKey(Long.valueOf(ucid));
            } else {
                isFriend = false;
            }
            Bundle result = new Bundle();
            result.putBoolean("result", isFriend);
            return result;
        }
        // Any other message gets the shared empty bundle, so a caller reading "result" gets false.
        return Bundle.EMPTY;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("sns_relationship_friend_added".equals(notification.mId)
                || "sns_relationship_friend_removed".equals(notification.mId)
                || "base_biz_user_remark_changed".equals(notification.mId)) {
            // Only the loaded flag is reset; the map itself is not cleared here, so
            // handleMessageSync still reads the old entries.
            FriendCache.getInstance().loaded = false;
            sendNotification("im_friend_list_change", Bundle.EMPTY);
        }
    }
}
