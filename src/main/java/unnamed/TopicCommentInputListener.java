/*
 * Sends comments from the input bar through an AddCommentRequest and keeps one unsent draft per
 * topic and reply target in TopicCacheIndex. onSend fills a CacheEntry with the topic id and the
 * text, disables the send button and wraps the presenter's sendCallback in a CacheRecordCallback
 * along with the TopicModel instance. Nothing in this listener enables the button again. The
 * presenter's suppressCallbacks flag, which other code can set, controls whether typing reaches
 * the draft cache.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Input listener for the comment box. It sends new comments or replies and mirrors the draft text
 * into the cache index.
 */
final class TopicCommentInputListener implements CommentInputBar.InputListener {
    /**
     * Null means the box targets the topic itself; otherwise its id names the comment being
     * replied to.
     */
    final TopicModel.CacheEntry replyTarget;
    final TopicCommentPresenter presenter;

    TopicCommentInputListener(TopicCommentPresenter presenter, TopicModel.CacheEntry cacheEntry) {
        this.presenter = presenter;
        this.replyTarget = cacheEntry;
    }

    @Override
    public final void onSend(String v) {
        TopicModel.CacheEntry entry;
        // With no reply target a fresh entry is built, so the comment is sent as a top-level
        // comment.
        if (this.replyTarget == null) {
            entry = new TopicModel.CacheEntry();
        } else {
            // The reply target is reused, so its owner and value are overwritten on every send.
            entry = this.replyTarget;
        }
        entry.owner = this.presenter.model.data.getTopic().getId();
        entry.value = v;
        TextUtils.isEmpty(this.presenter.model.data.getTopic().getId());
        // Disabled before the request starts, so the button cannot start a second send while this
        // one is pending.
        this.presenter.view.views.inputBar.setSendEnabled(false);
        TopicManager service = TopicModel.getInstance();
        RequestManager.RequestListener callback = this.presenter.sendCallback;
        // Throws if the presenter has no send callback, before any request is prepared.
        Check.checkNotNull(callback, "deleteComment callBack == null");
        EditTopicTracker.trackEditTopic(1);
        // The same entry object supplies the request fields and goes into the CacheRecordCallback.
        new AddCommentRequest(entry.owner, entry.value, entry.id).executeAsync(new CacheRecordCallback(service, callback, entry));
    }

    @Override
    public final void onTextChange(String text) {
        // Changes made while callbacks are suppressed are not written to the draft cache.
        if (!this.presenter.suppressCallbacks) {
            // A draft is keyed by topic id and reply id; 0 stands for a top-level comment. Empty
            // text removes the stored draft instead of saving it.
            if (this.replyTarget == null || this.replyTarget.id <= 0) {
                if (!TextUtils.isEmpty(text)) {
                    // For example, typing in the top-level box of topic 42 stores the text under
                    // topic 42 and reply id 0.
                    TopicCacheIndex.getInstance().putEntry(this.presenter.model.data.getTopic().getId(), text, 0L);
                } else {
                    TopicCacheIndex.getInstance().removeEntry(this.presenter.model.data.getTopic().getId(), 0L);
                }
            } else if (!TextUtils.isEmpty(text)) {
                TopicCacheIndex.getInstance().putEntry(this.presenter.model.data.getTopic().getId(), text, this.replyTarget.id);
            } else {
                TopicCacheIndex.getInstance().removeEntry(this.presenter.model.data.getTopic().getId(), this.replyTarget.id);
            }
        }
    }
}
