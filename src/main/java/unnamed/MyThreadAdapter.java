/*
 * Binds the threads posted by the user, or by another user, to rows of my_thread_list_item,
 * grouped by date. getView caches views in a ThreadViewHolder stored as the row's tag and fills
 * the title, the cleaned summary with emoticons, the reply and view counts and the board name. It
 * adds a day and month label, with a month header where the month changes and a year caption where
 * the year changes. It then shows up to three picture thumbnails. Tapping a thumbnail opens an
 * image viewer over all of that thread's pictures, and touches are only passed on to
 * touchListener.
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

import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 我的发帖列表adapter
 */
public final class MyThreadAdapter extends BaseAdapter implements View.OnTouchListener {
    /** 图片显示DisplayOptions */
    protected static ImageLoader.DisplayOptions imageOptions = null;

    static {
        // These thumbnail options are shared by all instances. They show a fallback drawable for
        // failed or empty URLs, cache in memory and clear the view before loading so a recycled
        // row doesn't show an old picture. They use RGB_565 bitmaps at two bytes per pixel and
        // in-sample scaling.
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.imageResOnFail = R.drawable.default_img_130;
        options.imageResEmpty = R.drawable.default_img_130;
        options.cacheInMemory = true;
        options.resetViewBeforeLoading = true;
        options = options.setBitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType = ImageLoader.ScaleType.IN_SAMPLE_INT;
        imageOptions = options;
    }

    /** 数据的provider */
    public ForumScrollToTopPage dataProvider = null;
    /** 数据 ，每一项为一个MyThread值对象 */
    public ArrayList<MyThread> threads; // 数据
    public Context context;
    /** 用于触摸滑动的探测 */
    public TouchSlopDetector touchListener;
    public long nowSeconds;// 当前系统时间
    /**
     * This id is compared with the logged-in account when a thumbnail is tapped, so only the
     * owner's picture clicks are recorded.
     */
    private int userId;// 用户ID
    private LayoutInflater inflater;
    /**
     * Chooses 您 or TA in the year caption.
     */
    private boolean ownProfile = true; // 自己的profile

    public MyThreadAdapter(Context context, int userId, boolean ownProfile) {
        super();
        this.context = context;
        this.userId = userId;
        this.ownProfile = ownProfile;
        context.getResources().getDimensionPixelSize(R.dimen.margin_65dp);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // `threads` has no initial value, so the owner must assign it before the list asks for the
        // count, or this line throws NullPointerException.
        return threads.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the MyThread at that position, while getItemId returns just the position.
        return threads.get(pos);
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
        final MyThread thread = threads.get(position);
        final ThreadViewHolder holder;// ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_thread_list_item, null);
            holder = new ThreadViewHolder();
            // 标题
            holder.title = (TextView) convertView.findViewById(R.id.forum_native_theme_text_title);
            // 内容
            holder.content = (TextView) convertView
                    .findViewById(R.id.forum_native_theme_text_content);
            holder.picsLayout = (RelativeLayout) convertView
                    .findViewById(R.id.forum_native_theme_layout_pics);
            holder.picsAmount = (TextView) convertView
                    .findViewById(R.id.forum_native_theme_text_pics_amount);
            holder.boardName = (TextView) convertView.findViewById(R.id.board_name);
            holder.replyCount = (TextView) convertView.findViewById(R.id.replyCountTv);
            holder.hitCount = (TextView) convertView.findViewById(R.id.view);
            holder.pic1 = (NGImageView) convertView.findViewById(R.id.pic1);
            holder.pic2 = (NGImageView) convertView.findViewById(R.id.pic2);
            holder.pic3 = (NGImageView) convertView.findViewById(R.id.pic3);
            // "分割线"
            holder.monthDivider = convertView.findViewById(R.id.month_divider);
            // "时间"
            holder.timeLayout = convertView.findViewById(R.id.time_layout);
            // 二十号
            holder.timeDay = (TextView) convertView.findViewById(R.id.time_day);
            // "四月"
            holder.timeMonth = (TextView) convertView.findViewById(R.id.time_month);
            // "目录"
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
        } else {
            // A recycled row returns its holder from the tag that is set at the end of every bind.
            holder = (ThreadViewHolder) convertView.getTag();
        }
        // 显示标题
        holder.title.setText(thread.title);
        // 显示内容
        String content = thread.summary;
        // The summary is cleaned in this order: BBCode, then HTML tags, then line breaks. Emoticon
        // codes then become image spans.
        content = ForumUtils.removeBbcodeTags(content);// 去除bbcode标签
        content = ForumUtils.stripHtmlTags(content);// 去除html标签
        content = ForumUtils.removeNewlines(content);// 去除换行
        SpannableString ss = new SpannableString(content);
        // 替换表情
        holder.content.setText((SpannableString) EmoticonSpanner.replaceDefaultEmoticons(context, ss));
        // The counts are turned into strings first, because setText with a bare int would be read
        // as a resource id.
        holder.replyCount.setText("" + thread.replyCount);
        holder.hitCount.setText("" + thread.hitCount);
        holder.boardName.setText(thread.boardName);

