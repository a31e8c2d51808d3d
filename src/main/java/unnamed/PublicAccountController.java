/*
 * Routes public-account messages to network requests: handleMessage picks a request type by
 * message id, fills it from the bundle and runs it asynchronously with a callback that later hands
 * the result bundle, or null on error, to the caller's listener. A new request and callback pair
 * is built for each message, and the controller keeps no state of its own. onNotify reacts to an
 * unsubscribe notification by clearing the local conversation for that account.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;

@RegisterMessages({"im_get_public_account_list", "im_fetch_public_account_info", "im_subscribe_public_account", "im_unsubscribe_public_account", "im_update_public_account_msg_type", "im_fetch_public_account_dynamic_menu", "im_req_pa_menu_action", "im_search_public_account", "im_foreground_request", "im_get_recommend_public_account_list"})
@RegisterNotifications({"im_state_changed", "im_unsubscribe_public_account"})
public class PublicAccountController extends BaseController implements INotify {
    public PublicAccountController() {
    }

    @Override
    public void handleMessage(String id, Bundle bundle, IResultListener listener) {
        // Tested before the bundle check, so this message works even with a null bundle; it fires
        // a client action whose outcome is ignored and reports an enter-foreground event, and the
        // caller's listener is never called.
        if("im_foreground_request".equals(id)) {
            (new ClientActionAddRequest("foreground")).executeAsync(new ForegroundRequestListener(this));
            ImEventReporter.reportWaEvent(StatEvent.create("enter_fg"));
        }

        // All other messages need a bundle: with a null bundle nothing is sent and the listener
        // gets no callback at all, and an unknown id likewise does nothing.
        if(bundle != null) {
            long paId;
            if("im_get_public_account_list".equals(id)) {
                // Defaults to false when the key is absent, so the list is requested without
                // forcing unless the caller asks.
                boolean forceRequest = bundle.getBoolean(PublicAccountListRequest.PARAM_FORCE_REQUEST, false);
                (new PublicAccountListRequest(forceRequest)).executeAsync(new PublicAccountListCallback(this, listener));
            } else if("im_fetch_public_account_info".equals(id)) {
                // Bundle.getLong returns 0 for a missing key, so a bundle without the id sends a
                // request for account id 0.
                paId = bundle.getLong("key_public_account_id");
                (new PublicAccountInfoRequest(paId)).executeAsync(new FetchInfoCallback(this, listener));
            } else if("im_subscribe_public_account".equals(id)) {
                paId = bundle.getLong("key_public_account_id");
                (new SubscribeRequest(paId)).executeAsync(new PublicAccountSubscribeCallback(this, listener));
            } else if("im_unsubscribe_public_account".equals(id)) {
                paId = bundle.getLong("key_public_account_id");
                (new UnsubscribeRequest(paId)).executeAsync(new PublicAccountUnsubscribeCallback(this, listener));
            } else if("im_update_public_account_msg_type".equals(id)) {
                paId = bundle.getLong("key_public_account_id");
                int msgReceiveType = bundle.getInt("key_receive_msg_type");
                (new SetMsgReceiveTypeRequest(paId, msgReceiveType)).executeAsync(new UpdateMsgTypeCallback(this, listener));
            } else if("im_fetch_public_account_dynamic_menu".equals(id)) {
                paId = bundle.getLong("key_public_account_id");
                (new PublicAccountMenuListRequest(paId)).executeAsync(new MenuListCallback(this, listener));
            } else if("im_req_pa_menu_action".equals(id)) {
                paId = bundle.getLong("key_public_account_id");
                int menuId = bundle.getInt("key_public_account_menu_id");
                (new MenuActionRequest(paId, menuId)).executeAsync(new MenuActionCallback(this, listener));
            } else if("im_search_public_account".equals(id)) {
                // Reads the same force key as the list message, also false when missing; a missing
                // keyword reaches the search request as null.
                boolean forceRequest = bundle.getBoolean(PublicAccountListRequest.PARAM_FORCE_REQUEST);
                String keyword = bundle.getString(SearchByNameRequest.KEYWORD_KEY);
                (new SearchByNameRequest(forceRequest, keyword)).executeAsync(new SearchCallback(this, listener));
            } else if("im_get_recommend_public_account_list".equals(id)) {
                (new HotListRequest()).executeAsync(new HotListCallback(this, listener));
            }
        }

    }

    @Override
    public void onNotify(Notification notification) {
        // Only an unsubscribe notification carrying a bundle is handled; the state-changed
        // notification this class also registers for passes through without effect.
        if(notification != null && notification.mBundleData != null && "im_unsubscribe_public_account".equals(notification.mId)) {
            long paId = notification.mBundleData.getLong("key_public_account_id", 0L);
            // An id of 0, whether absent or sent as 0, or a negative id, leaves conversations
            // alone; any positive id clears the public-account conversation with that id.
            if(paId > 0L) {
                ((ImManager.SingletonHolder) null).getInstance().clearConversation(ChatConstants.ChatType.PublicAccount.value, paId);
            }
        }

    }
}
