/*
 * Copies the chosen sheet item's text to the system clipboard, then records a copy event.
 * showCopyDialog adds this callback as the first item of the long-press copy sheet.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

/**
 * 文本复制对话框点击
 */
final class ClipboardCopyCallback implements ActionSheet.ConfirmListener {
    final View view;

    ClipboardCopyCallback(View sourceView) {
        view = sourceView;
    }

    @Override
    public final void onConfirm(ActionSheet actionSheet) {
        // This is the legacy text ClipboardManager, whose setText takes a plain CharSequence.
        ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The sheet item's text holds the text given to addItem.
        cm.setText((CharSequence) actionSheet.text);
        StatManager.getInstance().recordEvent("btn_copyword", "gh_all");
    }
}
