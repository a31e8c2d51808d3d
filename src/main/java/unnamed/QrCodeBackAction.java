/*
 * Back-button handler that forwards a back click to the QR code fragment's own onBackPressed.
 */
package unnamed;

import cn.brivovia.sns.user.info.QrCodeFragment;

public final class QrCodeBackAction extends BaseBackListener {
    final QrCodeFragment owner;

    public QrCodeBackAction(QrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackClick() {
        this.owner.onBackPressed();
    }
}
