/*
 * Backs the share grid with a list of options and produces one cell per option, with its icon as
 * the button background and its name as the label. Recycled cells are reused and only rebound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 普通分享dialog Adapter
 * 
 */
public final class ShareItemAdapter extends BaseAdapter {

	private ArrayList<ShareOption> items;
	private Context context;

	public ShareItemAdapter(Context context, ArrayList<ShareOption> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getShareItem(position);
	}

	public ShareOption getShareItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so click handling relies on the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareOption shareItem = items.get(position);
		View view = convertView;
		if (view == null) {
			// The cell is inflated without a parent, so the item layout's root layout parameters
			// are not applied.
			view = LayoutInflater.from(context).inflate(R.layout.share_item, null);
		}
		Button button = (Button) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.name);
		// The priority field is used as a drawable resource id for the button background.
		button.setBackgroundResource(shareItem.priority);
		textView.setText(shareItem.name);

		return view;
	}
}
