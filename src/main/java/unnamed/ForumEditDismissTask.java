/*
 * Discards the draft of a draft dialog adapter's fragment and then leaves the edit screen.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

/**
 * 舍弃草稿，返回之前一步的提示
 */
public final class ForumEditDismissTask implements Runnable {
    /** 对话框的适配器 */
    final ForumEditFragment.DraftDialogAdapter task;

    /** 舍弃草稿搜集类 */
    public ForumEditDismissTask(ForumEditFragment.DraftDialogAdapter draftdialogadapter) {
        task = draftdialogadapter;
    }

    /** 在开始之后的动作 */
    @Override
    public final void run() {
        // The draft is cleared first, so it is already gone when the back navigation runs.
        ForumEditFragment.clearDraft(task.fragment);
        task.fragment.onBackPressed();
    }
}
