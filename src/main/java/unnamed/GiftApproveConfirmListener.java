/*
 * Confirm callback for a message dialog in the batch gift-approve list: when pressed, it
 * serializes the JSON array held as the second element of the stored pair and starts approval for
 * it with the stored index; the first pair element is never read.
 */
package unnamed;

import android.util.Pair;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;

import org.json.JSONArray;

public final class GiftApproveConfirmListener implements MessageDialog.ActionCallback {

    final GiftApproveBatchListFragment fragment;
    final Pair pair;
    final int index;

    public GiftApproveConfirmListener(GiftApproveBatchListFragment fragment, Pair pair, int index) {
        this.fragment = fragment;
        this.pair = pair;
        this.index = index;
    }

    @Override
    public final void onAction() {
        GiftApproveBatchListFragment.startApprove(fragment, ((JSONArray) pair.second).toString(), index);
    }
}
