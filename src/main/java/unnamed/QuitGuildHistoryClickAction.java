/*
 * Click handler for a clickable span that opens the quit-history fragment for the member in a
 * JoinGuildApproveInfo. It uses the Environment passed in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

public final class QuitGuildHistoryClickAction implements ColorClickableSpan.ClickCallback {
    final Environment environment;
    final ApproveItemView itemView;
    final JoinGuildApproveInfo info;

    public QuitGuildHistoryClickAction(ApproveItemView approveItemView, JoinGuildApproveInfo joinGuildApproveInfo, Environment environment) {
        this.itemView = approveItemView;
        this.info = joinGuildApproveInfo;
        this.environment = environment;
    }

    @Override
    public final void onSpanClick() {
        // The arguments are the member's name and user id, plus the info's id under the "gift_id"
        // key. The fragment is started by class name.
        Bundle b = new Bundle();
        b.putString("name", this.info.userName);
        b.putLong("user_id", this.info.userId);
        b.putLong("gift_id", this.info.id);
        this.environment.startFragment(QuitGuildHistoryFragment.class.getName(), b);
    }
}
