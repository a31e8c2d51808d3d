/*
 * An abstract LinearLayout that remembers its measured size across state save and restore.
 * onSaveInstanceState stores the measured width and height in a SavedState parcel, and
 * onRestoreInstanceState keeps that object. Until the next layout, onMeasure reports the stored
 * size instead of measuring children. onLayout then drops the stored size so later passes measure
 * normally.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ViewPanelSavedStateCreator;

/**
 * Panel view class. 提供可继承和设置布局刷新处理的view
 */
public abstract class ViewPanel extends LinearLayout
{
	/**
	 * Non-null only between a restore and the following layout pass.
	 */
	private SavedState savedState;
	private boolean relayoutPending;
	private ViewPanel.LayoutState state = new LayoutState();

	public static class SavedState extends BaseSavedState
	{
		public static final Parcelable.Creator<SavedState> CREATOR = new ViewPanelSavedStateCreator();
		public int width;
		public int height;

		SavedState(Parcelable parcelable)
		{
			super(parcelable);
		}

		public SavedState(Parcel parcel)
		{
			super(parcel);
			// Reads width then height, the same order writeToParcel writes them; changing one
			// order without the other mixes up the fields.
			width = parcel.readInt();
			height = parcel.readInt();
		}

		@Override
		public void writeToParcel(Parcel parcel, int i)
		{
			super.writeToParcel(parcel, i);
			parcel.writeInt(width);
			parcel.writeInt(height);
		}
	}

	final class LayoutState
	{
		boolean pending;
	}

	/**
	 * The context gives the panel its resources and configuration.
	 */
	protected ViewPanel(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Cleared before layout, so measures after this layout use normal measurement unless
		// another restore happens.
		savedState = null;
		super.onLayout(changed, left, top, right, bottom);
		// Reads the pending relayout flag from state and clears it.
		relayoutPending = state.pending;
		if (relayoutPending)
		{
			state.pending = false;
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (savedState != null)
		{
			setMeasuredDimension(savedState.width, savedState.height);
			return;
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Parcelable parcelable = super.onSaveInstanceState();
		SavedState savedState = new SavedState(parcelable);
		savedState.width = getMeasuredWidth();
		savedState.height = getMeasuredHeight();
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
	}
}
