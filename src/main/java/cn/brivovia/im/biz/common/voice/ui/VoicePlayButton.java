/*
 * A TextView that shows one compound drawable on the left or right side, chosen by a styled
 * attribute, and starts or stops that drawable's frame animation. The side setting decides which
 * slot of the compound drawable array is used. The static helpers give an external stopper
 * runnable access to that slot and to the icon reset. Stopping is posted to the view's queue
 * rather than done inline.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AnimationStopper;
import unnamed.AppResources;

public class VoicePlayButton extends TextView
{

	/**
	 * Index into getCompoundDrawables(): 0 for left and 2 for right, kept in step with
	 * drawableSide by applyIconLayout.
	 */
	private int drawableIndex = 0;
	/**
	 * 1 puts the icon on the left; any other value puts it on the right.
	 */
	private int drawableSide = 1;
	private int drawableResId = 0;

	// 供停止动画的 Runnable 使用
	public static int getDrawableIndex(VoicePlayButton button)
	{
		return button.drawableIndex;
	}

	public static Drawable currentDrawableOf(VoicePlayButton button, Drawable[] drawables)
	{
		return button.getCurrentDrawable(drawables);
	}

	// 清除图标后按配置重新设置
	public static void resetIcon(VoicePlayButton button)
	{
		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		button.applyIconLayout();
	}

	public VoicePlayButton(Context context)
	{
		super(context);
		this.initAttributes(context, null);
	}

	public VoicePlayButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initAttributes(context, attrs);
	}

	public VoicePlayButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.VoicePlayButton);
			if (a != null)
			{
				// Attribute index 0 is the side (default 1, left) and index 1 is the icon resource
				// (default 0, no icon).
				drawableSide = a.getInt(0, 1);
				drawableResId = a.getResourceId(1, 0);
				applyIconLayout();
				a.recycle();
			}
		}
	}
	
	private void applyIconLayout()
	{
		if (drawableSide == 1)
		{
			this.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
			drawableIndex = 0;
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
			drawableIndex = 2;
		}
	}

	public boolean playing;

	public final void startPlayAnimation()
	{
		playing = true;
		final Drawable[] drawables = getCompoundDrawables();
		// getCompoundDrawables returns four slots, so this holds for index 0 or 2.
		if (drawables.length > drawableIndex)
		{
			final Drawable currentDrawable = this.getCurrentDrawable(drawables);
			if (currentDrawable instanceof AnimationDrawable)
			{
				((AnimationDrawable) currentDrawable).start();
			}
		}
	}

	private Drawable getCurrentDrawable(Drawable[] curDrawables)
	{
		// Unwraps a RotateDrawable so the animation inside it can be started; an empty slot comes
		// back as null, which the instanceof test in startPlayAnimation skips.
		return curDrawables[drawableIndex] instanceof RotateDrawable ? ((RotateDrawable) curDrawables[drawableIndex]).getDrawable() : curDrawables[drawableIndex];
	}

	public final void stopPlayAnimation()
	{
		playing = false;
		// The stop goes to AnimationStopper through post and runs on the UI thread after this
		// returns, so playing is already false before the animation halts.
		this.post(new AnimationStopper(this));
	}
}
