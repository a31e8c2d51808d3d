/*
 * List adapter for group search results. Each row shows a name, an optional summary, and a member
 * count line with a distance badge for nearby groups. It also shows an avatar and a join button
 * whose visibility follows showJoinButton. Rows are inflated once and keep a ViewHolder in their
 * tag. One RichTextBuilder is shared by all rows and is cleared before each row's info line is
 * built.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class SearchGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private RichTextBuilder infoBuilder;
	/**
	 * Public and empty by default; getCount and getGroupInfo read it directly.
	 */
	public List<SearchGroupInfo> groups = Collections.emptyList();
	private Context context;

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions give null here and 0 from getItemId, instead of throwing.
		return getGroupInfo(position);
	}

	private boolean showJoinButton = false;

	/**
	 * One listener instance serves every row's button, which carries its current group in the tag.
	 */
	private final View.OnClickListener clickListener = new SearchAdapterClickListener(
			this);

	static final class ViewHolder {
		TextView title;
		TextView summary;
		TextView info;
		NGImageView logo;
        Button button;

		ViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.title);
			summary = (TextView) convertView.findViewById(R.id.summary);
			info = (TextView) convertView.findViewById(R.id.info);
			logo = (NGImageView) convertView.findViewById(R.id.logo);
            button = (Button) convertView.findViewById(R.id.button);
		}
	}

	public SearchGroupAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.infoBuilder = new RichTextBuilder(context);
		this.context = context;
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	private SearchGroupInfo getGroupInfo(int position) {
		if (position < 0 || position >= groups.size())
			return null;
		return groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		SearchGroupInfo e = getGroupInfo(position);
		// The group's own id is used, so ids stay with groups when the list is reordered.
		return e == null ? 0 : e.getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.im_group_search_result_list_item, parent, false);
			holder = new ViewHolder(convertView);
			holder.button.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchGroupInfo info = getGroupInfo(position);
		holder.title.setText(info.getName());

		if (TextUtils.isEmpty(info.getSummary())) {
			holder.summary.setVisibility(View.GONE);
		} else {
			holder.summary.setText(info.getSummary());
			holder.summary.setVisibility(View.VISIBLE);
		}

		// For example, 12 members of a 50 limit gives "12/50".
		infoBuilder.clear().append((CharSequence) String.valueOf(info.getTotalMember()))
				.appendChar('/')
				.append((CharSequence) String.valueOf(info.getMemberLimit()));
		// The badge appears only for distances strictly between 0 and 10000. With integer
		// distances, distance/1000+1 rounds up to the next whole km, so 2500 gives "<3km" and 999
		// gives "<1km".
		if (info.getDistance() > 0 && info.getDistance() < 10000) {
			infoBuilder.appendChar(' ')
					.appendImage(R.drawable.icon_nearby_mini)
					.setColor(R.color.color_ff65b70b)
					.append((CharSequence) ("<" + (info.getDistance() / 1000 + 1) + "km"));
		}

		holder.info.setText(infoBuilder.build());

		holder.logo.setImageUrlWithOptions(info.getAvatar(), null);
        // The tag is reset on every bind so a recycled button reports its current group.
        holder.button.setTag(info);
		holder.button.setVisibility(showJoinButton ? View.VISIBLE : View.GONE);
		holder.button.setText(info.isJoined() ? R.string.joined : R.string.join);

		if (info.isJoined()) {
			// setBackground exists from API 16; earlier versions fall back to the deprecated
			// setBackgroundDrawable.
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
		// A joined group gets a disabled button with no background and grey text, and other groups
		// get an enabled orange button.
		holder.button.setEnabled(!info.isJoined());
		return convertView;
	}

}
