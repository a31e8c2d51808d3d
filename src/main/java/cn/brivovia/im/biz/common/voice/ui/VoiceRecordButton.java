/*
 * A press-and-hold record button: holding for 200 ms starts recording, sliding outside a hit area
 * marks a pending cancel, and lifting either finishes or cancels. The button is its own Runnable.
 * The delayed run() ends the tap window, notifies both listeners and computes the screen rectangle
 * that later MOVE events test. clickPending, cancelled and longPressed carry state between touch
 * events, and abortRecording lets outside code end a recording early.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import unnamed.VoiceRecordControl;

public class VoiceRecordButton extends Button implements Runnable
{
	private final int cancelDistance = 100;
	/**
	 * Pixels the hit rectangle extends above the button, so drifting upward by less than this does
	 * not cancel.
	 */
	private int expandHeight = 100;
	/**
	 * True from DOWN until run() fires; while it is true, a release counts as a short tap and
	 * sends no callback.
	 */
	private boolean clickPending = false;
	private boolean cancelled = false;
	/**
	 * Set by abortRecording so the following UP does not send a second cancel or finish.
	 */
	private boolean longPressed = false;
	private Rect hitRect;
	public interface OnRecordStateListener
	{
		public void onRecordingChanged(boolean recording);
	}
	public OnRecordStateListener stateListener;
	public VoiceRecordControl callback;

	public VoiceRecordButton(Context context)
	{
		super(context);
	}

	public VoiceRecordButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VoiceRecordButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean handled = false;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			cancelled = false;
			clickPending = true;
			removeCallbacks(VoiceRecordButton.this);
			// Removing first leaves only one pending start; an UP within 200 ms removes it, so
			// recording never begins.
			postDelayed(VoiceRecordButton.this, 200);
			break;

		case MotionEvent.ACTION_CANCEL:
			// Falls through to the UP handling with cancelled set, so a system-cancelled gesture
			// ends in onCancel rather than onFinish.
			cancelled = true;
		case MotionEvent.ACTION_UP:
			this.removeCallbacks(VoiceRecordButton.this);
			if (!longPressed && !clickPending)
			{
				if (cancelled)
				{
					if (callback != null)
					{
						callback.onCancel();
					}
				}
				else
				{
					if (callback != null)
					{
						callback.onFinish();
					}
				}
				if (stateListener != null) stateListener.onRecordingChanged(false);
			}
			cancelled = false;
			clickPending = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!clickPending)
			{
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				// Raw screen coordinates match hitRect, which is built from getLocationOnScreen.
				// Example: a button at screen top 800 with height 100 gives hitRect top 700 and
				// bottom 900, so a finger at y 650 sets cancelled.
				cancelled = !hitRect.contains(x, y);
				if (cancelled)
				{
					if (callback != null) callback.onSlide(true);
				}
				else
				{
					if (callback != null) callback.onSlide(false);
				}
				handled = true;
			}
			break;
		}
		return handled || super.onTouchEvent(ev);
	}

	public final void abortRecording()
	{
		this.removeCallbacks(VoiceRecordButton.this);
		if (callback != null)
		{
			callback.onCancel();
		}
		if (stateListener != null) stateListener.onRecordingChanged(false);
		longPressed = true;
	}

	@Override
	public void run()
	{
		clickPending = false;
		if (stateListener != null) stateListener.onRecordingChanged(true);
		if (callback != null)
		{
			callback.onStart();
		}
		final int[] loc = new int[] { 0, 0 };
		this.getLocationOnScreen(loc);
		final int left = loc[0];
		final int top = loc[1] - expandHeight;
		final int right = left + (this.getRight() - this.getLeft());
		final int bottom = top + (this.getBottom() - this.getTop()) + expandHeight;
		this.hitRect = new Rect(left, top, right, bottom);
	}
}
