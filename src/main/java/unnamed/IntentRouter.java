/*
 * Shares a title and link to Weibo and settles the share when the client answers. onPrepareParams
 * builds the text, and onShareDone sends it to the Weibo package or falls back to the system
 * chooser. The Weibo path records this handler in the static pending field. Activities then pass
 * the returned intent to route or handleActivityResult, which decode the answer and hand it to
 * handleResponse. Only one Weibo share can wait at a time, since a new one replaces pending.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.api.share.BaseResponse;

import jiuyou.gx.R;

/**
 * Shares to Sina Weibo: the text goes to the Weibo client when it is installed (otherwise to the
 * system share chooser), and the client's answer comes back through the activity's new intent,
 * which the activities hand to {@link #route(Intent)}.
 */
public final class IntentRouter extends BaseShareHandler {
    /**
     * setPackage limits the send intent to this package, so resolveActivity finds nothing unless
     * that app is installed.
     */
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** The Weibo share waiting for the client's answer. */
    private static IntentRouter pending;

    public IntentRouter(Activity activity, ShareParameter parameter) {
        super(activity, parameter);
    }

    @Override
    public final boolean isAsync() {
        // true because the result is reported later, through finishShare or cancelShare.
        return true;
    }

    @Override
    public final boolean isTitleRequired() {
        return false;
    }

    @Override
    public final String getThumbUrl() {
        return null;
    }

    @Override
    public final void onPrepareParams(ShareParameter shareParam) {
        StringBuilder sb = new StringBuilder();
        // The title comes before the link; appendText decides how parts are joined.
        appendText(sb, shareParam.getString("title"));
        appendText(sb, shareParam.getString("shareUrl"));
        shareParam.setShareText(sb.toString());
    }

    @Override
    public final boolean doShare(ShareParameter shareParam, ShareCallback<ShareParameter> shareCallback) {
        return false;
    }

    @Override
    public final void onShareDone(ShareParameter shareParam) {
        String text = shareParam.getShareText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(WEIBO_PACKAGE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            pending = this;
            context.startActivity(intent);
        } else if (AppUtils.shareText(context, text)) {
            finishShare();
        } else {
            cancelShare();
        }
    }

    /**
     * Takes the Weibo client's answer from an intent that came back to an activity; other intents
     * are left alone.
     */
    public static void route(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // Intents without the Weibo error code key are ignored and leave pending untouched.
        if (extras == null || !extras.containsKey(BaseResponse.KEY_ERR_CODE)) {
            return;
        }
        BaseResponse response = new BaseResponse();
        response.fromBundle(extras);
        handleResponse(response);
    }

    /**
     * An activity result may carry the Weibo client's answer too.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; only the data's extras decide.
        route(data);
    }

    /**
     * Ends the pending Weibo share: 0 shared, 1 cancelled, anything else failed.
     */
    public static void handleResponse(BaseResponse response) {
        // pending is read and cleared before anything else, so a second answer for the same share
        // finds null and is dropped.
        IntentRouter router = pending;
        pending = null;
        if (router == null || response == null) {
            return;
        }
        if (response.errCode == 0) {
            router.finishShare();
            StatManager.getInstance().recordEventFull("btn_sharesend", "fxfsy_all_all_" + router.getPlatform(), null, null);
            ToastUtil.showToast(R.string.share_succeed);
        } else {
            router.cancelShare();
            // A user cancel (1) shows no toast, and another error shows one only when the client
            // sent a message.
            if (response.errCode != 1 && !TextUtils.isEmpty(response.errMsg)) {
                ToastUtil.showToast(response.errMsg);
            }
        }
    }
}
