/*
 * Backs a list of saved in-thread search keywords read from shared preferences, followed by one
 * clear-history row. loadHistory parses the stored JSON array into keywords in reverse order, and
 * refresh reloads it and redraws the list. Each keyword row shows a clock icon and an add button
 * whose HistoryAddClickListener reports the keyword through the public listener; the extra last
 * row shows only the clear-history text. Row views are reused through PostSearchHistoryViewHolder
 * stored as the view tag.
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

// 帖内搜索框历史记录视图管理
public final class PostSearchHistoryAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<String> keywords;
    /**
     * Receives keywords chosen with a row's add button; it may stay null, in which case those
     * clicks are dropped.
     */
    public PostKeywordListener listener;

    // 帖内搜索历史记录内数据重载
    public PostSearchHistoryAdapter(Context aContext)
    {
    	context = aContext;
    	loadHistory();
    }
    
    private void loadHistory()
    {
        // The key holds a JSON array of strings; an absent or empty value yields an empty list.
        String historyJson = SettingsManager.getInstance().getPreferences().getString("prefs_key_post_search_history", null);
        // A fresh list on each load, so refresh never keeps old entries.
        keywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(historyJson))
            try
            {
                // Malformed JSON throws here, before any entry is added, and the exception is
                // swallowed, leaving the list empty.
                JSONArray jsonarray = new JSONArray(historyJson);
                // Walking from the last index down reverses the stored order: ["a","b","c"]
                // becomes c, b, a, so the last stored entry is listed first.
                for (int i = -1 + jsonarray.length(); i >= 0; i--)
                {
                    keywords.add(jsonarray.optString(i));
                }
            }
            catch (JSONException jsonexception) { }
    }
    
    // 有历史记录时多出一条清除历史记录条目
    @Override
    public final int getCount()
    {
        int count;
        // The test is size == 0; otherwise one row is added for clearing, so 3 keywords give 4
        // rows.
        if (-1 + keywords.size() == -1)
            count = 0;
        else
            count = 1 + keywords.size();
        return count;
    }

    @Override
    public final Object getItem(int position)
    {
        // An index past the keywords, such as the clear row at position size, is caught and logged
        // and yields null.
        Object keyword;
        try
        {
        	// 返回特定下标的keywords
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

    // 帖内搜索框历史记录管理，获取特定条目
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
      
        PostSearchHistoryViewHolder holder;
        // Holder views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null)
        {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.home_brivovia_search_history_listview_item, null);
            holder = new PostSearchHistoryViewHolder();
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
            holder = (PostSearchHistoryViewHolder)convertView.getTag();
        }
        // Positions below size are keyword rows; the single position equal to size is the
        // clear-history row.
        if (position < this.keywords.size())
        {
            holder.keyword.setText((String)getItem(position));
            // Every visible field is set in both branches because a recycled view may have been
            // the other kind of row.
            holder.keyword.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.keyword.setGravity(Gravity.LEFT);
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.search_icon_time);
            
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addBackground.setVisibility(View.VISIBLE);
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
        // A new listener is attached on each bind so a recycled button reports its current
        // position rather than the one it was first bound to.
        holder.addButton.findViewById(R.id.btnItemAdd).setOnClickListener(new HistoryAddClickListener(PostSearchHistoryAdapter.this,position));
        return itemView;
    }

    // 帖内搜索历史数据重载
    public final void refresh()
    {
        // Reload before notifying, since getCount and getView read the rebuilt list.
        loadHistory();
        notifyDataSetChanged();
    }
   
    // 帖内搜索历史条目的视图
    public final class PostSearchHistoryViewHolder
    {
        public ImageView addBackground;
        public ImageView addButton;
        public TextView clearButton;
        public ImageView icon;
        public TextView keyword;

        public PostSearchHistoryViewHolder()
        {
        }
    }
    public static interface PostKeywordListener{
        public void onKeywordSelected(String keyword);
    }
}
