/*
 * Framework controller for forum navigation and message counts. Asynchronous messages open a
 * thread or a forum board, fetch reply-message lists, or reset the count; the sync message returns
 * the current unread count. Opening a board uses ids from the bundle, falling back to its h5Params
 * JSON. It asks the server for the game id only when neither a game id nor a star ucid is known,
 * then finishes in openTarget either directly or through GameIdCallback. The count lives in
 * unreadCount, seeded from ShareUtils and updated by clear messages and count-changed
 * notifications.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.notify.PushMessage;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

@RegisterMessages(value = { "forum_open_post_detail", "forum_open_post_list", "forum_get_forum_reply_msg",
        "forum_get_star_reply_msg", "forum_clear_message_count", "forum_get_message_count" })
@RegisterNotifications(value = { "forum_message_count_changed" })
public class ForumMessageController extends BaseController implements RequestManager.RequestListener {

    // Unread forum message count reported by handleMessageSync; the clear message changes only
    // this field.
    public int unreadCount;

    @Override
    public void onInit() {
        super.onInit();
        this.unreadCount = ShareUtils.getMessageCount();
    }

    @Override
    public void handleMessage(String msgId, final Bundle bundle, IResultListener callback) {
        if (msgId.equals("forum_open_post_detail")) {
            int[] args = bundle.getIntArray("open_thread_params");
            String url = bundle.getString("forum_url");
            boolean openInWebView = bundle.getBoolean("new_window", false);
            // Opening a thread needs at least two ints, tid then pid. A missing or shorter array
            // sends no request and opens nothing.
            if (args != null && args.length >= 2) {
                Request request = new Request(12005);
                request.setRequestPath("/api/forum.topic.getThreadInfo");
                request.put("tid", args[0]);
                request.put("pid", args[1]);
                request.put("url", url);
                GameRequestManager.getInstance().sendRequest(request, new ThreadInfoCallback(this, openInWebView));
            }
        } else if (msgId.equals("forum_open_post_list")) {
            if (bundle != null) {
                final int fid = readIntArg(bundle, "fid");
                String forumUrl = bundle.getString("forum_url");

                final int starUcid = readIntArg(bundle, "starUcid");
                final int gameId = readIntArg(bundle, "gameId");

                // A positive game id or star ucid is enough to navigate at once; otherwise the fid
                // is resolved through request type 12007. For example, fid 12 with no other ids
                // sends the lookup, and GameIdCallback opens the result.
                if (gameId > 0 || starUcid > 0) {
                    openTarget(bundle, starUcid, gameId, fid);
                } else {
                    Request request = new Request(12007);
                    request.setRequestPath("/api/forum.board.getGameIdByFid");
                    request.put("fid", fid);
                    request.put("url", forumUrl);
                    GameRequestManager.getInstance().sendRequest(request, new GameIdCallback(this, bundle, fid, starUcid, gameId));
                }
            }
        } else if (msgId.equals("forum_clear_message_count")) {
            // Resetting only changes the in-memory count; no request is sent.
            unreadCount = 0;
        } else if (msgId.equals("forum_get_forum_reply_msg")) {
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createForumMsgListRequest(0), this);
        } else if (msgId.equals("forum_get_star_reply_msg")) {
            // The class loader is set first so the bundle can unparcel PushMessage. The message's
            // id must be a decimal integer string for Integer.parseInt.
            bundle.setClassLoader(PushMessage.class.getClassLoader());
            PushMessage pushMessage = (PushMessage) bundle.getParcelable("bundle_push_msg_message");
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createForumMsgListRequest(Integer.parseInt(pushMessage.id)), this);
        }
    }

    @Override
    public Bundle handleMessageSync(String s, Bundle bundle) {
        Bundle result = new Bundle();
        // Any other sync message id returns an empty bundle.
        if ("forum_get_message_count".equals(s)) {
            result.putInt("count", unreadCount);
        }
        return result;
    }

    // Zero is treated as absent, and the key is then looked up in the h5Params JSON. So a bundle
    // without fid but with h5Params {"fid":12} yields 12, and a key absent from both gives 0.
    private static int readIntArg(Bundle bundle, String key) {
        int value = bundle.getInt(key, 0);
        if (value == 0) {
            String h5Params = bundle.getString("h5Params");
            JSONObject jsonObject = ToastUtil.parseJsonObject(h5Params);
            if (jsonObject != null) {
                value = jsonObject.optInt(key, 0);
            }
        }
        return value;
    }

    // Targets are tried in the order star, game, board, and only a positive id counts; if all
    // three are 0 or below, nothing opens. A star ucid is widened to long under the ucid key, in
    // the same bundle that is sent on.
    public static void openTarget(Bundle bundle, int starUcid, int gameId, int fid) {
        if (starUcid > 0) {
            bundle.putLong("ucid", starUcid);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("star_open_detail_fragment", bundle);
        } else if (gameId > 0) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundles.createTabBundle(gameId, "zq_forum"));
        } else if (fid > 0) {
            // The fid is merged into the existing h5Params JSON, or into a new object when parsing
            // returns null, so the board fragment receives it there.
            String h5Params = bundle.getString("h5Params");
            JSONObject jsonObject = ToastUtil.parseJsonObject(h5Params);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            ToastUtil.put(jsonObject, "fid", fid);
            bundle.putString("h5Params", jsonObject.toString());
            FrameworkFacade.getInstance().getEnvironment().startFragment(OtherForumFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("forum_message_count_changed")) {
            unreadCount = notification.mBundleData.getInt("forum_msg_count");
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Only type 12003 is handled. A fid of 0 in the request means the full message list, which
        // is processed and logged as an event; any other fid is handled as a reply notification.
        switch (request.getRequestType()) {
        case 12003: {
            int fid = request.getInt("fid");
            if (fid == 0) {
                ForumUtils.handleForumMessages(bundle);
                StatManager.getInstance().recordEventFull("bbsmsg_receive", "tzl_all", "", "");
            } else {
                ForumUtils.handleForumReplyNotification(bundle);
            }
        }
            break;
        }
    }

    // Failed requests are dropped without any handling.
    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCodeFromBizLayer, int errorCodeFromNetLayer, String errorMsg) {
    }
}
