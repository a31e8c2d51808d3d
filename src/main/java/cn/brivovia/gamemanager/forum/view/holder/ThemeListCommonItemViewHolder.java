/*
 * Binds one forum thread from a ThemeListModel into a list row. The row shows a title with an
 * optional leading icon, the author, the time, a summary, the reply and view counts and the guild.
 * It also shows up to three vote options, one or up to three image thumbnails, and up to two
 * latest replies with a badge when the replier is the thread author. The constructor looks up
 * every child view and builds the image options once. onBindData stores the current theme, and
 * onBindViewEvent gets the ThemeActionCallback and makes the holder the click listener for its
 * child views. onClick and onItemClick send each tap to callback methods with the stored theme, so
 * a row must be bound before it is clicked.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import jiuyou.gx.R;

import unnamed.ForumUtils;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.ThemeActionCallback;
import unnamed.ThemeListModel;
import unnamed.TimeFormatter;

public class ThemeListCommonItemViewHolder extends ForumBaseViewHolder
        implements View.OnClickListener {
	/**
	 * Replaced on every onBindData; onClick and onItemClick read it when a tap happens.
	 */
	private Theme theme;
	// 标题前的图标
	private Drawable titleIcon;
	
	private UrlList urlList = new UrlList();
	private ImageLoader.DisplayOptions coverOptions;
	private ImageLoader.DisplayOptions sizedOptions;
	private ImageLoader.DisplayOptions avatarOptions;

	private ThemeActionCallback listener;

	/**
	 * Four characters long; the icon span covers indices 0 to 3 ("tag"), which leaves the space
	 * between the icon and the subject.
	 */
	private String tagPrefix = "tag ";

	/**
	 * Placeholder text in a reply; bindReply draws replyLandlordSpan over it.
	 */
	private String imagePlaceholder = "imageReplacement123";

    /**
     * Created on first use in bindReply and then reused for every later reply this holder binds.
     */
    private ImageSpan replyLandlordSpan;
    private Resources resources = BrivoViaClientApplication.getInstance().getResources();
    private Drawable voteDrawable;
    
    private NGImageView avatarView;
    private TextView authorNameView;
    private TextView authorTitleView;
    private TextView timeView;
    private TextView titleView;
    private JellyBeanSpanFixTextView contentView;
    private TextView picsCountView;
    private JellyBeanSpanFixTextView commentView;
    private ImageView replyTriangle;
    private LinearLayout replyLayout;
    private JellyBeanSpanFixTextView reply1View;
    private JellyBeanSpanFixTextView reply2View;
    private RelativeLayout picLayout;
    private ImageView pic1View;
    private ImageView pic2View;
    private ImageView pic3View;
    private NGImageView singlePicView;
    private LinearLayout picsLayout;
    private JellyBeanSpanFixTextView viewCountView;
    private TextView guildView;
    private TextView voteStateView;
    private LinearLayout voteLayout;
    private TextView viewAllView;
    
    
	/**
	 * Each field is filled in a fixed order: title, author, time, summary, counts, guild, then
	 * vote, images, replies and avatar.
	 */
	public void onBindData(ThemeListModel dataModeldata, int position) {
		ThemeListModel dataModel = dataModeldata;
		Theme theme = dataModel.getItem(position);
		UrlList urls = dataModel.urlList;
		Drawable titleIcon = ForumUtils.getThemeIcon(theme);
        // The avatar URL is this prefix with the author id added to the end; for example, an
        // author id of 42 requests the prefix followed by 42.
        String defaultForumAvatar = urls.avatar;
        this.theme = theme;
        this.titleIcon = titleIcon;
        this.urlList = urls;
		// 标题
		TextView titleView = this.titleView;
		String title = theme.subject;
		SpannableString text;
		// ImageSpan draws using the drawable's bounds, so the icon is first made a square of the
		// title-icon dimension.
		if (titleIcon != null) {
			int size = (int) resources.getDimension(R.dimen.forum_native_theme_title_identifying_size);
			titleIcon.setBounds(0, 0, size, size);
			text = new SpannableString(tagPrefix + title);
			text.setSpan(new ImageSpan(titleIcon, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			// Only the branch without an icon turns a null subject into empty text.
			if (title == null) {
				title = "";
			}
			text = new SpannableString(title);
		}
		titleView.setText(text);
		this.authorNameView.setText(theme.authorName);
		String position_title = theme.authorTitle;
		// An empty author title clears the text; the view is not hidden.
		if (!TextUtils.isEmpty(position_title)) {
			authorTitleView.setText(resources.getString(R.string.forum_author_group_title, position_title));
		} else {
			authorTitleView.setText("");
		}
		timeView.setText(TimeFormatter.formatTimeAgoFull(theme.lastPostTime, theme.nowTime));

		String content = theme.summary;
		if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			// Every plain space is removed from the summary before spans are built.
			contentView.setText(ForumUtils.buildSpannableText(content.replaceAll(" ", ""), 0, 0));
		} else {
			contentView.setVisibility(View.GONE);
		}

		int comments = theme.replies;
		TextView commentText = this.commentView;
		// A count of zero or less shows the posts_reply_text string instead of a number.
		commentText.setText(comments > 0 ? String.valueOf(comments) : resources.getString(R.string.posts_reply_text));
		int views = theme.views;
		// Zero views hides the counter. Above 9999 it shows the forum_view_9999_plus string, and
		// otherwise the plain number (for example, 532 shows as "532").
		if (views == 0) {
			viewCountView.setVisibility(View.GONE);
		} else {
			viewCountView.setVisibility(View.VISIBLE);
			String viewText = "";
			viewText = views > 9999 ? resources.getString(R.string.forum_view_9999_plus) : views + viewText;
			viewCountView.setText(viewText);
		}

		// themeGuild is dereferenced here, so it must not be null.
		String guild = theme.themeGuild.name;
		if (!TextUtils.isEmpty(guild)) {
			this.guildView.setVisibility(View.VISIBLE);
			this.guildView.setText(resources.getString(R.string.forum_guild_from, guild));
		} else {
			this.guildView.setVisibility(View.GONE);
		}
		
		// 投票
		bindVote(theme);
		
		// 回复，图片
		bindImages(theme);
		
		// 头像
		avatarView.setImageUrlWithOptions(defaultForumAvatar + theme.authorId,avatarOptions);

	}
	
	
	@Override
	public void onBindViewEvent(ThemeListModel dataModel, int position) {
		super.onBindViewEvent(dataModel, position);
		// The listener comes from getListener and is cast, so it must implement
		// ThemeActionCallback. The holder itself handles the clicks, so each tap reads whichever
		// theme is bound at that moment.
		this.listener = (ThemeActionCallback) getListener();
		this.reply1View.setOnClickListener(this);
		this.reply2View.setOnClickListener(this);
		this.singlePicView.setOnClickListener(this);
		this.pic1View.setOnClickListener(this);
		this.pic2View.setOnClickListener(this);
		this.pic3View.setOnClickListener(this);
		this.avatarView.setOnClickListener(this);
		this.titleView.setOnClickListener(this);
		this.contentView.setOnClickListener(this);
		this.commentView.setOnClickListener(this);
		this.authorNameView.setOnClickListener(this);
	}
	
	public ThemeListCommonItemViewHolder(View itemView) {
		super(itemView);
		// Built once per holder. coverOptions are for the multi-image thumbnails and show a
		// placeholder, sizedOptions are for the single picture, and voteDrawable is the background
		// of the vote-state badge.
		int imageSize = resources.getDimensionPixelSize(R.dimen.forum_native_theme_list_image_size);
		int jgPicSize = resources.getDimensionPixelSize(R.dimen.size_180);

		coverOptions = ImageOptionsRegistry.getCustomSizeOptions(imageSize, imageSize, R.drawable.default_img_130);
		sizedOptions = ImageOptionsRegistry.getSizedOptions(jgPicSize, jgPicSize);
		avatarOptions = ImageOptionsRegistry.getDefaultAvatarOptions();
		voteDrawable = resources.getDrawable(R.drawable.bbs_icon_voteing);
		
		avatarView = (NGImageView) itemView.findViewById(R.id.forum_native_theme_image_logo);
		authorNameView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_author_name);
		authorTitleView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_author_job);
		timeView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_time);
		titleView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_title);
		contentView = (JellyBeanSpanFixTextView) itemView.findViewById(R.id.forum_native_theme_text_content);
		picsCountView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_pics_amount);
		commentView = (JellyBeanSpanFixTextView) itemView.findViewById(R.id.forum_native_theme_text_comment);
		replyTriangle = (ImageView) itemView.findViewById(R.id.forum_native_theme_image_reply_triangle);
		replyLayout = (LinearLayout) itemView.findViewById(R.id.forum_native_theme_layout_reply);
		reply1View = (JellyBeanSpanFixTextView) itemView.findViewById(R.id.forum_native_theme_reply_item_text_all_1);
		reply2View = (JellyBeanSpanFixTextView) itemView.findViewById(R.id.forum_native_theme_reply_item_text_all_2);
		picLayout = (RelativeLayout) itemView.findViewById(R.id.forum_native_theme_pic_layout);
		
		pic1View = (ImageView) itemView.findViewById(R.id.pic1);
		pic2View = (ImageView) itemView.findViewById(R.id.pic2);
		pic3View = (ImageView) itemView.findViewById(R.id.pic3);
		singlePicView = (NGImageView) itemView.findViewById(R.id.forum_native_theme_single_pic);
		picsLayout = (LinearLayout) itemView.findViewById(R.id.forum_native_theme_layout_pics);
		viewCountView = (JellyBeanSpanFixTextView) itemView.findViewById(R.id.forum_native_theme_text_view);
		guildView = (TextView) itemView.findViewById(R.id.forum_native_theme_text_from);
        voteStateView = (TextView) itemView.findViewById(R.id.iv_vote_state);
        voteLayout = (LinearLayout) itemView.findViewById(R.id.ll_vote_item);
        viewAllView = (TextView) itemView.findViewById(R.id.tv_view_all);

	}
    
	private void bindVote(Theme theme){
        // With no vote detail or no option list, both the options and the state badge are hidden.
        if(theme.voteDetail == null || theme.voteDetail.voteInfos == null){
        	voteLayout.setVisibility(View.GONE);
        	voteStateView.setVisibility(View.GONE);
        }else{
            boolean hasVote = theme.voteDetail.hasVote;
            int voteTotal = theme.voteDetail.voteTotal;
            int count = theme.voteDetail.voteInfos.size();
            if(count == 0){
            	voteLayout.setVisibility(View.GONE);
            }else {
            	voteLayout.setVisibility(View.VISIBLE);
            	//显示3个选项 , 多出的View设为隐藏属性
                for(int i = 0 ; i < 3; i++){
                    // voteLayout must hold at least three VoteWidget children; the first count of
                    // them are shown.
                    if(i < count){
                        VoteWidget voteWidget = (VoteWidget)voteLayout.getChildAt(i);
                        String describe = theme.voteDetail.voteInfos.get(i).option;
                        // The share of the total votes: for example, 30 of 120 gives 0.25.
                        float progress =  (1.0f*theme.voteDetail.voteInfos.get(i).voteNum) / (float)voteTotal;
                        boolean isSelect = theme.voteDetail.voteInfos.get(i).isMine;

                        voteWidget.setVisibility(View.VISIBLE);
                        voteWidget.setLabel(describe);
                        int labelMargins = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.margin_15dp);
                        // Once the user has voted, choice type 1 is used with label margins (15dp,
                        // 0); before that, type 4 is used with (15dp, 15dp).
                        if(hasVote){
                            voteWidget.setChoiceType(1);
                            voteWidget.setLabelMargins(labelMargins, 0);
                        }else{
                            voteWidget.setChoiceType(4);
                            voteWidget.setLabelMargins(labelMargins, labelMargins);
                        }
                        voteWidget.setProgress(progress);
                        // The user's own option is drawn in the darker progress color.
                        if(isSelect){
                            voteWidget.setProgressColor(R.color.color_88caf0);
                        }else{
                            voteWidget.setProgressColor(R.color.color_c8e4f4);
                        }
                        voteWidget.setIconVisibility(View.GONE);
                        voteWidget.postInvalidate();
                    }else{
                        // Unused slots are GONE, so fewer options make the block shorter.
                        voteLayout.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                // Only three options appear in the row; with more, the "view all" text is shown.
                if(count > 3){
                	viewAllView.setVisibility(View.VISIBLE);
                }else{
                	viewAllView.setVisibility(View.GONE);
                }
            }
        	if(count > 0){
        		voteStateView.setVisibility(View.VISIBLE);
                // endTime is taken as seconds and turned into milliseconds; the L suffix makes the
                // product a long.
                if(System.currentTimeMillis() > theme.voteDetail.endTime * 1000L){
                	voteStateView.setText(resources.getString(R.string.forum_vote_end));
                }else{
                	voteStateView.setText(resources.getString(R.string.forum_voteing));
                }
                voteStateView.setBackgroundDrawable(voteDrawable);
            }else{
            	voteStateView.setVisibility(View.GONE);
            }
        }
    }
    
	private void bindImages(Theme theme){
        // imageList must not be null; a size of 0, 1, or more picks between no images, one large
        // picture and the thumbnail strip.
        int imgListSize = theme.imageList.size();
        if(imgListSize == 0){
        	picsLayout.setVisibility(View.GONE);
        	picLayout.setVisibility(View.GONE);
        	singlePicView.setVisibility(View.GONE);

        }else if(imgListSize == 1){
        	picLayout.setVisibility(View.VISIBLE);
        	picsLayout.setVisibility(View.GONE);
        	singlePicView.setVisibility(View.VISIBLE);
        	singlePicView.setAdjustViewBounds(true);
        	picsCountView.setVisibility(View.GONE);
        	// The asurl field is used when it is not empty; otherwise aurl is used.
        	String url = !TextUtils.isEmpty(theme.imageList.get(0).asurl) ?
        			theme.imageList.get(0).asurl : theme.imageList.get(0).aurl;
        	singlePicView.setImageUrlWithOptions(url,sizedOptions);
        }else{
        	picLayout.setVisibility(View.VISIBLE);
        	picsLayout.setVisibility(View.VISIBLE);
        	singlePicView.setVisibility(View.GONE);
            // With more than three images, the total count is shown (for example, 5 fills
            // pic_total_count_tips with 5), while only the first three thumbnails are loaded.
            if(imgListSize > 3){
            	picsCountView.setVisibility(View.VISIBLE);
                String imageSize = BrivoViaClientApplication.getInstance().getString(R.string.pic_total_count_tips, imgListSize);
                picsCountView.setText(imageSize);
            }else{
            	picsCountView.setVisibility(View.GONE);
            }
            
            for(int i = 0; i < 3; i ++){
                // picsLayout must have at least three NGImageView children.
                NGImageView imageView = (NGImageView)picsLayout.getChildAt(i);
                if (i < imgListSize) {
                    imageView.setImageUrlWithOptions(theme.imageList.get(i).aurl, coverOptions);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so two thumbnails
                    // stay where they would be in a row of three.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        // One reply shows only the first line; two or more show the first two, and any others are
        // ignored.
        if(theme.lastPostList != null && theme.lastPostList.size() != 0){
            replyLayout.setVisibility(View.VISIBLE);
            replyTriangle.setVisibility(View.VISIBLE);
            if(theme.lastPostList.size() == 1){
                bindReply(reply1View, theme.lastPostList.get(0), theme.authorName);
                reply1View.setVisibility(View.VISIBLE);
                reply2View.setVisibility(View.GONE);
            }else{
                bindReply(reply1View, theme.lastPostList.get(0), theme.authorName);
                bindReply(reply2View, theme.lastPostList.get(1), theme.authorName);
                reply1View.setVisibility(View.VISIBLE);
                reply2View.setVisibility(View.VISIBLE);
            }
        }else{
            replyLayout.setVisibility(View.GONE);
            replyTriangle.setVisibility(View.GONE);
        }
    }
    
	/**
	 * Example: for replier "Tom", who is also the thread author, the text becomes "Tom
	 * imageReplacement123 : message" with prefixIndex 4, landlordIndex 23 and authorIndex 24.
	 * post.authorName must not be null, because equals is called on it.
	 */
	private void bindReply(JellyBeanSpanFixTextView view, Post post,String authorName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(post.authorName);
        int landlordIndex = 0, prefixIndex = 0;
        if (post.authorName.equals(authorName)) {
            builder.append(" ");
            prefixIndex = builder.length();
            builder.append(imagePlaceholder);
            landlordIndex = builder.length();
            builder.append(" ");
        }
        // The name (and the badge, if any) up to here gets the author color; the colon and the
        // message after it get the content color.
        int authorIndex = builder.length();
        // The line height measured for this view's text size is passed as both size arguments.
        builder.append(":").append(" ").append(ForumUtils.buildSpannableText(ForumUtils.cleanText(post.message), measureLineHeight(view), measureLineHeight(view)));
        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.forum_list_reply_author_color)), 0, authorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.forum_list_reply_context_color)), authorIndex, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // If the badge drawable is null, no span is created.
        if(replyLandlordSpan == null){
        	Drawable landlordDrawable = resources.getDrawable(R.drawable.bbs_text_louzhu);
            if(landlordDrawable != null){
                landlordDrawable.setBounds(0,0,landlordDrawable.getIntrinsicWidth(), landlordDrawable.getIntrinsicHeight());
                replyLandlordSpan = new ImageSpan(landlordDrawable, ImageSpan.ALIGN_BASELINE);
            }
        }
        // prefixIndex stays 0 when the replier is not the thread author, so no badge span is
        // added.
        if (prefixIndex > 0) {
            builder.setSpan(replyLandlordSpan, prefixIndex, landlordIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        view.ellipsizeEnd = true;
        view.setText(builder);
    }
    
    /**
     * Uses a fresh Paint with only the text size set, so the metrics come from the default
     * typeface.
     */
    private static int measureLineHeight(TextView textView) {
        Paint p = new Paint();
        p.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Example: a top of -25.3 and a bottom of 6.4 give 31.7, which rounds up to 32.
        int lineHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        return lineHeight;
    }

	@Override
	public void onClick(View v) {
		// Taps before onBindViewEvent has set the listener are ignored.
		if (listener == null)
			return;
		switch (v.getId()) {
		// Both the avatar and the author name pass the author id to onThemeRemoved; the title goes
		// to onThemeLongClicked, and the comment count goes to onThemeShareClicked.
		case R.id.forum_native_theme_image_logo:
		case R.id.forum_native_theme_text_author_name:
			listener.onThemeRemoved(theme.authorId);
			break;
		case R.id.forum_native_theme_text_title:
			listener.onThemeLongClicked(theme);
			break;
		case R.id.forum_native_theme_text_content:
			listener.onThemeReplyClicked(theme);
			break;
		case R.id.forum_native_theme_text_comment:
			listener.onThemeShareClicked(theme);
			break;
		case R.id.forum_native_theme_single_pic:
			listener.onThemeItemLongClicked(theme,0);
			break;
		// Reads the reply from lastPostList when the tap happens, using the same index that
		// bindImages used to fill this view.
		case R.id.forum_native_theme_reply_item_text_all_1:
			listener.onThemeItemClicked(theme, theme.lastPostList.get(0).pid);
			break;
		case R.id.forum_native_theme_reply_item_text_all_2:
			listener.onThemeItemClicked(theme, theme.lastPostList.get(1).pid);
			break;
		// The thumbnails pass image indices 0 to 2, and the single picture passes 0.
		case R.id.pic1:
			listener.onThemeItemLongClicked(theme,0);
			break;
		case R.id.pic2:
			listener.onThemeItemLongClicked(theme,1);
			break;
		case R.id.pic3:
			listener.onThemeItemLongClicked(theme,2);
			break;
		// This id is not registered by onBindViewEvent; it sends the tap to the same callback as
		// the content and the whole item.
		case R.id.forum_native_theme_main:
			listener.onThemeReplyClicked(theme);
			break;
		}

	}
	
	/**
	 * A tap on the whole row calls onThemeReplyClicked, the same as a tap on the summary.
	 */
	@Override
	public final void onItemClick () {
		if (listener == null)
			return;
		listener.onThemeReplyClicked(theme);
	}
}
