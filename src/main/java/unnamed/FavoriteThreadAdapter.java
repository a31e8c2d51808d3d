/*
 * Binds the list of favorited threads in `threads` to rows of my_favorite_thread_list_item.
 * getView inflates a row or reuses a recycled one, caches its views in a FavoriteViewHolder kept
 * as the row's tag, then fills the row: avatar, cleaned title with emoticons, relative creation
 * time, author, board and up to three picture thumbnails. Taps on the avatar or author name go to
 * FavoriteAvatarClickListener or FavoriteTitleClickListener, which open the poster's home page. A
 * tap on a thumbnail opens an image viewer over all of the thread's pictures. Touch events are
 * only passed on to touchListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 收藏帖列表的Adapter
 */
public final class FavoriteThreadAdapter extends BaseAdapter implements View.OnTouchListener {
    /** 图片显示DisplayOptions */
    protected static ImageLoader.DisplayOptions sDisplayOptions = null;

    static {
        // One options object is shared by the thumbnails of every instance. It shows a fallback
        // drawable for failed or empty URLs, caches in memory and clears the view before loading
        // so a recycled row doesn't show the previous picture. It uses RGB_565 bitmaps, which take
        // two bytes per pixel instead of the four of ARGB_8888.
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.imageResOnFail = R.drawable.default_img_130;
        options.imageResEmpty = R.drawable.default_img_130;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        // The return value of setBitmapConfig is reassigned, so the options stored below are
        // whatever object it returns.
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_INT;
        sDisplayOptions = options;
    }

    /** 数据的provider */
    public ForumScrollToTopPage dataProvider = null;
    /** 数据 ，每一项为一个MyFavoriteThread值对象 */
    public ArrayList<MyFavoriteThread> threads = new ArrayList<MyFavoriteThread>();
    public Context context;
    /** 用于触摸滑动的探测 */
    public TouchSlopDetector touchListener;
    /**
     * Holds seconds, not milliseconds; getView multiplies it by 1000 and reads it on every bind,
     * so the owner sets it before the list is drawn.
     */
    public long nowSeconds;// 当前系统时间
    private LayoutInflater inflater;
    private int userId;// 用户ID

    public FavoriteThreadAdapter(Context context, int userId) {
        super();
        this.context = context;
        this.userId = userId;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context.getResources().getDimensionPixelSize(R.dimen.margin_65dp);
    }

