/*
 * Member list adapter for choosing a spokesman. It inflates the pick_spokenman row layout and
 * binds each GuildMemberInfo into a PickSpokemanMemberItemView.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.guild.biz.home.modle.PickSpokemanMemberItemView;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import jiuyou.gx.R;

/**
 * @Description: Adapter for picking a spokesman among guild members.
 */
public final class PickSpokesmanMemberAdapter extends GuildMemberListAdapter {

	public PickSpokesmanMemberAdapter(Context ctx) {
		super(ctx, R.layout.pick_spokenman_list_item_view);
	}

	@Override
	protected void bindView(InflatedViewHolder holder, GuildMemberInfo item, int position) {
		// The cast depends on the layout passed to the super constructor inflating this view
		// class.
		PickSpokemanMemberItemView itemView = (PickSpokemanMemberItemView) holder.itemView;
		itemView.bindMember(item);
		itemView.updatePickState(item);
		// Click, divider and check-box wiring come from GuildMemberListAdapter, and run after the
		// member's data and pick state are set.
		bindItemClick(itemView, position);
		bindDivider(itemView, position);
		bindCheckBox(itemView, position);
	}

}
