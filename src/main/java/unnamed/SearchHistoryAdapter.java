/*
 * Backs the list of saved board search keywords, stored as a JSON array under its own preferences
 * key, plus one trailing clear-history row when any keyword exists. loadHistory rebuilds the
 * keyword list in reverse stored order, and refresh reloads and redraws it. Keyword rows show a
 * clock icon and the text with the add button hidden, and no click listener is attached. Views are
 * recycled through SearchHistoryViewHolder in the view tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchHistoryAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<String> keywords;

    // 绑定上下文并加载历史记录（最近存入的先展示）
    public SearchHistoryAdapter(Context aContext)
    {
    	context = aContext;
        loadHistory();
    }

    private void loadHistory()
    {
        // A missing or empty stored value leaves the list empty.
        String historyJson = SettingsManager.getInstance().getPreferences().getString("prefs_key_board_search_history", null);
        keywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(historyJson))
            try
            {
                // A parse failure throws before the loop, so the caught exception leaves the list
                // empty.
                JSONArray history = new JSONArray(historyJson);
                // Reversal example: stored ["x","y"] is listed as y, then x.
                for (int i = -1 + history.length(); i >= 0; i--)
                {
                    keywords.add(history.optString(i));
                }
            }
            catch (JSONException jsonexception) { }
    }

    // item总数，历史记录有则加上清除本地历史记录条目
    @Override
    public final int getCount()
    {
        int count;
        // Same as size == 0; 2 keywords give 3 rows, the last one for clearing.
        if (-1 + keywords.size() == -1)
            count = 0;
        else
            count = 1 + keywords.size();
        return count;
    }

    // 得到特定索引的字符串
    @Override
    public final Object getItem(int position)
    {
        // The clear row's position equals keywords.size(), so getItem there logs the index
        // exception and returns null; getView does not call it for that row.
        Object keyword;
        try
        {
            keyword = keywords.get(position);
        }
        catch (Exception exception)
        {
            keyword = null;
            Logger.error(exception);
        }
        return keyword;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        SearchHistoryViewHolder holder;
        // The holder is built once per new view and stored as its tag for reuse.
        if (convertView == null)
        {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.home_brivovia_search_history_listview_item, null);
            holder = new SearchHistoryViewHolder();
            holder.icon = ((ImageView)itemView.findViewById(R.id.btnItemIcon));
            holder.keyword = ((TextView)itemView.findViewById(R.id.tvKeyword));
            holder.addButton = ((ImageView)itemView.findViewById(R.id.btnItemAdd));
            holder.addBackground = ((ImageView)itemView.findViewById(R.id.btnItemAddBG));
            holder.clearButton = ((TextView)itemView.findViewById(R.id.tvClearHistory));
            itemView.setTag(holder);
        }
        else
        {
            itemView = convertView;
            holder = (SearchHistoryViewHolder)convertView.getTag();
        }
        // Keyword rows versus the single clear row at position size; both branches set every field
        // because recycled views can switch kind.
        if (position < this.keywords.size())
        {
            holder.keyword.setText((String)getItem(position));
            holder.keyword.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.keyword.setGravity(Gravity.LEFT);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.search_icon_time);
            // The add controls stay hidden on keyword rows in this list.
            holder.addButton.setVisibility(View.GONE);
            holder.addBackground.setVisibility(View.GONE);
            holder.clearButton.setVisibility(View.GONE);
        }
        else
        {
            holder.icon.setVisibility(View.GONE);
            holder.keyword.setText("");
            holder.addButton.setVisibility(View.GONE);
            holder.addBackground.setVisibility(View.GONE);
            holder.clearButton.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    public final void refresh()
    {
        // Reloading replaces keywords before notifyDataSetChanged makes the list re-query count
        // and views.
        loadHistory();
        notifyDataSetChanged();
    }

    public final class SearchHistoryViewHolder
    {
        public ImageView addBackground;
        public ImageView addButton;
        public TextView clearButton;
        public ImageView icon;
        public TextView keyword;

        public SearchHistoryViewHolder()
        {
        }
    }
}
