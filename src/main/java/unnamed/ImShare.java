package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.share.core.ShareParameter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ImShare extends BaseShareHandler implements INotify {
    public ImShare(Context context, ShareParameter parameter) {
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
        // Copies only when "innerUrl" is null or empty and "shareUrl" has text, and does so before
        // the base fill runs.
        if (TextUtils.isEmpty(innerUrl) && !TextUtils.isEmpty(shareUrl)) {
            this.shareParameter.put("innerUrl", shareUrl);
        }
        super.fillShareParams();
    }

    @Override
    public final void loadThumbnail() {
        // Takes the first non-null value of imgThumb, iconUrl, imgUrl and shouldShowImgUrl; an
        // empty string stops the search.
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
            UploadImageRequest request = new UploadImageRequest(new ImShareUploadCallback(this, latch));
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
        String title = shareParam.getString("title");
        String summary = shareParam.getString("content");
        // Follows the same order as loadThumbnail, so a thumbnail URL from a successful upload,
        // stored in "imgThumb", is preferred.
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
        // The link comes from innerUrl, then shareUrl, shortLinkUrl and adUrl; any of them may be
        // null.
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
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("thumb_url", thumb);
        bundle.putString("url", url);
        // Registering just before the send lets a success posted during sendMessage reach
        // onNotify. The stat key is recorded whatever the outcome.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_share_success", this);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_share_url_base_object", bundle);
        StatManager.getInstance().recordStatKey(shareParam.getStatAction("share_stat_action_im_friend"));
    }

    @Override
    public final String getThumbUrl() {
        return null;
    }

    @Override
    public final void onNotify(Notification notify) {
        // The registration is removed after the first notification delivered here, so each share
        // handles at most one success.
        if ("im_share_success".equals(notify.mId)) {
            finishShare();
        }
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_share_success", this);
    }
}
