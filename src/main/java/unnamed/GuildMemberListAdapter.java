/*
 * List adapter for guild-member rows that lets the user pick members either one at a time or
 * several up to a cap. bindView fills each row, then attaches a business-card click, a divider and
 * a pick listener chosen by singleChoice. Selection lives in each GuildMemberInfo.isChecked.
 * checkedCount follows the number of checked items, and lastCheckedPosition tracks the
 * single-choice pick. The OnSelectListener hears every change and, in multi-choice mode, can
 * refuse a new pick.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.member.model.GuildMemberBaseItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public class GuildMemberListAdapter extends ViewHolderAdapter<GuildMemberInfo> {

    protected boolean singleChoice;
    /**
     * This is the position of the last single-choice click, and -1 before any click; it is used to
     * uncheck the previous pick.
     */
    protected int lastCheckedPosition = -1;
    /**
     * Recomputed in setItems, zeroed in clearItems, and raised or lowered by MultiClickListener.
     */
    protected int checkedCount;
    /**
     * Fed to clampPageSize to get the multi-choice limit; the default of -1 gives a limit of 20.
     */
    protected int orderType = -1;
    protected GuildMemberListAdapter.OnSelectListener selectListener;

    public GuildMemberListAdapter(Context context) {
        this(context, R.layout.guild_member_list_item_view);
    }

    public GuildMemberListAdapter(Context context, int holderItemLayoutId) {
        super(context, holderItemLayoutId);
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public final void setSelectListener(GuildMemberListAdapter.OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected void bindView(InflatedViewHolder vh2, GuildMemberInfo data, int position) {
        GuildMemberBaseItemView memberItemView = (GuildMemberBaseItemView) vh2.itemView;
        memberItemView.bindMember(data);
        memberItemView.updatePickState(data);
        bindItemClick(memberItemView, position);
        bindDivider(memberItemView, position);
        bindCheckBox(memberItemView, position);
    }

    /**
     * Walks every item and collects the checked ones in list order; it returns an empty list when
     * items is null.
     */
    public final List<GuildMemberInfo> getCheckedList() {
        List<GuildMemberInfo> checkedList = new ArrayList<GuildMemberInfo>();
        if (items != null) {
            for (GuildMemberInfo info : items) {
                if (info.isChecked) {
                    checkedList.add(info);
                }
            }
        }
        return checkedList;
    }

    @Override
    public final void setItems(List<GuildMemberInfo> list) {
        super.setItems(list);
        // The count is redone so that items arriving already checked count toward the limit.
        checkedCount = getCheckedList().size();
    }

    @Override
    public final void clearItems() {
        super.clearItems();
        checkedCount = 0;
    }

    public final void bindDivider(GuildMemberBaseItemView memberItemView, int position) {
        // Only the last row hides its divider; with 5 rows, position 4 hides it and positions 0 to
        // 3 show it.
        if ((getCount() - 1) == position) {
            memberItemView.setDividerVisible(false);
        } else {
            memberItemView.setDividerVisible(true);
        }
    }

    public final void bindCheckBox(GuildMemberBaseItemView memberItemView, int position) {
        // The listener type is fixed when a row binds, so a later change to singleChoice takes
        // effect only on the next bind.
        if (singleChoice) {
            memberItemView.setPickClickListener(
                    new GuildMemberListAdapter.SingleClickListener(position));
        } else {
            memberItemView.setPickClickListener(
                    new GuildMemberListAdapter.MultiClickListener(position));
        }
    }

    public final void bindItemClick(GuildMemberBaseItemView memberItemView, int position) {
        memberItemView.setInfoClickListener(new OpenBusinessCardListener(this, position));
    }

    /**
     * -1 falls back to 20; any other value is capped at 20.
     */
    public static int clampPageSize(int pageSize) {
        // For example, 7 stays 7 and 35 becomes 20, while values below -1 pass through min
        // unchanged.
        return pageSize == -1 ? 20 : Math.min(pageSize, 20);
    }

    /**
     * 单选按钮 of pick views
     */
    public final class SingleClickListener implements View.OnClickListener {
        int position;

        public SingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // The item first copies the checkbox's new state, whether that is checked or
            // unchecked.
            getItem(position).isChecked = checkBox.isChecked();
            if (checkBox.isChecked()) {
                // The previous pick is cleared only when it is a different row and is still within
                // getCount(), since the list may have shrunk since it was recorded.
                if (lastCheckedPosition != -1 && lastCheckedPosition != position
                        && lastCheckedPosition < getCount()) {
                    getItem(lastCheckedPosition).isChecked = false;
                }
                // The listener is told (1, 1) on a pick and (0, 1) on an unpick; its return value
                // is ignored in single-choice mode.
                selectListener.onSelectChanged(1, 1);
            } else {
                selectListener.onSelectChanged(0, 1);
            }

            // This is recorded even when the row was just unchecked.
            lastCheckedPosition = position;
            // The redraw makes the previously picked row show as unchecked.
            notifyDataSetChanged();
        }
    }

    /**
     *  多选按钮 of pick views
     */
    public final class MultiClickListener implements View.OnClickListener {
        int position;

        public MultiClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            // For example, orderType -1 gives 20, and orderType 5 gives 5.
            int maxDisplayCount = clampPageSize(orderType);
            if (checkBox.isChecked()) {
                // The listener sees the would-be count, such as 21 when checkedCount is 20 and the
                // limit is 20. If it returns false, the count is unchanged and the item stays
                // unchecked, and the redraw below resets the checkbox.
                if (selectListener.onSelectChanged(checkedCount + 1, maxDisplayCount)) {
                    checkedCount++;
                    getItem(position).isChecked = true;
                } else {
                    getItem(position).isChecked = false;
                }
            } else {
                // 反选绝对可以
                checkedCount--;
                // Because the count is lowered before the listener is notified, the listener sees
                // the new total; its return value is ignored here.
                getItem(position).isChecked = false;
                selectListener.onSelectChanged(checkedCount, maxDisplayCount);
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Returns whether the new count is accepted; only MultiClickListener acts on the answer.
     */
    public interface OnSelectListener {
        public boolean onSelectChanged(int checkedCount, int maxCount);
    }
}
