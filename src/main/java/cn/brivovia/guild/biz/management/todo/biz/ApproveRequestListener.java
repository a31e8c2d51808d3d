/*
 * Dispatches an approval once a guild id is known. onResult reads the id from the bundle and,
 * depending on type, shows an error toast, calls the join-guild approval API, or builds and sends
 * a gift approval request. Both task callbacks are built with this object, and its public
 * controller and listener fields are open to them.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import unnamed.ApproveTaskCallback;
import unnamed.GameRequestManager;
import unnamed.ApproveGiftListRequester;
import unnamed.GiftApproveTaskCallback;
import unnamed.ApproveMessageController;
import unnamed.GuildTodoApi;
import unnamed.ToastUtil;

public class ApproveRequestListener extends IResultListener {
    public final ApproveMessageController controller;
    final String id;
    final int apprOpinion;
    /**
     * type chooses the flow: 0 is join-guild approval and 1 is gift approval. With any other
     * value, onResult does nothing.
     */
    final int type,isBlack;
    public final IResultListener listener;

    public ApproveRequestListener(ApproveMessageController guildApproveController, int type, String str, int apprOpinion, int isBlack, IResultListener approveActionListener) {
        this.controller = guildApproveController;
        this.type = type;
        this.id = str;
        this.apprOpinion = apprOpinion;
        this.isBlack = isBlack;
        this.listener = approveActionListener;
    }

    public void onResult(Bundle data) {
        if (data != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing id does not take the
            // -1 error branch. For type 0 it reaches the API as 0, and for type 1 it is stopped by
            // the positive-id check below.
            Long guildId = data.getLong("guildId");
            if (-1 == guildId.longValue()) {
                ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
            } else if (this.type == 0) {
                GuildTodoApi.getInstance().approveJoinGuild(guildId.longValue(), this.id, this.apprOpinion, this.isBlack, new ApproveTaskCallback(this));
            } else if (1 ==this.type) {
                ApproveGiftListRequester giftApproveApi = ApproveGiftListRequester.getInstance();
                long guildIdValue = guildId;
                String todoIds = this.id;
                int opinion = this.apprOpinion;
                GiftApproveTaskCallback callback = new GiftApproveTaskCallback(this);
                // Only a positive id sends a request. Zero or a negative id returns without a
                // toast or a callback.
                if (guildIdValue > 0L) {
                    // The callback is stored on the shared singleton requester before the request
                    // runs, so a later request replaces it.
                    giftApproveApi.listener = callback;
                    Request request = new Request(50051);
                    request.setRequestPath("/api/guild.todo.applyGiftApproval");
                    request.setMemoryCacheEnabled(false);
                    request.setDataCacheEnabled(false);
                    request.put("todoIds", todoIds);
                    request.put("type", opinion);
                    GameRequestManager.getInstance().execute(request, giftApproveApi);
                }
            }
        }
    }

}
