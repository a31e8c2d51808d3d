/*
 * Receives the skin-check response and starts a download only when it has both a URL and an MD5.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.skin.pojo.SkinInfo;

final class SkinUpdateCallback implements BaseRequestTask.BundleCallback {
    final SkinManager skinManager;

    SkinUpdateCallback(SkinManager skinManager) {
        this.skinManager = skinManager;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        SkinInfo skinInfo = (SkinInfo) bundle.getParcelable("key_bundle_result");
        // A missing or incomplete answer counts as a successful check, so the throttling in
        // checkSkinUpdate can skip the next unforced request.
        if (skinInfo == null || TextUtils.isEmpty(skinInfo.getDownloadUrl()) || TextUtils.isEmpty(skinInfo.getMd5())) {
            SkinManager.setLastRequestResult(true);
            return;
        }
        ThreadPools.execute(new SkinDownloadTask(this.skinManager, skinInfo));
    }

    @Override
    public final void onError(long error, int code, String msg) {
        SkinManager.setLastRequestResult(false);
    }
}
