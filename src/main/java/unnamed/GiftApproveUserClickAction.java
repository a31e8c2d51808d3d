/*
 * Click callback for the user-name span in a gift-approve row: it opens the guild business card
 * screen for the row's user by starting GuildBusinessCardFragment through the framework
 * environment, passing the user id under the key "ucid".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GiftApproveUserClickAction implements ColorClickableSpan.ClickCallback {

    final GiftApproveBatchListFragment fragment;
    final GiftApproveInfo info;

    GiftApproveUserClickAction(GiftApproveBatchListFragment fragment, GiftApproveInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void onSpanClick() {
        Bundle args = new Bundle();
        args.putLong("ucid", info.userId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), args);
    }
}
