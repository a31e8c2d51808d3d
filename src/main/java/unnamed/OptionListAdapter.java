/*
 * Single-choice list adapter for OptionEntity rows. The constructor sets choiceMode to 1 and a
 * one-item selection limit, and selectValue moves the selection to a matching value. getView
 * recycles rows through a ViewHolder tag and draws the selected row with a visible checked box and
 * a highlight color. A row click goes to OptionListRowClickListener with that row's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.settings.model.OptionEntity;

import java.util.List;

import jiuyou.gx.R;

public final class OptionListAdapter extends BaseSelectAdapter<OptionEntity> {

    /**
     * Caches the row's title and checkbox views so that a recycled row skips the findViewById
     * lookups.
     */
    public final class ViewHolder {
        TextView titleView;
        CheckBox checkBox;
    }

    public OptionListAdapter(List<OptionEntity> list, Context context) {
        super(context);
        this.choiceMode = 1;
        setMaxSelect(1);
        setItemList(list);
    }

    /**
     * Selects the first item whose value equals value. If nothing matches, the current selection is
     * kept.
     */
    public final void selectValue(Object value) {
        if (this.items != null) {
            // For items with values 1, 2, 2, selectValue(2) sets selectedPosition to 1, the first
            // match.
            for (int i = 0; i < getCount(); i++) {
                OptionEntity optionEntity = this.items.get(i);
                if (optionEntity != null && optionEntity.getValue().equals(value)) {
                    // Only selectedPosition changes here; this method does not ask the list to
                    // redraw.
                    this.selectedPosition = i;
                    return;
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.guild_option_list_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OptionEntity optionEntity = getItem(position);
        if (optionEntity != null) {
            viewHolder.titleView.setText(optionEntity.getLabel());
            // A new listener is built on every bind, so a recycled row reports the position it
            // currently shows.
            convertView.setOnClickListener(new OptionListRowClickListener(this, position));
            boolean isSelected = isSelected(position);
            viewHolder.checkBox.setChecked(isSelected);
            // Unselected rows hide the checkbox completely.
            viewHolder.checkBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            viewHolder.titleView.setTextColor(this.context.getResources().getColor(isSelected ? R.color.comment_dialog_btn_color : R.color.home_page_720p_text_color_1));
        }
        return convertView;
    }
}
