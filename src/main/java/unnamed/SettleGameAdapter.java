/*
 * Grid adapter for spokes. Each cell shows an avatar and a name, plus an edit marker when editable
 * is true. The last position is drawn as an add button that is enabled according to addEnabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.home.modle.Spoke;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public class SettleGameAdapter extends ListDataAdapter<Spoke> {
	private static final String TAG = SettleGameAdapter.class.getSimpleName();
	/**
	 * Read on every getView; callers that change it must refresh the grid themselves, whereas
	 * setAddEnabled calls notifyDataSetChanged itself.
	 */
	public boolean editable = false;
	private boolean addEnabled = false;
	private int displayMode = 1;

	final class SpokeViewHolder {
		NGImageView icon;
		TextView name;
		View editIcon;
	}

	public SettleGameAdapter(List<Spoke> data, Context context) {
		super(data, context);
	}

	public final void setAddEnabled(boolean enabled) {
		addEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpokeViewHolder holder;
		if (convertView == null) {
			holder = new SpokeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.guild_settle_game_gridview_item_layout, null);
			holder.icon = (NGImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.editIcon = convertView.findViewById(R.id.iv_editable);
			convertView.setTag(holder);
		} else {
			holder = (SpokeViewHolder) convertView.getTag();
		}
		Spoke spoke = items.get(position);
		// A null entry skips binding, so a recycled cell keeps whatever it showed before.
		if (spoke != null) {
			// The last entry's own data is ignored, and the cell shows the add image and label
			// instead. With 3 entries, positions 0 and 1 are spokes and position 2 is the add
			// cell.
			if (position == getCount() - 1) {
				// the last cell is the "add" button
				holder.editIcon.setVisibility(View.GONE);
				holder.icon.setImageUrlWithOptions("", ImageOptionsRegistry.getAvatarRoundOptions(0, R.drawable.guild_btn_settle_game_add_selector,
						R.drawable.guild_btn_settle_game_add_selector));
				holder.name.setText(R.string.add_spoke);
				holder.icon.setEnabled(addEnabled);
			} else {
				// The edit marker is set on every bind, so a reused add cell, which hides it, is
				// restored correctly.
				holder.editIcon.setVisibility(editable ? View.VISIBLE : View.GONE);
				holder.name.setText(spoke.userName);
				// The default icon replaces any previous image before the spoke's logo URL is
				// requested.
				holder.icon.setImageResource(R.drawable.default_icon_9u);
				holder.icon.setImageUrlWithOptions(spoke.logoUrl, ImageOptionsRegistry.getAvatarRoundOptions(0, R.drawable.guild_btn_settle_game_add_selector,
						R.drawable.guild_btn_settle_game_add_selector));
				CopyMenuHelper.setupTextMenu(holder.name);
			}
		}
		return convertView;
	}
}
