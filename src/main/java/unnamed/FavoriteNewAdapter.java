/*
 * Renders favorited articles as list rows with an icon, a title and a summary. Each row's views
 * are found once and cached in a holder stored as the view's tag, so recycled rows skip the
 * lookups. The summary is built as a "[pic]  " placeholder followed by the article text, and
 * full-width characters are folded to half-width. An image span then replaces the placeholder with
 * a type icon chosen from the article's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.favorite.model.pojo.ArticleFavoriteInfo;

import jiuyou.gx.R;

public final class FavoriteNewAdapter extends ListDataAdapter {
    private Context resourceContext;
    /**
     * Pixel bounds given to the type-icon drawable before it is wrapped in an image span: 30 wide
     * by 24 high.
     */
    private int imageWidth = 30;
    private int imageHeight = 24;

    @Override
    public final Object getItem(int position) {
        return getArticle(position);
    }

    public FavoriteNewAdapter(Context context) {
        super(context);
        this.resourceContext = context;
    }

    private ArticleFavoriteInfo getArticle(int position) {
        return (ArticleFavoriteInfo) super.getItem(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the root element are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.favorite_new_item_layout, null);
            holder = new ArticleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        ArticleFavoriteInfo article = getArticle(position);
        if (article != null) {
            holder.title.setText(article.title);
            NGImageView iconView = holder.icon;
            String logoUrl = article.logoUrl;
            // With no logo URL the icon is hidden; otherwise it shows a placeholder
            // until the image loads.
            if (TextUtils.isEmpty(logoUrl)) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(R.drawable.default_icon_9u);
                iconView.setImageUrlWithOptions(logoUrl, ImageOptionsRegistry.getIconRoundOptions());
                iconView.setVisibility(View.VISIBLE);
            }
            TextView summaryView = holder.summary;
            StringBuilder stringBuilder = new StringBuilder();
            // Each insert goes at index 0 in reverse order, producing "[pic]  " followed by the
            // summary. "[pic]" occupies indices 0 to 4, the range the span below covers.
            stringBuilder.insert(0, "  ");
            stringBuilder.insert(0, "]");
            stringBuilder.insert(0, "pic");
            stringBuilder.insert(0, "[");
            stringBuilder.append(article.summary);
            String summaryText = stringBuilder.toString();
            // convert full-width characters to their half-width forms
            if (!TextUtils.isEmpty(summaryText)) {
                char[] chars = summaryText.toCharArray();
                int i = 0;
                while (true) {
                    int j = i;
                    if (j < chars.length) {
                        if (chars[j] == '\u3000') {
                            chars[j] = ' ';
                        } else if (chars[j] > '\uff00' && chars[j] < '\uff5f') {
                            // Full-width ASCII forms sit 65248 above their ASCII forms. For
                            // example, U+FF21 (full-width A) minus 65248 gives U+0041, 'A'.
                            // Because the bounds are exclusive, U+FF00 and U+FF5F are left as they
                            // are.
                            chars[j] = (char) (chars[j] - 65248);
                        }
                        i = j + 1;
                    } else {
                        summaryText = new String(chars);
                        break;
                    }
                }
            }
            SpannableString spannableString = new SpannableString(summaryText);
            // Tag "pic", or any other tag including null, uses icon_pic; "video" uses icon_video;
            // "album" uses icon_topic.
            Drawable drawable = "pic".equals(article.tag) ? this.resourceContext.getResources().getDrawable(R.drawable.icon_pic) : "video".equals(article.tag) ? this.resourceContext.getResources().getDrawable(R.drawable.icon_video) : "album".equals(article.tag) ? this.resourceContext.getResources().getDrawable(R.drawable.icon_topic) : this.resourceContext.getResources().getDrawable(R.drawable.icon_pic);
            // A drawable's bounds start empty, so they must be set for the span to draw the icon
            // at this size.
            drawable.setBounds(0, 0, this.imageWidth, this.imageHeight);
            // the icon covers the "[pic]" placeholder at the start of the text
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            summaryView.setText(spannableString);
        }
        return convertView;
    }

    /**
     * Holds the three row views found once per inflated row and reused on every rebind.
     */
    static final class ArticleViewHolder {
        public NGImageView icon;
        public TextView summary;
        public TextView title;

        public ArticleViewHolder(View view) {
            this.icon = (NGImageView) view.findViewById(R.id.iv_icon);
            this.title = (TextView) view.findViewById(R.id.tx_title);
            this.summary = (TextView) view.findViewById(R.id.tx_summary);
        }
    }
}
