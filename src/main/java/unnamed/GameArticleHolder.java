/*
 * Renders the game's news block on the detail page: an optional media area, a few article rows and
 * a strip of category tags. The constructor fixes the shape through viewType, tagCount and
 * rowCount. initViews builds views to that shape and keeps them in fields, articleRows and
 * tagViews. bindData then fills them from the GameArticleInfo in detailData.data. Taps go to small
 * listener classes that read this holder's callback value, so setCallback must run before any tap.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.ArticleTag;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticle;
import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameVideoInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏文章信息
 */
public final class GameArticleHolder extends BaseDetailHolder {

    /**
     * Header title; it also opens the full article list, but only once tags exist.
     */
    private TextView titleView;
    /**
     * Inflated into either the single-video layout or the horizontal video list, chosen by
     * viewType in initViews.
     */
    private ViewStub videoStub;
    /**
     * Set only when viewType is above 1; otherwise it stays null, and bindData checks for that.
     */
    private InnerRecyclerView videoList;
    /**
     * This field, webCastStub and mediaTitleView are set only when viewType is 1 and the stub gets
     * inflated; bindData skips the single-video branch while any of them is null.
     */
    private NGImageView singleVideoImage;
    private TextView mediaTitleView;
    //直播状态
    private ViewStub webCastStub;
    /**
     * One entry per row built in initViews, at most three; bindData fills them in order.
     */
    private List<ArticleRow> articleRows = new ArrayList<>();
    private GameArticleInfo articleInfo;
    /**
     * Tag buttons built by addTagViews; bindData pairs them by position with articleTagList
     * entries.
     */
    private List<TextView> tagViews = new ArrayList<>();

    /**
     * 1 means one large video, above 1 a scrolling video list, and anything else hides the media
     * area; initViews and bindData both read it.
     */
    private int viewType = 0;
    private int tagCount = 0;
    /**
     * Requested article rows; initViews caps the number at three.
     */
    private int rowCount = 0;
    private LinearLayout tagLayout;


    /**
     * Built once in the constructor with the size_2 dimension as corner radius and reused for the
     * single-video image.
     */
    private ImageLoader.DisplayOptions imageOptions;


    public GameArticleHolder(View itemView, int viewType, int tagCount, int rowCount) {
        super(itemView);
        this.viewType = viewType;
        this.tagCount = tagCount;
        this.rowCount = rowCount;
        int radius = context.getResources().getDimensionPixelSize(R.dimen.size_2);
        imageOptions =ImageOptionsRegistry.getPic9PatchOptions(radius);

    }


