/*
 * ImageView that plays a looping loading animation whenever it is visible. Each constructor starts
 * the animation, attaching to a window starts it again if the view is visible, and setVisibility
 * starts it for VISIBLE or clears it for any other value before applying the visibility.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import jiuyou.gx.R;

public class LoadingView extends ImageView {
    /**
     * Kept so startLoadingAnimation can load the animation resource.
     */
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startLoadingAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        startLoadingAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startLoadingAnimation();
        }
    }

    private void startLoadingAnimation() {
        // A fresh Animation is loaded on each call, and startAnimation replaces whatever is
        // running.
        Animation loopAnim = AnimationUtils.loadAnimation(context, R.anim.animation_loading);
        this.startAnimation(loopAnim);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            startLoadingAnimation();
        } else {
            this.clearAnimation();
        }
        super.setVisibility(visibility);
    }

}
