/*
 * Checkable like button drawn from bitmaps: a pressed icon or a normal icon, drawn below a strip
 * of bounceLimit pixels of headroom. startLike and startUnlike set a flag, seed the animation
 * state and send message 0 to a LikeViewHandler; the static accessors expose that state to the
 * handler, and onDraw renders it. Only one of the two animations can be started at a time. During
 * a like, up to three shrinking, fading copies rise into the headroom one after another; during an
 * unlike, one copy shrinks and fades out.
 */
package cn.brivovia.sns.feed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import jiuyou.gx.R;

import unnamed.LikeViewHandler;

/**
 * 点赞按钮
 *
 */
public class LikeView extends View implements Checkable {

    /**
     * Shared by every draw step; its alpha is changed for each animated copy and reset to 255
     * before the base icon is drawn.
     */
    private Paint paint = new Paint();
    private Bitmap likeBitmap;
    private boolean checked;
    // 点赞上升动画的最大上升高度
    private static int bounceLimit = 30;
    // 点赞上升动画中每个处于动画状态的图片们的运动状态
    private int[] bounceOffsets = new int[]{0, 0, 0};
    private boolean likeAnimating;
    // 取消like状态的渐变动画
    private boolean unlikeAnimating;
    /**
     * Runs up to 255 and serves both as the alpha removed and as the fraction of size lost in the
     * unlike fade.
     */
    private int unlikeProgress = 0;
    private Handler handler = new LikeViewHandler(this);

    // 推进每张图片的上升偏移；前一张升过3/4高度或已结束(-99)后，才带动下一张
    public static void advanceBounceOffsets(int[] bOffsets) {
        // Trace with bounceLimit 30: from {2,0,0} the first entry climbs 4, 6, and so on. When it
        // reaches 24 (past 30*3/4 = 22), the second entry gets 1 and, in the same call, 3. Once
        // the first entry passes 30 it becomes -99 and keeps driving the rest. Entries at 0 stay
        // idle, -99 is never revived, and an empty array throws at the first read.
        int i = 0;
        for (; ; ) {
            if (bOffsets[i] > 0) {
                bOffsets[i] += 2;
            }
            if (bOffsets[i] > bounceLimit) {
                bOffsets[i] = -99;
            }
            // The last entry never passes anything on, which ends the loop; the loop also stops at
            // the first entry that is neither past three quarters nor retired.
            if (i < bOffsets.length - 1 && (bOffsets[i] > (bounceLimit * 3) / 4 || bOffsets[i] == -99)) {
                if (bOffsets[i + 1] != -99) {
                    bOffsets[i + 1]++;
                }
            } else {
                return;
            }
            i++;
        }
    }

    // Static entry points for LikeViewHandler, which runs the animation frames.
    public static boolean isLikeAnimating(LikeView view) {
        return view.likeAnimating;
    }

    public static int[] getBounceOffsets(LikeView view) {
        return view.bounceOffsets;
    }

    public static void clearLikeAnimating(LikeView view) {
        view.likeAnimating = false;
    }

    public static boolean isUnlikeAnimating(LikeView view) {
        return view.unlikeAnimating;
    }

    /**
     * One frame of the unlike fade: five frames take the progress from 0 to 255.
     */
    public static void advanceUnlikeProgress(LikeView view) {
        // Starting from the 1 set by startUnlike, successive frames give 52, 103, 154, 205, then
        // 255 by the clamp.
        view.unlikeProgress = Math.min(255, view.unlikeProgress + 51);
    }

    public static int getUnlikeProgress(LikeView view) {
        return view.unlikeProgress;
    }

    public static void clearUnlikeAnimating(LikeView view) {
        view.unlikeAnimating = false;
    }

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        int pressedResourceId = R.drawable.btn_icon_like_press;
        likeBitmap = BitmapFactory.decodeResource(getResources(), pressedResourceId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The extra bounceLimit height is headroom above the icon for the rising copies; the size
        // always comes from the bitmap, whatever the measure specs ask.
        setMeasuredDimension(likeBitmap.getWidth(), likeBitmap.getHeight() + bounceLimit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        int bitmapWidth = likeBitmap.getWidth();
        int bitmapHeight = likeBitmap.getHeight();

        if (likeAnimating) {
            for (int i = 0; i < bounceOffsets.length; i++) {
                if (bounceOffsets[i] > 0) {
                    // With bounceLimit 30, alpha falls by 8 per offset unit and scale by 1/60.
                    // Offset 15 draws at alpha 135 and scale 0.75; offset 30 draws at alpha 15 and
                    // half size. The x shift keeps the copy centred, and y = 30 - offset lifts it
                    // into the headroom.
                    paint.setAlpha(255 - (bounceOffsets[i] * 240 / bounceLimit));
                    float scale = (float) (1.0 - ((bounceOffsets[i] * 1.0) / (bounceLimit * 2)));
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((bitmapWidth * (1 - scale)) / 2, bounceLimit - bounceOffsets[i]);
                    canvas.drawBitmap(likeBitmap, matrix, paint);
                }
            }
        }

        if (unlikeAnimating) {
            // At progress 205 the copy is drawn at scale 50/255 (about 0.2) and alpha 50, and it
            // vanishes at 255.
            float scale = (float) ((255.0 - unlikeProgress) / 255.0);
            paint.setAlpha(255 - unlikeProgress);
            matrix.setScale(scale, scale);
            matrix.postTranslate((bitmapWidth * (1 - scale)) / 2, bounceLimit + (bitmapWidth * (1 - scale)) / 2);
            canvas.drawBitmap(likeBitmap, matrix, paint);
        }

        paint.setAlpha(255);
        // The pressed icon is drawn when checked and not fading out, or when unchecked during a
        // like; every other case, including checked during the unlike fade, falls through to the
        // normal icon.
        if (isChecked()) {
            if (!unlikeAnimating) {
                canvas.drawBitmap(likeBitmap, 0, bounceLimit, paint);
                return;
            }
        } else if (likeAnimating) {
            canvas.drawBitmap(likeBitmap, 0, bounceLimit, paint);
            return;
        }

        int normalResourceId = R.drawable.btn_icon_like_normal;
        // Fetched from resources on each draw rather than cached like likeBitmap; the cast
        // requires the resource to be a BitmapDrawable.
        Bitmap normal = ((BitmapDrawable) getResources().getDrawable(normalResourceId)).getBitmap();
        canvas.drawBitmap(normal, 0, bounceLimit, paint);
    }

    public final void startLike() {
        // Calls while either animation runs are ignored. The first offset starts at 2 because
        // advanceBounceOffsets only moves entries above 0.
        if (!isAnimating()) {
            likeAnimating = true;
            bounceOffsets = new int[]{2, 0, 0};
            handler.sendEmptyMessage(0);
        }
    }

    public final void startUnlike() {
        if (!isAnimating()) {
            // Neither start method changes the checked flag; the caller sets that separately
            // through setChecked.
            unlikeAnimating = true;
            unlikeProgress = 1;
            handler.sendEmptyMessage(0);
        }
    }

    public final boolean isAnimating() {
        return likeAnimating || unlikeAnimating;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * The state is left unchanged here, so the checked flag changes only through setChecked, which
     * also triggers a redraw.
     */
    @Override
    public void toggle() {
    }
}
