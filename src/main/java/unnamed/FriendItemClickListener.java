/*
 * When a friend's row is tapped, toggles that friend's ucid in the adapter's shared selection
 * list. It then tells the adapter's selection listener, if one is set, and redraws the list so the
 * check icons follow the new state.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

final class FriendItemClickListener implements View.OnClickListener {
    private final FriendSelectAdapter adapter;
    private final FriendInfo friendInfo;

    FriendItemClickListener(FriendSelectAdapter adapter, FriendInfo friendInfo) {
        this.adapter = adapter;
        this.friendInfo = friendInfo;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.selectedUcids.contains(this.friendInfo.getUcid()))
            this.adapter.selectedUcids.remove(Long.valueOf(this.friendInfo.getUcid()));
        else
            this.adapter.selectedUcids.add(Long.valueOf(this.friendInfo.getUcid()));
        if (this.adapter.selectionListener != null)
            this.adapter.selectionListener.onSelectionChanged(this.adapter.selectedUcids);
        this.adapter.notifyDataSetChanged();
    }
}
