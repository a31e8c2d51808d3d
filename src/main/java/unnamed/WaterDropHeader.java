/*
 * Draws a pull-to-refresh header: a droplet whose top circle and bottom cap shrink and fade in
 * with pull progress, then a spinning loading image, then a line of text on completion.
 * PtrFrameLayout's UI callbacks feed pullProgress and move state through IDLE, PREPARE, LOADING
 * and COMPLETE. onDraw reads both and itself switches PREPARE to LOADING once the header shrinks
 * to droplet size, starting RotateHandler's loop. resetState restores the dp-based geometry, full
 * alpha and IDLE.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.gx.R;

/**
 * 描述：自定义的水滴刷新view
 */
public final class WaterDropHeader extends View implements RefreshUiHandler {

    /**
     * Int constants rather than an enum; state always holds one of these values.
     */
    public static final class State {
        public static final int IDLE = 1;
        public static final int PREPARE = 2;
        public static final int LOADING = 3;
        public static final int COMPLETE = 4;
        private static final int[] VALUES = new int[]{IDLE, PREPARE, LOADING, COMPLETE};

        protected State() {
        }
    }

    private Context context;
    Bitmap loadingBitmap;
    private float scale = 1.0f;
    private int dropX;
    private int dropY;
    private int centerX;
    private int bottomY;
    private int topRadius;
    private int bottomRadius;
    /**
     * Static, so every header instance shares these two radii and the latest resetState call sets
     * them for all.
     */
    private static int baseRadius;
    private static int baseSize;
    private int headerHeight;
    private Bitmap logoBitmap;
    private float pullProgress = 0;
    private int alpha = 255;
    int state;
    public String text;

