/*
 * Completes a topic publish request. On success it deletes the saved draft, builds a bundle
 * describing the posted topic, inserts the topic into the local topic caches and lists, notifies
 * listeners, broadcasts the success notification, clears the posting flag and records stats. On
 * error it saves the current draft, broadcasts the failure, clears the flag, shows a toast and
 * reports the failure with its error code and content type.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import jiuyou.gx.R;

final class PostCallback implements LoadCallback {
    final TopicModel.TopicDraft draft;

    PostCallback(TopicModel.TopicDraft topicDraft) {
        this.draft = topicDraft;
    }

    @Override
    public final void onSuccess(Object refresh) {
        TopicInfo info = (TopicInfo) refresh;
        TopicDraftPoster.deleteDraft();
        Bundle data = new Bundle();
        data.putInt("callBackResultCode", -1);
        data.putParcelable("resultData", info);
        data.putBoolean("is_send_guild", TopicDraftPoster.mDraft.type == 2);
        data.putBoolean("has_show_coordinate", TopicDraftPoster.mDraft.showCoordinate);
        // has_location is set only when neither lng nor lat equals 100000.0; otherwise the key
        // stays absent, and later only containsKey is checked.
        if (!(TopicDraftPoster.mDraft.lng == 100000.0d || TopicDraftPoster.mDraft.lat == 100000.0d)) {
            data.putBoolean("has_location", true);
        }
        TopicManager topicManager = TopicModel.getInstance();
        // Values are read back from the bundle just built, so they match what was written above.
        TopicInfo topicEntity = (TopicInfo) data.getParcelable("resultData");
        boolean isSendGuild = data.getBoolean("is_send_guild");
        boolean showCoordinate = data.getBoolean("has_show_coordinate");
        // Cache list 0 always receives the topic at position 0; list 3 is updated as well only for
        // a non-guild topic that shows coordinates and has a location.
        TopicCache.insertTopic(0, TopicCache.queryTopicList(0), topicEntity, 0);
        // Guild posts (draft type 2) go after pinned topics; other posts are added as cached
        // topics, whatever the location flags.
        if (!showCoordinate || !data.containsKey("has_location")) {
            if (isSendGuild) {
                TopicManager.addTopicAfterPinned(topicEntity, 0);
            } else {
                TopicManager.addCachedTopic(topicEntity);
            }
        } else if (isSendGuild) {
            TopicManager.addTopicAfterPinned(topicEntity, 0);
        } else {
            TopicCache.insertTopic(3, TopicCache.queryTopicList(3), topicEntity, 0);
            TopicManager.addCachedTopic(topicEntity);
        }
        topicManager.notifyListeners(true);
        Notification notification = Notification.obtain("guild_topic_post_success");
        notification.mBundleData = data;
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        TopicDraftPoster.resetPosting();
        // The shared toast appears only for share-type publishes.
        if (info.getPublishType() == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            ToastUtil.showToastById(R.string.has_shared);
        }
        StatManager.getInstance().recordEvent("writemovingsuccess", "all_dtfb", TopicDraftPoster.getContentType(draft));
        ViewUtils.reportUrl(draft.text);
    }

    @Override
    public final void onError(int errorCode, String errorMes) {
        // An empty mapped message falls back to the request-timeout string in the toast.
        String desc = ErrorMessages.getErrorMessage(errorCode, errorMes);
        TopicDraftPoster.saveDraft(TopicDraftPoster.mDraft);
        Notification notification = Notification.obtain("guild_topic_post_failed");
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        TopicDraftPoster.resetPosting();
        ToastUtil.showToast(TextUtils.isEmpty(desc) ? BrivoViaClientApplication.getInstance().getString(R.string.request_timeout_msg) : desc);
        int contentTypeCode = TopicDraftPoster.getContentTypeCode(draft);
        // Without network the reported code becomes 300 in both stat records, while the toast was
        // already built from the original code.
        if (!NetworkUtil.isNetworkAvailable()) {
            errorCode = 300;
        }
        StatManager.getInstance().recordEventFull("writemovingsfail", "all_dtfb", TopicDraftPoster.getContentType(draft), String.valueOf(errorCode));
        StatEvent event = StatEvent.create("act_send_topic_failed");
        event.put("error_code", String.valueOf(errorCode));
        event.put("error_msg", errorMes);
        event.put("content_type", String.valueOf(contentTypeCode));
        WaStatReporter.report("ctGuild", event);
    }
}
