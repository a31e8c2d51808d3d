/*
 * Runs the same jump as JumpPageDialog's confirm button when the keyboard action fires: parse,
 * check against totalPages, clamp, report jump_dialog_result 2 with the page, record the stat,
 * hide the keyboard and close. It returns false on every path, so the event is never marked as
 * consumed.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;

import jiuyou.gx.R;

/**
 * Jumps to the entered page when the keyboard action or enter key is pressed
 */
final class JumpPageEditorActionListener implements TextView.OnEditorActionListener {
    final JumpPageDialog dialog;

    JumpPageEditorActionListener(JumpPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Send, done, or an enter key-down; an enter key-up alone does not trigger, so one
        // hardware press jumps once.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            int pageNumber;
            try {
                // Empty input reaches this path too, since the confirm button's enabled state does
                // not gate it, and it falls back to page 1.
                pageNumber = Integer.parseInt(dialog.pageInput.getText().toString());
            } catch (Exception e) {
                Logger.e(e);
                pageNumber = 1;
            }
            if (pageNumber > dialog.totalPages) {
                ToastUtil.showToast(R.string.jump_exceed_totle);
                // Returning here leaves the dialog open with no result.
                return false;
            }
            pageNumber = pageNumber >= dialog.totalPages ? dialog.totalPages : pageNumber;
            pageNumber = pageNumber >= 0 ? pageNumber : 1;
            Bundle bd = new Bundle();
            // output jump dialog result to caller
            bd.putInt("jump_dialog_result", 2); // tell the caller which button user clicked
            bd.putInt("jump_page_num", pageNumber); // tell the caller which page to jump to
            dialog.resultListener.onResult(bd);
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_pagergo";
            statInfo.a1 = dialog.statPrefix + "tzxqy_gd";
            StatReporter.reportStatInfo(statInfo);
            ToastUtil.hideSoftInput(dialog.context, dialog.pageInput.getWindowToken());
            dialog.onBackPressed();
        }
        return false;
    }
}
