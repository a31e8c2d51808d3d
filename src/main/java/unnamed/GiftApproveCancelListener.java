/*
 * Cancel callback for a message dialog over the batch gift-approve list; invoking it runs nothing
 * and leaves the fragment untouched.
 */
package unnamed;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;

public final class GiftApproveCancelListener implements MessageDialog.ActionCallback {

    final GiftApproveBatchListFragment fragment;

    public GiftApproveCancelListener(GiftApproveBatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
    }
}