    @Override
    public final void bindData() {

        // detailData is read again on each call, so a rebind with new data redraws the same views.
        articleInfo = (GameArticleInfo) detailData.data;
        titleView.setText(detailData.title);
        if (viewType == 1) {
            if (articleInfo.gameVideoInfoList.size() != 0 && singleVideoImage != null && mediaTitleView != null && webCastStub != null) {

                final GameVideoInfo gameVideoInfo = articleInfo.gameVideoInfoList.get(0);
                singleVideoImage.setImageUrlWithOptions(gameVideoInfo.imgUrl, imageOptions);
                mediaTitleView.setText(gameVideoInfo.title);
                View.OnClickListener onClickListener = null;
                // A live item inflates the web-cast badge. A ViewStub can be inflated only once
                // and leaves its parent when it is, so the parent check prevents a second inflate,
                // which would throw IllegalStateException.
                if (gameVideoInfo.type == GameVideoInfo.TYPE_WEB_CAST) {
                    //直播中
                    if (webCastStub.getParent() != null) {
                        webCastStub.inflate();
                        webCastStub.setVisibility(View.VISIBLE);
                        onClickListener = new LiveVideoClickListener(this,gameVideoInfo);
                    }
                } else {
                    // For a normal video the badge is hidden and a tap opens the video on the
                    // article detail page.
                    webCastStub.setVisibility(View.GONE);
                    onClickListener = new VideoClickListener(this,gameVideoInfo);
                }
                singleVideoImage.setOnClickListener(onClickListener);
            }
        } else if (viewType > 1) {
            if (articleInfo.gameArticleList.size() != 0 && videoList != null) {
                // The adapter receives the tag list, the video list and callback, and a new one is
                // set on every bind.
                videoList.setAdapter(new GameVideoAdapter(context, articleInfo.articleTagList, articleInfo.gameVideoInfoList, callback));
            }
        }

        // Binds only as many rows as both lists allow. With 5 articles and 3 rows, articles 0 to 2
        // are shown; with 2 articles and 3 rows, the third row keeps what it had.
        int maxCount = Math.min(articleInfo.gameArticleList.size(), articleRows.size());
        for (int i = 0; i < maxCount; i++) {
            ArticleRow row = articleRows.get(i);
            if (row != null) {
                final GameArticle article = articleInfo.gameArticleList.get(i);
                row.categoryView.setText(article.catename);
                row.titleView.setText(article.title);
                // One listener serves both the category label and the title, so either tap opens
                // the same article.
                ArticleClickListener articleClickListener = new ArticleClickListener(this,article);
                row.categoryView.setOnClickListener(articleClickListener);
                row.titleView.setOnClickListener(articleClickListener);
            }
        }

        if (articleInfo.articleTagList.size() > 0) {
            // Builds the tab array for the article list page, with one {url, name} object per tag.
            // The url comes from the tag or, when empty, is built from its cateId; for example,
            // cateId 4 with no url gives "/article/listType.html?fid=4".
            JSONArray jsTabs = new JSONArray();
            for (int i = 0; i < articleInfo.articleTagList.size(); i++) {
                ArticleTag tag = articleInfo.articleTagList.get(i);
                JSONObject jsTab = new JSONObject();
                if (!TextUtils.isEmpty(tag.url)) {
                    ToastUtil.put(jsTab, "url", tag.url);
                } else {
                    ToastUtil.put(jsTab, "url", "/article/listType.html?fid=" + tag.cateId);
                }
                ToastUtil.put(jsTab, "name", tag.getTagName());
                jsTabs.put(jsTab);
            }

            // Every tag listener and the title listener share the same jsTabs array, so each opens
            // the list page with the full tab set and differs only in tab index.
            for (int i = 0; i < articleInfo.articleTagList.size(); i++) {
                ArticleTag tag = articleInfo.articleTagList.get(i);
                // tagViews holds exactly tagCount views, so this loop needs articleTagList to have
                // at most that many entries.
                tagViews.get(i).setText(tag.getTagName());
                tagViews.get(i).setOnClickListener(new TagClickListener(this,i, jsTabs,tag));
            }
            // The title becomes tappable only when tags exist, because the list page is given the
            // tab array.
            titleView.setOnClickListener(new MoreArticlesClickListener(this,jsTabs));
        }
    }

