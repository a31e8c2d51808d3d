/*
 * Builds and fills the header view of a forum thread. The header holds the forum entry, a title
 * with a state icon, the HTML body, the author row, counters, attachment pictures, an optional
 * vote panel and a collapsible moderator panel. The constructor inflates the layout and caches its
 * child views; callers then set forumVisible, threadInfo, urlList, statPrefix and the listeners
 * before calling bindHeader. The moderator panel is animated by ManageButtonClickListener,
 * AuthorityHeightUpdateListener and AuthorityAnimatorListener, which share authorityExpanded,
 * authorityManageHeight and authorityManageButton through package-private fields.
 * PostImageLoadListener resizes pictures after loading and reads picContainer directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class ForumPostsHeader {

    private final ImageLoaderSingleton imageLoader;
    public LinkEnabledTextView contentView;
    public TextView replyCountView;
    public UrlList urlList;
    public boolean replyVisible;
    /**
     * Prefix for statistic event names, copied onto each picture click listener and used by the
     * manage button's event.
     */
    public String statPrefix = "";
    public boolean forumVisible;
    public View rootView;
    public HorizontalPostAuthorView authorView;
    public ForumAuthorityManagerView authorityManageView;
    /**
     * Handed to each PictureClickListener built in addAttachmentImages.
     */
    public int picSpacing;
    public View.OnClickListener forumClickListener;
    public View.OnClickListener postClickListener;
    public View.OnLongClickListener postLongClickListener;
    public ThreadInfo threadInfo;
    LinearLayout picContainer;
    View authorityManageButton;
    /**
     * True while the moderator panel is open; it flips only when the height animation ends, not
     * when the button is tapped.
     */
    boolean authorityExpanded = false;
    /**
     * Open height of the moderator panel in pixels (111dp converted in the constructor); the
     * animation runs between 0 and this value.
     */
    int authorityManageHeight = 0;
    private View forumBackView;
    private NGImageView forumIcon;
    private TextView forumName;
    private TextView postsTitleView;
    private TextView viewCountView;
    private View titleLayout;
    private View authorityLayout;
    private View headDivider;
    private TextView postTimeView;
    // 帖子图片地址，供图片点击监听使用
    private ArrayList<String> imageUrls = new ArrayList<>();
    private Context context;
    /**
     * Both stubs are inflated the first time they are shown; after that only their visibility is
     * toggled.
     */
    private ViewStub voteStub;
    private ViewStub emptyStub;
    /**
     * Created the first time a vote is shown and reused with the new thread on later binds.
     */
    private VoteController voteController;

    public ForumPostsHeader(Context context, ListView listView) {
        this.context = context;
        imageLoader = ImageLoaderSingleton.getInstance();
        // The ListView is passed only to supply layout params; with attachToRoot false the caller
        // must add rootView to the list.
        rootView = LayoutInflater.from(context).inflate(R.layout.forum_native_posts_header, listView, false);
        forumBackView = rootView.findViewById(R.id.postsBack);
        forumIcon = (NGImageView) rootView.findViewById(R.id.forumIcon);
        forumName = (TextView) rootView.findViewById(R.id.forumName);
        postsTitleView = (TextView) rootView.findViewById(R.id.postsTitle);
        replyCountView = (TextView) rootView.findViewById(R.id.replyCountTv);
        viewCountView = (TextView) rootView.findViewById(R.id.view);
        contentView = (LinkEnabledTextView) rootView.findViewById(R.id.forum_native_posts_text_content);
        picContainer = (LinearLayout) rootView.findViewById(R.id.forum_native_posts_layout_pics);
        titleLayout = rootView.findViewById(R.id.postsTitleLayout);

        authorView = (HorizontalPostAuthorView) rootView.findViewById(R.id.ll_author);

        voteStub = (ViewStub) rootView.findViewById(R.id.vote_view);
        emptyStub = (ViewStub) rootView.findViewById(R.id.post_empty_layout);
        // 吧主管理
        authorityLayout = rootView.findViewById(R.id.ll_authority_manage);
        authorityManageButton = rootView.findViewById(R.id.ll_authority_manage_btn);
        authorityManageView = (ForumAuthorityManagerView) rootView.findViewById(R.id.forum_authority_manage_container);
        headDivider = rootView.findViewById(R.id.forum_head_divider);

        postTimeView = (TextView) rootView.findViewById(R.id.tv_post_time);

        // Computed once, so the panel's open height stays fixed for the life of this header.
        authorityManageHeight = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance().getApplicationContext(), 111.0F);
        // 展开/收起吧主管理
        authorityManageButton.setOnClickListener(new ManageButtonClickListener(this));
    }

    /**
     * 设置设权限管理勾选状态
     */
    public final void setAuthorityItemChecked(int id, boolean ischecked) {
        // Does nothing until the manage view has an adapter. The item is matched by actionId and
        // the first match wins; an unknown id leaves the list unchanged.
        ForumAuthorityManagerView.AuthorityAdapter adapter = authorityManageView.adapter;
        if (adapter != null) {
            ForumAuthorityManagerView.AuthorityItem item = null;
            for (ForumAuthorityManagerView.AuthorityItem candidate : adapter.items) {
                if (candidate.actionId == id) {
                    item = candidate;
                    break;
                }
            }
            if (item != null) {
                item.checked = ischecked;
                // The label is rebuilt from the id and the new state, so the text follows the
                // check mark; notifyDataSetChanged then redraws the list.
                item.label = ForumAuthorityManagerView.AuthorityAdapter.labelFor(id, ischecked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds forum, title, content, author and counters from threadInfo. Set forumVisible,
     * threadInfo, urlList and the listeners first. With keepAttachments, the pictures and the vote
     * view already shown are left as they are.
     */
    public final void bindHeader(boolean keepAttachments) {
        // Visibility is set first, so a hidden forum row stays hidden even when the thread has no
        // forum.
        forumBackView.setVisibility(forumVisible ? View.VISIBLE : View.GONE);

        // With forumVisible true, threadInfo must already be set here, since it is read before the
        // null check below.
        if (forumVisible && threadInfo.forum != null) {
            RecordHolder rh = (RecordHolder) forumBackView.getTag();
            // An existing tag is reused as it stands, so type keeps the first forum's fid after
            // a rebind.
            if (rh == null) {
                rh = new RecordHolder();
                rh.type = threadInfo.forum.fid;
            }
            // The holder is stored back as the view's tag, where the next bind finds and reuses
            // it.
            forumBackView.setTag(rh);
            forumIcon.setImageUrlWithStyle(threadInfo.forum.icon, R.drawable.default_icon_9u);
            forumName.setText(threadInfo.forum.forumName);
            forumBackView.setOnClickListener(forumClickListener);
        }
        // Everything in this block reads threadInfo.thread, so a non-null threadInfo must carry a
        // thread.
        if (threadInfo != null) {
            postsTitleView.setText(buildTitle(threadInfo.thread.subject));
            authorView.setVisibility(View.VISIBLE);

            // The parsed body is cached on the thread object, so HTML parsing and image URL
            // collection run once per thread. imageUrls is cleared first so it holds only this
            // message's inline images.
            if (threadInfo.thread.messageSpan == null) {
                imageUrls.clear();
                threadInfo.thread.messageSpan = CommonViewHelper.fromHtmlWithImages(context, contentView, threadInfo.thread.message, imageUrls);
            }
            contentView.setText(threadInfo.thread.messageSpan);
            // A transparent highlight hides the tap flash on links, and LinkMovementMethod makes
            // the link spans clickable.
            contentView.setHighlightColor(BrivoViaClientApplication.getInstance().getResources().getColor(android.R.color.transparent));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setTag(threadInfo.thread);
            replyCountView.setText(String.valueOf(threadInfo.thread.replies));
            viewCountView.setText(String.valueOf(threadInfo.thread.views));
            // Age is measured against the thread's own nowTime, not the device clock.
            String agoTime = TimeFormatter.formatTimeAgo(threadInfo.thread.dateline, threadInfo.thread.nowTime);
            postTimeView.setText(agoTime);
            final PostsThread post = threadInfo.thread;
            // The avatar URL is urlList.avatar + author + "&" + encodedValue + the current time,
            // so each bind produces a different URL; without urlList it is empty. The group title
            // is shown in parentheses when present, otherwise the level name. The origin text is
            // set only when themeGuild exists.
            authorView.bind(urlList != null ? urlList.avatar + post.author + "&" + HorizontalPostAuthorView.encodedValue + System.currentTimeMillis() : "", ForumUtils.htmlToPlainText(post.authorName), //
                    (!TextUtils.isEmpty(post.groupTitle)) ? "(" + post.groupTitle + ")" : "(" + post.levelName + ")", //
                    null, threadInfo.themeGuild != null ? "来自：" + threadInfo.themeGuild.name : "", true);

            // The logo's existing tag holder is reused if present; its offset, page and limit
            // fields carry author, tid and -1 to the click listener bound with forumClickListener.
            RecordHolder rh = (RecordHolder) authorView.logoImage.getTag();
            if (rh == null) {
                rh = new RecordHolder();
            }
            rh.offset = threadInfo.thread.author;
            rh.page = threadInfo.thread.tid;
            rh.limit = -1;

            authorView.bindClickListener(forumClickListener, rh);

            titleLayout.setOnClickListener(postClickListener);
            contentView.setOnLongClickListener(postLongClickListener);
        }

        // With keepAttachments, a rebind refreshes only the text and counters, and leaves the
        // picture views and the vote panel untouched.
        if (!keepAttachments) {
            // addAttachmentImages reads threadInfo.thread without a null check, so threadInfo must
            // be set whenever keepAttachments is false.
            addAttachmentImages();
            // 有投票详情时展示投票
            if (threadInfo != null && threadInfo.voteDetail != null) {
                showVoteView(true);
            } else {
                showVoteView(false);
            }
        }
    }

    /**
     * Rebuilds the picture column: old views are removed, then each attachment with isImage == 1
     * gets a center-cropped NGImageView, and its URL is appended to imageUrls. Other attachments
     * are skipped, and a null or empty list leaves the container empty. Each image loads with a
     * listener that resizes its view once the bitmap arrives.
     */
    private void addAttachmentImages() {
        int picCount = 0;
        if (null != threadInfo.thread.attachmentList) {
            picCount = threadInfo.thread.attachmentList.size();
        }
        picContainer.removeAllViews();
        if (picCount > 0) {
            // The top padding comes from the reply item margin and the side padding from the
            // header's left padding; both are converted from resource dimensions to int pixels.
            int picSize = (int) context.getResources().getDimension(R.dimen.forum_native_theme_reply_item_margin);
            int paddingLeft = (int) context.getResources().getDimension(R.dimen.forum_native_game_header_padding_left);
            if (picCount > 0) {
                // One listener instance serves every picture in this bind; each picture's URL
                // travels on its view tag.
                PictureClickListener pictureClickListener = new PictureClickListener(imageUrls, picSpacing);
                if (!pictureClickListener.statPrefix.equals(statPrefix)) {
                    pictureClickListener.statPrefix = statPrefix;
                }
                for (int i = 0; i < picCount; i++) {
                    Attachment attachment = threadInfo.thread.attachmentList.get(i);
                    if (attachment.isImage == 1) {
                        imageUrls.add(attachment.asurl);

                        NGImageView pic = new NGImageView(context);
                        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // WRAP_CONTENT is only the initial size; PostImageLoadListener replaces
                        // these params with bitmap-based ones after loading.
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pic.setPadding(paddingLeft, picSize, paddingLeft, 0);
                        picContainer.addView(pic, lp);

                        pic.setImageUrlWithListener(attachment.asurl, null, new PostImageLoadListener(this));
                        pic.setTag(attachment.asurl);
                        pic.setOnClickListener(pictureClickListener);
                    }
                }
            }
        }
    }

    public final void showEmptyView(boolean show) {
        if (show) {
            // A ViewStub loses its parent once inflated, so a null parent means it is already
            // inflated; setVisibility on the stub then applies to the inflated view.
            if (emptyStub.getParent() != null) {
                emptyStub.inflate();
            } else {
                emptyStub.setVisibility(View.VISIBLE);
            }
        } else {
            emptyStub.setVisibility(View.GONE);
        }
    }

    private void showVoteView(boolean isShown) {
        if (isShown) {
            if (voteStub.getParent() != null) {
                View voteContainerView = voteStub.inflate();

                voteController = new VoteController(context, threadInfo, voteContainerView);
            } else {

                voteStub.setVisibility(View.VISIBLE);

                if (voteController != null) {
                    voteController.threadInfo = threadInfo;
                    // voteDetail must follow the new threadInfo, since the controller reads its
                    // own voteDetail field rather than threadInfo.voteDetail.
                    voteController.voteDetail = voteController.threadInfo.voteDetail;
                    voteController.bindVoteInfo();
                    // This reuses the widgets built for the first thread and pairs them by index
                    // with the new options, so the new detail needs at least as many options as
                    // there are widgets.
                    voteController.refreshVoteOptions();
                }
            }

        } else {
            voteStub.setVisibility(View.GONE);
        }
    }

    public final void setAuthorityVisible(boolean visible) {
        // The moderator panel and the head divider alternate: exactly one of them is visible.
        authorityLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        headDivider.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新标题栏
     */
    public final void refreshTitle() {
        // Needs threadInfo set; it rebuilds the title so a changed subject or state icon shows.
        postsTitleView.setText(buildTitle(threadInfo.thread.subject));
    }

    /**
     * Parses the subject as HTML, falling back to plain text if parsing throws any Exception or
     * Error. When threadInfo maps its state to a nonzero drawable, an inline icon is placed before
     * the title.
     */
    private CharSequence buildTitle(String subject) {
        CharSequence htmlText;
        try {
            htmlText = Html.fromHtml(subject);
        } catch (Exception | Error e) {
            htmlText = new SpannableString(subject);
        }
        SpannableString prefix = null;
        int drawableResId = threadInfo.getDrawableByState();
        if (drawableResId != 0) {
            Drawable drawable = context.getResources().getDrawable(drawableResId);
            // 状态图片的大小
            int span = (int) context.getResources().getDimension(R.dimen.forum_native_theme_title_identifying_size);
            if (drawable != null) {
                // Square bounds of the configured size are required, because a drawable with empty
                // bounds draws nothing in an ImageSpan.
                drawable.setBounds(0, 0, span, span);
                // The ImageSpan replaces the first three characters, "tag", with the icon; the two
                // trailing spaces separate the icon from the title.
                prefix = new SpannableString("tag  ");
                prefix.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // TextUtils.concat keeps the spans of both parts, so the icon and the HTML styling both
        // survive.
        return prefix != null ? TextUtils.concat(prefix, htmlText) : htmlText;
    }

}
