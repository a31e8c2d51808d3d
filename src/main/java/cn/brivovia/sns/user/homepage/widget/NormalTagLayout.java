/*
 * Shows hobby tags in a line-wrapping layout, one inflated item per UserHobbyTag, each view
 * keeping its tag object as the view tag. A tap goes entirely to clickListener when one is set;
 * otherwise it checks an unchecked tag, limited by canAddMore, and reports it to selectListener.
 * Because the views hold the caller's tag objects, checking a tag changes isChecked in the list
 * passed to setTags.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.util.LineBreakLayout;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

public class NormalTagLayout extends LineBreakLayout implements View.OnClickListener 
{
	
	protected List<UserHobbyTag> tags = new ArrayList<UserHobbyTag>();

	private int itemLayout;

	public OnTagSelectListener selectListener;
	
	public OnTagClickListener clickListener;
	
	protected boolean canAddMore = true;
	
	boolean clickEnabled = true;

	private int textStyle;
	
	public interface OnTagSelectListener
	{
		public void onTagSelected(UserHobbyTag tag);
	}
	
	public interface OnTagClickListener
	{
		void onTagClick(View view);
	}

	public NormalTagLayout(Context context)
	{
		this(context, null);
	}

	public NormalTagLayout(Context context, AttributeSet attrs)
	{
		this(context,attrs, 0);
		
	}

	public NormalTagLayout(Context context, int textStyle) {		
		this(context);
		this.textStyle = textStyle;
	}

	public NormalTagLayout(Context context,AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.itemLayout = R.layout.homepage_tag_normal_item;
		// textStyle -1 means no extra styling; the (Context, int) constructor overwrites it after
		// this runs.
		textStyle = -1;
	}

	public final void setTags(List<UserHobbyTag> tags)
	{
		// A null list is ignored and the current children stay.
		if(tags != null)
		{
			removeAllViews();
			this.tags = tags;
			for (UserHobbyTag tag  : tags) 
			{
				View tagItem = LayoutInflater.from(getContext()).inflate(itemLayout, null);
				if (tagItem instanceof TextView) {
					TextView tagTextView = (TextView)tagItem;
					tagTextView.setText(tag.tag);
					tagTextView.setCompoundDrawables(null, null, null, null); //先排除图片				
					if (textStyle >= 0) {
						CommonViewHelper.styleTag(textStyle, tagTextView, getContext());
					}
				}					
				tagItem.setSelected(tag.isChecked);
				// setOnClickListener makes every tag clickable again, so onClick itself selects no
				// tag that is already checked.
				tagItem.setClickable(!tag.isChecked);
				tagItem.setTag(tag);
				tagItem.setOnClickListener(this);
				addView(tagItem);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(clickEnabled)
		{
			if(clickListener != null)
			{
			    clickListener.onTagClick(v);
			}
			else if(!((UserHobbyTag)v.getTag()).isChecked)
			{
				// When canAddMore is false nothing is checked and a toast is shown instead.
				if(canAddMore)
				{
					v.setClickable(false);
					v.setSelected(true);
					UserHobbyTag tag = (UserHobbyTag)v.getTag();
					tag.isChecked = true;
					if(selectListener != null)
					{
						selectListener.onTagSelected(tag);
					}
				}
				else
				{
					ToastUtil.showToast(R.string.text_add_no_more_tag);
				}
			}
		}
	}

	/**
	 * 根据标签对象修改已有子View的状态
	 * @param tag
	 * @param hasDelete
	 * @param position
	 */
	public final void updateTagState(UserHobbyTag tag, boolean hasDelete, int position)
	{
		// Only an existing position whose tag text equals tag.tag changes: hasDelete true makes it
		// unchecked and clickable again, false makes it checked and not clickable.
		if((tag != null) && (position >= 0) && (position <= getChildCount() - 1))
		{
			View childAt = getChildAt(position);
			
			UserHobbyTag temp = (UserHobbyTag) childAt.getTag();
			
			if(temp.tag.equals(tag.tag))
			{
				childAt.setClickable(hasDelete);
				childAt.setSelected(!hasDelete);
				
				temp.isChecked = (hasDelete) ? false : true;
			}
			
		}
		
	}
	
	public final void setCanAddMore(boolean canAddMore)
	{
		this.canAddMore = canAddMore;
	}
	
	public final List<UserHobbyTag> getTags()
	{
		return this.tags;
	}
}
