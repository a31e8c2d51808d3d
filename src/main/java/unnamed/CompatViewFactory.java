package unnamed;

import android.os.Build;

/**
 * Use different animator for different sdk version.
 */
final class CompatViewFactory implements AnimationDelegate.AnimatorFactory {
    public final AnimationDelegate create() {
        // At API 12 and above this uses ValueAnimatorAdapter. Older versions use
        // ProgressAnimator2.
        return new AnimationDelegate(Build.VERSION.SDK_INT >= 12 ? new ValueAnimatorAdapter() : new ProgressAnimator2());
    }
}
