/*
 * A full-screen dialog that lists menu entries from a list of PendingCallbackHolder items, with
 * each row showing the item's text. Tapping a row goes to MenuItemClickListener, and tapping the
 * root layout goes to ContextMenuDismissClickListener. Rows get top, middle or bottom background
 * selectors according to their position, so the list reads as one grouped block.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class ContextMenuDialog extends Dialog {
    private MenuAdapter adapter;
    /**
     * Starts empty and is replaced by the constructor's list. The adapter and
     * MenuItemClickListener both read it by position.
     */
    ArrayList<PendingCallbackHolder> items = new ArrayList<>();
    private ListView menuListView;

    public interface MenuAction {
        void execute();
    }

    /**
     * Stored in each row's tag so that a reused row skips findViewById.
     */
    static final class MenuItemViewHolder {
        public TextView nameView;
    }

    final class MenuAdapter extends BaseAdapter {
        MenuAdapter() {
        }

        public final int getCount() {
            return ContextMenuDialog.this.items.size();
        }

        public final Object getItem(int position) {
            return ContextMenuDialog.this.items.get(position);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses convertView when one is given, and otherwise inflates a new row and attaches a
         * fresh holder to it.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ContextMenuDialog.this.getContext()).inflate(R.layout.dialog_common_context_menu, parent, false);
                holder = new MenuItemViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.menu_name);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }
            PendingCallbackHolder item = ContextMenuDialog.this.items.get(position);
            if (item != null) {
                // With three items, row 0 gets the up selector, row 1 the middle one and row 2 the
                // down one. With exactly two items, the rows get up and down.
                if (position == 0) {
                    holder.nameView.setBackgroundResource(R.drawable.system_bg_up_selector);
                } else if (position == ContextMenuDialog.this.items.size() - 1) {
                    holder.nameView.setBackgroundResource(R.drawable.system_bg_down_selector);
                } else {
                    holder.nameView.setBackgroundResource(R.drawable.system_bg_middle_selector);
                }
                // Applies 20 dp of horizontal padding, converted to pixels on each bind, and zero
                // vertical padding.
                holder.nameView.setPadding(ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 20.0f), 0, ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 20.0f), 0);
                holder.nameView.setText(item.text);
            }
            return convertView;
        }
    }

    public ContextMenuDialog(Context context, ArrayList<PendingCallbackHolder> callbackHolders) {
        super(context, android.R.style.Theme_NoTitleBar);
        // With fewer than two items the constructor logs, dismisses and returns before
        // setContentView, so the dialog has no content and items stays the empty list.
        if (callbackHolders.size() < 2) {
            Logger.debug("CommonContextDialog# menu item must more than 1");
            dismiss();
            return;
        }
        // Stores the caller's list by reference, and the adapter and the row click listener read
        // from it.
        this.items = callbackHolders;
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        setContentView(R.layout.dialog_context_menu);
        findViewById(R.id.root_layout).setOnClickListener(new ContextMenuDismissClickListener(this));
        this.menuListView = (ListView) findViewById(R.id.menu_listview);
        this.adapter = new MenuAdapter();
        this.menuListView.setAdapter(this.adapter);
        this.menuListView.setOnItemClickListener(new MenuItemClickListener(this));
    }
}
