/*
 * Supplies guild user avatars to an expandable grid. The adapter keeps its own copy of the user
 * list and a display count that can cap how many cells are shown. When the cap hides users, the
 * last visible cell becomes a "more" button that expands the grid through
 * GuildUserExpandClickListener. setCount records the grid's expanded count, and once the cap
 * equals it the button is no longer shown.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public class GuildUserAdapter extends BaseAdapter {
    private static final String TAG = GuildUserAdapter.class.getSimpleName();
    /**
     * The grid's expanded count, read at the last setCount. When count equals it, the last cell
     * shows a normal avatar instead of the more button.
     */
    int expandedCount;
    ExpandableGridView gridView;
    protected final Context context;
    /**
     * Cap on visible cells. A negative value, or one at least the list size, shows every user.
     */
    protected int count;
    protected List<GuildUserInfo> users;

    public GuildUserAdapter(Context context, ExpandableGridView gridView, List<GuildUserInfo> users) {
        this.context = context;
        this.gridView = gridView;
        // Copies the list, so later additions or removals on the caller's list do not reach the
        // adapter; null becomes an empty list. The cap starts at the full size.
        this.users = users == null ? new ArrayList<GuildUserInfo>() : new ArrayList(users);
        this.count = this.users.size();
    }

    /**
     * Unlike the constructor, setUsers keeps the current count, so an existing cap still applies
     * to the new list.
     */
    public final void setUsers(List<GuildUserInfo> users) {
        this.users = users == null ? new ArrayList<GuildUserInfo>() : new ArrayList(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: count 5 with 8 users gives 5 cells; count 10 or -1 with 8 users gives 8.
        return this.count >= 0 && this.count < this.users.size() ? this.count : this.users.size();
    }

    public final GuildUserInfo getUser(int index) {
        // Indexes at or past the end return null instead of throwing.
        return index >= this.users.size() ? null : this.users.get(index);
    }

    @Override
    public Object getItem(int id) {
        return getUser(id);
    }

    @Override
    public long getItemId(int id) {
        return (long) id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.expanded_grid_item, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            viewHolder = holder;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The more button replaces the last visible cell only when a cap is set, is below the list
        // size and differs from the expanded count. Example: count 5, 8 users, expanded count 8
        // makes cell 4 the more button.
        if (this.count >= 0 && i == this.count - 1 && this.count != this.expandedCount && this.count < this.users.size()) {
            viewHolder.image.setImageResource(R.drawable.guild_social_icon_likelist_more);
            // A new click listener is set each time this cell is bound, because the view may be
            // reused for another position.
            viewHolder.image.setOnClickListener(new GuildUserExpandClickListener(this));
        } else if (this.users.get(i) == null || this.users.get(i).getAvatar() == null) {
            // A null user or a null avatar is passed on as an empty URL.
            viewHolder.image.setImageUrlWithOptions("", ImageOptionsRegistry.getIconRoundOptions());
        } else {
            viewHolder.image.setImageUrlWithOptions(this.users.get(i).getAvatar(), ImageOptionsRegistry.getIconRoundOptions());
        }
        return view;
    }

    public final void setCount(int count) {
        this.count = count;
        // Reading the expanded count here keeps it in step with each new cap.
        this.expandedCount = this.gridView.getExpandedCount();
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        // Null observers are dropped instead of being passed to BaseAdapter, which rejects null.
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }

    static final class ViewHolder {
        NGImageView image;

        ViewHolder(View view) {
            this.image = (NGImageView) view.findViewById(R.id.image);
        }
    }
}
