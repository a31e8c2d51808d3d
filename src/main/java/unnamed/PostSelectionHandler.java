/*
 * Makes the authority menu a single-choice list. Clicking a MenuItem checks it, unchecks every
 * other item in the adapter, refreshes the list and enables the popup. Clicking anything that is
 * not a MenuItem closes the dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostSelectionHandler implements DirectoryAdapterCallback {
    final PostsDetailFragment fragment;

    public PostSelectionHandler(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ActionDialog dialog, Object item, View view, int position) {
        if (item instanceof ForumAuthorityAdapter.MenuItem) {
            ForumAuthorityAdapter.MenuItem menuItem = (ForumAuthorityAdapter.MenuItem) item;
            ForumAuthorityAdapter adapter = PostsDetailFragment.getAuthorityAdapter(this.fragment);

            for (ForumAuthorityAdapter.MenuItem mi : adapter.items) {
                // Items are compared by identity, so only the exact clicked instance stays
                // checked.
                if (mi == menuItem) {
                    mi.checked = true;
                } else {
                    mi.checked = false;
                }
            }

            adapter.notifyDataSetChanged();  //更新UI显示

            PostsDetailFragment.getAuthorityPopup(this.fragment).setEnabled(true);  //选中后启用“确定”按钮
        } else {
            dialog.dismiss();
        }
    }
}
