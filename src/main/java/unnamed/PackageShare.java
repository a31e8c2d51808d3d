/*
 * Sends a prepared share to one app through an ACTION_SEND intent. The intent carries either a
 * local image file or the built share text. onPrepareParams fills the text first. onShareDone then
 * builds and launches the intent, or falls back to AppUtils.shareText when no activity resolves.
 * It then finishes or cancels the share and records a stat on success.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.share.core.ShareParameter;

import java.io.File;

/**
 * A share channel that hands the share to another app: the title, content and link as text, or the
 * local share image when the channel shares images. When the app is not installed the system share
 * chooser is offered instead.
 */
abstract class PackageShare extends BaseShareHandler {
    private final boolean shareImage;

    PackageShare(Context context, ShareParameter parameter, boolean shareImage) {
        super(context, parameter);
        this.shareImage = shareImage;
    }

    /** The app's package. */
    abstract String getTargetPackage();

    /** The app's share activity, or null to let the app choose. */
    String getTargetActivity() {
        return null;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public boolean isTitleRequired() {
        return true;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }

    @Override
    public void onPrepareParams(ShareParameter shareParam) {
        shareParam.setShareText(WeiboShare.buildShareText(shareParam));
    }

    @Override
    public boolean doShare(ShareParameter shareParam, ShareCallback<ShareParameter> shareCallback) {
        return false;
    }

    @Override
    public void onShareDone(ShareParameter shareParam) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String imagePath = shareParam.getImagePath();
        // Image mode needs all three conditions: the flag, a non-empty path and an existing file.
        // A set path whose file was deleted falls back to plain text.
        if (shareImage && !TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareParam.getShareText());
        }
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String activity = getTargetActivity();
        // setComponent targets exactly one activity, while setPackage lets the app pick its own
        // matching activity.
        if (activity != null) {
            intent.setComponent(new ComponentName(getTargetPackage(), activity));
        } else {
            intent.setPackage(getTargetPackage());
        }
        boolean shared;
        // resolveActivity returns null when the target app is absent. The fallback then shares
        // text only, even if an image intent was built.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            shared = true;
        } else {
            shared = AppUtils.shareText(context, shareParam.getShareText());
        }
        if (shared) {
            StatManager.getInstance().recordEventFull("btn_sharesend", "fxfsy_all_all_" + getPlatform(), null, null);
            finishShare();
        } else {
            cancelShare();
        }
    }
}
