/*
 * Shows board search results where position 0 is drawn as a full board row and every later
 * position as a plain keyword row built from the result's name. Every call inflates a new view and
 * ignores convertView, because the two row kinds use different layouts. Tapping a keyword row's
 * add button goes through BoardAddClickListener to the public KeywordListener with that result's
 * name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.SearchBoardResult;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import jiuyou.gx.R;

// 搜索经典和子项结果适配器
public final class SearchMixedAdapter extends BaseAdapter
{
    private ImageLoader.DisplayOptions displayOptions;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Target for keyword-row add clicks; BoardAddClickListener reads it at click time and skips
     * the call when it is null.
     */
    public KeywordListener listener;
    /**
     * The caller's list; counts and rows are read straight from it.
     */
    private ArrayList<SearchBoardResult> results;

    public SearchMixedAdapter(Context aContext, ArrayList<SearchBoardResult> aResults)
    {
        // Same options as the board adapter: default icon on failure or empty, memory cache, reset
        // before load, RGB_565, power-of-two sampling and rounding by RoundDisplayer(10).
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.imageResOnFail = R.drawable.default_icon_9u;
        options.imageResEmpty = R.drawable.default_icon_9u;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        displayOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        displayOptions.postProcessor = new RoundDisplayer(10);
        context = aContext;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        results = aResults;
    }

    @Override
    public final int getCount()
    {
        return results.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Out-of-range positions are logged and give null instead of throwing.
        Object result;
        try
        {
            result = results.get(position);
        }
        catch (Exception exception)
        {
            result = null;
            Logger.error(exception);
        }
        return result;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    // 第一条展示板块，其余展示为关键词条目
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView;
        SearchBoardResult result = results.get(position);
        // Only the first result gets the board layout; its count line has two spaces before the
        // bar, so favtimes 5 and threads 40 give 收藏:5  | 帖数:40.
        if (position == 0)
        {
            // The board is always read from the list first, so an index past the end throws before
            // any convertView is built.
            View boardView = inflater.inflate(R.layout.search_board_listitem, null);
            ((NGImageView)boardView.findViewById(R.id.board_icon)).setImageUrlWithOptions(result.imageUrl, displayOptions);
            ((TextView)boardView.findViewById(R.id.board_name)).setText(result.name);
            ((TextView)boardView.findViewById(R.id.board_favorite_and_threads)).setText((new StringBuilder("收藏:")).append(result.favtimes).append("  | 帖数:").append(result.threads).toString());
            itemView = boardView;
        }
        else
        {
            View keywordView = inflater.inflate(R.layout.home_brivovia_search_history_listview_item, null);
            ((TextView)keywordView.findViewById(R.id.tvKeyword)).setText(result.name);
            // Keyword rows hide the icon, and the add button carries the click.
            keywordView.findViewById(R.id.btnItemIcon).setVisibility(View.GONE);
            // Each keyword row gets its own listener bound to its result.
            keywordView.findViewById(R.id.btnItemAdd).setOnClickListener(new BoardAddClickListener(this,result));
            itemView = keywordView;
        }
        return itemView;
    }

    public static interface KeywordListener{
        public void onKeywordClick(String keyword);
    }
}
