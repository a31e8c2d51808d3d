/*
 * Applies the last reported keyboard height to the padding block, the emoticon selector and the
 * sub menu. InputMethodListener posts it for states -1 and -3.
 */
package unnamed;

final class RefreshHeightsRunnable implements Runnable {
    final ExtendMenuController.InputMethodListener holder;

    RefreshHeightsRunnable(ExtendMenuController.InputMethodListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.setKeyboardPaddingHeight(holder.keyboardHeightValue);
        holder.owner.setEmoticonHeight(holder.keyboardHeightValue);
        holder.owner.setSubMenuHeight(holder.keyboardHeightValue);
    }
}
