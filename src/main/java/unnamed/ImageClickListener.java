/*
 * Handles clicks on a whole image item by showing a fixed toast message through ToastUtil.
 */
package unnamed;

import android.view.View;

/**
 * 图片点击处理器
 *
 */
final class ImageClickListener implements View.OnClickListener {

    final GameImageHolder holder;

    ImageClickListener(GameImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ToastUtil.show("查看大图/播放视频");
    }
}
