/*
 * Drives the loading spin of WaterDropHeader: each message rotates the header's matrix around the
 * loading image's center and redraws, and while the header stays LOADING it resends itself every
 * 20 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler {

    /**
     * 所属的 {@link WaterDropHeader} 对象
     */
    final WaterDropHeader owner;

    RotateHandler(WaterDropHeader owner) {
        this.owner = owner;
    }

    /**
     * 将加载图片绕中心旋转20度，加载中时20毫秒后继续旋转
     */
    @Override
    public void handleMessage(Message message) {
        if (this.owner.loadingBitmap != null) {
            this.owner.matrix.postRotate(20.0F, this.owner.loadingBitmap.getWidth() / 2.0F,
                    this.owner.loadingBitmap.getHeight() / 2.0F);
        }
        this.owner.invalidate();
        if (this.owner.state == WaterDropHeader.State.LOADING) {
            // 20 degrees every 20 ms is 1000 degrees, nearly three turns, per second; the loop
            // ends at the first message handled after state leaves LOADING.
            this.owner.handler.sendEmptyMessageDelayed(message.what, 20L);
        }
    }
}