        // 显示时间
        holder.timeDay.setText(ToastUtil.getDayOfMonth(threads.get(position).createTime * 1000L) < 10 ? "0"
                + (ToastUtil
                .getDayOfMonth(threads.get(position).createTime * 1000L))
                : String.valueOf(ToastUtil
                .getDayOfMonth(threads.get(position).createTime * 1000L)));
        // 显示月份
        String month = "一月";
        // The month is zero-based: 0 is 一月 and 11 is 十二月, and a value outside 0 to 12 keeps 一月.
        // The day label above is zero-padded, so day 7 shows "07" and day 23 shows "23".
        switch (ToastUtil.getMonth(threads.get(position).createTime * 1000L)) {
            case 0:
                month = "一月";
                break;
            case 1:
                month = "二月";
                break;
            case 2:
                month = "三月";
                break;
            case 3:
                month = "四月";
                break;
            case 4:
                month = "五月";
                break;
            case 5:
                month = "六月";
                break;
            case 6:
                month = "七月";
                break;
            case 7:
                month = "八月";
                break;
            case 8:
                month = "九月";
                break;
            case 9:
                month = "十月";
                break;
            case 10:
                month = "十一月";
                break;
            case 11:
                month = "十二月";
                break;
            case 12:
                month = "十二月";
                break;
        }
        holder.timeMonth.setText(month);
        // 处理时间
        // 正常情况下
        if (position == 0
                || !ToastUtil.isSameMonth(threads.get(position).createTime
                * 1000L, threads.get(position - 1).createTime
                * 1000L)) {
            // The month header and date column show at position 0 or when the month differs from
            // the previous thread, so the grouping needs `threads` ordered by time. The position 0
            // test short-circuits before threads.get(-1) could be reached.
            holder.monthDivider.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else { // 不显示
            holder.monthDivider.setVisibility(View.GONE);
            // INVISIBLE keeps the date column's space so rows in the same month line up.
            holder.timeLayout.setVisibility(View.INVISIBLE);// 不显示但是占空间
        }
        // 显示目录
        String str = "";
        if (ownProfile) {
            str = "以下是您在" + ToastUtil.getYear(threads.get(position).createTime * 1000L) + "年发的帖子";
        } else {
            str = "以下是TA在" + ToastUtil.getYear(threads.get(position).createTime * 1000L) + "年发的帖子";
        }
        // 和前面比较年份
        if (position == 0) {
            // The year caption shows on the first row and wherever the year changes from the row
            // above. Its text is set either way, and the tag keeps the text as well.
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(str);
        } else {
            if (!ToastUtil.isSameYear(threads.get(position).createTime * 1000L, threads
                    .get(position - 1).createTime * 1000L)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(str);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.catalog.setText(str);
            }
        }
        holder.catalog.setTag(str);

        // 显示图片
        if (thread.attachmentList != null && thread.attachmentList.size() != 0) {
            holder.picsLayout.setVisibility(View.VISIBLE); // 设置整个图片布局显示
            // For example, five attachments show "共5张" with three thumbnails visible, and the
            // viewer gets all five.
            if (thread.attachmentList.size() > 3) {
                holder.picsAmount.setVisibility(View.VISIBLE);
                holder.picsAmount.setText("共" + thread.attachmentList.size() + "张");
            } else {
                holder.picsAmount.setVisibility(View.GONE);
            }
            // The viewer receives the full asurl of every attachment, while the thumbnails load
            // aurl.
            final String[] urls = new String[thread.attachmentList.size()];
            for (int i = 0; i < thread.attachmentList.size(); i++) {
                urls[i] = thread.attachmentList.get(i).asurl;
            }
            for (int i = 0; i < 3; i++) {
                // This assumes the first three children of picsLayout are NGImageViews. Child i
                // shows attachment i or is hidden; for example, one attachment hides children 1
                // and 2.
                final NGImageView picView = (NGImageView) holder.picsLayout
                        .getChildAt(i);
                if (i < thread.attachmentList.size()) {
                    picView.setImageUrlWithOptions(thread.attachmentList.get(i).aurl,
                            imageOptions);
                    // A new listener on every bind ties the thumbnail to this thread's URLs and
                    // index, even in a recycled row.
                    picView.setOnClickListener(new ThreadPictureClickListener(urls, i));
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
        // touchListener only observes the touches; returning false leaves them to the list for
        // scrolling and clicks.
        if (touchListener != null)
            touchListener.onTouchEvent(event);
        return false;
    }

    final class ThreadPictureClickListener implements View.OnClickListener {
        String[] urls;
        int index;

        public ThreadPictureClickListener(String[] urls, int index) {
            this.urls = urls;
            this.index = index;
        }

        @Override
        public final void onClick(View v) {
            // resolveSources turns the stored URLs into viewer sources. A statistic is recorded
            // only when the logged-in ucid equals userId, and then the viewer opens at this
            // thumbnail's index.
            String[] sources = ForumUtils.resolveSources(urls);
            AccountState.getInstance().getAccountInfo();
            if (UserSession.getUcid() == userId) {// 自己的主题
                StatManager.getInstance().recordEventFull(
                        "btn_picture",
                        "wdtz_tz", "", "");
            }
            ViewUtils.openImageViewer(sources, index);
        }
    }

    /**
     * pic1 to pic3 are filled from the layout, but getView reaches the thumbnails through the
     * children of picsLayout.
     */
    final class ThreadViewHolder {
        TextView title; // 标题
        TextView content;// 内容
        TextView boardName; // 板块名字
        TextView replyCount;
        TextView hitCount; // 点击数
        NGImageView pic1;
        NGImageView pic2;
        NGImageView pic3;
        TextView picsAmount; // 图片张数
        RelativeLayout picsLayout; // 大图

        // "分割线"
        View monthDivider;
        // "时间"
        View timeLayout;
        // 二十号
        TextView timeDay;
        // "四月"
        TextView timeMonth;
        // "目录"
        TextView catalog;
    }
}
