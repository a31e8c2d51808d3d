/*
 * A LinearLayout that shows a grid of moderator actions built from a list of five boolean states.
 * The nested adapter turns each state into an AuthorityItem whose label depends on its action id
 * and checked flag. Each grid cell's title view gets a click listener built from the adapter and
 * that cell's item. AuthorityActionListener is the callback type the adapter keeps in its public
 * listener field, which the static getListener also returns.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AuthorityOptionClickListener;

public class ForumAuthorityManagerView extends LinearLayout {

	/**
	 * Caches the title view of an inflated cell in the view's tag, so a recycled cell skips
	 * findViewById.
	 */
	public static final class ItemHolder {
		TextView titleView;
	}

	public interface AuthorityActionListener {

		/**
		 * 点击管理员按钮时触发
		 */
		void onAction(AuthorityItem item);
	}

	/**
	 * One grid cell: actionId selects the case in labelFor, and checked picks which of that case's
	 * two wordings is shown.
	 */
	public static final class AuthorityItem {
		public int actionId;
		public String label;
		public boolean checked;

		public AuthorityItem() {
			actionId = 0;
			checked = false;
		}
	}

	public static final class AuthorityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * State index i maps to action id actionIds[i]; buildItems reads only these five
		 * positions.
		 */
		private int[] actionIds = {0, 1, 2, 3, 4};
		public List<AuthorityItem> items;
		public AuthorityActionListener listener;
		private Context context;

		public static AuthorityActionListener getListener(AuthorityAdapter adapter) {
			return adapter.listener;
		}

		/**
		 * items holds AuthorityItems built from the states as they are at construction; the state
		 * list itself is not kept.
		 */
		public AuthorityAdapter(Context ctx, List<Boolean> liststates) {
			context = ctx;
			items = buildItems(liststates);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View contentView, ViewGroup parent) {
			ItemHolder holder = null;
			if (contentView == null) {
				holder = new ItemHolder();
				contentView = inflater.inflate(R.layout.forum_authority_manager_item, null);
				holder.titleView = (TextView) contentView.findViewById(R.id.forum_tv_authority_manage_item);
				contentView.setTag(holder);
			} else {
				holder = (ItemHolder) contentView.getTag();
			}
			AuthorityItem item = items.get(position);

			// A new listener is attached on every bind, so a recycled cell acts on the item it now
			// shows rather than the one it was inflated for.
			holder.titleView.setOnClickListener(new AuthorityOptionClickListener(this, item));
			holder.titleView.setText(item.label);

			return contentView;
		}

		public final List<AuthorityItem> buildItems(List<Boolean> liststates) {
			List<AuthorityItem> adapterItem = new ArrayList<ForumAuthorityManagerView.AuthorityItem>();
			// A null list or one with fewer than five states gives an empty list and an empty
			// grid; states after the fifth are ignored.
			if (liststates != null && liststates.size() >= 5) {
				for (int i = 0; i < 5; i++) {
					AuthorityItem ai = new AuthorityItem();
					ai.actionId = actionIds[i];
					// The Boolean is unboxed here, so a null element throws NullPointerException.
					ai.checked = liststates.get(i);
					ai.label = labelFor(actionIds[i], ai.checked);
					adapterItem.add(ai);
				}

			}
			return adapterItem;
		}

		/**
		 * The first parameter receives an action id, not a list position. For example, labelFor(2,
		 * true) gives "禁言" and labelFor(2, false) gives "取消禁言". Id 1 always gives "删除", and any id
		 * outside 0–4 gives an empty string. Every case ends in break, so the order of the cases
		 * does not matter.
		 */
		public static String labelFor(int position, boolean checked) {
			String label = null;
			switch (position) {
			default:
				label = "";
				break;
			case 0:
				// 关闭
				label = checked ? "关闭" : "打开";
				break;
			case 1:
				label = "删除";
				break;

			case 4:
				label = checked ? "精华" : "取消精华";// 精华
				break;
			case 2:
				label = checked ? "禁言" : "取消禁言";// 禁言
				break;
			case 3:
				label = checked ? "置顶" : "取消置顶";// 置顶
				break;
			}

			return label;
		}
	}
	
	private GridView gridView;
	public AuthorityAdapter adapter;
	/**
	 * Empty when init passes it to the adapter, so the grid starts with no items.
	 */
	private List<Boolean> states = new ArrayList<Boolean>();
	
	public ForumAuthorityManagerView(Context context) {
		super(context);
		init(context);
	}

	public ForumAuthorityManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ForumAuthorityManagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		// Inflating with this as the parent attaches the layout's views to this view, so
		// findViewById can reach the grid.
		LayoutInflater.from(context).inflate(R.layout.forum_authority_manager, this);
		gridView = (GridView) findViewById(R.id.forum_gv_authority_manage);
		adapter = new AuthorityAdapter(getContext(), states);
		gridView.setAdapter(adapter);
	}
}
