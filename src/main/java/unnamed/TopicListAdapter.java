/*
 * Feeds topic rows to a list view. For each position it picks one of three renderers by publish
 * type, either creating a row with that renderer or reusing the renderer tagged on a recycled
 * view. It then rebinds the renderer's listeners for the current position, binds the data, and
 * logs an exposure event every time a row is shown. Clicks from rows and from comment lists reach
 * the single callback field, which may be null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

/**
 * 动态列表数据适配器
 */
public final class TopicListAdapter extends ListDataAdapter<TopicInfo> {

    /**
     * Static, so every adapter and renderer shares one formatter.
     */
    private static CommentTextFormatter textHelper = new CommentTextFormatter(SchemeLinkSpan.class);

    public TopicActionListener<TopicInfo> callback;

    /**
     * Tab index, used only to pick the exposure event's source codes.
     */
    public int tabType;

    public boolean showTopicHead = true;

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is built; getView assumes a non-null item with an
        // author, because the stats code dereferences both.
        final TopicInfo data = getItem(position);
        TopicBaseRenderer baseRenderer;
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case 0:
                    NormalTopicRenderer topicRendererNormal = new NormalTopicRenderer();
                    baseRenderer = topicRendererNormal;
                    // Listeners are bound here and again below, so a new row gets two listener
                    // sets, and the second replaces the first.
                    bindNormal(topicRendererNormal, position);
                    break;
                case 1:
                    ShareTopicRenderer shareTopicRenderer = new ShareTopicRenderer();
                    baseRenderer = shareTopicRenderer;
                    bindShare(shareTopicRenderer, position);
                    break;
                case 2:
                    SpecialTopicRenderer specialTopicRenderer = new SpecialTopicRenderer();
                    baseRenderer = specialTopicRenderer;
                    bindSpecial(specialTopicRenderer, position);
                    break;
                default:
                    baseRenderer = null;
            }
            if (null != baseRenderer) {
                convertView = baseRenderer.createView(context, data);
                // The renderer is stored as the view's tag, so a recycled view hands it straight
                // back.
                convertView.setTag(baseRenderer);
            }
        } else {
            // we have a convertView
            baseRenderer = (TopicBaseRenderer) convertView.getTag();
        }

        // getItemViewType returns only 0, 1 or 2, so a renderer is always found.
        if (null != baseRenderer) {
            switch (getItemViewType(position)) {
                case 0:
                    bindNormal((NormalTopicRenderer) baseRenderer, position);
                    break;
                case 1:
                    bindShare((ShareTopicRenderer) baseRenderer, position);
                    break;
                case 2:
                    bindSpecial((SpecialTopicRenderer) baseRenderer, position);
                    break;
            }
            // The holder was built in createView for this renderer's own view.
            baseRenderer.bind(baseRenderer.holder, data);
        }

        // 曝光统计
        int tabType = this.tabType;
        int feedSource = data.getFromType();
        String topicId = data.getId();
        String uid = String.valueOf(data.getAuthor().getUcid());
        String from = null;
        // Only tab 0 sets a from code, chosen by feed source. For example, tab 0 with source 3
        // gives fj, tab 0 with source 9 gives an empty string, and other tabs leave from null.
        switch (tabType) {
            case 0:
                from = "";
                switch (feedSource) {
                    case 1:
                        from = "gz";
                        break;
                    case 2:
                        from = "ghq";
                        break;
                    case 3:
                        from = "fj";
                        break;
                    case 4:
                        from = "tj";
                        break;
                }
                break;
        }
        if ("qb".equals(from)) {
            from = null;
        }

        String srd = "";
        // The tab also picks srd: tab 0 gives qb, 1 gz, 2 ghq, 3 fj, and any other tab an empty
        // string.
        switch (tabType) {
            case 0:
                srd = "qb";
                break;
            case 1:
                srd = "gz";
                break;
            case 2:
                srd = "ghq";
                break;
            case 3:
                srd = "fj";
                break;
        }
        // Logged on every getView call, so rebinding a row that is already on screen logs again.
        StatManager.getInstance().recordEventFull("moving_show", srd, topicId, from);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns.
        return 3;
    }

    /**
     * 普通动态绑定
     *
     * @param topicRendererNormal 普通动态(标记为1)、视频动态(标记为2)
     */
    private void bindNormal(NormalTopicRenderer topicRendererNormal, int p) {
        // Each bind creates a listener holding the current position, which replaces the one from
        // the row's previous position.
        topicRendererNormal.setItemClickListener(new ItemClickListener(p));
        bindCommon(topicRendererNormal);
        // Photo taps get their own listener bound to the same position.
        topicRendererNormal.photoClickListener = new TopicListPhotoClickListener(this, p);
        topicRendererNormal.setTextHelper(textHelper);
    }

    /**
     * 分享动态绑定
     *
     * @param shareTopicRenderer 分享动态(标记为3)
     */
    private void bindShare(ShareTopicRenderer shareTopicRenderer, int p) {
        shareTopicRenderer.setItemClickListener(new ItemClickListener(p));
        bindCommon(shareTopicRenderer);
        shareTopicRenderer.setTextHelper(textHelper);
    }

    /**
     * 特殊动态绑定
     *
     * @param specialTopicRenderer 其它类型的动态
     */
    private void bindSpecial(SpecialTopicRenderer specialTopicRenderer, int p) {
        specialTopicRenderer.setItemClickListener(new ItemClickListener(p));
        bindCommon(specialTopicRenderer);
        specialTopicRenderer.setTextHelper(textHelper);
    }

    private void bindCommon(TopicBaseRenderer baseRenderer) {
        // A fresh forwarder on each bind; it reads the adapter's callback when a comment event
        // fires.
        baseRenderer.setCommentListener(new CommentActionForwarder(this));
    }



    public static final class EmptyHolder {
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        TopicInfo topic = getItem(position);
        final int type = topic.getPublishType();
        // Types 1 and 2 share the normal renderer, 3 uses the share renderer, and anything else
        // uses the special one; for example, type 5 gives 2.
        switch (type) {
            case 1:
            case 2:
                // 普通动态(标记为1)、视频动态(标记为2)
                itemViewType = 0;
                break;
            case 3:
                // 分享动态(标记为3)
                itemViewType = 1;
                break;
            default:
                // 其它类型的动态
                itemViewType = 2;
        }

        return itemViewType;
    }

    /**
     * Stores only the position and looks the item up at click time, so it reports whatever item
     * sits at that position when the tap happens.
     */
    final class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int p) {
            this.position = p;
        }

        public final void onClick(View v) {
            TopicInfo tag = getItem(position);
            if (tag != null) {
                // One listener serves many views of a row, so the tapped view's id picks the
                // callback; ids not listed are ignored.
                switch (v.getId()) {
                    case R.id.tv_topic_base_info_author_name: // 点击用户昵称
                    case R.id.iv_topic_base_info_avatar: // 点击用户头像
                        if (callback != null) {
                            callback.onAuthorClick(tag);
                        }
                        break;

                    case R.id.expandableText: // 点击动态内容
                        if (callback != null) {
                            callback.onContentClick(tag);
                        }
                        break;

                    case R.id.ll_comments: // 点击评论
                        if (callback != null) {
                            callback.onCommentButtonClick(tag);
                        }
                        break;

                    case R.id.ll_like: // 点赞
                        if (callback != null) {
                            callback.onLikeClick(tag);
                        }
                        break;

                    case R.id.iv_topic_item_video_play_icon: // 视频播放
                        if (null != callback) {
                            tag.getVideoUrl();
                            // Only the remote video URL is passed to the callback.
                            callback.onVideoPlayClick(tag.getVideoRemoteUrl());
                        }
                        break;
                    case R.id.iv_topic_item_share_icon:
                        if (callback != null) {
                            callback.onShareIconClick(tag);
                        }
                        break;
                    case R.id.rl_share:
                    case R.id.ll_topic_item_share_content:
                        if (callback != null) {
                            callback.onShareClick(tag);
                        }
                        break;
                    case R.id.ll_special:
                        if (callback != null) {
                            callback.onSpecialClick(tag);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

    }

}