    @Override
    public final void initViews() {
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        videoStub = (ViewStub) itemView.findViewById(R.id.vs_video_list);
        // The stub's layout params are changed before inflate, so the inflated view takes this
        // height and these margins.
        LinearLayout.LayoutParams lpVideo = (LinearLayout.LayoutParams) videoStub.getLayoutParams();
        if (viewType == 1) {
            videoStub.setLayoutResource(R.layout.layout_game_video_single);
            // Once inflated, a ViewStub leaves its parent, so this check makes a repeated
            // initViews skip the inflate instead of throwing.
            if (videoStub.getParent() != null) {
                lpVideo.height = context.getResources().getDimensionPixelSize(R.dimen.size_134);
                lpVideo.leftMargin = lpVideo.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
                View singleVideoView = videoStub.inflate();
                videoStub.setVisibility(View.VISIBLE);
                singleVideoImage = (NGImageView) singleVideoView.findViewById(R.id.iv_game_image);
                webCastStub = (ViewStub) singleVideoView.findViewById(R.id.vs_web_cast);
                mediaTitleView = (TextView) singleVideoView.findViewById(R.id.tv_media_title);
            }
        } else if (viewType > 1) {
            videoStub.setLayoutResource(R.layout.layout_game_detail_video_list);
            if (videoStub.getParent() != null) {
                lpVideo.height = context.getResources().getDimensionPixelSize(R.dimen.size_120);
                lpVideo.leftMargin = lpVideo.rightMargin = 0;
                // The list layout's root must be the InnerRecyclerView itself, since inflate
                // returns that root and it is cast directly.
                videoList = (InnerRecyclerView) videoStub.inflate();
                videoStub.setVisibility(View.VISIBLE);
                // Scrolls horizontally, with items spaced by the 10dp divider decoration.
                videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                videoList.addItemDecoration(new ListDividerDecoration(context.getResources().getDimensionPixelSize(R.dimen.margin_10dp), (byte) 0));
            }
        } else {
            videoStub.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams rowParams;
        // At most three rows are built, matching the three label backgrounds below. For example,
        // rowCount 5 gives 3 rows and rowCount 0 gives none.
        int maxRows = Math.min(rowCount, 3);
        for (int i = 0; i < maxRows; i++) {
            // itemView must be a LinearLayout; each row and divider is appended after whatever it
            // already holds.
            LinearLayout row = new LinearLayout(context);
            rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.size_45));
            row.setGravity(Gravity.CENTER);
            int pd = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            row.setPadding(pd, 0, pd, 0);
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams lpArticle = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.size_38), context.getResources().getDimensionPixelSize(R.dimen.size_20));
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(context.getResources().getColor(R.color.white));
            tagView.setTextSize(12);
            Drawable tagBg = null;
            // Rows 0, 1 and 2 each get their own label background; the default branch repeats the
            // first and is not reached while maxRows is at most 3.
            switch (i) {
                case 0:
                    tagBg = context.getResources().getDrawable(R.drawable.corner_bg_f61243_3);
                    break;
                case 1:
                    tagBg = context.getResources().getDrawable(R.drawable.corner_bg_759ff5_3);
                    break;
                case 2:
                    tagBg = context.getResources().getDrawable(R.drawable.corner_bg_ffb525_3);
                    break;
                default:
                    tagBg = context.getResources().getDrawable(R.drawable.corner_bg_f61243_3);
                    break;
            }
            CommonViewHelper.setBackgroundCompat(tagView, tagBg);
            row.addView(tagView, lpArticle);
            TextView titleView = new TextView(context);
            titleView.setTextSize(14);
            titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Width 0 with weight 1 lets the title take the rest of the row after the fixed-size
            // label and be cut off with an ellipsis at its end.
            LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lpTitle.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            row.addView(titleView, lpTitle);

            ((LinearLayout) itemView).addView(row, rowParams);
            //add divider
            View line = new View(context);
            // A 1-pixel divider with 10dp side margins follows every row, the last one included.
            LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lpLine.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
            lpLine.rightMargin = lpLine.leftMargin;
            line.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
            ((LinearLayout) itemView).addView(line, lpLine);

            // The row's two text views are kept so bindData can fill and wire them without
            // searching the view tree.
            ArticleRow articleRow = new ArticleRow();
            articleRow.categoryView = tagView;
            articleRow.titleView = titleView;
            articleRows.add(articleRow);
        }

        // The tag strip is added after the rows, so it sits at the bottom of the item.
        addTagViews(tagCount);
    }

    /**
     * Appends a horizontal strip of tagCount outlined text buttons to itemView and records each
     * one in tagViews; with tagCount 0 an empty padded strip is still added.
     */
    private void addTagViews(int tagCount) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        int dp5 = context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        int dp15 = context.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
        int dp20 = context.getResources().getDimensionPixelSize(R.dimen.margin_20dp);
        tagLayout.setPadding(dp5, dp15, dp5, dp20);
        ((LinearLayout) itemView).addView(tagLayout, lp);
        LinearLayout.LayoutParams lpTag;
        int height = context.getResources().getDimensionPixelSize(R.dimen.size_28);
        for (int i = 0; i < tagCount; i++) {
            TextView textView = new TextView(context);
            // Width 0 with weight 1 splits the strip evenly, so with 4 tags each takes a quarter
            // of the width minus its 5dp side margins.
            lpTag = new LinearLayout.LayoutParams(0, height, 1);
            lpTag.leftMargin = lpTag.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_5dp);
            textView.setBackgroundResource(R.drawable.corner_stroke_bg_999999);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            textView.setTextSize(13);
            tagLayout.addView(textView, lpTag);
            tagViews.add(textView);
        }
    }

    /**
     * The pair of views for one article row: the coloured category label and the single-line
     * title.
     */
    final class ArticleRow {
        public TextView categoryView;
        public TextView titleView;
    }
}
