/*
 * Member list adapter for choosing star members. Each row shows one of three states. A member
 * whose ucId appears in keyword gets an "already added" label. An inactive member gets no control.
 * Any other member gets a check box that reflects isChecked.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.guild.biz.home.modle.PickStarMemberItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import jiuyou.gx.R;

/**
 * @Description: Adapter for picking star members among guild members.
 *               本类中会显示正在被添加队列中的图
 */
public final class PickStarMemberAdapter extends GuildMemberListAdapter {

	/**
	 * Holds ids separated by any non-digit characters, for example "12,345". It is read on each
	 * bind, so a new value shows only after the rows are bound again.
	 */
	public String keyword;

	public PickStarMemberAdapter(Context ctx) {
		super(ctx, R.layout.pick_star_list_item_view);
	}

	@Override
	protected void bindView(InflatedViewHolder holder, GuildMemberInfo item, int position) {
		PickStarMemberItemView itemView = (PickStarMemberItemView) holder.itemView;
		itemView.bindMember(item);
		String keyword = this.keyword;
		// The keyword is split into whole ids so that only an exact id match is treated as added.
		if (!TextUtils.isEmpty(keyword) && containsId(keyword, "" + item.ucId)) {
			itemView.alreadyAddTv.setVisibility(View.VISIBLE);
			itemView.pickBox.setVisibility(View.GONE);
		} else if (!item.isActivated) {
			itemView.pickBox.setVisibility(View.GONE);
			itemView.alreadyAddTv.setVisibility(View.GONE);
		} else {
			itemView.alreadyAddTv.setVisibility(View.GONE);
			itemView.pickBox.setVisibility(View.VISIBLE);
			// The box state is restored from the item on every bind, because the row view may be
			// reused for another member.
			itemView.pickBox.setChecked(item.isChecked);
		}
		bindItemClick(itemView, position);
		bindDivider(itemView, position);
		bindCheckBox(itemView, position);
	}

	/**
	 * Splits on runs of non-digits and compares whole tokens. With ids "12,345", id "345" matches
	 * but "34" does not. A leading separator yields an empty first token, which never equals a
	 * numeric id.
	 */
	private static boolean containsId(String ids, String id) {
		for (String part : ids.split("\\D+")) {
			if (part.equals(id)) {
				return true;
			}
		}
		return false;
	}

}
