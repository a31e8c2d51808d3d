/*
 * Runs the confirm action of a gift-assign dialog for the held fragment, using the JSON array it
 * was built with. Nothing happens unless the network is available.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;

import jiuyou.gx.R;

import org.json.JSONArray;

public final class AssignGuildGiftCallback implements MessageDialog.ActionCallback {
    final AssignGuildGiftFragment fragment;
    final JSONArray array;

    public AssignGuildGiftCallback(AssignGuildGiftFragment assignguildgift_fragment, JSONArray jsonarray) {
        fragment = assignguildgift_fragment;
        array = jsonarray;
    }

    @Override
    public final void onAction() {
        if (AssignGuildGiftFragment.isNetworkAvailable()) {
            // The loading indicator is shown first. Assign type 2 then calls assignGift, and types
            // 1 and 3 call confirmAssignGift. Any other type sends no request.
            fragment.showLoading(R.string.loading_assign, true);
            if (AssignGuildGiftFragment.getAssignType(fragment) == 2) {
                AssignGuildGiftFragment.assignGift(fragment, array);
            } else {
                if (AssignGuildGiftFragment.getAssignType(fragment) != 3) {
                    if (AssignGuildGiftFragment.getAssignType(fragment) == 1) {
                        AssignGuildGiftFragment.confirmAssignGift(fragment, array);
                        return;
                    }
                    return;
                }
                AssignGuildGiftFragment.confirmAssignGift(fragment, array);
            }
        }
    }
}
