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
    public ArrayList<SearchPostFragment.SearchPostItem> posts;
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
        SpannableString spannablestring = new SpannableString(content);
        // Keywords split on runs of whitespace; leading whitespace gives an empty first entry,
        // which is skipped below.
        for (String s1 : keywords.split("\\s+"))
        {
        	// 跳过空条目
            if (!TextUtils.isEmpty(s1))
            {
                int s;
                // 逐个查找内容中该关键词的出现位置
                for (int start = 0; content.indexOf(s1, start) >= 0; start = s + s1.length())
                {
                	// 标记相同关键词区域
                    s = content.indexOf(s1, start);
                    // The colour is opaque orange.
                    spannablestring.setSpan(new ForegroundColorSpan(0xffff8800), s, s + s1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannablestring;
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

        SearchPostFragment.SearchPostItem localSearchPostItem = this.posts.get(position);
        holder.viewsText.setText(Html.fromHtml(localSearchPostItem.replyCount + "/" + localSearchPostItem.viewCount));
        holder.userText.setText(Html.fromHtml("" + localSearchPostItem.authorName));
        // Default icon is the digest one, used when only a tag not in the table below is set.
        Drawable localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
        // 去除HTML标签
        String str = localSearchPostItem.subject.replaceAll("<(.|\n)*?>", "");
        
        // 无TAG、非精华、非置顶时不显示标签图标
        if (TextUtils.isEmpty(localSearchPostItem.tag) && (localSearchPostItem.digest == 0) && (!localSearchPostItem.sticky))
            holder.tagIcon.setVisibility(View.GONE);
        else
        {
            // 为标签图标留出位置
            str = "      " + str;
            if (localSearchPostItem.digest == 1)
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            // Order matters: sticky overrides digest, and a known tag overrides both.
            if (localSearchPostItem.sticky)
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_ding);
        	// TAG匹配，分别展示
            String str1 = localSearchPostItem.tag;
            if ("精".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_fine);
            else if ("火".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_hot);
            else if ("顶".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_ding);
            else if ("荐".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_recommended);
            else if ("锁".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_lock);
            else if ("抢".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_rob);
            else if ("投".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_vote);
            else if ("赏".equals(str1))
                localDrawable = this.context.getResources().getDrawable(R.drawable.bbs_icon_admire);
            holder.tagIcon.setImageDrawable(localDrawable);
            holder.tagIcon.setVisibility(View.VISIBLE);
        }
        holder.contentText.setText(highlightMatches(str, this.highlightKeyword));
        holder.dataLayout.setVisibility(View.VISIBLE);
        return convertView;
    }

    public final void setHighlightKeyword(String s)
    {
        // Null is ignored so highlightKeyword never becomes null and split never throws.
        if (s != null)
            highlightKeyword = s;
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
