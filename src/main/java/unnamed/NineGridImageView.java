/*
 * Image view that darkens its drawable with a gray multiply filter while pressed, and cancels any
 * pending image display when detached from the window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import cn.brivovia.sns.base.widget.TagHintImageView;

public final class NineGridImageView extends TagHintImageView {
    public NineGridImageView(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Darken the image while it is pressed
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate gives this view its own drawable state, so the filter does not tint
                    // other views sharing the same image resource.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                drawable = getDrawable();
                if (drawable != null) {
                    drawable.mutate().clearColorFilter();
                }
                break;
        }

        // The event is always passed on, so click handling still runs; MOVE leaves the filter as
        // it is.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        ImageLoaderSingleton.getInstance().cancelDisplay(this);
        super.onDetachedFromWindow();
    }
}
