/*
 * Binds the user's replies to rows of my_reply_list_item, grouped by year and month. getView
 * caches views in a ReplyViewHolder kept as the row's tag and writes a day and a Chinese month
 * label. It shows a month header only where the month changes from the row above, and a year
 * caption only where the year changes. It then shows the cleaned reply text and its thread title.
 * Taps on the text or the title go to ReplyContentClickListener or ReplyTitleClickListener, which
 * build a URL from replyTemplate and call back into openReply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 我的回复列表Adapter
 */
public final class MyReplyAdapter extends BaseAdapter implements View.OnTouchListener {
    /** 数据的provider */
    public ForumScrollToTopPage dataProvider = null;
    /** 数据 ，每一项为一个MyReply值对象 */
    public ArrayList<MyReply> replies = new ArrayList<MyReply>();
    public Context context;
    /** 用于触摸滑动的探测 */
    public TouchSlopDetector touchListener;
    public long nowSeconds;// 当前系统时间
    /**
     * This field is package-visible so the click listeners can compare it with the logged-in
     * account's id.
     */
    int userId;// 用户ID
    /**
     * The listeners fill this template by replacing {replyId} and {topicId}. It has to be set
     * before any row is tapped, because the listeners call toString on it.
     */
    public String replyTemplate;// 回复链接模板
    private LayoutInflater inflater;
    /**
     * Chooses 您 or TA in the year caption.
     */
    private boolean ownProfile = true; // 自己的profile
    /**
     * openReply uses this environment to start the native post detail screen.
     */
    private Environment environment;

    public MyReplyAdapter(Context context, int userId, boolean ownProfile, Environment environment) {
        super();
        this.context = context;
        this.userId = userId;
        this.ownProfile = ownProfile;
        this.environment = environment;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return replies.size();
    }

    @Override
    public final Object getItem(int pos) {
        return replies.get(pos);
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
        final MyReply reply = replies.get(position);
        final ReplyViewHolder holder;// ViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_reply_list_item, null);
            holder = new ReplyViewHolder();
            holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            holder.threadTitle = (TextView) convertView.findViewById(R.id.thread_title);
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
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // 显示时间
        holder.timeDay.setText(ToastUtil.getDayOfMonth(replies.get(position).createTime * 1000L) < 10 ? "0"
                + (ToastUtil.getDayOfMonth(replies.get(position).createTime * 1000L)) : String
                .valueOf(ToastUtil.getDayOfMonth(replies.get(position).createTime * 1000L)));
        // 显示月份
        String month = "一月";
        // The switch treats the month as zero-based: 0 becomes 一月 and 11 becomes 十二月, and any
        // value outside 0 to 12 keeps the default 一月. The day label above pads single digits, so
        // day 7 shows "07" and day 15 shows "15".
        switch (ToastUtil.getMonth(replies.get(position).createTime * 1000L)) {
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
                || !ToastUtil.isSameMonth(replies.get(position).createTime
                * 1000L, replies.get(position - 1).createTime
                * 1000L)) {
            // The month header and date column show on the first row and wherever this reply's
            // month differs from the row above. Months therefore group correctly only if `replies`
            // is ordered by time. The position 0 test comes first so that position - 1 is never
            // read as -1.
            holder.monthDivider.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.VISIBLE);
        } else { // 不显示
            holder.monthDivider.setVisibility(View.GONE);
            // INVISIBLE is used instead of GONE so the date column keeps its width and texts in
            // the same month stay aligned.
            holder.timeLayout.setVisibility(View.INVISIBLE);// 不显示但是占空间
        }
        // 显示目录
        String str = "";
        if (ownProfile) {
            str = "以下是您在" + ToastUtil.getYear(replies.get(position).createTime * 1000L) + "年回的回复";
        } else {
            str = "以下是TA在" + ToastUtil.getYear(replies.get(position).createTime * 1000L) + "年回的回复";
        }
        // 和前面比较年份
        if (position == 0) {
            // The year caption shows on the first row and wherever the year differs from the row
            // above. The text is set even when the caption is hidden, so the view always carries
            // this row's year.
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(str);
        } else {
            if (!ToastUtil.isSameYear(replies.get(position).createTime * 1000L, replies
                    .get(position - 1).createTime * 1000L)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(str);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.catalog.setText(str);
            }
        }
        // The caption is also stored as the view's tag, whatever its visibility.
        holder.catalog.setTag(str);

        String content = cleanText(reply.content);
        holder.replyContent.setText(toSpannable(content));
        // 点击回复
        holder.replyContent.setOnClickListener(new ReplyContentClickListener(this, reply));
        String title = cleanText(reply.title);
        // The grey 原帖： prefix is written in HTML, so the title is appended as a string and the
        // whole text is parsed by Html.fromHtml.
        holder.threadTitle.setText(Html.fromHtml("<font color=\"#898989\">原帖：</font>" + toSpannable(title)));
        // 点击标题
        holder.threadTitle.setOnClickListener(new ReplyTitleClickListener(this, reply));
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The event is passed to touchListener and false is returned, so the list keeps handling
        // scrolling and clicks.
        if (touchListener != null)
            touchListener.onTouchEvent(event);
        return false;
    }

    /**
     * Wraps plain text and replaces default emoticon codes with image spans. The cast assumes
     * replaceDefaultEmoticons returns a SpannableString.
     */
    private SpannableString toSpannable(String plain) {
        SpannableString str = new SpannableString(plain);
        // 表情
        return (SpannableString) EmoticonSpanner.replaceDefaultEmoticons(context, str);
    }

    /**
     * Removes BBCode, then HTML tags, then line breaks, in that order, which gives single-line
     * text for the rows.
     */
    private static String cleanText(String content) {
        String result = content;
        result = ForumUtils.removeBbcodeTags(result);// 去除bbcode标签
        result = ForumUtils.stripHtmlTags(result);// 去除html标签
        result = ForumUtils.removeNewlines(result);
        return result;
    }

    /**
     * With special 0 the native post detail opens. A pid of -1, which ReplyTitleClickListener
     * passes, opens the thread through postDetailBundleWithWhere(tid, 0, 1); any other pid opens
     * it at that reply through postDetailBundle(tid, pid, 0). Any other special value opens url in
     * ForumWebPageFragment, started from the FrameworkFacade environment rather than the one
     * passed to the constructor.
     */
    public final void openReply(int special, int tid, int pid, String url) {
        if (special == 0) {
            if (pid == -1) {
                environment.startFragment(PostsDetailFragment.class.getName(), ForumUtils.ForumBundles
                        .postDetailBundleWithWhere(tid, 0, 1));
            } else {
                environment.startFragment(PostsDetailFragment.class.getName(), ForumUtils.ForumBundles
                        .postDetailBundle(tid, pid, 0));
            }

        } else {
            Bundle ar = new Bundle();
            ar.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment()
                    .startFragment(ForumWebPageFragment.class.getName(), ar);
        }
    }

    final class ReplyViewHolder {
        TextView replyContent;
        TextView threadTitle;
        View monthDivider;
        View timeLayout;
        TextView timeDay;
        TextView timeMonth;
        TextView catalog;
    }
}
