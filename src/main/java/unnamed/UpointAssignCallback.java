package unnamed;

import jiuyou.gx.R;

final class UpointAssignCallback implements LoadCallback {
    final UpointPrizeAdapter adapter;

    UpointAssignCallback(UpointPrizeAdapter prizeAdapter) {
        this.adapter = prizeAdapter;
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.showToast(R.string.assign_success);
        // Success only toasts and asks the owner to reload; errors are silently dropped.
        this.adapter.listener.refresh();
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }
}
