/*
 * Click handler that asks the batch-processing fragment to refresh, by calling its static refresh
 * helper with the fragment it was built with.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

public final class BatchProcessingPrimaryClickListener implements View.OnClickListener {
    final BatchProcessingFragment fragment;

    public BatchProcessingPrimaryClickListener(BatchProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BatchProcessingFragment.refresh(fragment);
    }
}
