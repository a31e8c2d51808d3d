/*
 * Forwards a click on a join button to the owning adapter's joinListener, passing the
 * SearchGroupInfo held in the button's tag. Nothing happens if either the listener or the tag is
 * null.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

final class JoinClickListener implements View.OnClickListener {

    final SearchGroupRecyclerAdapter owner;

    JoinClickListener(SearchGroupRecyclerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final SearchGroupInfo info = (SearchGroupInfo) v.getTag();
        if (null != owner.joinListener && null != info)
            owner.joinListener.onJoinClick(info);
    }

}
