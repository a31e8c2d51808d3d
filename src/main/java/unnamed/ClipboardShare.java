/*
 * Copies a share link to the system clipboard as one share channel. share() runs
 * ClipboardShareRunnable on a pool thread, which fills the parameters and then posts
 * ClipboardShareCallback to the main thread. That callback calls onShareDone, which writes the
 * text built from "shareUrl", records a send event whose action depends on the "from" parameter,
 * and shows a copy-success toast.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import cn.brivovia.share.core.ShareParameter;

import jiuyou.gx.R;

public final class ClipboardShare extends BaseShareHandler {
    public ClipboardShare(Context context, ShareParameter parameter) {
        super(context, parameter);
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
        shareParam.setShareText(buildShareText(shareParam));
    }

    @Override
    public final String getThumbUrl() {
        return null;
    }

    /**
     * The text is only the "shareUrl" value passed through appendText, so what a missing URL
     * produces depends on that helper.
     */
    private static String buildShareText(ShareParameter parameter) {
        String shareUrl = parameter.getString("shareUrl");
        StringBuilder sb = new StringBuilder();
        appendText(sb, shareUrl);
        return sb.toString();
    }

    @Override
    public final boolean share(ShareCallback shareCallback) {
        // Returns true at once. The clipboard write happens later on the main thread, after
        // fillShareParams has finished on the pool thread.
        ThreadPools.execute(new ClipboardShareRunnable(this));
        return true;
    }

    @Override
    public final boolean doShare(ShareParameter shareParam, ShareCallback shareCallback) {
        return false;
    }

    @Override
    public final void onShareDone(ShareParameter shareParam) {
        String from;
        ((ClipboardManager) context.getSystemService("clipboard")).setText(buildShareText(shareParam));
        from = shareParameter.getString("from");
        // Any "from" other than "activity", including null, keeps this default action. A "from" of
        // "activity" switches the middle segment of the action.
        String statAction = "fxfsy_all_all_" + getPlatform();
        if ("self".equals(from)) {
            statAction = "fxfsy_all_all_" + getPlatform();
        }
        from = shareParameter.getString("from");
        if ("activity".equals(from)) {
            statAction = "fxfsy_all_hd_" + getPlatform();
        }
        StatManager.getInstance().recordEventFull("btn_sharesend", statAction, null, null);
        ToastUtil.showToast(R.string.copy_success);
    }

    @Override
    public final boolean checkNetwork() {
        return true;
    }
}
