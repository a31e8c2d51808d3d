package unnamed;

import android.view.View;

/**
 * Animation start, end and cancel events for a chat view.
 */
public interface AnimatorListenerCallback {
    void onAnimationStart(View chatView);
    void onAnimationEnd(View chatView);
    void onAnimationCancel(View chatView);
}
