/*
 * A RecyclerView that declines to intercept touches in a gesture that starts out mostly
 * horizontal, so child or parent views can handle sideways swipes while vertical drags still
 * scroll the list. It also keeps the most recently added item decoration in a public field.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Logger;

public class CommonRecyclerView extends RecyclerView
{
	public ItemDecoration itemDecoration;
	private float downX;
	private float downY;
	private static final int DOWN = 1;
	private static final int INTERCEPT_ENABLE = 32;
	private static final int INTERCEPT_DISABLE = 64;
	private int touchState = 0;

	public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CommonRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CommonRecyclerView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		try
		{
			float tempX = ev.getX();
			float tempY = ev.getY();
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					downX = tempX;
					downY = tempY;
					// A new gesture resets the decision, and later moves are measured from this
					// point.
					touchState = DOWN;
					break;
				case MotionEvent.ACTION_MOVE:
				{
					if (touchState == DOWN)
					{
						int offsetX = (int) (tempX - downX);
						int offsetY = (int) (tempY - downY);
						int absX = Math.abs(offsetX);
						int absY = Math.abs(offsetY);
						// The direction is decided once, after the finger passes 10 px on either
						// axis; later moves skip this block because touchState is no longer DOWN.
						// Example: dx 15, dy 4 gives INTERCEPT_DISABLE, while dx 3, dy 12 gives
						// INTERCEPT_ENABLE.
						if (absX > 10 || absY > 10)
						{
							if (absX > absY)
							{
								touchState = INTERCEPT_DISABLE;
							}
							else
							{
								touchState = INTERCEPT_ENABLE;
							}
						}
					}
					break;
				}
			}
			// 横向滑动时不拦截事件
			if (touchState != INTERCEPT_DISABLE)
			{
				result = super.onInterceptTouchEvent(ev);
			}
		}
		catch (Exception e)
		{
			Logger.warn(e);
		}
		return result;
	}

	@Override
	public void addItemDecoration(ItemDecoration decor)
	{
		itemDecoration = decor;
		super.addItemDecoration(decor);
	}

	@Override
	public void removeItemDecoration(ItemDecoration decor)
	{
		super.removeItemDecoration(decor);
		if (itemDecoration != null && itemDecoration.equals(decor))
		{
			itemDecoration = null;
		}
	}
}
