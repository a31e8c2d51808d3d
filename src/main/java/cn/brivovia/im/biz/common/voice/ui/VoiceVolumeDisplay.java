/*
 * Draws a background bitmap, then paints a colour-tinted copy of that bitmap's alpha channel,
 * clipped to a bottom band whose height is level percent of the view. setLevel either sets the
 * level directly or starts a TranslateAnimation. draw() reads that animation's x translation back
 * as the current level, so the band moves from the old value to the new one, and draw() keeps
 * re-posting invalidation until the animation ends. The bitmap and colour come from styled
 * attributes or fall back to built-in resources. onLayout sizes the destination rectangle that
 * both drawBitmap calls scale into.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import java.lang.reflect.Method;

import jiuyou.gx.R;

import unnamed.AppResources;
import unnamed.ReflectUtils;

/**
 * 语音录制灯箱
 */
public class VoiceVolumeDisplay extends View {
	private Transformation transformation = null;
	private Animation animation;
	private Bitmap bitmap;
	private Bitmap alphaMask;
	private Paint bitmapPaint;
	private Paint maskPaint;
	private Rect srcRect, dstRect;
	/**
	 * Percent of the view height, counted from the bottom, that the tinted mask covers; starts at
	 * 50.
	 */
	private int level;

	public VoiceVolumeDisplay(Context context) {
		super(context);
		this.level = 50;
		this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint = new Paint();
		this.initDefaultBitmap(context);
	}

	public VoiceVolumeDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.level = 50;
		this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint = new Paint();
		this.initFromAttributes(context, attrs);
	}

	public VoiceVolumeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.level = 50;
		this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint = new Paint();
		this.initFromAttributes(context, attrs);
	}

	private void initDefaultBitmap(Context context) {
		Resources resources = context.getResources();
		int markBgColorId = resources.getColor(R.color.im_chat_voice_record_mark_bg);
		this.applyBitmap(markBgColorId, BitmapFactory.decodeResource(resources, R.drawable.im_chat_bg_recorder));
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.VoiceVolumeDisplay);
		if (a != null) {
			int markBgColor = a.getColor(0, getResources().getColor(R.color.im_chat_voice_record_mark_bg));
			Drawable markBgDrawable = a.getDrawable(1);
			a.recycle();
			// A drawable attribute that is not a BitmapDrawable falls back to the built-in
			// recorder image.
			this.applyBitmap(markBgColor,
					markBgDrawable != null && markBgDrawable instanceof BitmapDrawable ? ((BitmapDrawable) markBgDrawable).getBitmap() : BitmapFactory.decodeResource(context.getResources(), R.drawable.im_chat_bg_recorder));
		} else {
			this.initDefaultBitmap(context);
		}
	}

	private void applyBitmap(int markBgColor, Bitmap bitmap) {
		this.bitmap = bitmap;
		// extractAlpha gives an alpha-only bitmap, which drawBitmap paints in maskPaint's colour,
		// so only the opaque parts of the image are tinted.
		this.alphaMask = bitmap.extractAlpha();
		this.srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
		this.maskPaint.setColor(markBgColor);
	}

	public final void setLevel(int level, boolean tweenToOrigin) {
		if (tweenToOrigin) {
			// The animation serves only as a linear interpolator between the old and new level
			// along x; this.level is not changed here, because draw() takes it from the
			// animation's translation.
			this.animation = new TranslateAnimation(this.level, level, 0, 0);
			this.animation.setInterpolator(new LinearInterpolator());
			this.animation.initialize(this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight());
			// 5 ms per level step, so going from 50 to 80 runs 150 ms; with equal levels the
			// duration and start are skipped.
			final int dis = Math.abs(level - this.level) * 5;
			if (dis > 0) {
				this.animation.setDuration(dis);
				this.animation.start();
			}
		} else {
			this.level = level;
		}
		postInvalidate();
	}

	static final String GLES20RecordingCanvasClassName = "class android.view.GLES20RecordingCanvas";
	@Override
	public void draw(Canvas canvas) {
		final String canvasClassStrValue = canvas.getClass().toString();
		// On a GLES20 recording canvas, matched by class name, the view is switched to a software
		// layer through a reflective setLayerType call. If the lookup or the call fails, the layer
		// stays unchanged, and another frame is still requested.
		if (canvasClassStrValue.equals(GLES20RecordingCanvasClassName)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int lay = ReflectUtils.getStaticIntField(View.class, "LAYER_TYPE_SOFTWARE");
				Method setLayerType;
				try {
					setLayerType = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
				} catch (Exception e) {
					setLayerType = null;
				}
				if (setLayerType != null) {
					final Object params[] = new Object[] { lay, null };
					final View validViews[] = new View[]{this};
					for (int i = 0; i <= 0; i += 1) {
						try {
							setLayerType.invoke(validViews[i], params);
						} catch (Exception e) {
						}
					}
				}
			}
			postInvalidate();
		}

		boolean needsInvalidate = false;
		if (animation != null) {
			if (transformation == null) {
				transformation = new Transformation();
			}
			// more turns false once the animation has ended; that last transformation still
			// supplies the final level before the animation is dropped.
			final boolean more = animation.getTransformation(System.currentTimeMillis(), transformation);
			final float[] values = new float[9];
			transformation.getMatrix().getValues(values);
			// The x translation is the interpolated level; halfway through a tween from 50 to 80
			// it reads 65.
			level = (int) values[Matrix.MTRANS_X];
			if (!more) {
				animation = null;
			}
			needsInvalidate = more;
		}
		final int height = getHeight();
		canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
		canvas.save();
		// The clip top is height*(100-level)/100; with height 200 and level 65 it is 70, so the
		// mask covers the bottom 130 pixels.
		canvas.clipRect(0, height * (100 - level) / 100, getWidth(), height);
		canvas.drawBitmap(alphaMask, srcRect, dstRect, maskPaint);
		canvas.restore();
		if (needsInvalidate) {
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The destination spans the whole view, so both the bitmap and its mask are scaled to the
		// view's size.
		this.dstRect = new Rect(0, 0, right - left, bottom - top);
	}
}
