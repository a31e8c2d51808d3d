/*
 * ListView adapter for the recommended game groups window. setGroups replaces the backing list and
 * refreshes the list view. getView inflates a new row or reuses a recycled one, binds the logo,
 * name and member count, and shows either the join button or the waiting-for-verification text
 * depending on joined. One click listener serves every row, and the row binding stores in tags
 * what it needs to find the clicked group.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

/**
 * 自带加群的推荐游戏群组列表适配器
 */
public final class RecommendGroupWindowAdapter extends BaseAdapter {

	/**
	 * Per-row view cache, kept on the row view as its tag so recycled rows skip findViewById.
	 */
	private static final class ViewHolder {
		/** 群组logo */
		NGImageView logoView;
		/** 群组名称 */
		TextView nameView;
		/** 群组总人数和人数限制 */
		TextView totalNumberView;
		/** 加群状态 */
		TextView joinStateView;
		/** 加入群组按钮 */
		Button joinButton;
	}

	/** 推荐加群的列表项 */
	private List<RecommendGameGroupInfo> groupList = Collections.emptyList();

	/**
	 * Used in getView to format the member-count text.
	 */
	private Context context;// 上下文

	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;

	/**
	 * Shared by all rows, so it can only tell rows apart through the tags set in getView.
	 */
	private View.OnClickListener clickListener;// 加群按钮的点击监听
	
	/** 构造器
	 * @param context 上下文
	 * @param clickListener 加群按钮的点击监听 */
	public RecommendGroupWindowAdapter(Context context, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.clickListener = clickListener;
	}
	
	/** 设置群列表
	 * @param groups */
	public final void setGroups(List<RecommendGameGroupInfo> groups) {
		// A null list is ignored and the previous groups stay shown, but the adapter is still
		// refreshed.
		if (groups != null) {
			// The caller's list reference is stored as is, so later changes to that list show on
			// the next refresh.
			this.groupList = groups;
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// groupList starts as an empty list and setGroups never stores null, so this count is 0
		// only when the list is empty.
		return groupList != null ? groupList.size() : 0;
	}

	@Override
	public final Object getItem(int index) {
		// No bounds check; an index outside 0..getCount()-1 throws from the list.
		return groupList.get(index);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids shift whenever setGroups replaces the list.
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The click listener is attached once, when the row is inflated; recycled rows keep the
		// same listener.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			// Inflated with attachToRoot false, because the ListView attaches the row itself.
			contentView = inflater.inflate(
					R.layout.window_floating_recommend_game_group_item, parent,
					false);
			viewHolder.logoView = (NGImageView) contentView
					.findViewById(R.id.iv_group_logo);
			viewHolder.nameView = (TextView) contentView
					.findViewById(R.id.tv_group_name);
			viewHolder.totalNumberView = (TextView) contentView
					.findViewById(R.id.tv_group_total_number);
			viewHolder.joinStateView = (TextView) contentView
					.findViewById(R.id.tv_group_join_state);
			
			viewHolder.joinButton = (Button) contentView
					.findViewById(R.id.btn_group_join);
			viewHolder.joinButton.setOnClickListener(clickListener);
			contentView.setTag(viewHolder);
	
		} else {
			// Rows created in the branch above always carry a ViewHolder tag, so this cast holds
			// for rows this adapter built.
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Every field is rebound on each call because a recycled row still shows the previous
		// group's values.
		RecommendGameGroupInfo group = groupList.get(position);
		viewHolder.logoView.setImageUrlWithOptions(group.avatar, null);
		viewHolder.nameView.setText(group.name);
		// The format string takes two arguments: the current member count, then the member limit.
		viewHolder.totalNumberView.setText(context.getString(R.string.txt_real_total_numbers, group.totalMember, group.memberLimit));
		
			
		// 保存在Button上，点击时获取
		viewHolder.joinButton.setTag(viewHolder.joinStateView);
		// The click handler reads the button's tag to reach the state view, then that view's tag
		// to reach the group, so both tags must be set on every bind.
		viewHolder.joinStateView.setTag(group);// 保存在状态视图上，点击时获取
		
		// Both branches set both visibilities; setting only one would leave a recycled row showing
		// the wrong control.
		if (group.joined) {// 已加群
			// A joined group shows the pending-verification text and hides the join button.
			viewHolder.joinStateView.setText(R.string.wait_for_verfication);
			viewHolder.joinStateView.setVisibility(View.VISIBLE);
			viewHolder.joinButton.setVisibility(View.GONE);
		} else {
			viewHolder.joinStateView.setVisibility(View.GONE);
			viewHolder.joinButton.setVisibility(View.VISIBLE);
		}

		return contentView;
	}

}
