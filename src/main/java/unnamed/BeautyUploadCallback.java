/*
 * Reports the result of a page-beauty image upload back to the page settings screen. Both outcomes
 * first dismiss the loading dialog. On success the upload's URL is packed with the page type into
 * JSON and broadcast before the fragment goes back. On error, or if building the notification
 * throws, an upload-failed toast is shown.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.home.fragment.PageBeautySettingFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class BeautyUploadCallback implements UploadImageRequest.UploadCallback {

    final PageBeautySettingFragment fragment;

    public BeautyUploadCallback(PageBeautySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        UiHelper.dismissDialog(PageBeautySettingFragment.getLoadingDialog(this.fragment));
        String url = result.url;
        try {
            // The payload carries two keys, for example {"type":…,"url":"…"}, and is sent as a
            // string under "json_value".
            JSONObject json = new JSONObject();
            json.put("type", PageBeautySettingFragment.getType(this.fragment));
            json.put("url", url);
            Bundle bundle = new Bundle();
            bundle.putString("json_value", json.toString());
            this.fragment.sendNotification("guild_info_beautysetting_notify_h5", bundle);
            // Going back happens only after the notification is sent; an exception before this
            // keeps the user on the screen with a toast.
            this.fragment.onBackPressed();
        } catch (Exception e) {
            Logger.error(e);
            ToastUtil.showToast(R.string.txt_upload_photo_fail);
        }
    }

    @Override
    public final void onUploadError(RequestResult result) {
        UiHelper.dismissDialog(PageBeautySettingFragment.getLoadingDialog(this.fragment));
        ToastUtil.showToast(R.string.txt_upload_photo_fail);
    }
}
