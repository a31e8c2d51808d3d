/*
 * Puts the CaptchaGarnisher views into their loading state on the main thread. It clears the input
 * and the label's background, shows the refreshing text and spins the captcha image. The spin
 * continues until the result runnable calls UiHelper.cancelAnimation on the image.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 *
 * 重置图形验证码，显示刷新动画让用户耐心等待
 *
 */
final class CaptchaRefreshingRunnable implements Runnable {
    final CaptchaGarnisher owner;

    CaptchaRefreshingRunnable(final CaptchaGarnisher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.captchaInput.setText("");
        // setBackground exists only from API 16, so older devices use the deprecated setter. Both
        // calls clear the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.owner.refreshView.setBackground(null);
        } else {
            this.owner.refreshView.setBackgroundDrawable(null);
        }
        this.owner.refreshView.setText("刷新中");
        //旋转动画
        final View view = this.owner.captchaImage;
        // The 0.5 values rotate the image around its
        // own centre.
        final RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // 在正常状态时1.5秒旋转一周
        animation.setDuration(1500L);
        // 毫秒为单位 设置从第一个动画起始的延迟时间
        animation.setStartOffset(-1);
        // 设置重复次数(这里使用无限循环)
        animation.setRepeatCount(Animation.INFINITE);
        // 设置插入器（这里使用匀速运动）
        animation.setInterpolator(new LinearInterpolator());
        // The animation is attached to the view and started at once. With infinite repeats at 1500
        // ms per turn, it spins at 240 degrees per second.
        view.setAnimation(animation);
        // 执行动画
        animation.start();
    }
}
