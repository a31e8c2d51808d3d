/*
 * Forwards a tap on a history row's content area to the adapter's callback as action actionIds[1],
 * passing the view's tag, which the adapter sets to the row position.
 */
package unnamed;

import android.view.View;

final class historyItemClickListener implements View.OnClickListener {
    loginHistoryAdapter adapter;

    historyItemClickListener(loginHistoryAdapter loginHistoryAdapter) {
        this.adapter = loginHistoryAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onResult(this.adapter.actionIds[1], view.getTag());
    }
}
