/*
 * Finishes a prepaid-card assignment: on success it shows the success toast and has the adapter's
 * Refreshable reload the list.
 */
package unnamed;

import jiuyou.gx.R;

// 发放监听
final class PrepaidAssignCallback implements LoadCallback {

    final PrepaidCardsAdapter adapter;

    PrepaidAssignCallback(PrepaidCardsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(Object resultData) {
        // 成功
        ToastUtil.showToast(R.string.assign_success);
        adapter.listener.refresh();
    }

    @Override
    public final void onError(int errorType, String errorMessage) {
    }
}
