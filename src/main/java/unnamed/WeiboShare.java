/*
 * Share handler for the "more" channel. onPrepareParams builds one text from title, content and
 * url. doShare does nothing and returns false; the real hand-off happens in onShareDone, through
 * AppUtils.shareText. If that succeeds, a btn_sharesend stat tagged with the platform is recorded
 * and the share finishes; otherwise the share is cancelled.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

/**
 * The "more" channel: offers the share text to any app through the system share chooser.
 */
public final class WeiboShare extends BaseShareHandler {
    public WeiboShare(Context context, ShareParameter parameter) {
        super(context, parameter);
    }

    /**
     * The share as one text: title, content and link, separated as appendText does.
     */
    public static String buildShareText(ShareParameter parameter) {
        // The order is fixed as title, content, url; appendText decides how missing or empty parts
        // are joined.
        StringBuilder sb = new StringBuilder();
        appendText(sb, parameter.getString(ShareConfig.SHARE_INFO_TITLE));
        appendText(sb, parameter.getString(ShareConfig.SHARE_INFO_CONTENT));
        appendText(sb, parameter.getString(ShareConfig.SHARE_INFO_SHARE_URL));
        return sb.toString();
    }

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public final boolean isTitleRequired() {
        return true;
    }

    @Override
    public final String getThumbUrl() {
        return null;
    }

    @Override
    public final void onPrepareParams(ShareParameter shareParam) {
        // The text is built here, before sharing, so onShareDone only needs getShareText.
        shareParam.setShareText(buildShareText(shareParam));
    }

    @Override
    public final boolean doShare(ShareParameter shareParam, ShareCallback<ShareParameter> shareCallback) {
        return false;
    }

    @Override
    public final void onShareDone(ShareParameter shareParam) {
        // The boolean from shareText alone decides between finishing and cancelling; the stat is
        // recorded only when it returns true.
        if (AppUtils.shareText(context, shareParam.getShareText())) {
            StatManager.getInstance().recordEventFull("btn_sharesend", "fxfsy_all_all_" + getPlatform(), null, null);
            finishShare();
        } else {
            cancelShare();
        }
    }
}