    public WaterDropHeader(Context context) {
        super(context);
        this.context = context;
        // Starts as identity; RotateHandler keeps adding 20-degree turns to it, and resetState
        // does not undo them.
        matrix = new Matrix();
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_logo);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.new_loading);
        // 10 dp padding above and below, which the droplet position math subtracts.
        int space_10 = DensityUtils.dpToPx(this.context, 10);
        setPadding(0, space_10, 0, space_10);
        setBackgroundColor(getResources().getColor(R.color.light_gray));
        resetState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to headerHeight, 102 dp after resetState, whatever the parent asks;
        // width is measured normally.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 加载中
        if (state == State.LOADING) {
            Paint paint1 = new Paint();
            paint1.setColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.light_gray));
            canvas.drawPaint(paint1);
            // 绘制旋转的加载图片
            canvas.translate(dropX - baseRadius, dropY
                    - baseRadius);
            // The translate puts the bitmap's top-left at dropX and dropY minus baseRadius, so the
            // image centers on the droplet only if it is 2*baseRadius (32 dp) across.
            canvas.drawBitmap(loadingBitmap, matrix, null);
        } else if (state == State.COMPLETE) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
                    | Paint.DEV_KERN_TEXT_FLAG);
            paint.setTextSize(DensityUtils.dpToPx(context, 15));
            paint.setColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.drop_water_tip_color));
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            String desText = text == null ? String.valueOf(BrivoViaClientApplication.getInstance()
                    .getResources().getText(R.string.refresh_success)) : text;
            paint.getTextBounds(desText, 0, desText.length(), bounds);
            final int textHeight = bounds.bottom - bounds.top;
            // The baseline sits half the text's bound height below dropY, roughly centering the
            // glyphs on it: 20 px bounds put it 10 px lower.
            canvas.drawText(desText, dropX, dropY + textHeight / 2, paint);
        } else {
            // dropY here uses the topRadius left by the previous frame, since topRadius is reset
            // only afterwards.
            if (getBottom() < topRadius * 2 + getPaddingTop() + getPaddingBottom() && getTop() < 0) {
                // 头部几乎完全收起时使用初始半径
                dropY = getMeasuredHeight() - topRadius - getPaddingTop();
                topRadius = baseRadius;
                bottomRadius = baseSize;
            } else {
                // 根据下拉进度缩放上下两端的半径
                topRadius = baseRadius
                        - (int) (((pullProgress - 0.7f) > 0.1f ? (pullProgress - 0.7f) : 0.1f) * pullProgress * baseRadius);
                // With 16 px bases: at pullProgress 0.5, topRadius is 16-(int)(0.1*0.5*16)=16 and
                // bottomRadius 16-(int)(16*0.5*0.2)=15; at 1.0 they are 16-(int)4.8=12 and
                // 16-(int)11.2=5.
                bottomRadius = baseSize
                        - (int) (baseSize * (pullProgress * (pullProgress - 0.3f)));
                // 球下拉
                dropY = getMeasuredHeight() - getBottom() + topRadius
                        + getPaddingTop() < topRadius ? topRadius
                        + getPaddingTop() : getMeasuredHeight()
                        - getBottom() + topRadius + getPaddingTop();
            }
            // 底端半圆的坐标
            bottomY = getMeasuredHeight() - bottomRadius - getPaddingBottom();
            // Only this branch updates dropX and dropY, so LOADING and COMPLETE frames reuse the
            // last droplet center for the spinner and the text.
            dropX = getWidth() / 2;
            // 初始化球的中心点
            centerX = dropX;
            // 初始化画笔
            final Paint paint = new Paint();
            // 设置画笔颜色
            paint.setColor(BrivoViaClientApplication.getInstance()
                    .getResources().getColor(R.color.drop_water_drawcolor));
            // 设置为抗锯齿
            paint.setAntiAlias(true);
            // 画形状
            if (state == State.PREPARE) {
                // Alpha follows pullProgress on every PREPARE frame until resetState sets it back
                // to 255.
                alpha = (int) (255 * pullProgress);
            }
            paint.setAlpha(alpha);
            // The curved body joining circle and cap is drawn only when the view bottom is below
            // the circle's diameter; otherwise just the two half discs appear.
            if (getBottom() > topRadius * 2) {
                Path path = new Path();
                // 起始点为左边的点
                path.moveTo(dropX - topRadius, dropY);
                // 参照点是弧形的切点，画左边弧形
                path.quadTo(centerX - bottomRadius,
                        (bottomY + dropY) / 2, centerX - bottomRadius,
                        bottomY);
                // 画弧形底部
                path.lineTo(centerX + bottomRadius, bottomY);
                // 画右边弧形
                path.quadTo(centerX + bottomRadius,
                        (bottomY + dropY) / 2, dropX + topRadius, dropY);
                // 收尾
                path.lineTo(dropX - topRadius, dropY);
                // 闭合
                path.close();
                canvas.drawPath(path, paint);
            }
            // 画圆
            RectF rectF = new RectF(dropX - topRadius, dropY - topRadius, dropX
                    + topRadius, dropY + topRadius);
            // A sweep of -180 from 0 degrees fills the upper half of the top circle as a wedge,
            // since useCenter is true; the +180 sweep below fills the lower half of the bottom
            // cap.
            canvas.drawArc(rectF, 0, -180, true, paint);

            // 画底部圆弧
            rectF = new RectF(centerX - bottomRadius, bottomY - bottomRadius,
                    centerX + bottomRadius, bottomY + bottomRadius);
            canvas.drawArc(rectF, 0, 180, true, paint);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 绘制图片
            if (logoBitmap != null) {
                // The logo shrinks by the same factor as topRadius: a 40 px logo at pullProgress
                // 1.0 keeps a half size of 20-(int)6=14, so 28 px centered on the droplet.
                int left = dropX
                        - (logoBitmap.getWidth() / 2 - (int) (((pullProgress - 0.7f) > 0.1f ? (pullProgress - 0.7f)
                                : 0.1f)
                                * pullProgress
                                * (logoBitmap.getWidth() / 2)));
                int top = dropY
                        - (logoBitmap.getHeight() / 2 - (int) (((pullProgress - 0.7f) > 0.1f ? (pullProgress - 0.7f)
                                : 0.1f)
                                * pullProgress
                                * (logoBitmap.getHeight() / 2)));
                int width = (logoBitmap.getWidth() / 2 - (int) (((pullProgress - 0.7f) > 0.1f ? (pullProgress - 0.7f)
                        : 0.1f)
                        * pullProgress
                        * (logoBitmap.getWidth() / 2))) * 2;
                // Height is also computed from the bitmap width, so the drawn rectangle is square.
                int height = (logoBitmap.getWidth() / 2 - (int) (((pullProgress - 0.7f) > 0.1f ? (pullProgress - 0.7f)
                        : 0.1f)
                        * pullProgress
                        * (logoBitmap.getWidth() / 2))) * 2;
                Paint drawPaint = new Paint();
                drawPaint.setAlpha(alpha);
                drawPaint.setAntiAlias(true);
                Rect src = new Rect();
                src.left = left;
                src.top = top;
                src.right = left + width;
                src.bottom = top + height;
                // A null source rect scales the whole bitmap into src, which here is the
                // destination rectangle.
                canvas.drawBitmap(logoBitmap, null, src, drawPaint);
            }
            // 准备状态下头部回缩到水滴大小时开始加载动画
            if (state == State.PREPARE
                    && getBottom() <= topRadius * 2 + getPaddingTop()
                            + getPaddingBottom()) {
                // Message 0 starts RotateHandler's 20 ms loop, and invalidate draws the spinner at
                // once.
                state = State.LOADING;
                handler.sendEmptyMessage(0);
                invalidate();
            }
        }
    }

    // 加载图片的旋转矩阵
    Matrix matrix;
    // 收到该消息时，绕着中心旋转20度
    Handler handler = new RotateHandler(this);

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // Only a header in COMPLETE is reset; PREPARE or LOADING keep their state.
        if (state == State.COMPLETE) {
            resetState();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        // In PREPARE, onDraw fades the droplet with pullProgress and watches for the shrink that
        // starts LOADING.
        state = State.PREPARE;
        invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (state == State.COMPLETE) {
            resetState();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        // A completion that arrives before PREPARE is ignored, so COMPLETE is never shown.
        if (state == State.LOADING || state == State.PREPARE) {
            // Leaving LOADING ends RotateHandler's loop at its next message; nothing is
            // invalidated here, so the text shows on the next redraw.
            state = State.COMPLETE;
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout,
            boolean isUnderTouch, byte status, int currentPos, int lastPos,
            float ratio, float percent) {
        // Overpull is clamped: percent 1.4 becomes 1.0, which gives alpha 255 in PREPARE.
        this.pullProgress = Math.min(1.0f, percent);
        invalidate();
    }

    /**
     * Each size is a dp value converted to pixels for this context; the matrix rotation carries
     * over.
     */
    private void resetState() {
        dropX = DensityUtils.dpToPx(context, 60);
        dropY = DensityUtils.dpToPx(context, 10);
        topRadius = DensityUtils.dpToPx(context, 16);
        centerX = DensityUtils.dpToPx(context, 60);
        bottomY = DensityUtils.dpToPx(context, 100);
        bottomRadius = DensityUtils.dpToPx(context, 16);
        baseRadius = DensityUtils.dpToPx(context, 16);
        baseSize = DensityUtils.dpToPx(context, 16);
        headerHeight = DensityUtils.dpToPx(context, 102);
        alpha = 255;
        state = State.IDLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only state is reset on detach; a pending rotate message runs once more, sees IDLE and
        // does not resend.
        state = State.IDLE;
    }
}
