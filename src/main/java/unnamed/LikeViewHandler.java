/*
 * Drives LikeView's like and unlike animations. Each message redraws the view, steps any running
 * animation and posts the next message 30 ms later, so the loop keeps going while either flag is
 * set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.sns.feed.ui.LikeView;

// 点赞动画
public final class LikeViewHandler extends Handler {
    final LikeView view;

    public LikeViewHandler(LikeView likeView) {
        view = likeView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        view.invalidate();
        if (LikeView.isLikeAnimating(view)) {
            LikeView.advanceBounceOffsets(LikeView.getBounceOffsets(view));
            // The like animation ends when the last bounce offset reaches -99. A message is still
            // posted on that tick, so one more tick redraws the view and then stops.
            if (LikeView.getBounceOffsets(view)[LikeView.getBounceOffsets(view).length - 1] == -99) {
                LikeView.clearLikeAnimating(view);
                view.invalidate();
            }
            sendEmptyMessageDelayed(0, 30);
        }
        if (LikeView.isUnlikeAnimating(view)) {
            LikeView.advanceUnlikeProgress(view);
            if (LikeView.getUnlikeProgress(view) >= 255) {
                LikeView.clearUnlikeAnimating(view);
                view.invalidate();
            }
            sendEmptyMessageDelayed(0, 30);
        }
    }
}
