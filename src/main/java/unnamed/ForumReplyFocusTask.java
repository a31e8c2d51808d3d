/*
 * Runs 100 ms after ForumReplyKeyboardListener sees the keyboard close, and decides what the reply
 * panel shows next. Fragment flags are checked in order: emotion first, then image picking, then
 * gallery pending. The first flag that is set is consumed and picks the layout. A pending gallery
 * flag, set by ForumReplyShowInputTask, is only cleared and leaves the views as they are. With no
 * flag set, every panel is hidden.
 */
package unnamed;

import android.view.View;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

final class ForumReplyFocusTask implements Runnable {
    final ForumReplyKeyboardListener listener;

    ForumReplyFocusTask(ForumReplyKeyboardListener forumreplykeyboardlistener) {
        listener = forumreplykeyboardlistener;
    }

    @Override
    public final void run() {
        // On an emotion request, the selector takes the place of the keyboard spacer and the image
        // area.
        if (ForumReplyFragment.isEmotionShown(listener.fragment)) {
            ForumReplyFragment.clearEmotionShown(listener.fragment);
            ForumReplyFragment.getEmotionSelector(listener.fragment).setVisibility(View.VISIBLE);
            ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getKeyboardPadding(listener.fragment).setVisibility(View.GONE);
        } else if (ForumReplyFragment.isPickingImages(listener.fragment)) {
            ForumReplyFragment.clearPickingImages(listener.fragment);
            ForumReplyFragment.getEmotionSelector(listener.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getKeyboardPadding(listener.fragment).setVisibility(View.GONE);
            // A null gallery menu counts as no selection, so the image area hides and focus and
            // the soft keyboard return to the reply box.
            if (ForumReplyFragment.getGalleryMenu(listener.fragment) != null && ForumReplyFragment.getGalleryMenu(listener.fragment).selectedUris.size() > 0)
                ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(View.VISIBLE);
            else {
                ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(View.GONE);
                ForumReplyFragment.getContentEdit(listener.fragment).requestFocus();
                ToastUtil.showSoftInput(ForumReplyFragment.getContentEdit(listener.fragment).getContext(), ForumReplyFragment.getContentEdit(listener.fragment));
            }
        } else if (ForumReplyFragment.isGalleryPending(listener.fragment))
            ForumReplyFragment.setGalleryPending(listener.fragment, false);
        else {
            // With no flag set, the bottom panels collapse and the content layout is adjusted to
            // the freed space.
            ForumReplyFragment.getEmotionSelector(listener.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getMainLayout(listener.fragment).setVisibility(View.GONE);
            ForumReplyFragment.getKeyboardPadding(listener.fragment).setVisibility(View.GONE);
            listener.fragment.adjustContentLayout();
        }
    }
}
