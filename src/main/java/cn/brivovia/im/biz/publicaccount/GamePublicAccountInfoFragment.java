/*
 * Profile screen for game accounts. loadInfo reads the id and referrer from the arguments and
 * fetches the account, and InfoResultListener stores the reply and calls bindInfo. bindInfo fills
 * the views, then calls setupToolBar and syncDisturbState in that order. The bottom button either
 * opens chat or subscribes, depending on subscribedFlag, and every click then passes to the base
 * handler.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.StatManager;

/**
 * 游戏订阅号
 */
public class GamePublicAccountInfoFragment extends BasePublicAccountInfoFragment {

    @Override
    public final void loadInfo() {
        // Without arguments no request is sent, and the loading state is left as is.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        Bundle arguments = getBundleArguments();
        if (arguments != null) {
            // getLong gives 0 when the key is absent.
            paId = arguments.getLong("key_public_account_id");
            statRefer = arguments.getString("extra_args_stat_refer");
            // Any non-null a1 value records this page-view stat. Its content is not read.
            if (arguments.getString("a1") != null) {
                StatManager.getInstance().recordEvent("pg_publicidx", "dtyx_wgzd", "" + paId);
            }

            FrameworkFacade.getInstance().getEnvironment()
                    .sendMessageForResult("im_fetch_public_account_info", buildArgs(paId),
                        new InfoResultListener(this));
        }
    }

    @Override
    protected final void bindInfo(PublicAccountInfo info) {
        // Nothing is bound if the fragment is detached.
        if (isActive()) {
            // 是否订阅过
            subscribedFlag = info.isSubscribed;
            // 是否验证过
            authenticated = info.isAuthenticated;
            scrollContainer.setVisibility(View.VISIBLE);

            // The title reads the field this.info, which InfoResultListener set to the same object
            // it passes in.
            setTitle(this.info.name);
            
            logoView.setImageUrlWithStyle(info.logoUrl, R.drawable.default_pic);
            nameView.setText(info.name);

            // The verified row needs both the flag and a non-empty authentication name.
            if (authenticated && !TextUtils.isEmpty(info.authenticationName)) {
                // 验证的公众号
                verifyLayout.setVisibility(View.VISIBLE);
                verifyView.setText(info.authenticationName);
            } else {
                // 没验证的公众号
                verifyLayout.setVisibility(View.GONE);
            }

            // The platform mark is shown only when platform equals 3.
            if (3 == info.platform) {
                platformLayout.setVisibility(View.VISIBLE);
            } else {
                platformLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(info.summary)) {
                introduceView.setText(getString(R.string.current_do_not_have_introduce));
            } else {
                introduceView.setText(info.summary);
            }

            // Must follow the subscribedFlag assignment above, because it reads the flag to show
            // the menu and the disturb row.
            setupToolBar();

            // 是否是订阅过的公众号
            if (subscribedFlag) {
                // 进入公众号聊天界面
                bottomButton.setText(getString(R.string.enter_pa_chat_fragment));
                bottomButton.setVisibility(View.VISIBLE);
            } else {
                bottomButton.setText(getString(R.string.subscribe));
                bottomButton.setVisibility(View.VISIBLE);
            }

            // 同步免打扰状态
            syncDisturbState();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom:
                // The same button subscribes or opens chat. SubscribeResultListener changes its
                // label to the chat text on success.
                if (subscribedFlag) {
                    // 进入公众号聊天界面
                    StatManager.getInstance().recordEventFull("detail_chat", "gzhzly_all", "gzh", paId + "");
                    openChat();
                } else {
                    // 订阅公众号
                    StatManager.getInstance().recordEvent("btn_subscribepa", "gzhzly_all", paId + "");
                    subscribe(paId);
                }
                break;
            default:
                break;
        }
        // The base handler runs afterwards for the history and disturb rows and ignores
        // btn_bottom.
        super.onClick(v);
    }

}
