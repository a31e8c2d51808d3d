/*
 * Shows post search results with the subject stripped of HTML tags, an optional tag icon, reply
 * and view counts, and the author name. Matches of the current highlight keyword, split on
 * whitespace, are coloured in the subject by highlightMatches before display. setHighlightKeyword
 * only stores the keyword; rows pick it up the next time getView runs. Views are recycled through
 * PostViewHolder held in the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.util.ArrayList;

import jiuyou.gx.R;

// 搜索帖子结果展示内容
public final class SearchPostAdapter extends BaseAdapter
{
    public Context context;
    /**
     * Read on every getCount and getView; the adapter holds the caller's list itself.
     */
    public ArrayList<SearchPostFragment.SearchPostItem> posts;
    /**
     * Starts empty, which highlightMatches turns into no spans, so nothing is coloured until a
     * keyword is set.
     */
    private String highlightKeyword = "";
    private LayoutInflater inflater;

    // 上下文环境和所有帖子搜索结果
    public SearchPostAdapter(ArrayList<SearchPostFragment.SearchPostItem> aPosts, Context aContext)
    {
        posts = aPosts;
        context = aContext;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount()
    {
        return posts.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return posts.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    // 高亮显示搜索关键词，空白符分隔开条目
    private static SpannableString highlightMatches(String content, String keywords)
    {
        SpannableString highlighted = new SpannableString(content);
        // Splitting " foo  bar" yields "", "foo", "bar"; leading whitespace is what produces the
        // empty piece.
        for (String keyword : keywords.split("\\s+"))
        {
        	// 跳过空条目
            if (!TextUtils.isEmpty(keyword))
            {
                // Each search resumes after the previous match, so overlaps are not coloured
                // twice: in "aaaa" the keyword "aa" marks [0,2) and [2,4), and in "aaa" only
                // [0,2). Matching is case-sensitive because indexOf compares exact characters.
                int matchStart;
                // 逐个查找内容中该关键词的出现位置
                for (int start = 0; content.indexOf(keyword, start) >= 0; start = matchStart + keyword.length())
                {
                	// 标记相同关键词区域
                    matchStart = content.indexOf(keyword, start);
                    // The colour is opaque orange.
                    highlighted.setSpan(new ForegroundColorSpan(0xffff8800), matchStart, matchStart + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return highlighted;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PostViewHolder holder;
        if (convertView == null)
        {
            holder = new PostViewHolder();
            convertView = inflater.inflate(R.layout.search_result_forum_listitem, null);
            holder.tagIcon = ((ImageView)convertView.findViewById(R.id.post_tag_img));
            holder.contentText = ((TextView)convertView.findViewById(R.id.forum_search_result_lsit_content_tv));
            holder.viewsText = ((TextView)convertView.findViewById(R.id.forum_search_result_lsit_views_tv));
            holder.userText = ((TextView)convertView.findViewById(R.id.forum_search_result_lsit_user_tv));
            holder.dataLayout = convertView.findViewById(R.id.dataLayout);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PostViewHolder)convertView.getTag();
        }

        SearchPostFragment.SearchPostItem post = this.posts.get(position);
        // Counts render as replies/views, for example 3/120, after passing through Html.fromHtml.
        holder.viewsText.setText(Html.fromHtml(post.replyCount + "/" + post.viewCount));
        // The author name is also parsed as HTML, so markup in it is rendered rather than shown.
        holder.userText.setText(Html.fromHtml("" + post.authorName));
        // Default icon, kept when the icon is shown but no later check changes it, such as digest
        // 2 with no tag and not sticky.
        Drawable tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
        // 去除HTML标签
        String subject = post.subject.replaceAll("<(.|\n)*?>", "");
        
        // 无TAG、非精华、非置顶时不显示标签图标
        if (TextUtils.isEmpty(post.tag) && (post.digest == 0) && (!post.sticky))
            holder.tagIcon.setVisibility(View.GONE);
        else
        {
            // 为标签图标留出位置
            subject = "      " + subject;
            // Later checks override earlier ones: digest 1 gives the fine icon, sticky replaces it
            // with the top icon, and a recognised tag replaces either; sticky with tag 火 shows the
            // hot icon.
            if (post.digest == 1)
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            if (post.sticky)
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_ding);
        	// TAG匹配，分别展示
            String tag = post.tag;
            // An unrecognised or null tag matches none of these branches and keeps the icon chosen
            // above.
            if ("精".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            else if ("火".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_hot);
            else if ("顶".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_ding);
            else if ("荐".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_recommended);
            else if ("锁".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_lock);
            else if ("抢".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_rob);
            else if ("投".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_vote);
            else if ("赏".equals(tag))
                tagDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_admire);
            holder.tagIcon.setImageDrawable(tagDrawable);
            holder.tagIcon.setVisibility(View.VISIBLE);
        }
        // Highlighting runs on the padded subject, so match offsets include the six leading
        // spaces.
        holder.contentText.setText(highlightMatches(subject, this.highlightKeyword));
        // dataLayout is set visible on every bind, including recycled rows.
        holder.dataLayout.setVisibility(View.VISIBLE);
        return convertView;
    }

    public final void setHighlightKeyword(String keyword)
    {
        // A null keyword is ignored and the previous one kept; the list is not redrawn here.
        if (keyword != null)
            highlightKeyword = keyword;
    }

    // 帖子搜索结果展示内容
    public final class PostViewHolder
    {
        TextView contentText;
        View dataLayout;
        ImageView tagIcon;
        TextView userText;
        TextView viewsText;

        public PostViewHolder()
        {
        }
    }
}
