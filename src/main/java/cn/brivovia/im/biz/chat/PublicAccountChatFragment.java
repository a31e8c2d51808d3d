/*
 * Chat screen for public accounts, built on ChatFragment with a PublicAccountMenuView presenter
 * and its own listener. For public-account chats the header opens the account's info page and the
 * title gets a single-chat icon. Tapping a menu item sends a menu-action request and reports a
 * failed result. The fragment also handles the im_pop_chat_fragment notification, popping the back
 * stack to this fragment class when the notification names the same account.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ChatConstants;
import unnamed.ChatInputFragment;
import unnamed.PublicAccountMenuView;
import unnamed.StatManager;
import unnamed.ToastBuilder;

@RegisterNotifications("im_pop_chat_fragment")
public class PublicAccountChatFragment extends ChatFragment implements INotify {
    public PublicAccountChatFragment() {
    }

    /**
     * The presenter is created on first use and returned typed as PublicAccountMenuView.
     */
    @Override
    protected final PublicAccountMenuView getPresenter() {
        if(this.presenter == null) {
            this.presenter = new PublicAccountMenuView(this);
        }

        return (PublicAccountMenuView) this.presenter;
    }

    @Override
    protected final ChatFragment.ChatListener getListener() {
        if(this.listener == null) {
            this.listener = new PublicAccountMenuCallback();
        }

        return this.listener;
    }

    @Override
    public final void onHeaderReady() {
        if(this.getPresenter().getChatType() == ChatConstants.ChatType.PublicAccount) {
            long paId = this.getPresenter().getPublicAccountId();
            if(paId > 0L) {
                StatManager.getInstance().recordEvent("pg_publicidx", "imltxqy_all", String.valueOf(paId));
                Bundle evt = new Bundle();
                evt.putLong("key_public_account_id", paId);
                evt.putString("extra_args_stat_refer", "extra_args_stat_refer_from_chat_fragment");
                this.startFragment(GamePublicAccountInfoFragment.class, evt);
            }
        } else {
            super.onHeaderReady();
        }

    }

    @Override
    public void onNotify(Notification notification) {
        // Acts only on a non-null notification that has a bundle, has the registered id and names
        // the account shown here.
        if(notification != null && notification.mBundleData != null && "im_pop_chat_fragment".equals(notification.mId) && this.getPresenter().getPublicAccountId() == notification.mBundleData.getLong("key_public_account_id")) {
            this.popBackStackTo(PublicAccountChatFragment.class);
        }

    }

    final class PublicAccountMenuCallback extends ChatFragment.ChatListener {
        PublicAccountMenuCallback() {
            super();
        }

        /**
         * Incoming message batches are ignored by this listener.
         */
        @Override
        public final void onMessagesReceived(List<MessageInfo> messageList, int errCode) {
        }

        @Override
        public final void onTitleChanged(String text) {
            // Public-account chats show the given title with a single-chat icon as subtitle; other
            // types use the inherited handling.
            if(PublicAccountChatFragment.this.getPresenter().getChatType() == ChatConstants.ChatType.PublicAccount) {
                PublicAccountChatFragment.this.setTitle(text);
                PublicAccountChatFragment.this.setSubTitleResId(R.drawable.im_tobbar_icon_single);
            } else {
                super.onTitleChanged(text);
            }

        }

        @Override
        public final void onEvent(Object dataObject) {
            if(dataObject instanceof PublicAccountMenuInfo) {
                final PublicAccountMenuInfo menuInfo = (PublicAccountMenuInfo)dataObject;
                // A 7000 ms progress toast stays up while the request is pending and is cancelled
                // when the result arrives.
                final ToastBuilder toast = ToastBuilder.makeText(PublicAccountChatFragment.this.app, PublicAccountChatFragment.this.app.getString(R.string.pa_menu_action_request), 7000);
                toast.show();
                Bundle bundle = new Bundle();
                bundle.putLong("key_public_account_id", PublicAccountChatFragment.this.getPresenter().getPublicAccountId());
                bundle.putInt("key_public_account_menu_id", menuInfo.id);
                PublicAccountChatFragment.this.sendMessageForResult("im_req_pa_menu_action", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        // Results arriving after the fragment is detached are ignored. Otherwise
                        // input is re-enabled and the toast cancelled. A null result stops there,
                        // and any code other than 2000000 shows a failure toast with the returned
                        // msg text.
                        if(PublicAccountChatFragment.this.isAdded()) {
                            PublicAccountChatFragment.this.getPresenter().setInputEnabled(true);
                            if(toast.isShowing()) {
                                toast.cancel();
                            }

                            if(result != null) {
                                long code = result.getLong("code");
                                if(code != 2000000L) {
                                    String message = result.getString("msg");
                                    ToastBuilder.makeText(PublicAccountChatFragment.this.app, PublicAccountChatFragment.this.app.getString(R.string.pa_menu_action_request_fail, new Object[]{message}), 2000).show();
                                }
                            }
                        }
                    }
                });
            }

        }
    }
}
