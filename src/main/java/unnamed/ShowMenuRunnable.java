/*
 * Runs 10 ms after the keyboard opens. It makes the extend panel visible with only the padding
 * block shown, which also closes any open selector or sub menu. It then tells the menu listener
 * that the menu is showing.
 */
package unnamed;

import android.view.View;

final class ShowMenuRunnable implements Runnable {
    final ExtendMenuController.InputMethodListener holder;

    ShowMenuRunnable(ExtendMenuController.InputMethodListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.extendMenuLayout.setVisibility(View.VISIBLE);
        if (holder.owner.emoticonSelector != null) {
            holder.owner.emoticonSelector.setVisibility(View.GONE);
        }
        if (holder.owner.subMenuLayout != null) {
            holder.owner.subMenuLayout.setVisibility(View.GONE);
        }
        if (holder.owner.keyboardPaddingLayout != null) {
            holder.owner.keyboardPaddingLayout.setVisibility(View.VISIBLE);
        }
        if (holder.owner.menuListener != null) {
            holder.owner.menuListener.onMenuVisibilityChanged(true);
        }
    }
}
