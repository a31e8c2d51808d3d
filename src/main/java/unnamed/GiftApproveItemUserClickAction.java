/*
 * Click handler for a clickable span in a gift approval item. A click opens the guild business
 * card screen for the user who applied.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class GiftApproveItemUserClickAction implements ColorClickableSpan.ClickCallback {
    final ApproveItemView itemView;
    final GiftApproveInfo info;

    public GiftApproveItemUserClickAction(ApproveItemView approveItemView, GiftApproveInfo giftApproveInfo) {
        this.itemView = approveItemView;
        this.info = giftApproveInfo;
    }

    @Override
    public final void onSpanClick() {
        Bundle bundle = new Bundle();
        // The user id goes under the "ucid" key of the argument Bundle. startFragment receives the
        // fragment as a class name, not as an instance.
        bundle.putLong("ucid", this.info.userId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
