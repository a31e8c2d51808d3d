/*
 * Click handler for a clickable span in an approval item. A click opens the home page of the user
 * whose id is held in the JoinGuildApproveInfo given at construction. Only userId is read from the
 * info on click.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

public final class ApproveItemUserClickAction implements ColorClickableSpan.ClickCallback {
    final ApproveItemView itemView;
    final JoinGuildApproveInfo info;

    public ApproveItemUserClickAction(ApproveItemView approveItemView, JoinGuildApproveInfo joinGuildApproveInfo) {
        this.itemView = approveItemView;
        this.info = joinGuildApproveInfo;
    }

    @Override
    public final void onSpanClick() {
        ActivityRouter.openHomePage(this.info.userId, 0, null, null);
    }
}
