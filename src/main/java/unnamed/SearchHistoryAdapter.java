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
        // History is stored as a JSON array string; a missing or empty value leaves an empty list.
        String s = SettingsManager.getInstance().getPreferences().getString("prefs_key_board_search_history", null);
        keywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(s))
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                // Reads back to front so the newest entry, stored last, is shown first; for
                // ["a","b","c"] the list becomes c, b, a.
                for (int i = -1 + jsonarray.length(); i >= 0; i--)
                {
                    keywords.add(jsonarray.optString(i));
                }
            }
            catch (JSONException jsonexception) { }
    }

    // item总数，历史记录有则加上清除本地历史记录条目
    @Override
    public final int getCount()
    {
        int i;
        // Same as keywords being empty: no rows, not even the clear row.
        if (-1 + keywords.size() == -1)
            i = 0;
        else
            i = 1 + keywords.size();
        return i;
    }

    // 得到特定索引的字符串
    @Override
    public final Object getItem(int i)
    {
        Object obj;
        try
        {
            // The clear-history row index is past the list end, so this throws and returns null
            // after logging.
            obj = keywords.get(i);
        }
        catch (Exception exception)
        {
            obj = null;
            Logger.error(exception);
        }
        return obj;
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int position, View paramView, ViewGroup paramViewGroup)
    {
        View localView;
        SearchHistoryViewHolder localObject;
        if (paramView == null)
        {
            localView = LayoutInflater.from(this.context).inflate(R.layout.home_brivovia_search_history_listview_item, null);
            localObject = new SearchHistoryViewHolder();
            localObject.icon = ((ImageView)localView.findViewById(R.id.btnItemIcon));
            localObject.keyword = ((TextView)localView.findViewById(R.id.tvKeyword));
            localObject.addButton = ((ImageView)localView.findViewById(R.id.btnItemAdd));
            localObject.addBackground = ((ImageView)localView.findViewById(R.id.btnItemAddBG));
            localObject.clearButton = ((TextView)localView.findViewById(R.id.tvClearHistory));
            localView.setTag(localObject);
        }
        else
        {
            localView = paramView;
            localObject = (SearchHistoryViewHolder)paramView.getTag();
        }
        // Rows past the keyword list are the clear-history row; every view field is reset in both
        // branches because views are recycled.
        if (position < this.keywords.size())
        {
            localObject.keyword.setText((String)getItem(position));
            localObject.keyword.setTextColor(this.context.getResources().getColor(R.color.black));
            localObject.keyword.setGravity(Gravity.LEFT);
            localObject.icon.setVisibility(View.VISIBLE);
            localObject.icon.setImageResource(R.drawable.search_icon_time);
            localObject.addButton.setVisibility(View.GONE);
            localObject.addBackground.setVisibility(View.GONE);
            localObject.clearButton.setVisibility(View.GONE);
        }
        else
        {
            localObject.icon.setVisibility(View.GONE);
            localObject.keyword.setText("");
            localObject.addButton.setVisibility(View.GONE);
            localObject.addBackground.setVisibility(View.GONE);
            localObject.clearButton.setVisibility(View.VISIBLE);
        }
        return localView;
    }

    public final void refresh()
    {
        // Reloads from preferences, replacing the list, before telling the view to redraw.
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
