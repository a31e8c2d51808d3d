/*
 * Forwards a tap on a history row's clear area to the adapter's callback as action actionIds[0],
 * passing the row position.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

// 登录历史记录清空事件
final class historyClearClickListener implements View.OnClickListener {
    loginHistoryAdapter adapter;

    public historyClearClickListener(loginHistoryAdapter loginHistoryAdapter) {
        this.adapter = loginHistoryAdapter;
    }

    @Override
    public void onClick(View view) {
        // The Integer tag is the row position that loginHistoryAdapter sets; clicks from any other
        // view are ignored.
        if ((view.getTag() instanceof Integer) && view.getId() == R.id.account_login_history_clear_imageview_layout) {
            this.adapter.listener.onResult(this.adapter.actionIds[0], (Integer) view.getTag());
        }
    }
}
