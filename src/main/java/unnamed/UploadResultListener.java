/*
 * Handles the end of an image upload from the crop dialog. Both outcomes dismiss the dialog,
 * finish the activity and show a toast. On success, type 2 sends the full URL as
 * guild_info_logo_change and type 3 sends the thumbnail URL as guild_info_background_change; any
 * other type sends no notification.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

public final class UploadResultListener implements UploadImageRequest.UploadCallback {
    final int type;
    final CropDialogActivity activity;
    public UploadResultListener(final CropDialogActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onUploadSuccess(UploadResult response) {
        CropDialogActivity.dismissDialogAndFinish(activity);
        ToastAndAssetUtil.showToast("上传成功", ToastAndAssetUtil.ToastType.tick);
        String thumbnailsUrl = response.thumbnailsUrl;
        String url = response.url;
        // Both notifications put their URL under the same generic_url key; only the notification
        // name and which URL is sent differ.
        if(this.type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("generic_url", url);
            Notification notification = Notification.obtain("guild_info_logo_change", bundle);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        }
        else if(this.type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("generic_url", thumbnailsUrl);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_info_background_change", bundle));
        }

    }

    @Override
    public final void onUploadError(RequestResult response) {
        CropDialogActivity.dismissDialogAndFinish(activity);
        ToastAndAssetUtil.showToast("上传失败，请稍后再试", ToastAndAssetUtil.ToastType.sigh);
    }
}
