/*
 * RecyclerView adapter for group search results, with an optional header view at position 0. View
 * type 1 marks the header, which is wrapped as-is and skipped when binding. Other positions map to
 * groups, shifted by one when a header exists. Each bound row gets an item click listener carrying
 * its list index and group. Every join button shares one JoinClickListener that calls
 * joinListener. headerView is read live by getItemCount, getItemViewType and onBindViewHolder, so
 * changing it changes every position.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class SearchGroupRecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;
	private RichTextBuilder infoBuilder;
	public List<SearchGroupInfo> groups = Collections.emptyList();
	public boolean showJoinButton = false;

	/**
	 * Called with the button's group when a join button is clicked; while it is null, join clicks
	 * do nothing.
	 */
	public OnJoinClickListener joinListener;
	public OnGroupItemClickListener itemClickListener;

	public View headerView;

	private Context context;

	final class ViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView summary;
		TextView info;
		NGImageView logo;
		Button button;

		public ViewHolder(View convertView) {
			super(convertView);
			// The header skips these lookups, so its fields stay null; onBindViewHolder returns
			// early for view type 1 so they are never used.
			if (convertView != headerView) {
				title = (TextView) convertView.findViewById(R.id.title);
				summary = (TextView) convertView.findViewById(R.id.summary);
				info = (TextView) convertView.findViewById(R.id.info);
				logo = (NGImageView) convertView.findViewById(R.id.logo);
				button = (Button) convertView.findViewById(R.id.button);
				// clickListener is set when the adapter is constructed, before any holder can
				// exist, even though it is declared further down.
				button.setOnClickListener(clickListener);
			}
		}
	}

	public SearchGroupRecyclerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.infoBuilder = new RichTextBuilder(context);
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		ViewHolder holder = null;
		// getItemViewType returns 1 only when a header exists, so a null headerView always takes
		// the inflate branch.
		if (null != headerView && viewType == 1) {
			holder = new ViewHolder(headerView);
		} else {
			View convertView = inflater.inflate(
					R.layout.im_group_search_result_list_item, parent, false);
			holder = new ViewHolder(convertView);
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder pholder,
			final int position) {
		if (getItemViewType(position) == 1)
			return;
		final ViewHolder holder = (ViewHolder) pholder;
		// The header takes one slot, so the list index is the bind position minus 1 when a
		// header is present. For example, bind position 3 with a header is groups.get(2).
		final int position_fix = position
				- (headerView != null ? 1 : 0);
		final SearchGroupInfo info = position_fix >= 0 && position_fix < groups.size()
				? groups.get(position_fix) : null;
		// A fresh listener per bind captures this row's current index and group, since positions
		// change as rows are recycled.
		holder.itemView.setOnClickListener(new SearchGroupItemClickListener(this,
				position_fix, info));
		holder.title.setText(info.getName());

		if (TextUtils.isEmpty(info.getSummary())) {
			holder.summary.setVisibility(View.GONE);
		} else {
			holder.summary.setText(info.getSummary());
			holder.summary.setVisibility(View.VISIBLE);
		}

		infoBuilder.clear().append((CharSequence) String.valueOf(info.getTotalMember()))
				.appendChar('/').append((CharSequence) String.valueOf(info.getMemberLimit()));
		// Same distance rule as the list version, but the unit comes from the kilo_meter string
		// resource; with integer distances, 4200 gives "<5" plus that unit.
		if (info.getDistance() > 0 && info.getDistance() < 10000) {
			infoBuilder
					.appendChar(' ')
					.appendImage(R.drawable.icon_nearby_mini)
					.setColor(R.color.color_ff65b70b)
					.append((CharSequence) ("<"
							+ (info.getDistance() / 1000 + 1)
							+ context.getResources().getString(
									R.string.kilo_meter)));
		}

		holder.info.setText(infoBuilder.build());

		// logo_default_group is passed to the image view together with the avatar URL.
		holder.logo.setImageUrlWithStyle(info.getAvatar(), R.drawable.logo_default_group);
		holder.button.setTag(info);
		holder.button.setVisibility(showJoinButton ? View.VISIBLE : View.GONE);
		holder.button.setText(info.isJoined() ? R.string.joined : R.string.join);

		if (info.isJoined()) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				holder.button.setBackground(null);
			} else {
				holder.button.setBackgroundDrawable(null);
			}
			holder.button.setTextColor(context.getResources().getColor(
					R.color.color_d6));
		} else {
			holder.button.setBackgroundResource(R.drawable.btn_orange_selector);
			holder.button.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		// A joined group's button is disabled, so JoinClickListener only fires for groups not yet
		// joined.
		holder.button.setEnabled(!info.isJoined());
	}

	@Override
	public final int getItemCount() {
		// One extra slot is counted for the header, matching the minus-one shift in
		// onBindViewHolder.
		return headerView == null ? groups.size() : groups.size() + 1;
	}

	@Override
	public final int getItemViewType(int position) {
		// Only position 0 is the header, and only when one is set.
		return null != headerView && position == 0 ? 1 : 0;
	}

	private final View.OnClickListener clickListener = new JoinClickListener(this);

	/**
	 * Receives the group whose join button was pressed.
	 */
	public static interface OnJoinClickListener {
		public void onJoinClick(SearchGroupInfo info);
	}
	/**
	 * Callback for a tap on a whole result row.
	 */
	public static interface OnGroupItemClickListener {
		public void onItemClick(SearchGroupInfo info);
	}

}
