/*
 * Sets the module editor's panels after a layout change with oldHeight -2, posted by
 * KeyboardListener after 100 ms. A pending emotion panel wins over a pending picture panel, and
 * each pending flag is cleared as it is used, so a later run falls through to the default. The
 * default hides all three panels and recomputes the content height.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

final class ResetPanelRunnable implements Runnable {

    final KeyboardListener listener;

    ResetPanelRunnable(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (ModuleEditFragment.isPanelPending(this.listener.fragment)) {
            // The flag is cleared first, so this branch runs once per request.
            ModuleEditFragment.clearPanelPending(this.listener.fragment);
            ModuleEditFragment.getEmotionSelector(this.listener.fragment).setVisibility(View.VISIBLE);
            ModuleEditFragment.getMainLayout(this.listener.fragment).setVisibility(View.GONE);
            ModuleEditFragment.getKeyboardPadding(this.listener.fragment).setVisibility(View.GONE);
        } else if (ModuleEditFragment.isPicturePanelPending(this.listener.fragment)) {
            ModuleEditFragment.clearPicturePanelPending(this.listener.fragment);
            ModuleEditFragment.getEmotionSelector(this.listener.fragment).setVisibility(View.GONE);
            ModuleEditFragment.getKeyboardPadding(this.listener.fragment).setVisibility(View.GONE);
            // A null gallery menu counts the same as an empty selection.
            if (ModuleEditFragment.getGalleryMenu(this.listener.fragment) == null || ModuleEditFragment.getGalleryMenu(this.listener.fragment).selectedUris.size() <= 0) {
                ModuleEditFragment.getMainLayout(this.listener.fragment).setVisibility(View.GONE);
                // Focus goes to the content field, and then the keyboard is shown for whichever
                // field holds focus. Both checks are made, so the title field is still served if
                // focus stays there.
                ModuleEditFragment.getContentEdit(this.listener.fragment).requestFocus();
                if (ModuleEditFragment.getTitleEdit(this.listener.fragment).isFocused()) {
                    ToastUtil.showSoftInput(ModuleEditFragment.getTitleEdit(this.listener.fragment).getContext(), ModuleEditFragment.getTitleEdit(this.listener.fragment));
                }
                if (ModuleEditFragment.getContentEdit(this.listener.fragment).isFocused()) {
                    ToastUtil.showSoftInput(ModuleEditFragment.getTitleEdit(this.listener.fragment).getContext(), ModuleEditFragment.getContentEdit(this.listener.fragment));
                }
            } else {
                // With images selected, the main layout stays visible to show them.
                ModuleEditFragment.getMainLayout(this.listener.fragment).setVisibility(View.VISIBLE);
            }
        } else {
            ModuleEditFragment.getEmotionSelector(this.listener.fragment).setVisibility(View.GONE);
            ModuleEditFragment.getMainLayout(this.listener.fragment).setVisibility(View.GONE);
            ModuleEditFragment.getKeyboardPadding(this.listener.fragment).setVisibility(View.GONE);
            // Only this branch recomputes content height.
            this.listener.fragment.adjustContentHeight();
        }
    }
}
