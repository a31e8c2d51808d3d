/*
 * Toolbar callback for the batch-processing screen. Back and the right-hand text button both run
 * the fragment's back handling and then clear every checked row. A title tap scrolls the list to
 * its first row.
 */
package unnamed;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;

public final class BatchProcessingToolbarCallback extends BaseBackListener {
    final BatchProcessingFragment fragment;

    public BatchProcessingToolbarCallback(BatchProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
        // The adapter is null-checked and is only asked to uncheck when it holds rows, so an empty
        // or not-yet-built list is left alone.
        if (BatchProcessingFragment.getAdapter(fragment) != null
                && BatchProcessingFragment.getAdapter(fragment).getCount() > 0) {
            BatchProcessingFragment.getAdapter(fragment).uncheckAll();
        }
    }

    @Override
    public final void onTitleClick() {
        // Skipped when the list view has not been created yet.
        if (BatchProcessingFragment.getListView(fragment) != null) {
            BatchProcessingFragment.getListView(fragment).setSelection(0);
        }
    }

    @Override
    public final void onTextRightClick() {
        fragment.onBackPressed();
        if (BatchProcessingFragment.getAdapter(fragment) != null
                && BatchProcessingFragment.getAdapter(fragment).getCount() > 0) {
            BatchProcessingFragment.getAdapter(fragment).uncheckAll();
        }
    }
}
