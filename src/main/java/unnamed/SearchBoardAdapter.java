/*
 * Shows a list of board search results, one row per SearchBoardResult with a rounded icon, the
 * name and a line of favourite and thread counts. The image display options are built once in the
 * constructor and shared by every row. Rows reuse their views through BoardViewHolder kept in the
 * view tag.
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

// 搜索经典结果板块展示内容适配器
public final class SearchBoardAdapter extends BaseAdapter
{
    /**
     * Read on every getCount and getView, so changes to this list appear once the list is redrawn.
     */
    public ArrayList<SearchBoardResult> boards;
    public Context context;
    private ImageLoader.DisplayOptions displayOptions;
    private LayoutInflater inflater;

    // 搜索经典板块初始化
    public SearchBoardAdapter(ArrayList<SearchBoardResult> aBoards, Context aContext)
    {
    	// 搜索经典板块VIEW参数设置
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        // A failed or empty image shows the default icon; images are cached in memory, and the
        // view is cleared before loading so a recycled row does not keep the previous board's
        // icon.
        options.imageResOnFail = R.drawable.default_icon_9u;
        options.imageResEmpty = R.drawable.default_icon_9u;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        // The scale type and post-processor are set on the object returned by setBitmapConfig,
        // which becomes the shared displayOptions.
        displayOptions = options.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_POWER_OF_2;
        displayOptions.postProcessor = new RoundDisplayer(10);
        // 搜索经典板块参数赋值
        boards = aBoards;
        context = aContext;
        // The string is the service name behind Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount()
    {
        return boards.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return boards.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        BoardViewHolder boardviewholder;
        if (convertView == null)
        {
            boardviewholder = new BoardViewHolder();
            convertView = inflater.inflate(R.layout.search_board_listitem, null);
            boardviewholder.icon = ((NGImageView)convertView.findViewById(R.id.board_icon));
            boardviewholder.name = ((TextView)convertView.findViewById(R.id.board_name));
            boardviewholder.favoriteAndThreads = ((TextView)convertView.findViewById(R.id.board_favorite_and_threads));
            convertView.setTag(boardviewholder);
        }
        else
        {
            boardviewholder = (BoardViewHolder)convertView.getTag();
        }
        
        // 经典搜索结果展示
        SearchBoardResult searchboardresult = boards.get(position);
        boardviewholder.icon.setImageUrlWithOptions(searchboardresult.imageUrl, displayOptions);
        boardviewholder.name.setText(searchboardresult.name);
        // For favtimes 12 and threads 345 this reads 收藏:12 | 帖数:345.
        boardviewholder.favoriteAndThreads.setText((new StringBuilder("收藏:")).append(searchboardresult.favtimes).append(" | 帖数:").append(searchboardresult.threads).toString());
        return convertView;
    }

    // 搜索经典板块VIEW
    public final class BoardViewHolder
    {
        NGImageView icon;
        TextView name;
        TextView favoriteAndThreads;

        public BoardViewHolder()
        {
        }
    }
}
