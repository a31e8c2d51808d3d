/*
 * Builds a full-width drop-down popup that lists MenuItem rows. The constructor inflates the
 * layout and wires a mask view that dismisses the popup through PopupDismissClickListener. It then
 * sorts the items and attaches MenuAdapter. Row clicks go straight to the listener passed in, not
 * to this class's onItemClick. MenuAdapter draws each row's icon, HTML title, color and red point
 * style.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import jiuyou.gx.R;

/**
 * 标题浮窗点击弹出的菜单PopupWindow
 *
 */
public final class FloatTitlePopupMenu  extends PopupWindow implements AdapterView.OnItemClickListener {

    private ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
    private Context mContext;
    /**
     * Fallback title color, used for items whose textColor is -1.
     */
    private int mTextColor ;
    private ListView mListView;
    private MenuAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public FloatTitlePopupMenu(Context context, ArrayList<MenuItem> menuItems, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        mContext = context;
        // A null or empty list only logs and returns, which leaves the popup without a content
        // view, list or adapter.
        if (menuItems == null || menuItems.size() <= 0) {
            Logger.warn("FloatTitlePopupMenu# menu item should not be null or empty!");
            return;
        }
        mMenuItems = menuItems;
        mOnItemClickListener = onItemClickListener;
        mTextColor = context.getResources().getColor(R.color.color_33);
        // With focus, outside touch and a background drawable all set, a touch outside the popup
        // dismisses it, as a standard PopupWindow does.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));

        View container = LayoutInflater.from(context).inflate(R.layout.layout_float_title_popup, null);
        container.findViewById(R.id.popWindow_mask_layout).setOnClickListener(new PopupDismissClickListener(this));
        mListView = (ListView) container.findViewById(R.id.menu_listview);
        // Row clicks go to the caller's listener; this popup's own onItemClick is never
        // registered.
        mListView.setOnItemClickListener(mOnItemClickListener);

        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        this.setContentView(container);

        // Sorts in place, so the caller's list is reordered too, because mMenuItems is the same
        // object; MenuItem's natural ordering decides the row order.
        Collections.sort(mMenuItems);

        if (mAdapter == null) {
            mAdapter = new MenuAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 列表点击由构造时传入的监听器处理
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static final class MenuItemHolder {
        ImageView icon;
        TextView title;
        TextView badge;
        BadgeView badgeView;
        View newPointIcon;
    }

    /**
     * Reads mMenuItems directly, so counts and positions follow the sorted order.
     */
    final class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and tagged only when no recycled view is offered; otherwise
            // the holder comes from the tag.
            MenuItemHolder holder = null;
            if (convertView == null) {
                holder = new MenuItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_float_title_menu_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.badge = (TextView) convertView.findViewById(R.id.text_badge);
                holder.badgeView = new BadgeView(mContext, holder.badge);
                holder.newPointIcon = convertView.findViewById(R.id.newPointIcon);
                convertView.setBackgroundResource(R.drawable.listview_item_bg_selector);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }

            MenuItem item = mMenuItems.get(position);
            if (item != null) {
                // An iconRes of -1 means no icon, so the view is removed from the layout.
                if (item.iconRes != -1) {
                    holder.icon.setImageResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                // Titles may carry HTML markup, which Html.fromHtml renders as styled text.
                holder.title.setText(Html.fromHtml(item.title));
                if (item.textColor != -1) {
                    holder.title.setTextColor(item.textColor);
                } else {
                    holder.title.setTextColor(mTextColor);
                }
                if (item.showRedPoint) {
                    // Type 1 shows the small dot and hides the badge; type 2 shows a numeric
                    // badge; type 3 shows the icon_new drawable with no background; any other type
                    // hides the badge.
                    switch (item.redPointType) {
                        case 1:
                            holder.newPointIcon.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.badgeView.setBackgroundResource(R.drawable.icon_notification);
                            holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // Counts above 99 are capped: 150 shows "99+", while 42 shows "42".
                            String number = item.redPointNumber > 99 ? "99+" : "" + item.redPointNumber;
                            holder.badgeView.setText(number);
                            holder.badgeView.setGravity(Gravity.CENTER);
                            holder.badgeView.position = Gravity.RIGHT;
                            holder.newPointIcon.setVisibility(View.GONE);
                            holder.badgeView.show();
                            // Returns early so that the hide() after the switch doesn't undo the
                            // badge just shown.
                            return convertView;
                        case 3:
                            holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
                            holder.badgeView.setGravity(Gravity.CENTER);
                            holder.badgeView.position = Gravity.RIGHT;
                            holder.badgeView.show();
                            holder.badgeView.setBackgroundResource(0);
                            return convertView;
                        default:
                            break;
                    }
                    holder.badgeView.hide();
                } else {
                    holder.badgeView.hide();
                }
            }
            return convertView;
        }
    }
}
