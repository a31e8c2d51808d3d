/*
 * Dialog action callback that, when its action runs, pops the GroupEditSummaryFragment it holds,
 * but only if that fragment is in the foreground.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupEditSummaryFragment;

public final class SummaryEditDoneListener implements MessageDialog.ActionCallback {
    final GroupEditSummaryFragment fragment;

    public SummaryEditDoneListener(GroupEditSummaryFragment groupEditSummaryFragment) {
        this.fragment = groupEditSummaryFragment;
    }

    @Override
    public final void onAction() {
        this.fragment.popIfForeground();
    }
}
