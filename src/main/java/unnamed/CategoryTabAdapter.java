/*
 * Adapter that draws each CategoryInfo as a Button tab and styles the one at selectedIndex
 * differently. A click reads the position from the button tag, selects it, resets selection to -1
 * in every other adapter in siblingAdapters, then passes the item's mark and the view to the
 * listener. setItems and setSelectedIndex both redraw through notifyDataSetChanged. Several
 * adapters share one selection only when the caller puts them in each other's siblingAdapters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jiuyou.gx.R;

public final class CategoryTabAdapter extends BaseAdapter implements View.OnClickListener
{
	public List<CategoryInfo> items;
	public Context context = null;
	private CategoryRankFragment.TagTabListener listener = null;
	/**
	 * -1 means no tab is selected; no position matches it in getView.
	 */
	private int selectedIndex = -1;
	
	public List<CategoryTabAdapter> siblingAdapters = new LinkedList<CategoryTabAdapter>();
	
	public int itemBackground = R.drawable.main_category_rank_button_corner_selector;
	public int textSize = 16;
	public int textColor = Color.rgb(103, 103, 103);
	/**
	 * textColor holds a color value, while this holds a resource id that getView resolves through
	 * the context.
	 */
	public int selectedTextColor = R.color.category_rank_text_category_selected;
	
	public CategoryTabAdapter(Context context, CategoryRankFragment.TagTabListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.items = new ArrayList<CategoryInfo>();
	}
	
	/**
	 * Copies into the adapter's own list, so later changes to the caller's list do not reach it.
	 */
	public final void setItems(List<CategoryInfo> items)
	{
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{ 
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{ 
		return position;
	}

	/**
	 * New buttons are configured once; recycled views keep that setup and only get their text, tag
	 * and selection state updated.
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		Button button = null;
		
		if (view == null)
		{
			button = new Button(this.context);
			button.setGravity(Gravity.CENTER);//按钮内文字居中
			button.setMinHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)35.0, context.getResources().getDisplayMetrics()));
			
			button.setFocusable(false);
	        button.setOnClickListener(this);
	        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
	        button.setBackgroundResource(itemBackground);
	        button.setPadding(0, 0, 0, 0);
		}
		else
		{
			button = (Button)view;
		}
		
		CategoryInfo item = (CategoryInfo)this.getItem(position);
		button.setText(item.name);
		// onClick reads this tag back to find the clicked position.
		button.setTag(Integer.valueOf(position));
		
		if (this.selectedIndex == position)
		{
			button.setTextColor(this.context.getResources().getColor(selectedTextColor));
			button.setSelected(true);			
		}
		else
		{
			button.setTextColor(textColor);
			button.setSelected(false);
		}
		
		return button;
	}
	
	public final void setSelectedIndex(int index)
	{
		this.selectedIndex = index;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Without a listener, clicks change nothing, not even the selection.
	 */
	@Override
	public final void onClick(View view)
	{
		if (this.listener != null)
		{
			this.selectedIndex = ((Integer)view.getTag()).intValue();
			CategoryInfo item = (CategoryInfo)this.getItem(selectedIndex);
			
			this.notifyDataSetChanged();
			
			// The sibling list may hold this adapter too; the equals check keeps its new selection
			// from being reset.
			for (CategoryTabAdapter adapter : this.siblingAdapters)
			{
				if (!adapter.equals(this))
				{
					adapter.setSelectedIndex(-1);
				}
			}
			
			this.listener.setTag(item.mark);			
			this.listener.onClick(view);
		}
	}
}
