package unnamed;

import cn.brivovia.sns.user.info.QrCodeFragment;

/**
 * Forwards back presses to the owning QR code fragment.
 */
public final class QrCodeBackAction extends BackListener {
    final QrCodeFragment owner;

    public QrCodeBackAction(QrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onBackPressed() {
        this.owner.onBackPressed();
    }
}
