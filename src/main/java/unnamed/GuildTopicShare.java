package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.share.core.ShareParameter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GuildTopicShare extends BaseShareHandler implements INotify {
    public GuildTopicShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    @Override
    public final boolean doShare(ShareParameter shareParam, ShareCallback shareCallback) {
        return false;
    }

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public final boolean isTitleRequired() {
        return false;
    }

    @Override
    public final void onPrepareParams(ShareParameter shareParam) {
    }

    @Override
    public final void fillShareParams() {
        String innerUrl = this.shareParameter.getString("innerUrl");
        String shareUrl = this.shareParameter.getString("shareUrl");
        // Copies only when "innerUrl" is null or empty and "shareUrl" has text, so an existing
        // inner link is kept. The copy runs before the base fill.
        if (TextUtils.isEmpty(innerUrl) && !TextUtils.isEmpty(shareUrl)) {
            this.shareParameter.put("innerUrl", shareUrl);
        }
        super.fillShareParams();
    }

    @Override
    public final void loadThumbnail() {
        // Takes the first non-null value of imgThumb, iconUrl, imgUrl and shouldShowImgUrl. An
        // empty string counts as set and ends the search.
        String picUrl = this.shareParameter.getString("imgThumb");
        if (picUrl == null) {
            picUrl = this.shareParameter.getString("iconUrl");
        }
        if (picUrl == null) {
            picUrl = this.shareParameter.getString("imgUrl");
        }
        if (picUrl == null) {
            picUrl = this.shareParameter.getString("shouldShowImgUrl");
        }
        if (picUrl != null && picUrl.startsWith("file://")) {
            CountDownLatch latch = new CountDownLatch(1);
            UploadImageRequest request = new UploadImageRequest(new GuildTopicUploadCallback(this, latch));
            request.uploadImage(Uri.parse(picUrl), 6, 200, 200, "120", "jpg");
            try {
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public final void onShareDone(ShareParameter shareParam) {
        // Registering before sendMessage means a result notification posted during the send can
        // still reach onNotify.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_topic_post_success", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_topic_post_failed", this);
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        String title = shareParam.getString("title");
        String summary = shareParam.getString("content");
        // The search order matches loadThumbnail, so a thumbnail URL from a successful upload,
        // stored in "imgThumb", takes precedence here.
        String thumb = shareParam.getString("imgThumb");
        if (thumb == null) {
            thumb = shareParam.getString("iconUrl");
        }
        if (thumb == null) {
            thumb = shareParam.getString("imgUrl");
        }
        if (thumb == null) {
            thumb = shareParam.getString("shouldShowImgUrl");
        }
        // The link comes from innerUrl, then shareUrl, shortLinkUrl and adUrl. After
        // fillShareParams, innerUrl already holds shareUrl whenever it was empty.
        String url = shareParam.getString("innerUrl");
        if (url == null) {
            url = shareParam.getString("shareUrl");
        }
        if (url == null) {
            url = shareParam.getString("shortLinkUrl");
        }
        if (url == null) {
            url = shareParam.getString("adUrl");
        }
        // Any of the four values may be null when it is put in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("thumb_url", thumb);
        bundle.putString("url", url);
        environment.sendMessage("sns_share_url_base_object", bundle);
    }

    @Override
    public final String getThumbUrl() {
        return null;
    }

    @Override
    public final void onNotify(Notification notify) {
        // Success finishes the share and failure cancels it. Both registrations are then removed,
        // so a later post of either id is not handled by this handler.
        if ("guild_topic_post_success".equals(notify.mId)) {
            finishShare();
        } else if ("guild_topic_post_failed".equals(notify.mId)) {
            cancelShare();
        }
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("guild_topic_post_success", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("guild_topic_post_failed", this);
    }
}
