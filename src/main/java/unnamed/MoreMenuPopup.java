/*
 * Full-width drop-down menu built on PopupWindow. Callers add MenuItem entries and then show the
 * window. Each show call binds the list to a lazily created MenuAdapter, and items added while the
 * menu is showing refresh the list at once. Tapping an item notifies itemListener, reports the
 * item's StatInfo and dismisses the window; tapping the mask view also dismisses it. The adapter
 * draws each row's icon, text and optional badge from the shared items list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.library.stat.StatInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 顶部的更多菜单
 *
 */
public final class MoreMenuPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Shared by the popup and MenuAdapter; ListView positions index directly into this list.
     */
    private ArrayList<MenuItem> items;
    private ListView listView;
    private MenuAdapter menuAdapter;
    private Context context;
    /**
     * Read each time MenuAdapter inflates a new row, so a change affects only rows inflated
     * afterwards.
     */
    public int itemLayoutRes = R.layout.item_icon_text;

    public OnMenuItemClickListener itemListener;

    public MoreMenuPopup(Context context) {
        this(context, R.layout.title_more_menu_layout);
    }

    public MoreMenuPopup(Context context, int layout) {
        super(context);

        items = new ArrayList<MenuItem>();

        this.context = context;
        // Being focusable and outside-touchable lets a touch outside the window or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        Resources resources = this.context.getResources();
        // An empty BitmapDrawable gives the window a non-null background, which PopupWindow needs
        // on older platform releases before outside touches can dismiss it.
        setBackgroundDrawable(new BitmapDrawable(resources));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout params are ignored and the window
        // size set below applies instead.
        View popView = inflater.inflate(layout, null);
        View mask = popView.findViewById(R.id.popWindow_mask_layout);
        mask.setOnClickListener(new MenuMaskClickListener(this));
        listView = (ListView) popView.findViewById(R.id.menu_listview);
        listView.setOnItemClickListener(this);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(popView);
    }

    public final void addItem(int itemId, String text, int iconRes) {
        MenuItem item = new MenuItem(itemId, iconRes, text);
        items.add(item);
        // A hidden menu is refreshed on its next show, so only a visible menu needs an immediate
        // refresh.
        if (isShowing()) {
            refreshList();
        }
    }

    private void refreshList() {
        // The first call creates the adapter and attaches it to the ListView; later calls only
        // notify it that items changed.
        if (null == menuAdapter) {
            menuAdapter = new MenuAdapter();
            listView.setAdapter(menuAdapter);
        } else {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showAsDropDown(View anchor, int xOff, int yOff) {
        // The list is refreshed before the window is shown, so the first layout already holds
        // every added item.
        ShareHelper.fixAnchorScroll(this);
        refreshList();
        super.showAsDropDown(anchor, xOff, yOff);
    }

    @Override
    public final void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        ShareHelper.fixAnchorScroll(this);
        refreshList();
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        // Here the refresh runs after showing, so the list fills in right after the window
        // appears.
        super.showAtLocation(parent, gravity, x, y);
        refreshList();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the click position equals the index into items.
        MenuItem item = items.get(position);
        if (itemListener != null) {
            itemListener.onMenuItemClick(item);
        }
        if (item.statInfo != null) {
            try {
                // The item's StatInfo is cloned and the clone is reported. If cloning fails, the
                // error is logged and no report is sent, but the menu still dismisses.
                StatInfo statInfo = (StatInfo)item.statInfo.clone();
                StatReporter.reportStatInfo(statInfo);
            } catch (CloneNotSupportedException e) {
                Logger.logError(e);
            }
        }
        dismiss();
    }

    public static final class MenuItem {
        /**
         * The constructor sets badgeType to 0, overriding the field default of 2. A new item with
         * showBadge set therefore hides its badge until a caller assigns type 1, 2 or 3.
         */
        public MenuItem(int itemId, int iconRes, String text) {
            this.id = itemId;
            this.iconRes = iconRes;
            this.text = text;
            this.badgeType = 0;
        }

        public int id;           // 菜单项id
        public String text;      // 显示的文本
        public int iconRes;      // 菜单图标
        public boolean showBadge = false;   // 是否显示角标
        public int badgeType = 2;    // 角标类型
        public int badgeCount = 0;         // 角标计数
        public StatInfo statInfo;
    }

    /**
     * An inner class, so it reads items, context and itemLayoutRes from the popup; each row id is
     * simply its position.
     */
    final class MenuAdapter extends BaseAdapter {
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
        public final View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            // New rows are inflated once and their child views cached in a MenuItemViewHolder
            // stored as the row's tag; recycled rows reuse that holder.
            if (null == convertView) {
                holder = new MenuItemViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(itemLayoutRes, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.badgeText = (TextView) convertView.findViewById(R.id.text_badge);
                holder.badgeView = new BadgeView(context, holder.badgeText);
                holder.dotView = convertView.findViewById(R.id.newPointIcon);
                convertView.setBackgroundResource(R.drawable.listview_item_bg_selector);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }

            MenuItem menuItem = items.get(position);
            if (menuItem != null) {
                holder.icon.setImageResource(menuItem.iconRes);
                holder.title.setText(menuItem.text);
                if (menuItem.showBadge) {
                    // Type 2 shows a numeric count, 3 shows the new icon, 1 shows the red dot, and
                    // any other value hides the badge view.
                    switch (menuItem.badgeType) {
                        case 2:
                            // 是数字角标
                            holder.badgeView.setBackgroundResource(R.drawable.icon_notification);
                            holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            String text = "";
                            // Counts above 99 are capped: 150 shows "99+", while 42 shows "42".
                            if (menuItem.badgeCount > 99) {
                                text = "99+";
                            } else {
                                text = String.valueOf(menuItem.badgeCount);
                            }
                            holder.badgeView.setText(text);
                            holder.badgeView.setGravity(Gravity.CENTER);
                            holder.badgeView.position = Gravity.RIGHT;
                            holder.dotView.setVisibility(View.GONE);
                            holder.badgeView.show();
                            break;
                        case 3:
                            // 是new
                            holder.badgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new, 0, 0, 0);
                            holder.badgeView.setGravity(Gravity.CENTER);
                            holder.badgeView.position = Gravity.RIGHT;
                            holder.badgeView.show();
                            // The background is cleared because a recycled row may still carry the
                            // numeric badge's background from case 2.
                            holder.badgeView.setBackgroundResource(0);
                            break;
                        case 1:
                            // 是小红点
                            holder.dotView.setVisibility(View.VISIBLE);
                            // 小红点不是用BadgeView，隐藏BadgeView
                            holder.badgeView.hide();
                            break;
                        default:
                            holder.badgeView.hide();
                            break;
                    }
                } else {
                    holder.badgeView.hide();
                }
            }
            return convertView;
        }
    }

    static final class MenuItemViewHolder {
        ImageView icon;
        TextView title;
        TextView badgeText;
        View dotView;
        BadgeView badgeView;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }
}
