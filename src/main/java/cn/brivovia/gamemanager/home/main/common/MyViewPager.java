/*
 * A ViewPager whose touch handling logs and swallows any exception thrown by the base class, so a
 * failing gesture is dropped rather than crashing the app.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Logger;

public class MyViewPager extends ViewPager
{
	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyViewPager(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		try
		{
			result = super.onInterceptTouchEvent(ev);
		}
		catch (Exception e)
		{
			// A failed call falls back to false, so the event is neither intercepted nor consumed.
			Logger.error(e);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean result = false;
		try
		{
			result = super.onTouchEvent(ev);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		return result;
	}
}
