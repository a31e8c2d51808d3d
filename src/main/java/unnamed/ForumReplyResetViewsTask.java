/*
 * Restores the reply bottom layout: shows it, keeps the image area only while the gallery menu has
 * selections, and hides the emotion selector and keyboard spacer.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * 对于论坛的回复任务
 */
public final class ForumReplyResetViewsTask implements Runnable {
    /** Fragment类的具体内容 */
    final ForumReplyFragment fragment;

    /** 重置回复面板的视图 */
    public ForumReplyResetViewsTask(ForumReplyFragment forumreplyfragment) {
        fragment = forumreplyfragment;
    }

    /** 显示论坛回复界面 */
    @Override
    public final void run() {
        ForumReplyFragment f = this.fragment;
        f.bottomLayout.setVisibility(View.VISIBLE);
        f.mainLayout.setVisibility(View.VISIBLE);
        // A null gallery menu or an empty selection hides the image area. The soft keyboard is
        // then shown only if the reply box already has focus.
        if (f.galleryMenu != null && f.galleryMenu.selectedUris.size() > 0)
            f.mainLayout.setVisibility(View.VISIBLE);
        else {
            f.mainLayout.setVisibility(View.GONE);
            if (f.contentEdit.isFocused())
                ToastUtil.showSoftInput(f.contentEdit.getContext(), f.contentEdit);
        }
        f.keyboardPadding.setVisibility(View.GONE);
        f.emotionSelector.setVisibility(View.GONE);
    }
}
