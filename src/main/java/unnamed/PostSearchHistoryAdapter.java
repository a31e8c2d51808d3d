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
    public PostKeywordListener listener;

    // 帖内搜索历史记录内数据重载
    public PostSearchHistoryAdapter(Context aContext)
    {
    	context = aContext;
    	loadHistory();
    }
    
    private void loadHistory()
    {
        // Uses its own preference key, separate from the board search history.
        String s = SettingsManager.getInstance().getPreferences().getString("prefs_key_post_search_history", null);
        keywords = new ArrayList<String>();
        if (!TextUtils.isEmpty(s))
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                // Newest first, as in the board history: a stored ["a","b"] shows b then a.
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
        int i;
        // No keywords means no rows at all; otherwise one more row for clearing history.
        if (-1 + keywords.size() == -1)
            i = 0;
        else
            i = 1 + keywords.size();
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        Object obj;
        try
        {
        	// 返回特定下标的keywords
            obj = keywords.get(i);
        }
        catch (Exception exception)
        {
            // Asking for the clear-row index logs an exception and returns null.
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

    // 帖内搜索框历史记录管理，获取特定条目
    @Override
    public final View getView(int position, View paramView, ViewGroup paramViewGroup)
    {
        View localView;
      
        PostSearchHistoryViewHolder localObject;
        if (paramView == null)
        {
            localView = LayoutInflater.from(this.context).inflate(R.layout.home_brivovia_search_history_listview_item, null);
            localObject = new PostSearchHistoryViewHolder();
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
            localObject = (PostSearchHistoryViewHolder)paramView.getTag();
        }
        // Keyword rows show the add button; the clear row hides it. All fields are set in both
        // branches since rows are recycled.
        if (position < this.keywords.size())
        {
            localObject.keyword.setText((String)getItem(position));
            localObject.keyword.setTextColor(this.context.getResources().getColor(R.color.black));
            localObject.keyword.setGravity(Gravity.LEFT);
            localObject.icon.setVisibility(View.VISIBLE);
            localObject.icon.setImageResource(R.drawable.search_icon_time);
            
            localObject.addButton.setVisibility(View.VISIBLE);
            localObject.addBackground.setVisibility(View.VISIBLE);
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
        // A new listener is attached on every bind, so the recycled button always carries the
        // current position; on the clear row the button is hidden but still receives it.
        localObject.addButton.findViewById(R.id.btnItemAdd).setOnClickListener(new HistoryAddClickListener(PostSearchHistoryAdapter.this,position));
        return localView;
    }

    // 帖内搜索历史数据重载
    public final void refresh()
    {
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
