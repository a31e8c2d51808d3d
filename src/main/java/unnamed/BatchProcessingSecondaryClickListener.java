/*
 * Click handler that makes the batch-processing fragment load its next page, through the static
 * loadNextPage helper and the fragment captured at construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

public final class BatchProcessingSecondaryClickListener implements View.OnClickListener {
    final BatchProcessingFragment fragment;

    public BatchProcessingSecondaryClickListener(BatchProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BatchProcessingFragment.loadNextPage(fragment);
    }
}
