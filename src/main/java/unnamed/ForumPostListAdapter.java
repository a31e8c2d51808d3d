/*
 * Binds forum replies from posts into recycled reply rows. Each row gets an author header, the
 * message as expandable rich text, a short or full list of comment lines, and either one large
 * picture or up to three thumbnails. A row may also get a one-time background flash, moderator
 * delete and ban buttons, and a page heading where the page changes. The caller fills the public
 * fields (posts, urlList, pageInfo, serverTime, threadAuthorId, listeners), and they are read at
 * bind time. Most click targets carry RecordHolder tags holding the row position and ids, so
 * shared listeners can tell rows apart. ReplyExpandListener writes expand state back into the Post
 * through that position.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.uilib.generic.ExpandableTextView;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class ForumPostListAdapter extends BaseAdapter {

    /**
     * When true, getPageNum returns a row's Post.pageNum as is instead of counting back from
     * pageInfo.totalPage, and the page heading is hidden for pages below 2.
     */
    public boolean hideFloorNumber = false;
    /**
     * Only its null test is used here: when set, getPageNum reads the page from two rows back
     * instead of one.
     */
    public Post firstPagePost;

    /**
     * Its totalPage reverses stored page numbers in getPageNum when hideFloorNumber is false; if
     * it is null there, the lookup fails and the heading is hidden.
     */
    public PageInfo pageInfo;

    public ThreadInfo threadInfo;

    public View.OnLongClickListener contentLongClickListener; // 内容和评论的长按事件
    /**
     * Shared by the author view, comment count, toggle text and comment lines; each target's tag
     * holds a RecordHolder that identifies the row.
     */
    public View.OnClickListener contentClickListener;
    /**
     * Both receive the Post itself as the view tag rather than a RecordHolder, and they are
     * attached only while showManageControls is true.
     */
    public View.OnClickListener deleteClickListener;
    public View.OnClickListener banClickListener;

    /**
     * Number of comments drawn per reply while collapsed; it also decides whether commentRemain is
     * added to the shown count.
     */
    private final int maxVisibleComments = 2;
    /**
     * Filler text inserted where a thread-author badge goes; an image span is laid over exactly
     * its characters, so its start and end offsets bound the badge.
     */
    private final String imagePlaceholder = "imageReplacement123";

    // 帖子管理相关功能是否显示
    public boolean showManageControls = false;
    // 与该ID相同的作者显示楼主标识
    public int threadAuthorId;
    private final int currentUserId;
    /**
     * Colour for the commenter and reply-target names in each comment line, read once from
     * resources.
     */
    private final int authorColor;
    /**
     * Reference time passed to TimeFormatter for reply and comment ages; set by the caller.
     */
    public long serverTime;
    /**
     * Fixed at construction and appended to every avatar URL, so all rows bound by one adapter
     * share the same suffix.
     */
    private final long loadTime;
    // 当前页吗
    public int currentPage;
    /**
     * Format string whose single placeholder takes the page number for the heading text.
     */
    private final String floorHeaderFormat;

    /**
     * Backing data; the tags on visible rows refer to positions in this list as of their last
     * bind.
     */
    public List<Post> posts = new ArrayList<Post>();

    private final Context context;

    /**
     * Sized to size_180 in both dimensions and used only in the single-picture case.
     */
    private ImageLoader.DisplayOptions imageDisplayOptions;

    private final ImageLoaderSingleton forumConfig;

    /**
     * Lazily built by getLouzhuSpan and reused for the first badge of every comment line.
     */
    private EmoticonImageSpan louzhuSpan;

    /**
     * Icons for the comment toggle: up while expanded, down otherwise.
     */
    private final int upIconRes;

    private final int downIconRes;

    /**
     * Supplies the avatar URL prefix; while it is null, every avatar URL is the empty string.
     */
    public UrlList urlList;

    /**
     * One instance is shared by all rows; it finds the Post through the tag on the toggled view.
     */
    private ExpandableTextView.OnToggleListener replyExpandListener = new ReplyExpandListener(this);

    /**
     * Resolves colours, strings, dimensions and the current user id once; these final fields stay
     * fixed for the adapter's lifetime.
     */
    public ForumPostListAdapter(Context context) {
        this.context = context;
        forumConfig = ImageLoaderSingleton.getInstance();
        downIconRes = R.drawable.bbs_icon_down;
        upIconRes = R.drawable.bbs_icon_up;
        Resources resources = context.getResources();
        authorColor = resources.getColor(R.color.forum_list_reply_author_color);

        AccountState.getInstance().getAccountInfo();
        currentUserId = UserSession.getUcid();

        loadTime = System.currentTimeMillis();
        floorHeaderFormat = resources.getString(R.string.forum_header_view_text);

        imageDisplayOptions = ImageOptionsRegistry.getSizedOptions(
                resources.getDimensionPixelSize(R.dimen.size_180),
                resources.getDimensionPixelSize(R.dimen.size_180));
    }

    public int getCount() {
        return posts.size();
    }

    public Object getItem(int i) {
        return posts.get(i);
    }

    /**
     * Positions double as ids, so an id follows the slot, not the Post, when posts changes.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one reply row in order: it builds or recovers the holder, fills the author header and
     * message, resets and redraws comments, and lays out pictures. It then handles the flash, the
     * manager buttons and the page heading.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        PostViewHolder viewHolder = null;

        // The holder and its per-row image listener are created only when a row view is inflated;
        // recycled views keep them in their tag.
        if (convertView == null) {
            viewHolder = new PostViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.forum_native_reply_list_item, parent, false);

            viewHolder.themeLine = convertView.findViewById(R.id.forum_native_theme_line);

            viewHolder.logoImage = (NGImageView) convertView.findViewById(R.id.forum_native_theme_image_logo);

            viewHolder.authorNameText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_author_name);
            viewHolder.authorJobText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_author_job);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_time);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_title);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_content);
            viewHolder.picsAmountText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_pics_amount);
            viewHolder.commentText = (TextView) convertView.findViewById(R.id.forum_native_theme_text_comment);
            viewHolder.replyTriangle = convertView.findViewById(R.id.forum_native_theme_image_reply_triangle);
            viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_reply);
            viewHolder.commentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_icon_comment, 0, 0, 0);

            viewHolder.authorLayout = convertView.findViewById(R.id.forum_native_theme_author);
            viewHolder.picsLayout = (LinearLayout) convertView.findViewById(R.id.forum_native_theme_layout_pics);

            viewHolder.lastPicLayout = (RelativeLayout) convertView.findViewById(R.id.last_pic_layout);
            viewHolder.pic1 = (NGImageView) convertView.findViewById(R.id.pic1);
            // Tags 0 to 2 mark each thumbnail's index; the same listener receives the row's full
            // URL array in items at bind time.
            viewHolder.pic1.setTag(0);
            viewHolder.pic2 = (NGImageView) convertView.findViewById(R.id.pic2);
            viewHolder.pic2.setTag(1);
            viewHolder.pic3 = (NGImageView) convertView.findViewById(R.id.pic3);
            viewHolder.pic3.setTag(2);
            viewHolder.imageClickListener = new ArrayClickListener();
            viewHolder.pic1.setOnClickListener(viewHolder.imageClickListener);
            viewHolder.pic2.setOnClickListener(viewHolder.imageClickListener);
            viewHolder.pic3.setOnClickListener(viewHolder.imageClickListener);

            viewHolder.singlePic = (NGImageView) convertView.findViewById(R.id.ivSinglePic);
            // The single picture reuses index 0 with the same listener, because only one of the
            // two picture layouts is visible for a reply.
            viewHolder.singlePic.setTag(0);
            viewHolder.singlePic.setOnClickListener(viewHolder.imageClickListener);

            viewHolder.expandableContent = (ExpandableTextLayout) convertView
                    .findViewById(R.id.forum_native_theme_exp_text_content);
            viewHolder.replyContainer = convertView.findViewById(R.id.forum_native_reply_layout);

            viewHolder.toggleCommentsText = (TextView) convertView.findViewById(R.id.forum_native_toggle_comments);
            viewHolder.commentLayout = convertView.findViewById(R.id.forum_native_comment_layout);

            viewHolder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);

            viewHolder.authorInfo = (HorizontalPostAuthorView) convertView.findViewById(R.id.ll_author);

            viewHolder.commentManagerContainer = (LinearLayout) convertView.findViewById(R.id.forum_native_comment_manager_container);
            viewHolder.deleteCommentText = (TextView) convertView.findViewById(R.id.forum_tv_delete_comment);
            viewHolder.banUserText = (TextView) convertView.findViewById(R.id.forum_tv_ban_user);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PostViewHolder) convertView.getTag();
        }
        // A null entry skips all binding, and the view is returned as it was.
        Post replyItem = posts.get(position);
        if (replyItem != null) {

            // The author record is taken from the avatar's tag when present, or created otherwise.
            // The same object is then tagged on the message view and the comment count, so each
            // reports this row's position, author id and name.
            RecordHolder viewObj = (RecordHolder) viewHolder.authorInfo.logoImage.getTag();
            if (viewObj == null) {
                viewObj = new RecordHolder();
            }
            viewObj.limit = position;
            viewObj.offset = replyItem.author;
            viewObj.label = replyItem.authorName;

            HorizontalPostAuthorView authorView = viewHolder.authorInfo;
            String avatarUrl = "";
            // Example: author 123 gives urlList.avatar + "123&" +
            // HorizontalPostAuthorView.encodedValue + loadTime.
            if (urlList != null) {
                avatarUrl = urlList.avatar + replyItem.author + "&" + HorizontalPostAuthorView.encodedValue
                        + loadTime;
            }
            String authorName = ForumUtils.htmlToPlainText(replyItem.authorName);
            // A non-empty group title wins over the level name; either one is wrapped in
            // parentheses.
            String groupText = !TextUtils.isEmpty(replyItem.groupTitle) ? "(" + replyItem.groupTitle + ")"
                    : "(" + replyItem.levelName + ")";
            String timeText = TimeFormatter.formatTimeAgo(replyItem.dateline, serverTime);
            Context viewContext = authorView.getContext();
            int floor = replyItem.floor;
            String floorText;
            // Floors 2 to 4 use their own string resources; any other floor, 1 included, becomes
            // the number followed by 楼, so 7 gives "7楼".
            switch (floor) {
                case 2:
                    floorText = viewContext.getString(R.string.forum_2_floor);
                    break;
                case 3:
                    floorText = viewContext.getString(R.string.forum_3_floor);
                    break;
                case 4:
                    floorText = viewContext.getString(R.string.forum_4_floor);
                    break;
                default:
                    floorText = floor + "楼";
                    break;
            }
            // The last argument flags the thread author by comparing the reply's author id with
            // threadAuthorId.
            authorView.bind(avatarUrl, authorName, groupText, floorText, timeText,
                    threadAuthorId == replyItem.author);
            viewHolder.authorInfo.bindClickListener(contentClickListener, viewObj);

            viewHolder.expandableContent.setTag(viewObj);

            // The HTML is converted once per Post object and cached on it, so rebinding the same
            // reply skips the parse; a new Post object is converted again.
            if (null == replyItem.messageSpan) {
                replyItem.messageSpan = CommonViewHelper.fromHtmlWithImages(
                        context,
                        viewHolder.expandableContent,
                        replyItem.message,
                        null);
            }

            // The stored expand state restores the row after recycling; replyExpandListener writes
            // it back when the user toggles.
            viewHolder.expandableContent.setTextWithListener(replyItem.messageSpan, replyItem.replyContentExpandState,
                    replyExpandListener);
            viewHolder.expandableContent.setOnLongClickListener(contentLongClickListener);

            int commentCount = replyItem.commentList != null ? replyItem.commentList.size() : 0;
            // commentRemain is added only while at most two comments are loaded: 2 loaded with 5
            // remaining shows 7, but 3 loaded with 5 remaining shows 3.
            int totalCommentCount = commentCount + (commentCount > maxVisibleComments ? 0 : replyItem.commentRemain);

            // With no loaded comments, the button shows the reply label, even if commentRemain is
            // positive.
            String commentCountStr = commentCount > 0 ? String.valueOf(totalCommentCount) : context
                    .getString(R.string.reply);
            viewHolder.commentText.setText(commentCountStr);
            viewHolder.commentText.setTag(viewObj);
            viewHolder.commentText.setOnClickListener(contentClickListener);

            viewHolder.toggleCommentsText.setOnClickListener(contentClickListener);

            // The toggle keeps its own record, created on first bind, holding the position in
            // limit, the post id in count and currentPage in page for the click handler.
            RecordHolder viewObj2 = (RecordHolder) viewHolder.toggleCommentsText.getTag();
            if (viewObj2 == null) {
                viewObj2 = new RecordHolder();
                viewHolder.toggleCommentsText.setTag(viewObj2);
            }
            viewObj2.limit = position;
            viewObj2.count = replyItem.pid;
            viewObj2.page = currentPage;
            viewHolder.toggleCommentsText.setTag(viewObj2);

            // 隐藏并清空已有的评论子视图
            hideChildViews(viewHolder.replyLayout);
            // Every comment child was just hidden and cleared, and the comment area is hidden too;
            // bindComments shows again only what this reply needs, so comment lines from a
            // previously bound reply do not stay visible.
            viewHolder.commentLayout.setVisibility(View.GONE);

            bindComments(viewHolder, replyItem, commentCount, position);

            // 图片显示
            replyItem.attachmentList = extractAttachments(replyItem);

            // The extracted list is stored back on the Post, so later binds reuse it through
            // extractAttachments' non-empty attachmentList branch.
            int attachmentCount = replyItem.attachmentList != null ? replyItem.attachmentList.size() : 0;
            // Zero pictures hide both layouts; one uses the large single view at its asurl; two or
            // more fill up to three thumbnails with the aurl variant.
            if (attachmentCount == 0) {
                viewHolder.picsLayout.setVisibility(View.GONE);
                viewHolder.singlePic.setVisibility(View.GONE);
            } else if (attachmentCount == 1) {
                viewHolder.picsLayout.setVisibility(View.GONE);
                viewHolder.singlePic.setVisibility(View.VISIBLE);
                String[] sources = new String[attachmentCount];
                for (int i = 0; i < attachmentCount; i++) {
                    sources[i] = replyItem.attachmentList.get(i).asurl;
                }
                viewHolder.imageClickListener.items = sources;
                viewHolder.singlePic.setAdjustViewBounds(true);
                viewHolder.singlePic.setImageUrlWithOptions(replyItem.attachmentList.get(0).asurl, imageDisplayOptions);
            } else {
                viewHolder.picsLayout.setVisibility(View.VISIBLE);
                viewHolder.singlePic.setVisibility(View.GONE);

                // Beyond three pictures a total-count label appears; for example, 5 attachments
                // show three thumbnails plus a label built with 5.
                if (attachmentCount > 3) {
                    viewHolder.picsAmountText.setVisibility(View.VISIBLE);
                    viewHolder.picsAmountText.setText(BrivoViaClientApplication.getInstance().getString(
                            R.string.pic_total_count_tips, attachmentCount));
                } else {
                    viewHolder.picsAmountText.setVisibility(View.GONE);
                }

                // Every URL goes into the click listener, not just the three shown, so a tapped
                // thumbnail's index points into the full set.
                String[] sources = new String[attachmentCount];
                for (int i = 0; i < attachmentCount; i++) {
                    sources[i] = replyItem.attachmentList.get(i).asurl;
                }
                viewHolder.imageClickListener.items = sources;

                List<ImageView> pics = new ArrayList<ImageView>();
                pics.add(viewHolder.pic1);
                pics.add(viewHolder.pic2);
                pics.add(viewHolder.pic3);
                // Unused slots become INVISIBLE rather than GONE, so with 2 pictures the third
                // slot still takes up its space in the layout.
                for (int i = 0; i < 3; i++) {
                    if (i < attachmentCount) {
                        ((NGImageView) pics.get(i)).setVisibility(View.VISIBLE);
                        ((NGImageView) pics.get(i)).setImageUrlWithStyle(replyItem.attachmentList.get(i).aurl,
                                R.drawable.default_img_130);
                    } else {
                        ((NGImageView) pics.get(i)).setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The flash runs once: the flag is cleared right after starting, so binding this row
            // again does not replay it.
            if (replyItem.jumpAnimation) {
                Resources resources = context.getResources();
                // Animates replyContainer's backgroundColor from white to the orange flicker
                // colour.
                ValueAnimator animator = ObjectAnimator.ofArgb(viewHolder.replyContainer, "backgroundColor",
                        new int[]{resources.getColor(R.color.white), resources.getColor(R.color.flicker_color_orange_90)});

                animator.setDuration(500L);// 设置持续时间
                // ofArgb evaluates the colours with ArgbEvaluator
                // One repeat in reverse mode plays the flash forward and then back to white.
                animator.setRepeatCount(1);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();
                replyItem.jumpAnimation = false;
            }

            // 如果有权限显示管理按钮，并对事件进行监听，关注求是否封禁状态
            if (showManageControls) {
                viewHolder.commentManagerContainer.setVisibility(View.VISIBLE);
                viewHolder.deleteCommentText.setTag(replyItem);
                viewHolder.deleteCommentText.setOnClickListener(deleteClickListener);
                viewHolder.banUserText.setTag(replyItem);
                viewHolder.banUserText.setOnClickListener(banClickListener);

                // Only the value 1 counts as banned and shows the unban label; any other value
                // shows the ban label.
                boolean isBanned = replyItem.banned == 1;

                // 是否封禁
                viewHolder.banUserText.setText(isBanned ? "取消禁言" : "禁言");
            } else {
                viewHolder.commentManagerContainer.setVisibility(View.GONE);
            }

            // The heading is hidden when the page is unknown (-1), or when hideFloorNumber is set
            // and the page is below 2; the test groups as (page < 2 && hideFloorNumber) || page <
            // 0.
            int curPage = (int) this.getPageNum(position);
            if (curPage < 2 && this.hideFloorNumber || curPage < 0) {
                viewHolder.catalogText.setVisibility(View.GONE);
                viewHolder.catalogText.setTag(null);
            } else {
                // The text is formatted even when the heading stays hidden, and past the first row
                // it is kept as the tag of every row on the page.
                String catalog = String.format(this.floorHeaderFormat, curPage);
                viewHolder.catalogText.setText(catalog);
                if (position <= 0) {
                    viewHolder.catalogText.setVisibility(View.GONE);
                    viewHolder.catalogText.setTag(null);
                } else if (this.getPageNum(position) != this.getPageNum(position - 1)) {
                    // The heading is shown only where the page differs from the page computed for
                    // the row above, that is, at the first row of a new page.
                    viewHolder.catalogText.setVisibility(View.VISIBLE);
                    viewHolder.catalogText.setTag(catalog);
                } else {
                    viewHolder.catalogText.setVisibility(View.GONE);
                    viewHolder.catalogText.setTag(catalog);
                }
            }
        }

        return convertView;
    }

    private static ArrayList<Attachment> extractAttachments(Post post) {
        List<String> imageUrls;
        ArrayList<Attachment> attachments;
        if (post == null) {
            attachments = new ArrayList<Attachment>();
        } else if (post.attachmentList != null && post.attachmentList.size() > 0) {
            attachments = post.attachmentList;
        } else {
            imageUrls = ForumUtils.findMatches(post.message, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", true);
            attachments = new ArrayList<Attachment>();
            for (String url : imageUrls) {
                Attachment attachment = new Attachment();
                attachment.asurl = url;
                attachment.aurl = ImageUrlBuilder.toMiddle(attachment.asurl);
                attachments.add(attachment);
            }
        }
        return attachments;
    }

    /**
     * Computes a row's page. For positions above 0 with a non-empty list, it reads the post one
     * row earlier, or two when firstPagePost is set, clamped to index 0. With hideFloorNumber,
     * that pageNum is returned as is; otherwise the result is totalPage - pageNum + 1, with a
     * pageNum of 0 counted as 1. Example: totalPage 5 and pageNum 2 give 4; pageNum 0 gives 5.
     */
    private long getPageNum(int postPosition) {
        try {
            if (posts != null && postPosition > 0 && posts.size() > 0) {
                return hideFloorNumber ? posts.get(postPosition - (firstPagePost != null ? 2 : 1) >= 0 ? postPosition
                        - (firstPagePost != null ? 2 : 1) : 0).pageNum : pageInfo.totalPage
                        - (posts.get(postPosition - (firstPagePost != null ? 2 : 1) < 0 ? 0 : postPosition
                                - (firstPagePost != null ? 2 : 1)).pageNum == 0 ? 1 : posts.get(postPosition
                                - (firstPagePost != null ? 2 : 1) < 0 ? 0 : postPosition
                                - (firstPagePost != null ? 2 : 1)).pageNum) + 1;
            }
        } catch (Exception e) {
            // Any failure, such as a null pageInfo or an index past the end, is logged and treated
            // as an unknown page.
            Logger.logException(e);
        }
        // Position 0, a null list and an empty list also end here with -1, which hides the
        // heading.
        return -1L;
    }

    /**
     * Draws a reply's comment lines into replyLayout, reusing child views by index, then sets up
     * the expand or collapse toggle. It expects replyLayout's children to be hidden already and
     * commentList to hold at least commentCount entries.
     */
    private void bindComments(PostViewHolder viewHolder, Post post, int commentCount, int position) {
        // A post still marked as expanding is rebound as STATE_COMMENT_EXPAND_COLLAPSED, which
        // counts as not expanded below.
        if (post.commentExpandedState == Post.STATE_COMMENT_EXPANDING) {
            post.commentExpandedState = Post.STATE_COMMENT_EXPAND_COLLAPSED;
        }

        // Only STATE_COMMENT_EXPANDED shows every loaded comment; any other state shows at most
        // two, so 5 loaded and collapsed draw 2.
        int visibleCount = post.commentExpandedState == Post.STATE_COMMENT_EXPANDED ? commentCount : Math.min(commentCount, maxVisibleComments);
        for (int i = 0; i < visibleCount; i++) {
            Comment comment = post.commentList.get(i);
            View view;
            // A child is inflated only when index i has none yet; existing children are reused and
            // made visible. The top margin for lines after the first is set only at inflation,
            // which holds because a child keeps the same index.
            if (i > viewHolder.replyLayout.getChildCount() - 1) {
                view = LayoutInflater.from(context).inflate(R.layout.forum_native_comment_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    layoutParams.setMargins(
                            0,
                            (int) context.getResources().getDimension(
                                    R.dimen.forum_native_theme_reply_item_margin), 0, 0);
                }
                viewHolder.replyLayout.addView(view, layoutParams);
            } else {
                view = viewHolder.replyLayout.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            }
            // The first drawn comment reveals the list, its triangle and the outer comment area.
            if (i == 0) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyTriangle.setVisibility(View.VISIBLE);
            }
            if (i == 0) {
                viewHolder.commentLayout.setVisibility(View.VISIBLE);
            }

            // Line layout: the name and an optional badge; for addressed replies, the reply text,
            // the target name and an optional badge; then ": message", two spaces and the age.
            String authorNameStr = comment.authorName;
            String toName = comment.toName;
            String replyTime = TimeFormatter.formatTimeAgo(comment.dateline, serverTime);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(ToastUtil.toDisplayText(ForumUtils.htmlToPlainText(authorNameStr)));

            // A start of 0 means no badge; a real start is at least 1 because a space precedes it.
            int s1 = 0, e1 = 0, s2 = 0, e2 = 0;
            // Captured before any badge, so the name colour covers the name alone.
            int authorNameLen = spannableStringBuilder.length();
            if (threadAuthorId == comment.author) {
                spannableStringBuilder.append(" ");
                s1 = spannableStringBuilder.length();
                spannableStringBuilder.append(imagePlaceholder);
                e1 = spannableStringBuilder.length();
                spannableStringBuilder.append(" ");
            }

            // A positive toUcid marks a reply to a specific user, which adds the reply text and
            // the target name in the author colour.
            if (comment.toUcid > 0) {
                spannableStringBuilder.append(context.getString(R.string.posts_reply_text));
                int tmpStart = spannableStringBuilder.length();
                spannableStringBuilder.append(ToastUtil.toDisplayText(ForumUtils.htmlToPlainText(toName)));
                int tmpEnd = spannableStringBuilder.length();
                if (threadAuthorId == comment.toUcid) {
                    spannableStringBuilder.append(" ");
                    s2 = spannableStringBuilder.length();
                    spannableStringBuilder.append(imagePlaceholder);
                    e2 = spannableStringBuilder.length();
                    spannableStringBuilder.append(" ");
                }
                spannableStringBuilder.append(": ").append(ToastUtil.toDisplayText(comment.message)).append("  ");
                int replyTimeStart = spannableStringBuilder.length();
                spannableStringBuilder.append(replyTime);
                int replyTimeEnd = spannableStringBuilder.length();

                spannableStringBuilder.setSpan(new ForegroundColorSpan(authorColor), 0, authorNameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(authorColor), tmpStart, tmpEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // In both branches, the age is drawn in the secondary text colour.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.home_page_720p_text_color_3)), replyTimeStart, replyTimeEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append(": ").append(ToastUtil.toDisplayText(comment.message)).append("  ");
                int replyTimeStart = spannableStringBuilder.length();
                spannableStringBuilder.append(replyTime);
                int replyTimeEnd = spannableStringBuilder.length();

                spannableStringBuilder.setSpan(new ForegroundColorSpan(authorColor), 0, authorNameLen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.home_page_720p_text_color_3)), replyTimeStart, replyTimeEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            JellyBeanSpanFixTextView commentTextView = (JellyBeanSpanFixTextView) view
                    .findViewById(R.id.forum_native_comment_text);

            // Setting the same span object again on one text only moves it, so when both badges
            // appear, the second gets its own EmoticonImageSpan instead of the shared one.
            boolean firstLouzhuAdded = false;
            if (s1 > 0) {
                spannableStringBuilder.setSpan(getLouzhuSpan(), s1, e1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstLouzhuAdded = true;
            }
            if (s2 > 0) {
                EmoticonImageSpan louzhuSpan;
                if (firstLouzhuAdded) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    louzhuSpan = new EmoticonImageSpan(drawable);
                } else {
                    louzhuSpan = getLouzhuSpan();
                }
                spannableStringBuilder
                        .setSpan(louzhuSpan, s2, e2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            EmoticonSpanner.replaceDefaultEmoticons(context, spannableStringBuilder);

            commentTextView.setText(spannableStringBuilder);
            // The text view's record is reused across binds and refilled with this comment's ids,
            // overwriting the values from any previously bound reply.
            RecordHolder commentRecord = (RecordHolder) commentTextView.getTag();
            if (commentRecord == null) {
                commentRecord = new RecordHolder();
            }
            commentRecord.count = post.pid;// 所属帖子的ID;
            commentRecord.limit = position;// 在列表中的位置
            commentRecord.offset = comment.author;// 评论的作者ID;
            commentRecord.label = comment.authorName;// 评论的作者的名称
            commentRecord.total = comment.cid; // 当前的评论数据的ID
            commentTextView.setTag(commentRecord);
            commentTextView.setOnClickListener(contentClickListener);// 点击事件与回复便签是一致
            commentTextView.setOnLongClickListener(contentLongClickListener);
        }
        // With no comments the triangle is hidden; the toggle below may still appear if
        // commentRemain is positive.
        if (commentCount == 0) {
            viewHolder.replyTriangle.setVisibility(View.GONE);
        }
        // The toggle appears when commentRemain is positive or more than two comments are loaded.
        // When expanded, it shows the collapse text with the up icon; otherwise it shows the
        // expand text filled with commentRemain and the down icon, so 3 loaded with 0 remaining
        // shows the toggle with 0.
        if (post.commentRemain > 0 || commentCount > 2) {
            viewHolder.toggleCommentsText.setVisibility(View.VISIBLE);
            String toggleText = post.commentExpandedState == Post.STATE_COMMENT_EXPANDED ? context.getString(R.string.collapse_text) : context
                    .getString(R.string.expand_comments, post.commentRemain);
            viewHolder.toggleCommentsText.setText(toggleText);

            int compoundResId = post.commentExpandedState == Post.STATE_COMMENT_EXPANDED ? upIconRes : downIconRes;
            viewHolder.toggleCommentsText.setCompoundDrawablesWithIntrinsicBounds(compoundResId, 0, 0, 0);
        } else {
            viewHolder.toggleCommentsText.setVisibility(View.GONE);
        }
    }

    /**
     * Built once per adapter; bounds are set to the drawable's intrinsic size because a drawable
     * with empty bounds draws nothing in an image span.
     */
    private EmoticonImageSpan getLouzhuSpan() {
        if (louzhuSpan == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.bbs_text_louzhu);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            louzhuSpan = new EmoticonImageSpan(drawable);
        }
        return louzhuSpan;
    }

    /**
     * Hides every direct child and clears ImageView or TextView children; other children are only
     * hidden, and their inner views are left as they were.
     */
    private static void hideChildViews(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView != null) {
                childView.setVisibility(View.GONE);
                if (childView instanceof ImageView) {
                    ((ImageView) childView).setImageDrawable(null);
                } else if (childView instanceof TextView) {
                    ((TextView) childView).setText("");
                }
            }
        }
    }

    /**
     * Returns -1 when posts is null.
     */
    public int getPostCount() {
        return posts != null ? posts.size() : -1;
    }

    /**
     * Views of one reply row (forum_native_reply_list_item).
     */
    static final class PostViewHolder {
        View themeLine;
        NGImageView logoImage;
        TextView authorNameText;
        TextView authorJobText;
        TextView timeText;
        TextView titleText;
        TextView contentText;
        TextView picsAmountText;
        TextView commentText;
        View replyTriangle;
        LinearLayout replyLayout;
        View authorLayout;
        LinearLayout picsLayout;
        RelativeLayout lastPicLayout;
        NGImageView pic1;
        NGImageView pic2;
        NGImageView pic3;
        NGImageView singlePic;
        /**
         * Created once per row view; its items array is replaced on every bind with the current
         * reply's picture URLs.
         */
        ArrayClickListener imageClickListener;
        ExpandableTextLayout expandableContent;
        View replyContainer;
        TextView toggleCommentsText;
        View commentLayout;
        TextView catalogText;
        HorizontalPostAuthorView authorInfo;
        LinearLayout commentManagerContainer;
        TextView deleteCommentText;
        TextView banUserText;
    }
}
