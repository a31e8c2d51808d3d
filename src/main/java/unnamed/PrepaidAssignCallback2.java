package unnamed;

import jiuyou.gx.R;

final class PrepaidAssignCallback2 implements LoadCallback {
    final PrepaidCardsAdapter2 adapter;

    PrepaidAssignCallback2(PrepaidCardsAdapter2 prepaidCardsAdapter) {
        this.adapter = prepaidCardsAdapter;
    }

    @Override
    public final void onSuccess(Object obj) {
        ToastUtil.showToast(R.string.assign_success);
        // Success only toasts and asks the owner to reload; errors are silently dropped.
        this.adapter.listener.refresh();
    }

    @Override
    public final void onError(int i, String str) {
    }
}
