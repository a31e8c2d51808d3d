/*
 * Share handler that puts the share text into the device's SMS editor: onPrepareParams builds the
 * text, and onShareDone opens the editor and ends the share as finished or cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.share.core.ShareParameter;

/**
 * Shares by text message: opens the SMS editor with the share text.
 */
public final class SmsShare extends BaseShareHandler {
    public SmsShare(Context context, ShareParameter parameter) {
        super(context, parameter);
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
        shareParam.setShareText(WeiboShare.buildShareText(shareParam));
    }

    @Override
    public final boolean doShare(ShareParameter shareParam, ShareCallback<ShareParameter> shareCallback) {
        // Nothing is sent here; the editor is opened from onShareDone.
        return false;
    }

    @Override
    public final void onShareDone(ShareParameter shareParam) {
        // An empty smsto: address leaves the recipient for the user to pick.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareParam.getShareText());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the intent, the share is cancelled rather than failing in
        // startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            StatManager.getInstance().recordEventFull("btn_sharesend", "fxfsy_all_all_" + getPlatform(), null, null);
            finishShare();
        } else {
            cancelShare();
        }
    }
}
