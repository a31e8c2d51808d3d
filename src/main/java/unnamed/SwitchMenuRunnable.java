/*
 * Completes the keyboard-to-panel switch that the controller's toggles start. It is posted 10 ms
 * after the keyboard closes or after a panel is hidden.
 */
package unnamed;

import android.view.View;

/**
 * Runs after the keyboard hides or a panel closes. Applies the pending choice: the selector if
 * pendingShowSelector is set, else the sub menu if pendingShowSubMenu is set, else nothing but
 * removing the padding.
 */
final class SwitchMenuRunnable implements Runnable {
    final ExtendMenuController.InputMethodListener holder;

    SwitchMenuRunnable(ExtendMenuController.InputMethodListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Each flag is cleared as it is consumed, so a later close event does not reopen the same
        // panel.
        if (holder.pendingShowSelector) {
            holder.pendingShowSelector = false;
            // Sizes everything with keyboardHeight, the 40% estimate, rather than the last
            // reported keyboard height, before the panel becomes visible.
            holder.owner.applyKeyboardHeight();

            // The padding is hidden in the same run that shows the panel, so the panel takes over
            // the padding's space.
            if (holder.owner.keyboardPaddingLayout != null) {
                holder.owner.keyboardPaddingLayout.setVisibility(View.GONE);
            }
            if (holder.owner.emoticonSelector != null) {
                holder.owner.emoticonSelector.setVisibility(View.VISIBLE);
            }
            if (holder.owner.subMenuLayout != null) {
                holder.owner.subMenuLayout.setVisibility(View.GONE);
            }
        } else if (holder.pendingShowSubMenu) {
            holder.pendingShowSubMenu = false;
            holder.owner.applyKeyboardHeight();

            if (holder.owner.keyboardPaddingLayout != null) {
                holder.owner.keyboardPaddingLayout.setVisibility(View.GONE);
            }
            if (holder.owner.emoticonSelector != null) {
                holder.owner.emoticonSelector.setVisibility(View.GONE);
            }
            if (holder.owner.subMenuLayout != null) {
                holder.owner.subMenuLayout.setVisibility(View.VISIBLE);
            }
        } else if (holder.owner.keyboardPaddingLayout != null) {
            holder.owner.keyboardPaddingLayout.setVisibility(View.GONE);
        }

        // Reported false on every run, including runs where a panel was just made visible.
        if (holder.owner.menuListener != null) {
            holder.owner.menuListener.onMenuVisibilityChanged(false);
        }
    }
}
