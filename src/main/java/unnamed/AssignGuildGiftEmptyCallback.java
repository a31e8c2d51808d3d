/*
 * Gives a message dialog an action that does nothing when chosen. The AssignGuildGiftFragment it
 * stores is never read.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;

public final class AssignGuildGiftEmptyCallback implements MessageDialog.ActionCallback {
    final AssignGuildGiftFragment fragment;

    public AssignGuildGiftEmptyCallback(AssignGuildGiftFragment assignguildgift_fragment) {
        fragment = assignguildgift_fragment;
    }

    @Override
    public final void onAction() {

    }
}
