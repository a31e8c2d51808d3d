/*
 * Backs the login history list. Each row shows an account, its last login text and a selected
 * marker. Taps on the row or on its clear area reach one LoginHistoryActionCallback through
 * historyItemClickListener and historyClearClickListener. Rows are recycled through a
 * loginHistoryViewHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jiuyou.gx.R;

public final class loginHistoryAdapter extends BaseAdapter {
    /**
     * Index 0 is sent for clear taps and index 1 for row taps, so at least two entries are needed.
     */
    int[] actionIds;
    private Context context;
    LoginHistoryActionCallback<Integer> listener;
    private LayoutInflater inflater;
    /**
     * Each map holds the account String under 1, the last login String under 2 and a Boolean
     * selected flag under 3. A missing or mistyped value makes getView throw on the cast or the
     * unboxing.
     */
    public ArrayList<HashMap<Integer, Object>> items;

    public loginHistoryAdapter(Context context, int[] actionIds, ArrayList<HashMap<Integer, Object>> items, LoginHistoryActionCallback<Integer> listener) {
        this.context = context;
        this.actionIds = actionIds;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        loginHistoryViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new loginHistoryViewHolder();
            convertView = this.inflater.inflate(R.layout.account_login_history_list, (ViewGroup) null);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.account_login_history_selected_imageview);
            holder.accountView = (TextView) convertView.findViewById(R.id.account_login_histroy_account);
            holder.lastLoginView = (TextView) convertView.findViewById(R.id.account_login_history_last_login_game);
            holder.clearIcon = (ImageView) convertView.findViewById(R.id.account_login_history_clear_imageview);
            holder.clearLayout = (LinearLayout) convertView.findViewById(R.id.account_login_history_clear_imageview_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.account_login_history_content_layout);
            convertView.setTag(holder);
        } else {
            holder = (loginHistoryViewHolder) convertView.getTag();
        }
        holder.selectedIcon.setBackgroundResource(R.drawable.account_img_item_activepoint);
        if (((Boolean) this.items.get(position).get(3)).booleanValue()) {
            holder.selectedIcon.setBackgroundResource(R.drawable.account_img_item_activepoint);
        } else {
            holder.selectedIcon.setBackgroundResource(R.color.white);
        }
        holder.accountView.setText((String) this.items.get(position).get(1));
        String last = (String) this.items.get(position).get(2);
        // A non-empty value follows the label, and an empty one shows the label followed by 无.
        if (last.length() > 0) {
            last = "最近登录:" + last;
        } else {
            last = "最近登录:无";
        }
        holder.lastLoginView.setText(last);
        // Both click areas carry the position so the listeners can tell the callback which row was
        // tapped. New listener objects are attached on every bind.
        holder.clearLayout.setTag(Integer.valueOf(position));
        holder.contentLayout.setTag(Integer.valueOf(position));
        holder.clearLayout.setOnClickListener(new historyClearClickListener(this));

        // 登录列表条目点击事件
        holder.contentLayout.setOnClickListener(new historyItemClickListener(this));
        return convertView;
    }
}
