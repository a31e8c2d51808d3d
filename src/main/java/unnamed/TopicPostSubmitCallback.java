/*
 * Toolbar callbacks for the topic post screen. Back either saves a text-only draft and leaves, or
 * opens the give-up dialog. The right text button submits the post and reports a send event when
 * the content is not empty.
 */
package unnamed;

import cn.brivovia.sns.publish.TopicPostFragment;

import java.util.ArrayList;

public final class TopicPostSubmitCallback extends BaseBackListener {
    final TopicPostFragment fragment;

    public TopicPostSubmitCallback(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onBackClick() {
        // A draft is saved only when there are no images and the publish type is not shared info.
        // The draft keeps the text, is marked as type 1 and has an empty photo list.
        if(TopicPostFragment.getImageAdapter(this.fragment).getItems().size() == 0 && TopicPostFragment.getPublishType(this.fragment) != PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            TopicModel.TopicDraft topicDraft = new TopicModel.TopicDraft();
            topicDraft.text = TopicPostFragment.getContentEdit(this.fragment).getText().toString();
            topicDraft.publishType = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
            topicDraft.photos = new ArrayList<>();
            TopicDraftPoster.getInstance();
            TopicDraftPoster.saveDraft(topicDraft);
            TopicPostFragment.getEditHelper(this.fragment).hide();
            this.fragment.hideKeyboard();
            this.fragment.popCurrentFragment();
        } else {
            TopicPostFragment.openGiveUpDialog(this.fragment);
        }
    }

    @Override
    public final void onTextRightClick() {
        // An empty post is not submitted, and nothing is reported.
        if(!TopicPostFragment.checkContentEmpty(this.fragment)) {
            this.fragment.hideKeyboard();
            TopicPostFragment.submitPost(this.fragment);
            WaStatReporter.report("ctGuild", StatEvent.create("act_send_topic"));
            return;
        }
    }

}
