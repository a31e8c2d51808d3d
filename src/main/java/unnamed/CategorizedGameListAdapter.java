/*
 * Categorized, selectable list adapter. Rows are grouped by categoryTypeId, and the hash code of
 * that id string serves as the section number. The first row of each category shows a header, with
 * the title and intro looked up in sectionTitles and sectionIntros by matching key hashes. Tapping
 * a row or its checkbox toggles selection through the base adapter's onItemToggle. In multi-choice
 * mode, items with state 1 show a state label and cannot be toggled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settlegame.model.CategoryListItem;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

public final class CategorizedGameListAdapter<T extends CategoryListItem> extends BaseSelectAdapter<T> 
	implements SectionIndexer
{
	// Keyed by category id; the title of category "0" is a format taking the item count
	public HashMap<String, String> sectionTitles;
    /**
     * Intro texts keyed by category id, matched to sections through the key's hash code.
     */
    public HashMap<String, String> sectionIntros;

    /**
     * choiceMode is set before setItemList, so the list is installed under the given mode.
     */
    public CategorizedGameListAdapter(List<T> list, Context context, int mode)
    {
        super(context);
        choiceMode = mode;
        setItemList(list);
    }

    /** True when the single-choice selection is the item given by setSelectedId (found by the same hash). */
    public final boolean isCurrentPositionChosen()
    {
        // The bounds check keeps getItem off a stale position after the list shrinks. For
        // selectedId 42, the item's hash must equal "42".hashCode().
        return selectedPosition >= 0 && selectedPosition < getCount()
                && getItem(selectedPosition).hashCode() == String.valueOf(selectedId).hashCode();
    }

    /** Empties the list and the selection count, so nothing reads as selected. */
    public final void setEmptyItem()
    {
        selectedCount = 0;
        setItemList(null);
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent)
    {
        CategoryViewHolder holder;
        // Recycled rows keep their holder in the view tag, so the findViewById lookups run only
        // once per row view.
        if(v == null)
        {
            holder = new CategoryViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_pick_listview_item_layout, null);
            holder.blankView = v.findViewById(R.id.v_blank);
            holder.catalogLayout = v.findViewById(R.id.ll_catalog);
            holder.catalogText = (TextView)v.findViewById(R.id.tv_catalog);
            holder.catalogIntroText = (TextView)v.findViewById(R.id.tv_catalog_intro);
            holder.iconImage = (NGImageView)v.findViewById(R.id.iv_icon);
            holder.nameText = (TextView)v.findViewById(R.id.tv_name);
            holder.stateText = (TextView)v.findViewById(R.id.tv_state);
            holder.selectBox = (CheckBox)v.findViewById(R.id.cb_select);
            v.setTag(holder);
        }
        else
        {
            holder = (CategoryViewHolder)v.getTag();
        }

        CategoryListItem item = items.get(position);
        if(item != null)
        {
            // A header appears only on the first row of its category; for example, ids "1", "1",
            // "2" put headers on rows 0 and 2.
            int i = getSectionForPosition(position);
            if(position == getPositionForSection(i))
            {
                holder.blankView.setVisibility(View.VISIBLE);
                holder.catalogLayout.setVisibility(View.VISIBLE);
                // The spacer above a header is hidden on row 0, so the list does not open with a
                // gap.
                if(position == 0)
                    holder.blankView.setVisibility(View.GONE);
                TextView titleText = holder.catalogText;
                // The map is created lazily; an empty map makes every title "".
                if(sectionTitles == null)
                	sectionTitles = new HashMap<String, String>(3);
                Iterator<Map.Entry<String, String>> titleIterator = sectionTitles.entrySet().iterator();
                String title;
                do
                {
                    if(!titleIterator.hasNext())
                    {
                    	title = "";
                        break;
                    }
                    Map.Entry<String, String> entry = titleIterator.next();
                    // A key matches when its hash equals the section, so key "2" labels rows whose
                    // categoryTypeId is "2". When no key matches, the title is "".
                    if(!(entry.getKey().hashCode() == i))
                        continue;
                    if(entry.getKey().equals("0"))
                    {
                    	// getCount counts all rows, not just this category; for example, a "%d"
                    	// format with 8 rows gives "8".
                    	title = String.format(entry.getValue(), new Object[] {
                            Integer.valueOf(getCount())
                        });
                        break;
                    }
                    title = entry.getValue();
                    break;
                } while(true);
                titleText.setText(title);
                holder.catalogIntroText.setText(getSectionIntro(i));
            }
            else
            {
                holder.blankView.setVisibility(View.GONE);
                holder.catalogLayout.setVisibility(View.GONE);
            }
            // State-1 rows in multi-choice mode lose the row click listener, because a recycled
            // view may still carry one from another row.
            if(item.state == 1 && !isSingleChoice())
            {
                holder.stateText.setVisibility(View.VISIBLE);
                holder.selectBox.setVisibility(View.GONE);
                v.setOnClickListener(null);
            }
            else
            {
                holder.stateText.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.VISIBLE);
                CheckBox checkBox = holder.selectBox;
                // The row and the box both toggle the same position; the row listener also passes
                // the box so the adapter can update it.
                v.setOnClickListener(new CategoryCheckClickListener(this, position, checkBox));
                holder.selectBox.setOnClickListener(new CategorizedGameSelectBoxClickListener(this, position));
                holder.selectBox.setChecked(isSelected(position));
            }
            holder.nameText.setText(item.name);
            // The default icon is set first, so a recycled row does not show the previous image
            // while the URL loads.
            holder.iconImage.setImageResource(R.drawable.default_icon_9u);
            holder.iconImage.setImageUrlWithOptions(item.logoUrl, ImageOptionsRegistry.getIconRoundOptions());
            CopyMenuHelper.setupTextMenu(holder.nameText);
        }
        return v;
    }

    @Override
    public final Object[] getSections()
    {
        // An empty array, so there are no section labels to display.
        return new Object[0];
    }

    // Sections are identified by the hash code of the category type id
    @Override
    public final int getPositionForSection(int section)
    {
    	// The scan runs in order and returns the first matching row, or -1 when no row has that
    	// hash.
    	int found = -1;
        for(int i = 0; i < getCount(); i++)
        {
            if(items.get(i).categoryTypeId.hashCode() != section)
                continue;
            found = i;
            break;
        }

        return found;
    }

    @Override
    public final int getSectionForPosition(int position)
    {
        // categoryTypeId must be non-null for every item, because its hash is taken directly.
        return items.get(position).categoryTypeId.hashCode();
    }

    private String getSectionIntro(int section)
    {
    	// "" is returned when no intro key's hash matches the section.
    	String ret = "";
        if(sectionIntros == null)
        	sectionIntros = new HashMap<String, String>(3);

        for(Map.Entry<String, String> ent : sectionIntros.entrySet())
        {
            if(ent.getKey().hashCode() == section)
            {
            	ret = ent.getValue();
                break;
            }
        }

        return ret;
    }

    public final class CategoryViewHolder
    {
        View blankView;
        View catalogLayout;
        TextView catalogText;
        TextView catalogIntroText;
        TextView nameText;
        TextView stateText;
        NGImageView iconImage;
        CheckBox selectBox;
        
        protected CategoryViewHolder()
        {
            super();
        }
    }
}
