/*
 * List adapter over image URLs. Each row shows the image at its URL, while a null or empty entry
 * is drawn as a separator inflated from a different layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public class SeparateLineAdapter extends ListDataAdapter<String> {
	private static final String TAG = SeparateLineAdapter.class.getSimpleName();

	final class SeparateLineViewHolder {
		NGImageView image;
	}

	public SeparateLineAdapter(List<String> data, Context context) {
		super(data, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeparateLineViewHolder holder;
		// A recycled view without a tag is rebuilt, because the tag is where the holder lives.
		if (convertView == null || convertView.getTag() == null) {
			holder = new SeparateLineViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.guild_separateline_item_layout, null);
			holder.image = (NGImageView) convertView.findViewById(R.id.iv_guild_sparateline);
			convertView.setTag(holder);
		} else {
			holder = (SeparateLineViewHolder) convertView.getTag();
		}
		if (items.get(position) == null || items.get(position).equals("")) {
			// The separator view replaces the holder's view and gets no holder tag here, so the
			// check above rebuilds it if it comes back for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.guild_separateline_selector, null);
		} else {
			// Images load with the empty image options from ImageOptionsRegistry.
			holder.image.setImageUrlWithOptions(items.get(position), ImageOptionsRegistry.getEmptyOptions());
		}

		return convertView;
	}
}
