/*
 * While a load runs, onDraw draws every frame. It returns at once while startedFlag is 0;
 * otherwise it eases progress toward the current stage's target. It then paints the background,
 * the filled tail, a tip at the fill edge and a sweeping highlight, and invalidates to draw again.
 * finish jumps progress to 1 and records the time. The next draw then resets the bar, at once when
 * end is off or after 300 ms of the end picture when it is on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * The thin page-load progress bar on top of a full-screen web page. The web view sets the stage flags as the
 * core reports the load: started, first stage (page shown), second stage (page loaded); the bar runs towards a
 * mark for each stage and finish() fills it; with end set it then plays the end picture before it hides.
 */
public final class FullscreenProgressView extends View {

    public Drawable highlightDrawable;
    public Drawable headDrawable;
    public Drawable tailDrawable;
    public Drawable endAnimationDrawable;
    public Drawable backgroundDrawable;
    public boolean end;
    public int startedFlag;
    public int firstStageFlag;
    public int secondStageFlag;
    /** When the current stage began (0: not yet drawn in this stage). */
    public long animationTime;

    private float progress;
    private long finishTime;

    public FullscreenProgressView(Context context) {
        super(context);
    }

    public void finish() {
        progress = 1f;
        finishTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startedFlag == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        long now = SystemClock.uptimeMillis();
        if (finishTime != 0) {
            // Without end the bar resets on the first draw after finish. With end it keeps drawing
            // the full bar and the end picture for 300 ms first.
            if (!end || now - finishTime > 300) {
                startedFlag = 0;
                finishTime = 0;
                progress = 0f;
                return;
            }
        } else {
            if (animationTime == 0) {
                animationTime = now;
            }
            float target = secondStageFlag == 1 ? 0.9f : firstStageFlag == 1 ? 0.8f : 0.6f;
            // Each frame moves progress by a fraction of the remaining gap that grows with the
            // time spent in the stage. For example, at progress 0 with target 0.6 and 1500 ms into
            // the stage, the step is 0.6 × 0.5 = 0.3. From 3000 ms on, each frame lands exactly on
            // the target.
            progress += (target - progress) * Math.min(1f, (now - animationTime) / 3000f);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }
        int x = (int) (width * progress);
        if (tailDrawable != null) {
            tailDrawable.setBounds(0, 0, x, height);
            tailDrawable.draw(canvas);
        }
        Drawable tip = finishTime != 0 && endAnimationDrawable != null ? endAnimationDrawable : headDrawable;
        if (tip != null) {
            // A drawable with no intrinsic width is drawn square, as wide as the view is tall.
            int w = tip.getIntrinsicWidth() > 0 ? tip.getIntrinsicWidth() : height;
            // The tip ends at the fill edge x, so it sits just inside the filled part.
            tip.setBounds(x - w, 0, x, height);
            tip.draw(canvas);
        }
        if (highlightDrawable != null && finishTime == 0) {
            int w = highlightDrawable.getIntrinsicWidth() > 0 ? highlightDrawable.getIntrinsicWidth() : height;
            // The highlight sweeps from the left edge to x once every 1500 ms. For example, when
            // now % 1500 is 750, it sits at half the filled width.
            int hx = (int) ((now % 1500) / 1500f * x);
            highlightDrawable.setBounds(hx - w, 0, hx, height);
            highlightDrawable.draw(canvas);
        }
        // Invalidating from onDraw keeps frames coming until a reset sets startedFlag back to 0.
        invalidate();
    }
}
