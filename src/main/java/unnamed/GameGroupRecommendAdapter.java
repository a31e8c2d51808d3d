/*
 * Binds recommended game groups to list rows and also serves as the list's touch and scroll
 * listener. getView recycles rows through a ViewHolder and wires the join button and the logo area
 * to the single click listener given at construction. Both views are tagged with the join-state
 * view, which in turn carries the row's item. onTouch records the vertical direction of each
 * gesture in scrollDirection, and onScroll reports the first visible position to an optional
 * listener. items is a public field with no setter here, so callers assign it directly.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

/**
 * Adapter that also watches scroll position and touch direction of its list.
 */
public final class GameGroupRecommendAdapter extends BaseAdapter implements View.OnTouchListener, AbsListView.OnScrollListener {
	/**
	 * Set by the first DOWN or MOVE after a reset and read when the gesture ends with UP or
	 * CANCEL.
	 */
	float touchStartY;
	/**
	 * The direction of the last finished gesture; only onTouch writes it, and it is public for
	 * other code to read.
	 */
	public int scrollDirection;
	private LayoutInflater inflater;
	private View headerView;
	private Context context;
	public List<RecommendGameGroupInfo> items;
	private View.OnClickListener clickListener;


	/**
	 * Receives the first visible position on every scroll callback.
	 */
	public interface ScrollPositionListener{
		public void onScrolled(int position);
	}
	private ScrollPositionListener scrollListener;

	public GameGroupRecommendAdapter(Context context, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * Holds the child views of one row and is stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	static final class ViewHolder {
		NGImageView logo;
		TextView name;
		TextView totalMember;
		TextView master;
		Button joinButton;
		RelativeLayout logoLayout;
		TextView joinState;
	}

	@Override
	public final int getCount() {
		// A null item list counts as empty, but getItem and getView still expect it to be set.
		return items != null ? items.size() : 0 ;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are row positions, so an id stays with the row, not with the group shown in it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Click listeners are attached once, when the row is inflated; recycled rows keep them.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.game_player_group_item, parent, false);
			holder.logo = (NGImageView) convertView.findViewById(R.id.iv_group_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.totalMember = (TextView) convertView.findViewById(R.id.tv_group_total_number);
			holder.logoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_logo);
			holder.joinState = (TextView) convertView.findViewById(R.id.tv_group_join_state);
			holder.joinButton = (Button) convertView.findViewById(R.id.btn_group_join);
			holder.master  = (TextView ) convertView.findViewById(R.id.tv_group_master);
			holder.joinButton.setOnClickListener(clickListener);
			holder.logoLayout.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendGameGroupInfo info = items.get(position);
		holder.logo.setImageUrlWithOptions(info.avatar, null);
		holder.name.setText(info.name);
		// For example, 35 members with a limit of 50 shows "35/50".
		holder.totalMember.setText(info.totalMember + "/" + info.memberLimit);
		holder.master.setText("群主：" + info.ownerName);
		// Both clickable views carry the join-state view, which in turn carries the item, so a
		// click handler can reach both.
		holder.joinButton.setTag(holder.joinState);
		holder.logoLayout.setTag(holder.joinState);
		holder.joinState.setTag(info);
		// master first gets the owner name, then is hidden or overwritten with the summary, so the
		// owner text is never what stays shown.
		if (TextUtils.isEmpty(info.summary)) {
			holder.master.setVisibility(View.GONE);
		} else {
			holder.master.setText(info.summary);
			holder.master.setVisibility(View.VISIBLE);
		}
		// Every bound property is set on each call, because a recycled row can still carry another
		// group's state.
		holder.joinButton.setText(info.joined ? R.string.joined : R.string.join);
		if (info.joined) {
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				holder.joinButton.setBackground(null);
			} else {
				holder.joinButton.setBackgroundDrawable(null);
			}
			holder.joinButton.setTextColor(context.getResources().getColor(R.color.color_d6));
		} else {
			holder.joinButton.setBackgroundResource(R.drawable.btn_orange_selector);
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.orange_text));
		}
		// A joined group's button is disabled, so only rows not yet joined send join clicks; the
		// logo area stays clickable either way.
		holder.joinButton.setEnabled(!info.joined);
		return convertView;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(scrollListener != null){
			// Reported on every scroll callback, even when the first visible row has not changed.
			scrollListener.onScrolled(firstVisibleItem );
		}

		if(null != headerView){
			if(scrollListener != null){
				headerView.getBottom();
			}
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// -2.1474836E09F marks that no touch start position is recorded
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Masking the action drops the pointer index, and extra-finger POINTER_DOWN and POINTER_UP
		// events match none of these cases.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only the first event after a reset records the start, so MOVE events do not move it.
			if(touchStartY == -2.1474836E09F){
				touchStartY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(touchStartY != -2.1474836E09F){
				// A positive distance means the finger moved up, stored as 2; downward is 1; no
				// movement is 0.
				float distance = touchStartY - event.getY();
				// For example, a start at 400 and an end at 250 give a distance of 150, which
				// stores 2.
				if(distance > 0){
					scrollDirection = 2;
				}else if(distance < 0){
					scrollDirection = 1;
				}else{
					scrollDirection = 0;
				}
				// Reset so the next gesture records a new start.
				touchStartY = -2.1474836E09F;
			}
			break;
		}
		// Returning false leaves the touch event to the list for normal scrolling.
		return false;
	}
}