    @Override
    public final int getCount() {
        // The count follows `threads` directly, so after changing the list the owner calls
        // notifyDataSetChanged for the rows to redraw.
        return threads.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 使用ViewHolder减少findViewById的调用
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final MyFavoriteThread thread = threads.get(position);
        final FavoriteViewHolder holder;// ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_favorite_thread_list_item, null);
            holder = new FavoriteViewHolder();
            holder.authorIcon = (NGImageView) convertView.findViewById(R.id.author_icon);
            holder.authorName = (TextView) convertView.findViewById(R.id.author_name);
            holder.picsLayout = (RelativeLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);
            holder.picsAmount = (TextView) convertView.findViewById(R.id.forum_native_theme_text_pics_amount);
            holder.boardName = (TextView) convertView.findViewById(R.id.board_name);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.thread_title);
            holder.pic1 = (NGImageView) convertView.findViewById(R.id.pic1);
            holder.pic2 = (NGImageView) convertView.findViewById(R.id.pic2);
            holder.pic3 = (NGImageView) convertView.findViewById(R.id.pic3);
        } else {
            // A recycled row already carries its holder, because every bind ends by storing the
            // holder as the tag; without that tag this cast would give null.
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        // 显示头像
        ViewGroup.LayoutParams lp = holder.authorIcon.getLayoutParams();
        int strokeInPx = (int) context.getResources().getDimension(R.dimen.round_corner_radius);
        // The round-corner options are sized from the icon's layout width and height, with the
        // corner radius read from the round_corner_radius dimension.
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getSizedRoundOptions(lp.width, lp.height, strokeInPx);
        holder.authorIcon.setImageUrlWithOptions(thread.avatarUrl, options);
        // 点击头像
        holder.authorIcon.setOnClickListener(new FavoriteAvatarClickListener(this, thread));
        // 显示标题
        String title = thread.title;
        // The title is cleaned in this order: BBCode first, then HTML tags, then line breaks,
        // which leaves one line of text for the row.
        title = ForumUtils.removeBbcodeTags(title);// 去除bbcode标签
        title = ForumUtils.stripHtmlTags(title);// 去除html标签
        title = ForumUtils.removeNewlines(title);// 去除换行
        SpannableString str = new SpannableString(title);// 需要spannable
        // 替换表情
        holder.titleView.setText((SpannableString) EmoticonSpanner.replaceDefaultEmoticons(context,
                str));
        // 显示创建时间
        holder.createTime.setText(TimeFormatter.formatDateOrTime(thread.createTime * 1000L, nowSeconds * 1000L));
        holder.authorName.setText(thread.authorName);
        // 点击作者名
        holder.authorName.setOnClickListener(new FavoriteTitleClickListener(this, thread));
        holder.boardName.setText(thread.boardName);
        // 显示图片
        if (thread.attachmentList != null && thread.attachmentList.size() != 0) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            // More than three pictures adds a count label. For example, five attachments show
            // "共5张" while only the first three thumbnails are visible.
            if (thread.attachmentList.size() > 3) {
                holder.picsAmount.setVisibility(View.VISIBLE);
                holder.picsAmount.setText("共" + thread.attachmentList.size() + "张");
            } else {
                holder.picsAmount.setVisibility(View.GONE);
            }
            // The viewer gets the asurl of every attachment, not only the three shown, while the
            // thumbnails load aurl. Tapping the second of five thumbnails opens the viewer at
            // index 1 with all five pages.
            final String[] urls = new String[thread.attachmentList.size()];
            for (int i = 0; i < thread.attachmentList.size(); i++) {
                urls[i] = thread.attachmentList.get(i).asurl;
            }
            for (int i = 0; i < 3; i++) {
                // This assumes the first three children of picsLayout are NGImageViews. Child i
                // shows attachment i or is hidden; for example, two attachments hide the third
                // child.
                final NGImageView picView = (NGImageView) holder.picsLayout.getChildAt(i);
                if (i < thread.attachmentList.size()) {
                    picView.setImageUrlWithOptions(thread.attachmentList.get(i).aurl, sDisplayOptions);
                    // Each bind replaces the listener, so a recycled thumbnail opens the current
                    // thread's pictures.
                    picView.setOnClickListener(new FavoritePictureClickListener(urls, i));
                    picView.setVisibility(View.VISIBLE);
                } else {
                    picView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.picsLayout.setVisibility(View.GONE); // 设置整个图片布局消失
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The event is passed to touchListener only so it can observe it. Returning false leaves
        // the event unconsumed, so the list still scrolls and rows still get clicks.
        if (touchListener != null)
            touchListener.onTouchEvent(event);
        return false;
    }

    final class FavoritePictureClickListener implements View.OnClickListener {
        String[] urls;
        int index;

        public FavoritePictureClickListener(String[] urls, int index) {
            this.urls = urls;
            this.index = index;
        }

        @Override
        public final void onClick(View v) {
            // The stored URLs are converted with resolveSources, a picture statistic is recorded,
            // and then the viewer opens at this thumbnail's position.
            String[] sources = ForumUtils.resolveSources(urls);
            StatManager.getInstance().recordEventFull("btn_picture", "wdtz_sc",
                    "", "");
            ViewUtils.openImageViewer(sources, index);
        }
    }

    /**
     * Caches a row's views. pic1 to pic3 are filled, but getView reaches the thumbnails through
     * the children of picsLayout.
     */
    final class FavoriteViewHolder {
        NGImageView authorIcon; //头像
        TextView authorName; //作者名字
        RelativeLayout picsLayout;  //图片为一个大布局，加入三个图片图层
        TextView picsAmount; //大图下的张数、共几张
        TextView boardName; //板块名字
        TextView createTime; //创建时间
        TextView titleView;
        NGImageView pic1; //图片容器1
        NGImageView pic2; //图片2
        NGImageView pic3;//图片3

    }
}
