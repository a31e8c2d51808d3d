/*
 * Restores the edit panel after a layout change by showing the panel. The main layout stays
 * visible only when the gallery menu has selected images; otherwise it is hidden and the keyboard
 * is shown for the focused title or content editor. The keyboard padding and emotion selector are
 * hidden in every case.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

public final class ForumEditLayoutTask implements Runnable {
    final ForumEditFragment fragment;

    public ForumEditLayoutTask(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.editPanel.setVisibility(View.VISIBLE);
        // The branch below sets the main layout's final visibility, replacing this call whenever
        // no images are selected.
        fragment.mainLayout.setVisibility(View.VISIBLE);
        if (fragment.galleryMenu != null && fragment.galleryMenu.selectedUris.size() > 0) {
            fragment.mainLayout.setVisibility(View.VISIBLE);
        }
        else {
            fragment.mainLayout.setVisibility(View.GONE);
            if (fragment.titleEdit.isFocused()) {
                ToastUtil.showKeyboard(fragment.titleEdit.getContext(), fragment.titleEdit);
            }
            if (fragment.contentEdit.isFocused()) {
                ToastUtil.showKeyboard(fragment.titleEdit.getContext(), fragment.contentEdit);
            }
        }
        fragment.keyboardPadding.setVisibility(View.GONE);
        fragment.emotionSelector.setVisibility(View.GONE);
    }
}
