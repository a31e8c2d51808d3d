/*
 * Click listener that, on any click of the view it is attached to, asks the gift-approve fragment
 * to load its next page through a static helper.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.todo.GiftApproveFragment;

public final class GiftApproveClickListener implements View.OnClickListener {

    final GiftApproveFragment fragment;

    public GiftApproveClickListener(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        GiftApproveFragment.loadNextPage(fragment);
    }
}
