/*
 * After a successful voucher assignment, shows a success toast and asks the owning adapter's
 * listener to refresh. Errors are ignored.
 */
package unnamed;

import jiuyou.gx.R;

final class VoucherAssignCallback implements LoadCallback {
    final VouchersAdapter adapter;

    VoucherAssignCallback(VouchersAdapter vouchersAdapter) {
        this.adapter = vouchersAdapter;
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.showToast(R.string.assign_success);
        this.adapter.listener.refresh();
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }
}
